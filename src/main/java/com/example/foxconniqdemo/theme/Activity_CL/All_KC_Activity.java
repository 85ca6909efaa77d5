/*
 * Shows a paged list of class notices from ServerUrls.classNoticeUrl, filtered by factory, by a
 * start and end date and by an optional search key. onCreate wires the views and calls load_data,
 * which fetches an unfiltered first page. Choosing a factory in the popup, changing a date or
 * submitting the search text reloads page 1 through load_data_select or load_data_search, and each
 * records its mode in state. Pulling the footer calls onFooterLoad, which raises page and appends
 * the next page to lists through load_add or load_data_search_add, then reports back through
 * handler. Every paging request rebuilds its query from page, state, key, key_value,
 * factoryid_current and the two date TextViews, so these fields must stay in step.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import Listview.AbPullToRefreshView;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.All_kc_adapter_meau;
import com.Adapter.ClassNoticeAdapter;
import com.MyApplication.AppBaseActivity;
import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.ClassNotice_Bean;
import com.bean.User_Info;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.college.ItemBottomSpacingDecoration;
import com.example.foxconniqdemo.tools.PreferenceUtil;
import com.google.gson.Gson;
import com.net.HttpRequestTask;
import com.utils.HttpUtls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class All_KC_Activity extends AppBaseActivity implements AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {
    private AbPullToRefreshView AbPullToRefreshView;
    private ImageView back;
    private ClassNoticeAdapter adapter;
    /**
     * Latest parsed response. Each load and each appended page overwrites it, while the
     * accumulated content lives in lists.
     */
    private ClassNotice_Bean list;
    /**
     * Factory entries shown in the popup menu. It is filled from the first load, or from the
     * cached first response when still empty. It is a separate copy, so pages appended to lists do
     * not grow the menu.
     */
    private List<ClassNotice_Bean.FactoryBean> list_fb;
    private TextView network_fail;
    private ListView lv_meau;
    private PopupWindow pWindow;
    private RecyclerView rcy;
    private ItemBottomSpacingDecoration itemDecoration;
    private AutoCompleteTextView searchView;
    private TextView title;
    private TextView tv_search;
    private TextView tx_cq;
    private TextView tx_date;
    private TextView tx_date_code;
    private TextView tx_date_last;
    private TextView tx_date_last_code;
    private ProgressDialog pd;
    /**
     * Content the adapter shows. A full reload replaces it with the new response. Paging calls
     * addAll on its data and factory lists, so both must be non-null by the first footer load.
     */
    private ClassNotice_Bean lists = new ClassNotice_Bean();
    /**
     * One-based page number. The three full loads reset it to 1, and onFooterLoad raises it before
     * each append request.
     */
    private int page = 1;
    /**
     * True only when the last submitted search text was non-empty. Together with state == 1 it
     * sends paging to the keyed search request.
     */
    private boolean key = false;
    /**
     * Current search text, or "" when no search is active. Factory and date changes use it to
     * choose between load_data_select and load_data_search.
     */
    private String key_value = "";
    /**
     * Factory id sent with filtered requests. It stays 1 until a menu entry is chosen.
     */
    private int factoryid_current = 1;
    /**
     * Load mode: 0 is the unfiltered load_data, 1 is load_data_search, 2 is load_data_select.
     * load_add uses the plain "?page=" query only in mode 0.
     */
    private int state = 0;
    Calendar mCalendar;
    Calendar mCalendar2;
    /**
     * Reports paging results. What 0 means is a failed page: it shows a toast and returns without
     * finishing the footer, because the failure callbacks already call onFooterLoadFinish
     * themselves. What 1 means is that rows were appended, so it refreshes the adapter. What 16
     * means is that no more data came, so it turns off load-more. Both 1 and 16 then fall through
     * to onFooterLoadFinish.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(All_KC_Activity.this, getString(R.string.new_fail), Toast.LENGTH_SHORT).show();
                    return;
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 16:
                    AbPullToRefreshView.setLoadMoreEnable(false);
                    Toast.makeText(All_KC_Activity.this, getString(R.string.data_allload_suc), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    return;
            }
            AbPullToRefreshView.onFooterLoadFinish();
        }
    };

    /**
     * Shows the list and hides the status text after a response arrives. The search button
     * listener is first attached here, so tapping it does nothing until a request has succeeded.
     */
    private void appear_view() {
        network_fail.setVisibility(View.GONE);
        rcy.setVisibility(View.VISIBLE);
        tv_search.setOnClickListener(All_KC_Activity.this);
        AbPullToRefreshView.setLoadMoreEnable(true);
    }

    /**
     * Hides the soft keyboard using the window token of the focused view.
     */
    private void close_key() {
        try {
            ((InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            // no view has focus
        }
    }

    /**
     * Builds the factory menu popup anchored under all_kc_li1. Its width is a third of the screen,
     * for example 1080 / 3 = 360 px. With more than 8 factories its height is capped at
     * screenHeight / 1.5, for example 1920 / 1.5 = 1280 px; otherwise it wraps its content.
     * list_fb must be non-null here; onClick makes sure of this before calling.
     */
    private void createPopupWindow(View v) {
        View view = getLayoutInflater().inflate(R.layout.theme_meau, null);
        lv_meau = (ListView) view.findViewById(R.id.theme_meau_list);
        lv_meau.setAdapter(new All_kc_adapter_meau(All_KC_Activity.this, list_fb, factoryid_current));
        // The fixed height keeps a long factory list inside the screen; the list scrolls instead.
        if (list_fb.size() > 8) {
            pWindow = new PopupWindow(view, (int) ( 1.0f * ScreenMetrics.screenWidth / 3), (int) (( ScreenMetrics.screenHeight) * 1.0f / 1.5));
        } else {
            pWindow = new PopupWindow(view, (int) (1.0f * ScreenMetrics.screenWidth / 3), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Focusable plus a background and outside touch let a tap outside the popup or Back
        // dismiss it, which then runs the dismiss listener below.
        pWindow.setFocusable(true);

        ColorDrawable cd = new ColorDrawable(0xFF000000);
        pWindow.setBackgroundDrawable(cd);
        pWindow.setOutsideTouchable(true);

        // PopupWindow.showAsDropDown(View anchor, int xoff, int yoff)：相对于
        // 某个控件的位置（正左下方），无偏移
        pWindow.showAsDropDown(findViewById(R.id.all_kc_li1));

        lv_meau.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                tx_cq.setText(list_fb.get(position).getCFACTORY());
                factoryid_current = list_fb.get(position).getCFACTORYIID();
                // With no active search the factory change reloads through the factory and date
                // filter; otherwise it repeats the keyed search with the new factory. Either way
                // paging restarts at page 1.
                if (key_value.equalsIgnoreCase("")) {
                    load_data_select();
                } else {
                    load_data_search(key_value);
                }
                pWindow.dismiss();
            }
        });

        // onClick dims the window with show() before opening the popup, so dismissing must undo
        // that.
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                All_KC_Activity.this.close();
            }
        });
    }

    /**
     * Replaces the list with the status text and makes it a retry button; onClick routes
     * all_network_content to load_data. Callers that got an empty result then change the text and
     * clear clickability, so in that case it is not a retry.
     */
    private void disapper_view() {
        network_fail.setVisibility(View.VISIBLE);
        rcy.setVisibility(View.GONE);
        network_fail.setText(getString(R.string.network_fresh));
        network_fail.setOnClickListener(this);
        AbPullToRefreshView.setLoadMoreEnable(false);
    }

    /**
     * Reads the search box and starts a keyed search from page 1. Empty text still goes through
     * load_data_search with key false, so later pages use load_add's factory and date query
     * without a key.
     */
    private void fresh_seachdata() {
        String key_value = searchView.getText().toString();
        if (key_value != null && key_value.length() >= 1) {
            key = true;
        } else {
            key = false;
        }
        this.key_value = key_value;
        load_data_search(this.key_value);
    }

    /**
     * Fetches the next page for the factory and date filter; the unfiltered first load (state 0)
     * pages with the page number alone.
     */
    private void load_add() {
        // Builds the query from the mode. For example, with state 2, factory 3 and page 2, APPEND
        // becomes "?factoryid=3&startdate=<start>&enddate=<end>&page=2". In state 1 with key false
        // the same filtered form is used.
        final String url = ServerUrls.classNoticeUrl;
        String APPEND = "?page=" + page;
        if (state != 0) {
            APPEND = "?factoryid=" + factoryid_current + "&startdate=" + tx_date_code.getText().toString() + "&enddate=" + tx_date_last_code.getText().toString() + "&page=" + page;
        }
        new HttpRequestTask(APPEND, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onFailure() {
                // Rolls back the increment from onFooterLoad so the next pull asks for the same
                // page again.
                page--;
                handler.sendEmptyMessage(0);
                AbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onSuccess(String response) {
                pd.dismiss();
                appear_view();
                // A null, "[]" or short response (25 characters or fewer) is taken as the end of
                // the data, and message 16 turns off load-more.
                if (response == null || response.equalsIgnoreCase("[]") || response.length() <= 25) {
                    handler.sendEmptyMessage(16);
                } else {
                    Gson gson = new Gson();
                    list = gson.fromJson(response, ClassNotice_Bean.class);
                    if (list.getData() != null)
                        lists.getData().addAll(list.getData());
                    if (list.getFactory() != null)
                        lists.getFactory().addAll(list.getFactory());
                    handler.sendEmptyMessage(1);
                }
            }
        }).execute(url);
    }

    /**
     * Full unfiltered reload. It resets state and page, shows the blocking progress dialog, and
     * disables the retry text until the request ends so it cannot fire twice.
     */
    private void load_data() {
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.customprogressdialog2);
        network_fail.setClickable(false);
        final String url = ServerUrls.classNoticeUrl;
        AbPullToRefreshView.setLoadMoreEnable(true);
        state = 0;
        page = 1;
        final String APPEND = "";
        new HttpRequestTask(APPEND, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onFailure() {
                network_fail.setClickable(true);
                pd.dismiss();
                disapper_view();
            }

            @Override
            public void onSuccess(String response) {
                network_fail.setClickable(true);
                pd.dismiss();
                appear_view();
                // A response of 4 characters or fewer counts as no courses: the status text says
                // so and is made unclickable, so it does not offer a retry.
                if (response == null || response.equalsIgnoreCase("[]") || response.length() <= 4) {
                    disapper_view();
                    network_fail.setText(getString(R.string.tem_xg_course));
                    network_fail.setClickable(false);
                } else {
                    // Caches the first response per user. onClick reads this key to rebuild the
                    // factory menu when list_fb is empty.
                    PreferenceUtil.putPreference(All_KC_Activity.this, "username:" + User_Info.getUser() + "ALL_KC", response);
                    Gson gson = new Gson();
                    list = gson.fromJson(response, ClassNotice_Bean.class);
                    list_fb = list.getFactory() == null ? null : new ArrayList<ClassNotice_Bean.FactoryBean>(list.getFactory());
                    // Replaces the accumulated content, and show_view binds a fresh adapter to it.
                    lists = list;
                    show_view();
                }
            }
        }).execute(url);
    }

    /**
     * Reloads page 1 as a keyed search with the current factory and date range, and sets state to
     * 1. The parameter, not the field, becomes the key sent to the server.
     */
    private void load_data_search(String key_value) {
        AbPullToRefreshView.setLoadMoreEnable(true);
        state = 1;
        page = 1;
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        network_fail.setClickable(false);
        pd.setContentView(R.layout.customprogressdialog2);
        final String url = ServerUrls.classNoticeUrl;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", "" + key_value);
        params.put("page", "" + page);
        params.put("factoryid", "" + factoryid_current);
        params.put("startdate", "" + tx_date_code.getText().toString());
        params.put("enddate", "" + tx_date_last_code.getText().toString());
        // This request goes through HttpUtls with a parameter map, while the other loads append a
        // query string to the URL for HttpRequestTask.
        HttpUtls.getResult(this, ServerUrls.classNoticeUrl, params, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                network_fail.setClickable(true);
                pd.dismiss();
                disapper_view();
            }

            @Override
            public void onSuccess(String response) {
                network_fail.setClickable(true);
                pd.dismiss();
                appear_view();
                if (response == null || response.equalsIgnoreCase("[]") || response.length() <= 4) {
                    disapper_view();
                    network_fail.setText(getString(R.string.tem_xg_course));
                    network_fail.setClickable(false);
                } else {
                    Gson gson = new Gson();
                    list = gson.fromJson(response, ClassNotice_Bean.class);
                    lists = list;
                    show_view();
                }
            }
        });
    }

    /**
     * Fetches the next keyed-search page using the key_value field. onFooterLoad calls it only
     * when key is true and state is 1.
     */
    private void load_data_search_add() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", "" + key_value);
        params.put("page", "" + page);
        params.put("factoryid", "" + factoryid_current);
        params.put("startdate", "" + tx_date_code.getText().toString());
        params.put("enddate", "" + tx_date_last_code.getText().toString());
        HttpUtls.getResult(this, ServerUrls.classNoticeUrl, params, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                // Rolls back the page increment so a later pull retries this page.
                page--;
                handler.sendEmptyMessage(0);
                AbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onSuccess(String response) {
                pd.dismiss();
                appear_view();
                if (response == null || response.equalsIgnoreCase("[]") || response.length() <= 25) {
                    handler.sendEmptyMessage(16);
                } else {
                    Gson gson = new Gson();
                    list = gson.fromJson(response, ClassNotice_Bean.class);
                    if (list.getData() != null)
                        lists.getData().addAll(list.getData());
                    if (list.getFactory() != null)
                        lists.getFactory().addAll(list.getFactory());
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Reloads page 1 filtered by factory and date range without a key, and sets state to 2.
     */
    private void load_data_select() {
        network_fail.setClickable(false);
        AbPullToRefreshView.setLoadMoreEnable(true);
        page = 1;
        state = 2;
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.customprogressdialog2);
        final String url = ServerUrls.classNoticeUrl;
        // The page parameter here is always 1, because page was reset just above.
        final String APPEND = "?factoryid=" + factoryid_current + "&startdate=" + tx_date_code.getText().toString() + "&enddate=" + tx_date_last_code.getText().toString() + "&page=" + page;
        new HttpRequestTask(APPEND, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onFailure() {
                network_fail.setClickable(true);
                pd.dismiss();
                disapper_view();
            }

            @Override
            public void onSuccess(String response) {
                network_fail.setClickable(true);
                pd.dismiss();
                appear_view();
                if (response == null || response.equalsIgnoreCase("[]") || response.length() <= 4) {
                    disapper_view();
                    network_fail.setText(getString(R.string.tem_xg_course));
                    network_fail.setClickable(false);
                } else {
                    Gson gson = new Gson();
                    list = gson.fromJson(response, ClassNotice_Bean.class);
                    lists = list;
                    show_view();
                }
            }
        }).execute(url);
    }

    /**
     * Opens a date picker for the start date, seeded from the TextView's current "year-month-day"
     * text. The text is split at the first and last hyphen, so the text must keep that form or
     * parseInt throws.
     */
    private void showDialog6(final TextView v, int state) {
        final String info = v.getText().toString();

        int year = Integer.parseInt(info.substring(0, info.indexOf("-")));

        int month = Integer.parseInt(info.substring(info.indexOf("-") + 1, info.lastIndexOf("-")));

        int day = Integer.parseInt(info.substring(info.lastIndexOf("-") + 1,
                info.length()));
        // Calendar months are zero-based, so a text month of 3 is stored as index 2, and the
        // picker receives it unchanged.
        mCalendar.set(year, month - 1, day);


        DatePickerDialog pickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        mCalendar.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        // A new start date is accepted only if it differs from the old one and is
                        // not after the current end date. Otherwise a toast asks for a valid time
                        // and nothing is reloaded.
                        if (!simpleDateFormat.format(mCalendar.getTime())
                                .equalsIgnoreCase(info) && getSecondsFromDate(simpleDateFormat.format(mCalendar.getTime()), tx_date_last_code.getText().toString())) {
                            v.setText(simpleDateFormat.format(mCalendar.getTime()));
                            if (key_value.equalsIgnoreCase(""))
                                load_data_select();
                            else
                                load_data_search(key_value);
                        } else
                            Toast.makeText(All_KC_Activity.this, getString(R.string.please_right_time), Toast.LENGTH_SHORT).show();
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar
                .get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

        pickerDialog.show();
        // Restores the window alpha that show() lowered before the picker opened.
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //在dismiss中恢复透明度
                All_KC_Activity.this.close();
            }
        });
    }

    /**
     * Mirror of showDialog6 for the end date, using mCalendar2. The same "year-month-day" text is
     * required.
     */
    private void showDialog7(final TextView v, int state) {

        final String info = v.getText().toString();

        int year = Integer.parseInt(info.substring(0, info.indexOf("-")));

        int month = Integer.parseInt(info.substring(info.indexOf("-") + 1, info.lastIndexOf("-")));

        int day = Integer.parseInt(info.substring(
                info.lastIndexOf("-") + 1, info.length()));
        mCalendar2.set(year, month - 1, day);

        DatePickerDialog pickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        mCalendar2.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        // An end date is accepted only if it changed and is not before the current
                        // start date. On acceptance the list reloads with or without the key,
                        // matching the factory menu's choice.
                        if (!simpleDateFormat.format(mCalendar2.getTime())
                                .equalsIgnoreCase(info) && getSecondsFromDate(tx_date_code.getText().toString(), simpleDateFormat.format(mCalendar2.getTime()))) {
                            v.setText(simpleDateFormat.format(mCalendar2.getTime()));
                            if (key_value.equalsIgnoreCase(""))
                                load_data_select();
                            else
                                load_data_search(key_value);
                        } else
                            Toast.makeText(All_KC_Activity.this, getString(R.string.please_right_time), Toast.LENGTH_SHORT).show();
                    }
                }, mCalendar2.get(Calendar.YEAR), mCalendar2
                .get(Calendar.MONTH), mCalendar2.get(Calendar.DAY_OF_MONTH));

        pickerDialog.show();
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //在dismiss中恢复透明度
                All_KC_Activity.this.close();
            }
        });

    }

    /**
     * Binds a new adapter to lists on each full load. The search key is passed along with it.
     */
    private void show_view() {
        adapter = new ClassNoticeAdapter(All_KC_Activity.this, lists, key_value);
        rcy.setLayoutManager(new GridLayoutManager(this, 1));
        // The spacing decoration is added only once, so repeated reloads do not stack extra
        // spacing under each item.
        if (itemDecoration == null) {
            itemDecoration = new ItemBottomSpacingDecoration(40);
            rcy.addItemDecoration(itemDecoration);
        }
        rcy.setAdapter(adapter);
    }

    private void showclick() {
        back.setOnClickListener(this);
        tx_cq.setOnClickListener(this);

        tx_date_code.setOnClickListener(this);

        tx_date_last_code.setOnClickListener(this);

        // The search box submits on the keyboard's send action or on a hardware Enter key.
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode,
                                          KeyEvent event) {
                if (keyCode == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // the soft keyboard's action button delivers no key event
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        close_key();
                        fresh_seachdata();
                        return true;
                    }
                    // The ACTION_DOWN half of Enter is consumed without searching, so one key
                    // press triggers one search.
                    return true;

                }
                return false;
            }
        });

        // Both calendars are created here, so showclick must run before any date picker opens;
        // onCreate calls it before the first load.
        mCalendar = Calendar.getInstance();
        mCalendar2 = Calendar.getInstance();
    }

    /**
     * Resets the window to fully opaque. Each dismiss listener calls it to undo show().
     */
    public void close() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }

    /**
     * Returns true when date1 is on or before date2. Both are parsed as "yyyy-MM-dd" and compared
     * in whole seconds, so equal dates pass. Text that cannot be parsed returns false, which
     * rejects the chosen date.
     */
    public boolean getSecondsFromDate(String date1, String date2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long seconds1;
        long seconds2;
        try {
            Date start = simpleDateFormat.parse(date1);
            Date end = simpleDateFormat.parse(date2);
            seconds1 = start.getTime() / 1000;
            seconds2 = end.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        if (seconds1 <= seconds2) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.first_01:
                All_KC_Activity.this.finish();
                break;
            case R.id.all_cq:
                // When the first load has not filled list_fb, the factories are rebuilt from the
                // cached first response. If nothing is cached, the menu does not open and the
                // window is not dimmed.
                if (list_fb == null || list_fb.size() < 1) {
                    Object obj = PreferenceUtil.getPreference(this, "username:" + User_Info.getUser() + "ALL_KC", "");
                    String json = obj.toString();
                    if (json == null || json.length() < 1) {
                        return;
                    }
                    Gson gson = new Gson();
                    list_fb = gson.fromJson(json, ClassNotice_Bean.class).getFactory();
                }
                // Dims the window before the popup or picker opens; their dismiss listeners
                // restore it.
                show();
                createPopupWindow(v);
                break;

            case R.id.all_date_code:
                show();
                TextView utv = (TextView) v;
                showDialog6(utv, 1);
                break;
            case R.id.all_date_last_code:
                show();
                TextView utv2 = (TextView) v;
                showDialog7(utv2, 2);
                break;
            case R.id.tv_search:
                close_key();
                fresh_seachdata();
                break;
            // The status text becomes a retry target after disapper_view; the empty-result paths
            // make it unclickable so it does not trigger here.
            case R.id.all_network_content:
                load_data();
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_kc);
        // The progress dialog is created once and reused; each full load calls show() before
        // setContentView swaps in the custom layout.
        pd = new ProgressDialog(All_KC_Activity.this, R.style.dialog);
        network_fail = (TextView) findViewById(R.id.all_network_content);
        tx_cq = (TextView) findViewById(R.id.all_cq);
        tx_date = (TextView) findViewById(R.id.all_date);
        tx_date_code = (TextView) findViewById(R.id.all_date_code);
        tx_date_last = (TextView) findViewById(R.id.all_date_last);
        tx_date_last_code = (TextView) findViewById(R.id.all_date_last_code);
        rcy = (RecyclerView) findViewById(R.id.all_recy);
        back = (ImageView) findViewById(R.id.first_01);
        searchView = (AutoCompleteTextView) findViewById(R.id.first_02);
        tv_search = (TextView) findViewById(R.id.tv_search);
        AbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.all_plan_mPullRefreshView);
        tv_search.setTextSize(ScreenMetrics.getHeightUnit45());
        searchView.setPadding((int) (ScreenMetrics.screenWidth / 40.0f), 0, 0, 0);
        searchView.setHint(getString(R.string.input_seach_for));
        network_fail.setText(getString(R.string.network_fresh));
        searchView.setTextSize(ScreenMetrics.getHeightUnit40());
        tx_cq.setTextSize(ScreenMetrics.getHeightUnit40());
        tx_date.setTextSize(ScreenMetrics.getHeightUnit40());
        tx_date_code.setTextSize(ScreenMetrics.getHeightUnit40());
        tx_date_last.setTextSize(ScreenMetrics.getHeightUnit40());
        tx_date_last_code.setTextSize(ScreenMetrics.getHeightUnit40());
        // Both date fields start at today, so the first filtered request covers a single day until
        // the user widens the range.
        final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        tx_date_code.setText(sDateFormat.format(date));
        tx_date_last_code.setText(sDateFormat.format(date));
        AbPullToRefreshView.setOnFooterLoadListener(this);
        (AbPullToRefreshView.getFooterView()).setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Only footer paging is enabled; pull-to-refresh from the top stays off.
        AbPullToRefreshView.setPullRefreshEnable(false);
        network_fail.setTextSize(ScreenMetrics.getHeightUnit35());
        showclick();
        load_data();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView AbPullToRefreshView) {
        // page is incremented before the request (a failed page rolls it back) and is reset to 1
        // by load_data, load_data_search and load_data_select.
        page++;
        // Keyed paging needs both a non-empty key and search mode. Any other mode pages through
        // load_add, whose query depends on state.
        if (key && state == 1) {
            load_data_search_add();
        } else
            load_add();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity leaves the foreground.
        close_key();
        super.onPause();
    }

    /**
     * Dims the window to 0.6 alpha behind a popup or picker. close() must later restore it to 1.0.
     */
    public void show() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
    }
}
