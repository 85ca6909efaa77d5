/*
 * Lists important notices fetched as JSON into a single-column list with bottom spacing between
 * items. The screen has two states: the list is shown when data arrives, and a message view is
 * shown otherwise. After a network failure the message offers retry; after an empty reply it shows
 * a fixed no-notice text that cannot be tapped. Tapping an item that has a usable URL or content
 * opens the detail screen with that notice passed as JSON.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Adapter.NoticeAdapter;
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

public class Notice_Activity extends AppBaseActivity implements View.OnClickListener {
    private ProgressDialog pd;
    /**
     * Guards both callbacks against running after onDestroy has dismissed the dialog.
     */
    private boolean destroyed;
    private ImageView back;
    private TextView title, network;
    private NoticeAdapter ch1;
    private ArrayList<Notice_ke_bean> list;
    private RecyclerView rcy;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice);
        pd = new ProgressDialog(this, R.style.dialog);
        back = findViewById(R.id.notice_back);
        title = findViewById(R.id.notice_title);
        rcy = findViewById(R.id.notice_recy);
        network = findViewById(R.id.notice_network_content);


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

    private void load_data() {
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.customprogressdialog2);

        String urlCollege = ServerUrls.importNoticeUrl;
        new HttpRequestTask("", new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String jsonString) {
                if (destroyed) {
                    return;
                }
                pd.dismiss();
                appear_view();
                // Data needs a non-null body that is not "[]" and is over four characters long. A
                // body of "[{}]" goes to the empty branch.
                if (jsonString != null && !jsonString.equalsIgnoreCase("[]") && jsonString.length() > 4) {
                    Gson gson = new Gson();
                    list = gson.fromJson(jsonString, new TypeToken<ArrayList<Notice_ke_bean>>() {
                    }.getType());

                    show_view();
                } else {
                    // The order matters. disapper_view sets a click listener, which makes the view
                    // clickable, so setClickable(false) must come after it to stop an empty reply
                    // from offering a pointless retry.
                    disapper_view();
                    network.setText(getString(R.string.tem_xg_notice));
                    network.setClickable(false);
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
     * Called once per successful load. It builds a new adapter over the current list and adds a
     * 40-unit bottom spacing decoration.
     */
    private void show_view() {
        ch1 = new NoticeAdapter(Notice_Activity.this, list);
        rcy.setLayoutManager(new GridLayoutManager(Notice_Activity.this, 1));
        rcy.addItemDecoration(new ItemBottomSpacingDecoration(40));
        rcy.setAdapter(ch1);

        ch1.setOnItemClickListener(new NoticeAdapter.NoticeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item opens only if its URL or its content has at least two characters. For
                // example, a null URL with content "ab" opens, while URL "a" with null content
                // does nothing.
                if ((list.get(position).getUrl() != null && list.get(position).getUrl().length() >= 2)
                        || (list.get(position).getContent() != null) && list.get(position).getContent().length() >= 2) {
                    Intent intent = new Intent(Notice_Activity.this, Inform_Activity.class);
                    // The whole notice is serialized with Gson under the key "Notice_ke_bean" for
                    // the detail screen to read back.
                    intent.putExtra("Notice_ke_bean", new Gson().toJson(list.get(position)));
                    startActivity(intent);
                }
            }
        });
    }


    private void appear_view() {
        network.setVisibility(View.GONE);
        rcy.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the message view in place of the list and makes that message the retry button.
     */
    private void disapper_view() {
        network.setVisibility(View.VISIBLE);
        rcy.setVisibility(View.GONE);
        network.setOnClickListener(this);
    }


    private void showclick() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_back:
                finish();
                break;

            case R.id.notice_network_content:
                load_data();
                break;
        }
    }
}
