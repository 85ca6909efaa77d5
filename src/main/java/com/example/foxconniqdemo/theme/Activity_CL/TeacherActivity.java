/*
 * Lists teachers fetched as a JSON array from ServerUrls.teacherInfoUrl, one per row, through
 * TeacherAdapter. onCreate binds the teacher layout, sizes the title and network text and calls
 * load_data. load_data shows a modal progress dialog while an HttpRequestTask runs. On success the
 * body is parsed into list and show_view builds the adapter. On failure the network text replaces
 * the list as a refresh prompt. A tapped row opens Teacher_childActivity with that TeacherBean as
 * JSON. The destroyed flag makes callbacks that arrive after onDestroy return without work.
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

import com.Adapter.TeacherAdapter;
import com.MyApplication.AppBaseActivity;
import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.TeacherBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.college.ItemBottomSpacingDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;

import java.util.ArrayList;

public class  TeacherActivity  extends AppBaseActivity implements View.OnClickListener {

    private ImageView  back;
    private TextView  title;
    private RecyclerView rcy;
    private TextView network;

    private TeacherAdapter adapter;
    private ProgressDialog pd;
    /**
     * Set in onDestroy and tested first in both callbacks.
     */
    private boolean destroyed;
    private ArrayList<TeacherBean> list ;


    private void  appear_view(){
        network.setVisibility(View.GONE);
        rcy.setVisibility(View.VISIBLE);


    }
    /**
     * showclick does not register the network view, so the listener added here is what lets
     * onClick's refresh case fire after a failed request.
     */
    private void disapper_view() {
        network.setVisibility(View.VISIBLE);
        rcy.setVisibility(View.GONE);


        network.setOnClickListener(this);
    }




    private void load_data() {

        pd.show();
        pd.setCanceledOnTouchOutside(false);
        // setCanceledOnTouchOutside(false) on the line above keeps the dialog up until a callback
        // dismisses it.
        pd.setContentView(R.layout.customprogressdialog2);


        String url = ServerUrls.teacherInfoUrl;
        HttpRequestTask task = new HttpRequestTask("", new HttpRequestTask.ResponseCallback() {
            @Override
            public void onFailure() {
                //网络请求失败
                if (destroyed) {
                    return;
                }
                pd.dismiss();
                disapper_view();

            }

            @Override
            public void onSuccess(String responseMessage) {
                if (destroyed) {
                    return;
                }
                pd.dismiss();
                appear_view();
                // Only bodies longer than four characters that are not "[]" are parsed; otherwise
                // the list area stays visible with no adapter change and no message.
                if(responseMessage!=null&&!responseMessage.equalsIgnoreCase("[]")&&responseMessage.length()>4){
                    Gson gson = new Gson();
                    list = gson.fromJson(responseMessage, new TypeToken<ArrayList<TeacherBean>>() {
                    }.getType());
                    show_view();

                }





            }
        });
        task.execute(url);
    }

    private void show_view(){


        adapter = new TeacherAdapter(TeacherActivity.this,list);
        rcy.setLayoutManager(new GridLayoutManager(TeacherActivity.this, 1));
        rcy.addItemDecoration(new ItemBottomSpacingDecoration(40));

        rcy.setAdapter(adapter);
        adapter.setOnItemClickListener(new TeacherAdapter.TeacherItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(TeacherActivity.this, Teacher_childActivity.class);
                // The tapped bean is passed as a Gson JSON string under the key "TeacherBean";
                // unlike the notice screens, every row opens the detail screen.
                intent.putExtra("TeacherBean",new Gson().toJson(list.get(position)));
                startActivity(intent);
            }
        });
    }





    private void showclick() {
        back.setOnClickListener(this);

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.teacher_back:// 返回
                finish();
                break;

            // Reachable only after disapper_view has attached the listener to the network text.
            case R.id.teacher_network_content://刷新
                load_data();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.teacher);

        pd = new ProgressDialog(TeacherActivity.this,R.style.dialog);

        back =(ImageView)findViewById(R.id.teacher_back);
        title =(TextView)findViewById(R.id.teacher_title);
        rcy = (RecyclerView) findViewById(R.id.teacher_recy);
        network= (TextView) findViewById(R.id.teacher_network_content);


        title.setTextSize(ScreenMetrics.getHeightUnit35());
        network.setTextSize(ScreenMetrics.getHeightUnit35());


        network.setText(getString(R.string.network_fresh));


        showclick();
        load_data();
    }

    @Override
    protected void onDestroy() {
        // Raised before the dialog is dismissed so a still-running request's callback sees it and
        // returns.
        destroyed = true;
        pd.dismiss();
        super.onDestroy();
    }
}
