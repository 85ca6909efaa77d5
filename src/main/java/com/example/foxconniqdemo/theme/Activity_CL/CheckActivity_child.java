/*
 * Shows the detail rows of one attendance-check record, identified by the "id" extra that
 * CheckActivity passes in. onCreate reads that id, sizes the header texts, wires both back
 * controls and calls load_data, which requests the records for the user and that id. A usable
 * response is parsed into check_offline_children and handed to show_view. An empty response turns
 * the network view into a fixed no-records message, and a failed request turns it into a
 * tap-to-retry view. get_checklist is a second loader that queries by user name only, sets
 * is_second, and updates the screen only when data comes back.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Adapter.CheckChildAdapter;
import com.MyApplication.AppBaseActivity;
import com.bean.Check_offline;
import com.bean.Check_offline_child;
import com.bean.User_Info;
import com.app.config.ServerUrls;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.college.ItemBottomSpacingDecoration;
import com.app.state.ScreenMetrics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;

import java.util.ArrayList;

public class CheckActivity_child extends AppBaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView tv_back;
    private TextView title;
    private TextView t1;
    private TextView t2;
    private TextView t3;
    private RecyclerView rcy;
    private TextView network;
    private CheckChildAdapter childAdapter;
    private ProgressDialog pd;
    /**
     * Filled by whichever loader succeeded last, and read by show_view to build the adapter.
     */
    private ArrayList<Check_offline_child> check_offline_children;
    /**
     * The course-arrangement id from the launching intent; it is concatenated into the load_data
     * query, so a missing extra is sent as the text null.
     */
    private String id;
    /**
     * Set to true at the start of get_checklist.
     */
    private boolean is_second=false;
    private void appear_view(){
        network.setVisibility(View.GONE);
        rcy.setVisibility(View.VISIBLE);
    }
    private void disapper_view(){
        network.setVisibility(View.VISIBLE);
        rcy.setVisibility(View.GONE);
        network.setOnClickListener(this);
    }
    /**
     * Requests the check list with only the user name. On a non-empty body it rebuilds the list
     * and shows it; on an empty body it leaves the views as they are; on failure it shows the
     * retry text.
     */
    private void get_checklist(){
        is_second=true;
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.customprogressdialog2);
        String url= ServerUrls.attendanceCheckUrl;
        String param="?username="+User_Info.getUser();

        new HttpRequestTask(param, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                pd.dismiss();
                // Uses the same acceptance rule as load_data: the body must be non-null, not "[]",
                // and longer than 4 characters.
                if(response!=null&&!response.equalsIgnoreCase("[]")&&response.length()>4){
                    Gson gson=new Gson();
                    check_offline_children=gson.fromJson(response,new TypeToken<ArrayList<Check_offline>>(){}.getType());
                    show_view();
                    appear_view();
                }
            }
            @Override
            public void onFailure() {
                pd.dismiss();
                disapper_view();
            }
        }).execute(url);
    }
    private void load_data(){
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.customprogressdialog2);
        String url= ServerUrls.attendanceCheckUrl;
        // Example: with user u1 and id 57, the parameter is "?username=u1&ICOURSEARRANGEID=57".
        String param="?username="+User_Info.getUser()+"&ICOURSEARRANGEID="+id;
        new HttpRequestTask(param, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                pd.dismiss();
                // appear_view runs first so the list is visible on success; the else branch
                // overrides it when there is nothing to show.
                appear_view();
                if(response!=null&&!response.equalsIgnoreCase("[]")&&response.length()>4){
                    Gson gson=new Gson();
                    check_offline_children=gson.fromJson(response,new TypeToken<ArrayList<Check_offline_child>>(){}.getType());
                    show_view();
                }else {
                    disapper_view();
                    network.setText(getString(R.string.no_relevant_records));
                    // This must follow disapper_view, whose setOnClickListener makes the view
                    // clickable; clearing it keeps the no-records message from reloading.
                    network.setClickable(false);
                }
            }
            @Override
            public void onFailure() {
                pd.dismiss();
                // The text still holds the network_fresh string from onCreate and now acts as a
                // retry button.
                disapper_view();
            }
        }).execute(url);
    }
    private void show_view(){
        childAdapter=new CheckChildAdapter(this,check_offline_children);
        // One span gives a single-column list.
        rcy.setLayoutManager(new GridLayoutManager(this,1));
        rcy.addItemDecoration(new ItemBottomSpacingDecoration(40));
        rcy.setAdapter(childAdapter);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_child);
        pd=new ProgressDialog(this,R.style.dialog);
        back=findViewById(R.id.check_ch_back);
        tv_back=findViewById(R.id.checkac_ch_back);
        title=findViewById(R.id.check_ch_title);
        rcy=findViewById(R.id.check_ch_recy);
        network=findViewById(R.id.check_ch_network_content);
        t1=findViewById(R.id.check_child_t1);
        t2=findViewById(R.id.check_child_t2);
        t3=findViewById(R.id.check_child_t3);
        // Read before load_data below, because load_data puts it in the query.
        id=getIntent().getStringExtra("id");
        t1.setTextSize(ScreenMetrics.getHeightUnit40());
        t2.setTextSize(ScreenMetrics.getHeightUnit40());
        t3.setTextSize(ScreenMetrics.getHeightUnit40());
        tv_back.setTextSize(ScreenMetrics.getHeightUnit45());

        title.setTextSize(ScreenMetrics.getHeightUnit35());
        network.setTextSize(ScreenMetrics.getHeightUnit35());
        network.setText(getString(R.string.network_fresh));
        showclick();
        load_data();
    }
    private void showclick(){
        // The text back label and the back icon both lead to finish in onClick.
        tv_back.setOnClickListener(this);
        back.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.check_ch_back:
            case R.id.checkac_ch_back:
                finish();
                break;
            // Reachable only after disapper_view has attached the listener.
            case R.id.check_ch_network_content:
                load_data();
                break;
        }
    }

}
