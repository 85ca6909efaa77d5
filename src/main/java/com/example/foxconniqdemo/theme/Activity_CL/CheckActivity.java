/*
 * Loads the current user's attendance-check records from the server and shows them as a one-column
 * list, and tapping a record opens CheckActivity_child with that record's course-arrangement id.
 * onCreate binds the views, sizes text from ScreenMetrics and calls load_data. The load_data
 * callback either fills the list through show_view or switches to the network text view. When that
 * text view appears after a failure, it becomes a retry button that onClick routes back to
 * load_data. The destroyed flag is shared between onDestroy and the callbacks, so a late response
 * does not touch a torn-down screen.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Adapter.CheckOfflineAdapter;
import com.MyApplication.AppBaseActivity;
import com.bean.Check_offline;
import com.bean.User_Info;
import com.app.config.ServerUrls;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.college.ItemBottomSpacingDecoration;
import com.app.state.ScreenMetrics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;

import java.util.ArrayList;

public class CheckActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private RecyclerView rcy;
    private TextView network;
    private CheckOfflineAdapter checkAdapter;
    private ProgressDialog pd;
    /**
     * Set in onDestroy; both request callbacks return early when it is true, so a response that
     * arrives after the activity is gone never dismisses the dialog or changes views.
     */
    private boolean destroyed;
    private ArrayList<Check_offline> check_offlines;
    private void appear_view(){
        network.setVisibility(View.GONE);
        rcy.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the message text in place of the list and attaches this activity as its listener, so a
     * tap reaches onClick, which reloads.
     */
    private void disapper_view(){
        network.setVisibility(View.VISIBLE);
        rcy.setVisibility(View.GONE);
        network.setOnClickListener(this);
    }
    /**
     * The dialog is shown first and then given the custom layout; touches outside cannot cancel
     * it, so only a callback or onDestroy dismisses it.
     */
    private void load_data(){
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.customprogressdialog2);
        String url= ServerUrls.attendanceCheckUrl;
        String param="?username="+User_Info.getUser();
        new HttpRequestTask(param, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (destroyed) {
                    return;
                }
                pd.dismiss();
                appear_view();
                // A body counts as data only if it is non-null, not "[]" in any case, and longer
                // than 4 characters; for example "[{}]" has length 4 and is treated as no records.
                if(response!=null&&!response.equalsIgnoreCase("[]")&&response.length()>4){
                    Gson gson=new Gson();
                    check_offlines=gson.fromJson(response,new TypeToken<ArrayList<Check_offline>>(){}.getType());
                    show_view();
                }else {
                    disapper_view();
                    network.setText(getString(R.string.no_relevant_records));
                    // This must come after disapper_view, whose setOnClickListener makes the view
                    // clickable again; clearing it here keeps the no-records text from triggering
                    // a reload.
                    network.setClickable(false);
                }
            }
            @Override
            public void onFailure() {
                if (destroyed) {
                    return;
                }
                // The text still holds the network_fresh string set in onCreate, and disapper_view
                // makes it tappable for a retry.
                pd.dismiss();
                disapper_view();
            }
        }).execute(url);
    }
    private void show_view(){
        checkAdapter=new CheckOfflineAdapter(this,check_offlines);
        // A grid with one span lays the records out as a single column.
        rcy.setLayoutManager(new GridLayoutManager(this,1));
        rcy.addItemDecoration(new ItemBottomSpacingDecoration(40));
        rcy.setAdapter(checkAdapter);
        checkAdapter.setItemClickListener(new CheckOfflineAdapter.CheckOfflineItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent=new Intent(CheckActivity.this,CheckActivity_child.class);
                // The position indexes the same list the adapter was built from, so the extra
                // carries the tapped record's arrangement id, which CheckActivity_child reads back
                // as "id".
                intent.putExtra("id",check_offlines.get(postion).getICOURSEARRANGEID());
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check);
        pd=new ProgressDialog(this,R.style.dialog);
        back=findViewById(R.id.check_back);
        title=findViewById(R.id.check_title);
        rcy=findViewById(R.id.check_recy);
        network=findViewById(R.id.check_network_content);
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        network.setTextSize(ScreenMetrics.getHeightUnit35());
        network.setText(getString(R.string.network_fresh));
        showclick();
        load_data();
    }
    @Override
    protected void onDestroy() {
        destroyed = true;
        pd.dismiss();
        super.onDestroy();
    }
    private void showclick(){
        back.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.check_back:
                finish();
                break;
            // This view only gets a listener in disapper_view, so this reload path exists only
            // while the list is hidden.
            case R.id.check_network_content:
                load_data();
                break;
        }
    }
}
