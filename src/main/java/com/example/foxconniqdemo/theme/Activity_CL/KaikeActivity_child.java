/*
 * Shows the sub-items of one class record picked on KaiKeActivity. onCreate reads the record list
 * as JSON from "ListBean" and the index from "position", a decimal string. It titles the screen
 * with that record's course name. show_view then binds the record's getList() to a single-column
 * list.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Adapter.CheckChildAdapter2;
import com.MyApplication.AppBaseActivity;
import com.app.state.ScreenMetrics;
import com.bean.ClassRecord;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.college.ItemBottomSpacingDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class KaikeActivity_child extends AppBaseActivity implements View.OnClickListener {
    private ImageView back;
    private String ListBean;
    private RecyclerView rcy;
    private ArrayList<ClassRecord> list;
    private int postion;
    private TextView title;
    private CheckChildAdapter2 childAdapter;
    /**
     * These labels are only sized here; their text comes from the layout.
     */
    private TextView detailLabel1, detailLabel2, detailLabel3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaike_child);
        back = findViewById(R.id.kaike_ch_back);
        title = findViewById(R.id.kaike_ch_title);
        rcy = findViewById(R.id.kaike_ch_recy);
        detailLabel1 = findViewById(R.id.kaike_child_t1);
        detailLabel2 = findViewById(R.id.kaike_child_t2);
        detailLabel3 = findViewById(R.id.kaike_child_t3);
        Intent intent = getIntent();
        ListBean = intent.getStringExtra("ListBean");
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric extra. The
        // sender writes "" + position, so "3" becomes index 3.
        postion = Integer.parseInt(intent.getStringExtra("position"));
        Gson gson = new Gson();
        // The entire JSON payload is logged at error level.
        Log.e("value:", ListBean + "");
        list = gson.fromJson(ListBean, new TypeToken<ArrayList<ClassRecord>>() {
        }.getType());
        detailLabel1.setTextSize(ScreenMetrics.getHeightUnit40());
        detailLabel2.setTextSize(ScreenMetrics.getHeightUnit40());
        detailLabel3.setTextSize(ScreenMetrics.getHeightUnit40());
        title.setTextSize(ScreenMetrics.getHeightUnit35());

        // postion indexes the deserialised list, which is the same list the sender displayed, so
        // it points at the tapped record.
        title.setText(list.get(postion).getCCOURSENAME());

        showclick();
        show_view();

    }

    private void show_view() {
        childAdapter = new CheckChildAdapter2(this, list.get(postion).getList());
        rcy.setLayoutManager(new GridLayoutManager(this, 1));
        // show_view runs only once, from onCreate, so one decoration is added without a null
        // guard.
        rcy.addItemDecoration(new ItemBottomSpacingDecoration(40));
        rcy.setAdapter(childAdapter);
    }

    private void showclick() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kaike_ch_back:
                finish();
                break;
        }
    }
}
