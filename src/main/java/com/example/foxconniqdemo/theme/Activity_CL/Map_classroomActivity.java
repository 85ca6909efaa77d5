/*
 * Shows the classroom map: it downloads a JSON array of entries and builds one block per entry on
 * the fly. Each block is a bold centered title followed by a single-column grid for that entry. A
 * progress dialog covers the fetch, and the destroyed flag keeps late callbacks from touching a
 * closed screen. On failure, a network message replaces the content and becomes a tap-to-retry
 * button.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Adapter.ClassRoomMapAdapter;
import com.MyApplication.AppBaseActivity;
import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.ClassRoomMap_bean;
import com.example.foxconniqdemo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;

import java.util.ArrayList;

public class Map_classroomActivity extends AppBaseActivity implements View.OnClickListener {

    private ProgressDialog pd;
    /**
     * Set in onDestroy and checked first in both callbacks. Without it, a reply that arrives after
     * the screen closes would dismiss the dialog and change views of a dead activity.
     */
    private boolean destroyed;
    private ImageView back;
    private TextView title, network;
    private ClassRoomMapAdapter ch1;
    private ArrayList<ClassRoomMap_bean> list;
    private LinearLayout rcy;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_classroom);
        pd = new ProgressDialog(this, R.style.dialog);
        back = findViewById(R.id.map_back);
        title = findViewById(R.id.map_title);
        rcy = findViewById(R.id.map_recy);
        network = findViewById(R.id.map_network_content);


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

    /**
     * Also used for retry from the network message. The custom layout is applied to the dialog
     * after show().
     */
    private void load_data() {
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.customprogressdialog2);

        String urlCollege = ServerUrls.classRoomMapUrl;
        new HttpRequestTask("", new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String jsonString) {
                if (destroyed) {
                    return;
                }
                pd.dismiss();
                appear_view();
                // A reply counts as data only when it is non-null, not "[]", and longer than four
                // characters. "[{}]" (4 chars) is treated as empty. When there is no data, the
                // container is still shown, but with no blocks in it.
                if (jsonString != null && !jsonString.equalsIgnoreCase("[]") && jsonString.length() > 4) {
                    Gson gson = new Gson();
                    list = gson.fromJson(jsonString, new TypeToken<ArrayList<ClassRoomMap_bean>>() {
                    }.getType());

                    show_view();
                }
            }

            @Override
            public void onFailure() {
                if (destroyed) {
                    return;
                }
                pd.dismiss();
                disapper_view();
            }
        }).execute(urlCollege);
    }

    /**
     * Appends two children per entry, so 3 entries give 6 children: title, grid, title, grid,
     * title, grid. Views are only appended, never cleared.
     */
    private void show_view() {
        for (int i = 0; i < list.size(); i++) {
            rcy.addView(show_cq(list.get(i).getName()));
            rcy.addView(show_rel(i));
        }
    }

    private TextView show_cq(String cq_content) {
        TextView tv = new TextView(Map_classroomActivity.this);
        tv.setText(cq_content);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(ScreenMetrics.getHeightUnit35());
        tv.setBackgroundColor(Color.WHITE);
        // Vertical padding is five height units above and five below the title.
        tv.setPadding(0, ScreenMetrics.getHeightUnit40() * 5, 0, ScreenMetrics.getHeightUnit40() * 5);
        tv.getPaint().setFakeBoldText(true);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private RelativeLayout show_rel(int index) {
        RelativeLayout rel1 = new RelativeLayout(Map_classroomActivity.this);
        // Blocks focus for the nested grid so it cannot take focus inside the outer layout.
        rel1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        rel1.addView(show_rcy(index));

        return rel1;
    }

    private RecyclerView show_rcy(int index) {
        RecyclerView rcy_view = new RecyclerView(Map_classroomActivity.this);
        // Each adapter receives the whole list plus its index to pick its own entry. ch1 is
        // reassigned each time and ends up pointing at the last block's adapter.
        ch1 = new ClassRoomMapAdapter(Map_classroomActivity.this, list, index);
        rcy_view.setLayoutManager(new GridLayoutManager(Map_classroomActivity.this, 1));
        rcy_view.setFocusable(false);
        rcy_view.setAdapter(ch1);
        return rcy_view;
    }


    private void appear_view() {
        network.setVisibility(View.GONE);
        rcy.setVisibility(View.VISIBLE);
    }

    /**
     * The retry listener is attached only here, after a failure, so the message is not clickable
     * before the first error.
     */
    private void disapper_view() {
        network.setVisibility(View.VISIBLE);
        rcy.setVisibility(View.GONE);
        network.setOnClickListener(this);
    }


    private void showclick() {
        back.setOnClickListener(this);
    }

    /**
     * Back closes the screen. A tap on the network message repeats the whole load with a fresh
     * dialog.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_back:
                finish();
                break;

            case R.id.map_network_content:
                load_data();
                break;
        }
    }
}
