/*
 * Fetches notices from ServerUrls.transactionNoticeUrl and lists them one per row, with the
 * yd_notice string as the title. The flow runs from onCreate to load_data, which shows a
 * non-cancelable progress dialog and executes an HttpRequestTask. The success callback parses a
 * non-empty JSON array into list and calls show_view. An empty body or a failed request shows the
 * network text instead of the list. Item taps forward the chosen bean as JSON to Inform_Activity,
 * and the destroyed flag stops callbacks that arrive after onDestroy.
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

import com.Adapter.NoticeKcAdapter;
import com.MyApplication.AppBaseActivity;
import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.Notice_ke_bean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.college.ItemBottomSpacingDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;

import java.util.ArrayList;

public class Notice_ydActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView  back;
    private TextView  title;
    private RecyclerView rcy;
    private TextView network;


    private NoticeKcAdapter adapter;
    private ProgressDialog pd;
    private ArrayList<Notice_ke_bean> list ;
    /**
     * Shared between onDestroy and the two callbacks; once true, responses are dropped without
     * touching the dialog or views.
     */
    private boolean destroyed;


    private void  appear_view(){
        network.setVisibility(View.GONE);
        rcy.setVisibility(View.VISIBLE);


    }
    /**
     * Called from both failure paths; attaching the listener here is what lets the network text
     * act as a reload button after a failed request.
     */
    private void disapper_view() {
        network.setVisibility(View.VISIBLE);
        rcy.setVisibility(View.GONE);


        network.setOnClickListener(this);
    }




    private void load_data() {

        pd.show();
        // The dialog cannot be closed by tapping outside it, so the list stays blocked until a
        // callback runs.
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.customprogressdialog2);


        String url = ServerUrls.transactionNoticeUrl;
        HttpRequestTask task = new HttpRequestTask("", new HttpRequestTask.ResponseCallback() {
            @Override
            public void onFailure() {
                //网络请求失败
                if (destroyed) return;
                pd.dismiss();
                disapper_view();

            }

            @Override
            public void onSuccess(String responseMessage) {
                if (destroyed) return;
                pd.dismiss();
                appear_view();
                // "[]" and any body of length 4 or less, for example "[{}]", count as empty and
                // show the disnone_notice text.
                if(responseMessage!=null&&!responseMessage.equalsIgnoreCase("[]")&&responseMessage.length()>4){
                    Gson gson = new Gson();
                    list = gson.fromJson(responseMessage, new TypeToken<ArrayList<Notice_ke_bean>>() {
                    }.getType());
                    show_view();

                }else{
                    disapper_view();
                    network.setText(getString(R.string.disnone_notice));
                    // Comes after disapper_view on purpose: setOnClickListener there re-enables
                    // clicking, and this call turns it off so the empty message stays inert.
                    network.setClickable(false);
                }





            }
        });
        task.execute(url);
    }

    private void show_view(){


        adapter = new NoticeKcAdapter(Notice_ydActivity.this,list);
        rcy.setLayoutManager(new GridLayoutManager(Notice_ydActivity.this, 1));
        rcy.addItemDecoration(new ItemBottomSpacingDecoration(40));

        rcy.setAdapter(adapter);
        adapter.setOnItemClickListener(new NoticeKcAdapter.NoticeKcItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Details open only if url or content is non-null with at least two characters; a
                // single-character content alone is not enough.
                if ((list.get(position).getUrl()!=null&&list.get(position).getUrl().length()>=2)||(list.get(position).getContent()!=null&&list.get(position).getContent().length()>=2)){
                    Intent intent = new Intent(Notice_ydActivity.this, Inform_Activity.class);
                    // Sent as a Gson JSON string under the key "Notice_ke_bean".
                    intent.putExtra("Notice_ke_bean", new Gson().toJson(list.get(position)));
                    startActivity(intent);
                }
            }
        });

    }





    private void showclick() {
        back.setOnClickListener(this);
        network.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notice_kc_back:// 返回
                finish();
                break;

            case R.id.notice_kc_network_content://刷新
                load_data();
                break;

            default:
                break;
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.notice_kc);

        pd = new ProgressDialog(Notice_ydActivity.this,R.style.dialog);

        back =(ImageView)findViewById(R.id.notice_kc_back);
        title =(TextView)findViewById(R.id.notice_kc_title);
        rcy = (RecyclerView) findViewById(R.id.notice_kc_recy);
        network= (TextView) findViewById(R.id.notice_kc_network_content);


        title.setTextSize(ScreenMetrics.getHeightUnit35());
        network.setTextSize(ScreenMetrics.getHeightUnit35());

        network.setText(getString(R.string.network_fresh));
        title.setText(getString(R.string.yd_notice));


        showclick();
        load_data();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Dismisses only when the dialog exists and is showing, so a destroy before pd is created
        // or after a callback has closed it skips the call.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
}
