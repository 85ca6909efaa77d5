/*
 * Lists the current user's class records fetched from ServerUrls.classRecordUrl, filters them
 * locally, and opens a detail screen for a tapped record. load_data shows a progress dialog and
 * runs HttpRequestTask with a "?username=" query. On usable data it parses the JSON into list and
 * calls show_view; otherwise disapper_view swaps the grid for a message. A search from the
 * keyboard action or tv_search builds list_search out of list and shows it through
 * show_view_search, and an empty query brings back the full list. A tapped record with no
 * sub-items posts message 1 to messageHandler for a toast. Otherwise the displayed list and the
 * position are sent to KaikeActivity_child.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.ClassRecordAdapter;
import com.MyApplication.AppBaseActivity;
import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.ClassRecord;
import com.bean.User_Info;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.college.ItemBottomSpacingDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;

import java.util.ArrayList;

public class KaiKeActivity extends AppBaseActivity implements View.OnClickListener {
    private RecyclerView rcy;
    private ImageView back;
    private TextView network_fail, tv_search;
    /**
     * list holds the last successful load, and list_search a filtered subset rebuilt from it on
     * each search. Both stay null until then.
     */
    private ArrayList<ClassRecord> list, list_search;
    private ClassRecordAdapter classAdapter;
    private ItemBottomSpacingDecoration itemDecoration;
    private AutoCompleteTextView searchView;
    /**
     * The last non-empty search text, passed to every adapter built. Clearing the search box calls
     * show_view without resetting it, so the full list gets the previous query.
     */
    private String key_value = "";
    private ProgressDialog progressDialog;

    /**
     * Only what == 1 is handled; it shows the "no classes" toast for a record without sub-items.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(KaiKeActivity.this,
                        getString(R.string.the_course_noneclass),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaike);
        progressDialog = new ProgressDialog(KaiKeActivity.this,
                R.style.dialog);
        network_fail = findViewById(R.id.kaike_network_content);
        rcy = findViewById(R.id.kaike_recy);
        back = findViewById(R.id.first_01);
        searchView = findViewById(R.id.first_02);
        tv_search = findViewById(R.id.tv_search);
        searchView.setPadding((int) (ScreenMetrics.screenWidth / 40f), 0, 0, 0);
        searchView.setHint(getString(R.string.input_seach_for));
        network_fail.setText(getString(R.string.network_fresh));
        searchView.setTextSize(ScreenMetrics.getHeightUnit45());
        tv_search.setTextSize(ScreenMetrics.getHeightUnit45());
        network_fail.setTextSize(ScreenMetrics.getHeightUnit35());
        showclick();
        load_data();

    }

    private void close_key() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() returns null when no view has focus, and this line then throws
        // NullPointerException. onPause swallows that case.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onPause() {
        try {
            close_key();
        } catch (NullPointerException ee) {

        }
        super.onPause();
    }

    /**
     * Registering the listener makes the message clickable, so tapping it retries load_data. The
     * empty-result branch calls setClickable(false) only after this, because setOnClickListener
     * would turn clickability back on.
     */
    private void disapper_view() {
        network_fail.setVisibility(View.VISIBLE);
        rcy.setVisibility(View.GONE);
        network_fail.setOnClickListener(this);
    }

    /**
     * tv_search gets no listener in showclick, so the search button does nothing until a response
     * has arrived here.
     */
    private void appear_view() {
        network_fail.setVisibility(View.GONE);
        rcy.setVisibility(View.VISIBLE);
        tv_search.setOnClickListener(this);
    }

    private void load_data() {
        progressDialog.show();
        // The custom layout is set after show(), once the dialog exists, and tapping outside won't
        // dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.customprogressdialog2);
        String url = ServerUrls.classRecordUrl;
        // The user name is appended unencoded to the request URL.
        String key = "?username=" + User_Info.getUser();
        new HttpRequestTask(key, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                appear_view();
                // A result counts as data only when it is non-null, not "[]" in any case, and
                // longer than 4 characters. For example, "[{}]" has length 4 and takes the
                // no-records branch.
                if (result != null && !result.equalsIgnoreCase("[]") && result.length() > 4) {
                    Gson gson = new Gson();
                    list = gson.fromJson(result, new TypeToken<ArrayList<ClassRecord>>() {
                    }.getType());
                    show_view();
                } else {
                    disapper_view();
                    network_fail.setText(getString(R.string.no_relevant_records));
                    // A server that answered with no records leaves the message inert, unlike the
                    // network-failure case, which stays clickable for a retry.
                    network_fail.setClickable(false);
                }
            }

            @Override
            public void onError() {
                progressDialog.dismiss();
                disapper_view();
            }
        }).execute(url);
    }

    private void show_view() {
        // Each call builds a new adapter and layout manager, but the decoration is added only
        // once.
        classAdapter = new ClassRecordAdapter(this, list, key_value);
        rcy.setLayoutManager(new GridLayoutManager(this, 1));
        if (itemDecoration == null) {
            itemDecoration = new ItemBottomSpacingDecoration(40);
            rcy.addItemDecoration(itemDecoration);
        }
        rcy.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new ClassRecordAdapter.OnRecordClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (list.get(position).getList() == null || list.get(position).getList().size() == 0) {
                    messageHandler.sendEmptyMessage(1);
                } else {
                    Intent intent = new Intent(KaiKeActivity.this, KaikeActivity_child.class);
                    Gson gson = new Gson();
                    // The whole displayed list is serialised, and the position is sent as a
                    // decimal string. The child screen parses both back and indexes the same list,
                    // so the row matches.
                    intent.putExtra("ListBean", gson.toJson(list));
                    intent.putExtra("position", "" + position);
                    startActivity(intent);
                }
            }
        });
    }

    private void show_view_search() {
        classAdapter = new ClassRecordAdapter(this, list_search, key_value);
        rcy.setLayoutManager(new GridLayoutManager(this, 1));
        if (itemDecoration == null) {
            itemDecoration = new ItemBottomSpacingDecoration(40);
            rcy.addItemDecoration(itemDecoration);
        }
        rcy.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new ClassRecordAdapter.OnRecordClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position here indexes list_search, so the filtered list is what gets checked and
                // sent.
                if (list_search.get(position).getList() == null || list_search.get(position).getList().size() == 0) {
                    messageHandler.sendEmptyMessage(1);
                } else {
                    Intent intent = new Intent(KaiKeActivity.this, KaikeActivity_child.class);
                    Gson gson = new Gson();
                    intent.putExtra("ListBean", gson.toJson(list_search));
                    intent.putExtra("position", "" + position);
                    startActivity(intent);
                }
            }
        });
    }

    private void showclick() {
        back.setOnClickListener(this);
        network_fail.setOnClickListener(this);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                close_key();//隐藏软键盘
                fresh_seachdata();
                // Returning false leaves the default editor-action handling in place. The filter
                // runs for any action ID.
                return false;
            }
        });
    }

    private void fresh_seachdata() {
        // Nothing to search or show until a load has succeeded.
        if (list == null) {
            return;
        }
        // Any text of at least one character counts, spaces included, since nothing is trimmed.
        if (searchView.getText() != null && searchView.getText().toString().length() >= 1) {
            key_value = searchView.getText().toString();
            // A fresh list each time, so results from an earlier query don't carry over. No
            // matches shows an empty grid, not the message view.
            list_search = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // This is a case-sensitive substring match on course name, TRUENAME, PHONE or
                // JSXM; any one hit keeps the record.
                if (list.get(i).getCCOURSENAME().indexOf(key_value) != -1 ||
                        list.get(i).getTRUENAME().indexOf(key_value) != -1 ||
                        list.get(i).getPHONE().indexOf(key_value) != -1 || list.get(i).getJSXM().indexOf(key_value) != -1)
                    list_search.add(list.get(i));
            }
            show_view_search();
        } else {
            show_view();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kaike_network_content:
                // The message view doubles as a retry button after a failed load.
                load_data();
                break;
            case R.id.first_01:
                finish();
                break;
            case R.id.tv_search:
                close_key();//隐藏软键盘
                fresh_seachdata();
                break;
        }
    }


}
