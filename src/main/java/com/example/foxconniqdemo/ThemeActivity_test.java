/*
 * Signs the stored user in when the screen opens, then loads that user's company list and shows
 * one Fragment_theme_all page per company in a ViewPager whose tabs sit in the toolbar. Sign-in
 * goes either through an account/password POST in goLoging or a uid/type request in logging. On
 * success both cache the user in SQLite, split the company ids and call data_loading, which runs
 * get_companydata. The company JSON is shown first from a SharedPreferences cache, replaced by the
 * server reply when that differs, and read from a second cache by cache_company when the request
 * fails; the paths that parse company data end in load_viewpage, then setTabView and view_appear.
 * The selected company, the company ids and the function stack live in static AppState fields,
 * which this activity rereads and rewrites on pause, resume and page changes.
 */
package com.example.foxconniqdemo;

import Listview.AbPullToRefreshView2;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.OrderAdapter;
import com.Adapter.TopicAdapter;
import com.Adapter.mybaseadpate_public;
import com.Adapter.theme_adapter_meau;
import com.MyApplication.AppBaseActivity;
import com.bean.Company_code_content;
import com.bean.Kecheng_tj;
import com.bean.User_Info;
import com.app.config.ApiUrls;
import com.app.config.ServerUrls;
import com.domain.UserInfoBean;
import com.example.foxconniqdemo.Second_class.Theme_jp_more;
import com.example.foxconniqdemo.theme.Fragment_theme_all;
import com.example.foxconniqdemo.theme.ThemePagerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.helper.AdManager;
import com.norrarex.util.PrefsHelper;
import com.karics.library.zxing.android.CaptureActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.net.HttpRequestTask;
import com.norbevik.JsonParser;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ProgressSync;
import com.app.state.ScreenMetrics;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.DataBaseOpenHelper;
import com.utils.HttpUtls;
import com.utils.ParseXMLUtils;
import com.utils.SharedPreferenceUtil;
import com.utils.UserInfoUtil;
import com.example.foxconniqdemo.setting.MyGridView;
import com.view.ViewPagers;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Serves as its own listener for four things: pull-down refresh, which fetches the company list
 * again; footer loading, which pages recommended courses; view clicks, which route to search,
 * filter, the scanner or the company popup; and grid item clicks, which open a course.
 */
public class ThemeActivity_test extends AppBaseActivity implements AbPullToRefreshView2.OnFooterLoadListener, AbPullToRefreshView2.OnHeaderRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {
    //扫描二维码
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    /**
     * Request code passed to startActivityForResult for the scanner; onActivityResult only acts on
     * results carrying this code.
     */
    private static final int REQUEST_CODE_SCAN = 0x0000;
    /**
     * One flag per company, passed to ThemePagerAdapter. It is filled with true for a first build
     * and recreated all false when existing fragments are reused.
     */
    public boolean[] loadedFlags;
    TopicAdapter zhuti;
    /**
     * Becomes true once a company-list request has started or company data has been shown. fresh
     * only fetches while it is false, so refresh and request errors reset it.
     */
    boolean is_companyid = false;
    private ThemePagerAdapter themePagerAdapter;
    private ImageView tj_imv;
    /**
     * User name captured in onCreate; onResume compares it with User_Info.getUser() to detect a
     * user switch and sign in again.
     */
    private String current_user;
    private LayoutInflater inflater;
    private LinearLayout search;
    private ImageView fliter;
    private ImageView qrcode;
    private ImageView line;
    /**
     * Copy of AppState.companyId taken in onPause and restored in onResume, unless it equals "1".
     */
    private String now_company;
    private LinearLayout include2;
    /**
     * Tab titles holding the simple names of list_cc in the same order, so titleList, list and
     * list_cc share one index.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    public ViewPagers toolbar_viewpager;
    private TabLayout toolbar_tab;
    /**
     * Fragments indexed like list_cc. After the first build, load_viewpage grows or trims this
     * list instead of replacing it, so the adapter keeps its fragment instances.
     */
    private List<Fragment_theme_all> list;
    private boolean is_viewpage_first = false;
    private ArrayList<View> listview = new ArrayList<>();
    private ProgressDialog pd;
    /**
     * Shows a load-failure toast for code 0 and an all-loaded toast for code 16. Code 5 is turned
     * into code 0, and any other code, such as the 3 sent after a recommendation page, is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(ThemeActivity_test.this,
                            getString(R.string.new_fail), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 5:
                    messageHandler.sendEmptyMessage(0);
                    break;
                case 16:
                    Toast.makeText(ThemeActivity_test.this,
                            getString(R.string.data_allload_suc), Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The "company_data" preferences file; key "companydata:" plus the user name holds the last
     * raw company JSON, which cache_company reads when the network request fails.
     */
    private SharedPreferences companyPrefs;
    private SharedPreferences.Editor editor_learn;
    private mybaseadpate_public recommendAdapter;
    private LinearLayout tool_li1;
    private Button tool_bt1;
    private TextView tool_tx1;

    private TextView search_tx;

    /**
     * Tokens searched for in a failed sign-in reply. The first two send the user to
     * ValidateActivity, the rest to LoginActivity, and the text after the matched token is shown
     * as the message.
     */
    String[] login_state = {"AccountStatusException", "TrydoLogin", "LoginFail",
            "PasswordError", "UserPastDueError", "AccountException", "AccountInactive"};
    /**
     * Simple name of the company on screen. It is used as the title and pushed as the single entry
     * of AppState.functionStack.
     */
    public String current = null;
    public Toolbar mToolbar;
    public Toolbar mToolbars;
    public TextView mToolbars_tx1;
    public ImageView mToolbar_true_imv;
    /**
     * Parsed company list. goLoging sets it to null while sign-in runs, and load_viewpage,
     * view_appear and the popups index it directly, so it must be filled before they run.
     */
    public ArrayList<Company_code_content> list_cc = null;
    private ListView lv_meau;
    /**
     * Index into list_cc of the current company, computed by createPopupWindow so the menu adapter
     * can mark it.
     */
    int pop_select = 0;
    private PopupWindow pw;
    private PopupWindow pWindow;
    /**
     * On code 1 with a View in msg.obj, dims the parent window and opens the company menu anchored
     * to that view; the menu's dismiss listener restores the brightness.
     */
    private Handler hdl_cpw = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                show();
                createPopupWindow((View) msg.obj);
            }
        }
    };
    private LinearLayout my_li1;
    private ImageView imv_return;
    private MyGridView recommendGrid;
    /**
     * Next recommendation page to request. It rises by one after each non-empty page, and an empty
     * or failed reply while it is still 0 hides the whole recommendation block.
     */
    private int page = 0;
    private boolean is_first = true;
    private int index = 0;
    private List<Kecheng_tj> list_url = null;
    private LinearLayout li1_za;
    private SimpleDraweeView tj_sdv;
    private SimpleDraweeView sdv_za;
    private TextView tj_tx;
    private TextView title_za;
    private LinearLayout tj_li1;
    /**
     * True between onResume and onPause; the company-data handlers only rewrite
     * AppState.functionStack while this is set.
     */
    private boolean is_current = false;
    private Bundle savedInstanceStatess;
    private RecyclerView gridView_za;
    private RecyclerView rcy;
    private OrderAdapter companyAdapter;
    private String url = "http://edu.example:8080/Advertising/BC/百科知识_android.png";

    private ArrayList<Kecheng_tj> list_jp = null;
    private boolean tj_boolean = false;
    private AdManager ad = new AdManager();
    /**
     * Code 1 repeats what onHeaderRefresh does; code 2 shows the check-network toast that
     * get_companydata's onError sends.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    pd.show();
                } catch (Exception e) {

                }
                // A new all-false array of seven flags.
                refreshFlags = new boolean[7];
                is_companyid = false;
                fresh();
            }
            if (msg.what == 2) {
                Toast.makeText(ThemeActivity_test.this, getString(R.string.please_detect_net_down_refresh), Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Stays false until the first load_viewpage call. Only that first call chooses the start
     * company from saved preferences; later rebuilds start at position 0.
     */
    private List<ArrayList<Fragment_theme_all>> list_all = new ArrayList<>();
    private boolean first_net = false;
    /**
     * Moves the pager to msg.arg1 from a queued message, so the jump runs after setTabView has
     * finished setting up the tabs.
     */
    private Handler tabSelectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                toolbar_viewpager.setCurrentItem(msg.arg1);
            }
            super.handleMessage(msg);
        }
    };
    private int length_count = 0;
    public int state = 0;
    /**
     * Replaced by a new all-false array of seven on each refresh and on a user change.
     */
    private boolean[] refreshFlags = new boolean[7];

    @Override
    protected void onCreate(Bundle savedInstanceStatess) {
        super.onCreate(savedInstanceStatess);
        this.savedInstanceStatess = savedInstanceStatess;
        pd = new ProgressDialog(this, R.style.dialog);
        setContentView(R.layout.theme_test);
        include2 = (LinearLayout) findViewById(R.id.include2);
        search_tx = (TextView) findViewById(R.id.first_02_theme);
        search_tx.setTextSize(ScreenMetrics.getHeightUnit40());
        // With company ids left from an earlier sign-in, the first id becomes the active company
        // and is pushed through update_company before sign-in starts.
        if (AppState.userCompanyIds != null) {
            AppState.companyId = AppState.userCompanyIds[0];
            update_company();
        }
        companyPrefs = getSharedPreferences("company_data", MODE_PRIVATE);
        editor_learn = companyPrefs.edit();
        // The "phone_move" file holds the "last_end" company and the "theme_companydata_UserName"
        // cache read by get_companydata.
        preferences = getSharedPreferences("phone_move", MODE_PRIVATE);
        editor = preferences.edit();
        inflater = getLayoutInflater();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setupCustomActionBar(null);
        mToolbar_true_imv = (ImageView) mToolbar.findViewById(R.id.toolbar_imv);
        search = (LinearLayout) findViewById(R.id.first_li2_theme);
        fliter = (ImageView) findViewById(R.id.fliter_imv_theme);
        qrcode = (ImageView) findViewById(R.id.qrcode);
        toolbar_viewpager = (ViewPagers) findViewById(R.id.toolbar_viewpager);
        ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
        // The toolbar height is 6% of the screen height; on a 1920 px tall screen (int)(1920 *
        // 0.06) gives 115 px.
        layoutParams.height = (int) (ScreenMetrics.screenHeight * 0.06);
        ProgressSync.sendOnlineStatus(ThemeActivity_test.this, "", true);
        search.setOnClickListener(this);
        fliter.setOnClickListener(this);
        qrcode.setOnClickListener(this);
        mToolbar_true_imv.setOnClickListener(this);
        tool_li1 = (LinearLayout) findViewById(R.id.theme_tool_li1);
        tool_bt1 = (Button) findViewById(R.id.theme_tool_bt1);
        tool_tx1 = (TextView) findViewById(R.id.theme_tool_tx1);
        tool_tx1.setTextSize(ScreenMetrics.getHeightUnit45());
        tool_bt1.setTextSize(ScreenMetrics.getHeightUnit45());
        // Starts sign-in; the pages are built only after the server answers.
        goLoging();
        current_user = User_Info.getUser();
        show_litter();
    }

    /**
     * 使用自定义布局作为ActionBar
     */
    private void setupCustomActionBar(ActionBar bar) {
        // Works on getSupportActionBar() and does not read the bar argument.
        ActionBar supportActionBar = getSupportActionBar();
        View view = LayoutInflater.from(this).inflate(R.layout.theme_test_toolbar, null);
        // Full-width custom view whose height is 6% of the screen height, matching the toolbar
        // height set in onCreate.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenMetrics.screenHeight * 0.06));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        supportActionBar.setDisplayShowHomeEnabled(false);
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setCustomView(view, params);
        ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
    }

    /**
     * Shows cached company JSON before the network reply arrives. It also sets is_companyid so
     * that fresh will not start a second fetch. A single company updates only the title; 2 to 5 or
     * 7 and more companies are saved under "companydata:" plus the user; a list of exactly 6 saves
     * nothing. For 3 companies while resumed, the JSON is stored and functionStack becomes
     * [current]. The pager is rebuilt in every case.
     */
    private void appear_companydata(String companydatas) {
        pd.dismiss();
        is_companyid = true;
        // Clearing the field first makes the null check below pass on every call, so each call
        // parses the JSON again.
        list_cc = null;
        if (list_cc == null) {
            list_cc = JsonParser.parseCompanyCodes(companydatas);
            // Parsed a second time, so AppState.companyCodes and list_cc are separate list objects
            // with the same contents.
            AppState.companyCodes = JsonParser.parseCompanyCodes(companydatas);
            if (list_cc != null && list_cc.size() == 1) {
                if (current != null) {
                    // For a single company the stack is reset only when it already holds entries;
                    // an empty stack stays empty.
                    if (is_current && AppState.functionStack.size() > 0) {
                        AppState.functionStack.clear();
                        AppState.addFunction(current);
                    }
                    Aty_action.showtitle(current);
                }
            } else if (list_cc != null && list_cc.size() >= 2 && list_cc.size() <= 5) {
                editor_learn.putString("companydata:" + User_Info.getUser(), companydatas);
                editor_learn.commit();
                if (current != null && is_current) {
                    if (AppState.functionStack.size() > 0) {
                        AppState.functionStack.clear();
                    }
                    AppState.addFunction(current);
                    Aty_action.showtitle(current);
                }
            } else if (list_cc != null && list_cc.size() >= 7) {
                editor_learn.putString("companydata:" + User_Info.getUser(), companydatas);
                editor_learn.commit();
                if (current != null && is_current) {
                    if (AppState.functionStack.size() > 0) {
                        AppState.functionStack.clear();
                    }
                    AppState.addFunction(current);
                    Aty_action.showtitle(current);
                }
            }
        }
        load_viewpage();
    }

    /**
     * Fallback when the company request fails. When cached JSON exists for the user, it is parsed
     * into list_cc if that is still null, saved again and the pager rebuilt. With no cache, the
     * status panel offers a retry that runs goLoging and then fresh.
     */
    private void cache_company() {
        String file_pre = "companydata:";
        if (companyPrefs.getString(file_pre + User_Info.getUser(), null) != null) {
            String companydatas = companyPrefs.getString(file_pre + User_Info.getUser(), null);
            // A list already filled, for example from appear_companydata, is kept and only the
            // pager is rebuilt.
            if (list_cc == null) {
                list_cc = null;
                list_cc = JsonParser.parseCompanyCodes(companydatas);
                // Both size branches store the same JSON and reset the function stack in the same
                // way.
                if (list_cc != null && list_cc.size() >= 1 && list_cc.size() <= 7) {
                    editor_learn.putString(file_pre + User_Info.getUser(), companydatas);
                    editor_learn.commit();
                    if (current != null) {
                        if (is_current) {
                            if (AppState.functionStack.size() > 0) {
                                AppState.functionStack.clear();
                            }
                            AppState.addFunction(current);
                        }
                    }
                } else if (list_cc != null && list_cc.size() >= 8) {
                    editor_learn.putString(file_pre + User_Info.getUser(), companydatas);
                    editor_learn.commit();
                    if (current != null) {
                        if (is_current) {
                            if (AppState.functionStack.size() > 0) {
                                AppState.functionStack.clear();
                            }
                            AppState.addFunction(current);
                        }
                    }

                }
            }
            load_viewpage();
        } else {
            pd.dismiss();
            tool_tx1.setVisibility(View.VISIBLE);
            tool_bt1.setVisibility(View.VISIBLE);
            tool_li1.setVisibility(View.VISIBLE);
            tool_bt1.setText(getString(R.string.refresh_load));
            // Retry signs in again and then calls fresh, which fetches only when company ids are
            // present and is_companyid is false.
            tool_bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goLoging();
                    fresh();
                }
            });
            tool_tx1.setText(getString(R.string.login_netfail));
        }
    }

    /**
     * Index of the page on screen. It is set by load_viewpage and onPageSelected, and onResume
     * uses it to pick a function-stack title when current is null.
     */
    private int curren_page = 0;

    public SharedPreferences.Editor editor;

    public SharedPreferences preferences;

    /**
     * Shows the company at position in list_cc as the title, saves AppState.companyId as it stands
     * under "last_end", and resets the function stack to that name. It does not change
     * AppState.companyId from position, and position must be a valid index of list_cc.
     */
    public void fresh_company(int position) {

        if (list_cc != null && list_cc.size() >= 1) {
            Aty_action.showtitle(list_cc.get(position).getSimpleName());
            current = list_cc.get(position).getSimpleName();
            editor.putString("last_end", AppState.companyId);
            editor.commit();
            update_company();
            if (AppState.functionStack.size() > 0) {
                AppState.functionStack.clear();
            }
            AppState.addFunction(current);
            ProgressSync.sendOnlineStatus(ThemeActivity_test.this, "", true);
        }
    }

    /**
     * Hands the active AppState.companyId to UserInfoUtil for this context.
     */
    public void update_company() {
        UserInfoUtil.update_company(ThemeActivity_test.this, AppState.companyId);
    }

    /**
     * Signs in with a stored third-party uid and type, persisting both first so goLoging can route
     * here next time. Its success and failure handling mirror goLoging's POST handler. This
     * handler, however, tests the raw reply text for "LoginSuccess", where goLoging tests the
     * parsed user.Result.
     */
    private void logging(Object uid, String stype) {
        String target = ApiUrls.getThirdUrl;
        HashMap<String, String> map = new HashMap<String, String>();
        SharedPreferenceUtil.setUserPasswordString(ThemeActivity_test.this, "uid", "" + uid.toString());
        SharedPreferenceUtil.setUserPasswordString(ThemeActivity_test.this, "type", "" + stype);
        map.put("uid", uid.toString());
        map.put("type", stype);

        HttpUtls.getResult(ThemeActivity_test.this, target, map, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                // Network failure leaves the stored credentials in place and shows a retry button
                // that runs goLoging and then fresh.
                pd.dismiss();
                tool_tx1.setVisibility(View.VISIBLE);
                tool_bt1.setVisibility(View.VISIBLE);
                tool_li1.setVisibility(View.VISIBLE);
                tool_bt1.setText(getString(R.string.refresh_load));
                tool_bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goLoging();
                        fresh();
                    }
                });
                tool_tx1.setText(getString(R.string.login_netfail));
            }

            @Override
            public void onSuccess(String result) {
                String stateResult = result;
                UserInfoBean user = ParseXMLUtils.getData(stateResult);
                if (stateResult.contains("LoginSuccess")) {
                    //登录用户
                    tool_tx1.setVisibility(View.GONE);
                    tool_bt1.setVisibility(View.GONE);
                    tool_li1.setVisibility(View.GONE);
                    include2.setVisibility(View.VISIBLE);
                    user.isloogin = true;
                    user.logindate = new Date().getTime();
                    AppState.userInfo = user;
                    // The old company-id string is read before exitLogin and the SQLite write
                    // replace the stored user, so it can be compared with the new value
                    // afterwards.
                    String oldCompanyIds = UserInfoUtil.getCompanyIds2(ThemeActivity_test.this);
                    UserInfoUtil.exitLogin(ThemeActivity_test.this, SharedPreferenceUtil.getUserPasswordString(ThemeActivity_test.this, "username", ""));
                    cacheUserInfo2Sqlite(user);
                    // Reread from UserInfoUtil after cacheUserInfo2Sqlite; data_loading then uses
                    // these ids to build the company request.
                    AppState.userCompanyIds = UserInfoUtil.getCompanyIds2(ThemeActivity_test.this).split(",");
                    data_loading();
                    if (oldCompanyIds.equals(UserInfoUtil.getCompanyIds2(ThemeActivity_test.this))) {
                        return;
                    }
                } else {
                    pd.dismiss();
                    // A rejected sign-in wipes the stored credentials and company selection before
                    // showing the reason.
                    clear_userdata();
                    tool_tx1.setVisibility(View.VISIBLE);
                    tool_bt1.setVisibility(View.VISIBLE);
                    tool_li1.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 2; i++) {
                        // Later matches overwrite earlier ones, so the last token in array order
                        // that appears in the reply sets the button and message.
                        if (stateResult.contains(login_state[i])) {
                            tool_bt1.setText(getString(R.string.refresh_angle_lock));
                            tool_bt1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(ThemeActivity_test.this, ValidateActivity.class));
                                }
                            });
                            // The message starts one character after the last occurrence of the
                            // token. For a reply ending "LoginFail:expired", lastIndexOf plus 9
                            // plus 1 skips the token and the separator and shows "expired".
                            tool_tx1.setText(stateResult.substring(stateResult.lastIndexOf(login_state[i]) + login_state[i].length() + 1, stateResult.length()));
                        }
                    }
                    for (int i = 2; i < login_state.length; i++) {
                        if (stateResult.contains(login_state[i])) {
                            tool_bt1.setText(getString(R.string.refresh_login));
                            tool_bt1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(ThemeActivity_test.this, com.example.foxconniqdemo.LoginActivity.class));
                                }
                            });
                            tool_tx1.setText(stateResult.substring(stateResult.lastIndexOf(login_state[i]) + login_state[i].length() + 1, stateResult.length()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the signed-in user as a row of the "userinfo" table in the "user" database, version
     * 1, built from UserInfoBean's fields. It also sets User_Info's user name and
     * AppState.userCompanyIds; a companyIds value of "12,34" becomes {"12", "34"}. The username
     * column gets an "@" prefix.
     */
    private void cacheUserInfo2Sqlite(UserInfoBean user) {
        String userInfoTable = DataBaseOpenHelper.createTable("userinfo", UserInfoBean.class);
        ArrayList<String> createList = new ArrayList<String>();
        createList.add(userInfoTable);
        DataBaseOpenHelper helper = DataBaseOpenHelper.getInstance(getApplicationContext(), "user", 1, createList);
        ContentValues values = new ContentValues();
        User_Info.setUser(user.UserName);
        AppState.userCompanyIds = user.companyIds.split(",");
        AppState.companyIdsLoaded = true;
        values.put("_ID", user._ID);
        values.put("Sex", user.Sex);
        values.put("companyIds", user.companyIds);
        values.put("MobileNumber", user.MobileNumber);
        values.put("actCompanyId", user.actCompanyId);
        values.put("Result", user.Result);
        values.put("NiceName", user.NiceName);
        values.put("isloogin", user.isloogin);
        values.put("logindate", user.logindate);
        values.put("username", "@" + user.UserName);
        values.put("icon", user.icon);
        values.put("signature", user.signature);


        helper.insert("userinfo", values);
        helper.clear();

    }

    /**
     * Signs the stored user out. It clears the saved password, username, uid and type, so the next
     * goLoging sends empty credentials. It also resets the active company to "1" and marks company
     * ids as not loaded.
     */
    private void clear_userdata() {
        String oldId = SharedPreferenceUtil.getUserPasswordString(ThemeActivity_test.this, "username", "");
        UserInfoUtil.exitLogin(ThemeActivity_test.this, oldId);

        User_Info.setUser(null);
        SharedPreferenceUtil.setUserPasswordString(ThemeActivity_test.this, "password", "");
        SharedPreferenceUtil.setUserPasswordString(ThemeActivity_test.this, "username", "");
        SharedPreferenceUtil.setUserPasswordString(ThemeActivity_test.this, "uid", "");
        SharedPreferenceUtil.setUserPasswordString(ThemeActivity_test.this, "type", "");
        AppState.userCompanyIds = null;
        AppState.companyId = "1";
        AppState.companyIdsLoaded = false;
        File file = new File(getFilesDir().getPath() + "");
        if (file.exists()) {
            file.deleteOnExit();
        }
    }

    /**
     * Copies the default display's pixel size and density into ScreenMetrics, whose screenWidth
     * and screenHeight size the toolbar and both popups.
     */
    private void getWindowInfo() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        ScreenMetrics.screenWidth = dm.widthPixels;
        ScreenMetrics.screenHeight = dm.heightPixels;
        ScreenMetrics.density = dm.density;
    }

    /**
     * Builds or updates the pager from list_cc, which must be non-null. The first call creates
     * fragments, the adapter, the page listener and the tabs. Later calls reuse the fragment list,
     * appending or removing fragments so there is one per company, then rebind every fragment to
     * its company by index.
     */
    private void load_viewpage() {
        loadedFlags = new boolean[this.list_cc.size()];
        for (int i = 0; i < loadedFlags.length; i++) {
            loadedFlags[i] = true;
        }
        toolbar_viewpager.setVisibility(View.VISIBLE);
        titleList.clear();
        // Titles are rebuilt from scratch, so titleList always mirrors the current list_cc.
        for (int i = 0; i < list_cc.size(); i++) {
            titleList.add(list_cc.get(i).getSimpleName());
        }
        boolean is_exist = false;
        int posit = 0;
        if (!first_net) {
            if (preferences.getString("last_ends", null) != null) {
                // A saved "last_ends" value of "1" or "0" leaves AppState.companyId unchanged. Any
                // other saved value is used only if it appears in userCompanyIds, otherwise the
                // first id is used. With ids {"5","9"} and "9" saved, companyId becomes "9".
                if (!preferences.getString("last_ends", null).equalsIgnoreCase("1") && !preferences.getString("last_ends", null).equalsIgnoreCase("0") && User_Info.getUser() != null && AppState.userCompanyIds != null) {
                    for (int i = 0; i < AppState.userCompanyIds.length; i++) {
                        if (AppState.userCompanyIds[i].equalsIgnoreCase(preferences.getString("last_ends", null))) {
                            is_exist = true;
                        }
                    }
                    if (is_exist) {
                        AppState.companyId = preferences.getString("last_ends", null);
                    } else {
                        AppState.companyId = AppState.userCompanyIds[0];
                    }
                }

            } else {
                // With no saved value the first user company is chosen, which requires
                // userCompanyIds to be set at this point.
                AppState.companyId = AppState.userCompanyIds[0];
            }
            // posit becomes the list_cc index of the chosen company; if no company id matches, it
            // stays 0 and the first page opens.
            for (int i = 0; i < list_cc.size(); i++) {
                if (("" + list_cc.get(i).getCompanyId()).equalsIgnoreCase(AppState.companyId)) {
                    posit = i;
                    break;
                }
            }
        }
        first_net = true;
        if (list != null && list.size() >= 1) {
            // Reuse path: the flags are recreated all false before the adapter gets the new data.
            loadedFlags = new boolean[this.list_cc.size()];
            // Growing: with 3 fragments and 5 companies, fragments 0 to 2 are rebound and two new
            // ones are appended for companies 3 and 4.
            if (list_cc.size() > list.size()) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCompany(list_cc.get(i), i);
                }
                for (int i = list.size(); i < list_cc.size(); i++) {
                    Fragment_theme_all f = Fragment_theme_all.newInstance(ThemeActivity_test.this);
                    f.setCompany(list_cc.get(i), i);
                    list.add(f);
                }
                if (list_cc != null && list_cc.size() >= 1) {
                    themePagerAdapter.setData(list, titleList, loadedFlags);
                    themePagerAdapter.notifyDataSetChanged();
                    current = titleList.get(posit);
                    Aty_action.showtitle(current);
                }
            } else {
                // Shrinking or same size: extras are removed from the end backward so the
                // remaining indexes stay valid. With 5 fragments and 2 companies, indexes 4, 3 and
                // 2 are removed from the fragment manager, the adapter and the list. Errors are
                // swallowed per fragment, so one failure does not stop the rest.
                for (int i = list.size() - 1; i >= list_cc.size(); i--) {
                    try {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.remove(list.get(i));
                        ft.commit();
                        themePagerAdapter.destroyItem(toolbar_viewpager, i, list.get(i));
                        list.remove(list.get(i));
                    } catch (Exception e) {

                    }
                }
                for (int i = 0; i < list_cc.size(); i++) {
                    list.get(i).setCompany(list_cc.get(i), i);
                }
                if (list_cc != null && list_cc.size() >= 1) {
                    themePagerAdapter.setData(list, titleList, loadedFlags);
                    current = titleList.get(posit);
                    Aty_action.showtitle(current);
                    // Tabs beyond the new fragment count are removed from the end, again
                    // swallowing errors per tab.
                    for (int i = toolbar_tab.getTabCount() - 1; i >= list.size(); i--) {
                        try {
                            TabLayout.Tab tab1 = toolbar_tab.getTabAt(i);
                            toolbar_tab.removeTab(tab1);
                        } catch (Exception e) {

                        }
                    }
                    toolbar_tab.refreshDrawableState();
                    themePagerAdapter.notifyDataSetChanged();
                }

            }
            curren_page = posit;
            // Reuse path jumps to posit directly, without the queued move.
            setTabView(posit, false);
        } else {
            list = new ArrayList<Fragment_theme_all>();
            for (int i = 0; i < list_cc.size(); i++) {
                Fragment_theme_all f = Fragment_theme_all.newInstance(ThemeActivity_test.this);
                f.setCompany(list_cc.get(i), i);
                list.add(f);
            }
            themePagerAdapter = new ThemePagerAdapter(getSupportFragmentManager(), list, titleList, loadedFlags);
            // Keeps two pages on each side of the visible page alive in the pager.
            toolbar_viewpager.setOffscreenPageLimit(2);
            toolbar_viewpager.setAdapter(themePagerAdapter);
            current = titleList.get(posit);
            toolbar_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    curren_page = position;
                    // With fewer than two companies the page is not told to refresh on selection.
                    if (list_cc == null || list_cc.size() < 2) {
                        return;
                    }
                    list.get(position).refreshPage();
                }
            });
            // The tab strip lives inside the toolbar. setupWithViewPager creates one tab per
            // adapter page, and the loop then sets the titles from titleList.
            toolbar_tab = (TabLayout) mToolbar.findViewById(R.id.toolbar_tab);
            toolbar_tab.setupWithViewPager(toolbar_viewpager);
            for (int i = 0; i < toolbar_tab.getTabCount(); i++) {
                toolbar_tab.getTabAt(i).setText(titleList.get(i));
            }
            curren_page = posit;
            setTabView(posit, true);
        }
        // Applies the toolbar and tab-mode rules for the new company count.
        view_open();
    }

    /**
     * Reads the content view's top, the smallest screen width and the title dimension into locals;
     * nothing is stored or returned, so the call changes no state.
     */
    private void show_litter() {
        View cView = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        int vTop = cView.getTop();
        int deviceSmallestWidth = getResources().getConfiguration().smallestScreenWidthDp;
        float deviceDensity = getResources().getDimension(R.dimen.title_size);
    }

    /**
     * Gives every tab the tab_item layout with its title and scaled text size. At posit the method
     * selects the page and refreshes that fragment; with issmooth and posit of 2 or more, the move
     * is queued through tabSelectHandler instead of made at once. For posit 3 on a first build the
     * jump is queued; for posit 1 it is immediate. Errors are swallowed per tab, and holder ends
     * up wrapping the last tab's view.
     */
    private void setTabView(int posit, boolean issmooth) {
        holder = null;
        for (int i = 0; i < toolbar_tab.getTabCount(); i++) {
            try {
                TabLayout.Tab tab1 = toolbar_tab.getTabAt(i);
                tab1.setCustomView(R.layout.tab_item);
                holder = new TabHolder(tab1.getCustomView());
                holder.tabName.setText(titleList.get(i));
                holder.tabName.setTextSize(ScreenMetrics.getHeightUnit40());
                if (i == posit) {
                    if (issmooth && posit >= 2) {
                        holder.tabName.setSelected(true);
                        Message message = tabSelectHandler.obtainMessage();
                        message.what = 1;
                        message.arg1 = posit;
                        tabSelectHandler.sendMessage(message);
                    } else {
                        toolbar_viewpager.setCurrentItem(posit);
                    }
                    this.list.get(posit).refreshPage();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Counts display width units for view_appear: 1 for a character below U+0080 and 2 for any
     * other. "AB" plus two CJK characters gives 1 + 1 + 2 + 2 = 6.
     */
    public int handleText(String temp) {
        int value_length = 0;
        /* 获取字段值的长度，非ASCII字符长度为2，否则为1 */
        for (int i = 0; i < temp.length(); i++) {
            if (temp.charAt(i) < '\u0080') {
                /* ASCII字符长度为1 */
                value_length += 1;
            } else {
                /* 其他字符长度为2 */
                value_length += 2;
            }
        }
        return value_length;
    }

    @Override
    protected void onPause() {
        // The active company is saved here so onResume can restore it if another screen changed
        // AppState.companyId.
        AppState.onAppPaused();
        now_company = AppState.companyId;
        is_current = false;
        super.onPause();
    }

    /**
     * Opens a full-width drop-down under the scan icon that lists the companies in a three-column
     * grid. Tapping a cell selects the pager page with the same index, because the grid adapter
     * takes list_cc in the pager's order. With focus, a background drawable and outside touch set,
     * a tap outside closes it.
     */
    public void createpopuwindows_2() {
        // 利用layoutInflater获得View
        View popupView = LayoutInflater.from(this).inflate(R.layout.theme_select, null);
        pw = new PopupWindow(popupView, (int) (ScreenMetrics.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        Drawable d = getResources().getDrawable(R.color.blue);
        pw.setBackgroundDrawable(d);
        pw.setOutsideTouchable(true);
        pw.showAsDropDown(qrcode);
        my_li1 = (LinearLayout) popupView.findViewById(R.id.theme_kechenglist_select_li1);
        imv_return = (ImageView) popupView.findViewById(R.id.theme_return_imv);
        imv_return.setOnClickListener(this);
        //recyclerview
        companyAdapter = new OrderAdapter(this, list_cc);
        rcy = new RecyclerView(this);
        GridLayoutManager mgr = new GridLayoutManager(this, 3);
        int[] results = new int[1];
        rcy.setLayoutManager(mgr);
        rcy.setAdapter(companyAdapter);
        // Old children are removed first, so reopening shows one grid, not a stack of them.
        if (my_li1.getChildCount() != 0) {
            my_li1.removeAllViews();
        }
        my_li1.addView(rcy);
        companyAdapter.setListener(new OrderAdapter.ItemClickListener() {//RecyclerView的item的点击事件
            @Override
            public void onItemClick(View view, int position) {
                toolbar_viewpager.setCurrentItem(position);
                pw.dismiss();
            }
        });

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Restores the parent activity window to full opacity, undoing show(). getParent() is null
     * unless this activity is embedded in a parent, so this works only in that case.
     */
    public void close() {
        WindowManager.LayoutParams lp = getParent().getWindow().getAttributes();
        lp.alpha = 1.0f;
        getParent().getWindow().setAttributes(lp);
    }

    /**
     * Returns the host address of the first non-loopback address found, in the order the
     * interfaces and their addresses are enumerated; this may be an IPv6 address. Returns null
     * when none is found or on SocketException.
     */
    public String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> nilist = NetworkInterface.getNetworkInterfaces();
            while (nilist.hasMoreElements()) {
                Enumeration<InetAddress> ialist = nilist.nextElement().getInetAddresses();
                while (ialist.hasMoreElements()) {
                    InetAddress address = ialist.nextElement();
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * Dims the parent activity window to 60% opacity while the company menu is open; close()
     * undoes it.
     */
    public void show() {

        WindowManager.LayoutParams lp = getParent().getWindow().getAttributes();

        lp.alpha = 0.60f;

        getParent().getWindow().setAttributes(lp);

    }

    /**
     * Opens a half-width company menu under v with the current company marked. current must be
     * non-null. When names repeat, pop_select ends at the last case-insensitive match. With more
     * than 8 companies the height is capped at two thirds of the screen, otherwise it wraps the
     * list. Dismissing it calls close() to undo the dimming from show().
     */
    private void createPopupWindow(View v) {
        for (int i = 0; i < list_cc.size(); i++) {
            if (current.equalsIgnoreCase(list_cc.get(i).getSimpleName())) {
                pop_select = i;
            }
        }
        View view_meau = inflater.inflate(R.layout.theme_meau, null);
        lv_meau = (ListView) view_meau.findViewById(R.id.theme_meau_list);
        lv_meau.setAdapter(new theme_adapter_meau(ThemeActivity_test.this, list_cc, pop_select));
        if (list_cc.size() > 8) {
            pWindow = new PopupWindow(view_meau, (int) ((ScreenMetrics.screenWidth) / 2.0f), (int) (ScreenMetrics.screenHeight / 1.5));
        } else {
            pWindow = new PopupWindow(view_meau, (int) ((ScreenMetrics.screenWidth) / 2.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        pWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.BLACK);
        pWindow.setBackgroundDrawable(dw);
        pWindow.setOutsideTouchable(true);
        float xOff = ScreenMetrics.screenWidth;
        pWindow.showAsDropDown(v);
        lv_meau.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Menu rows follow list_cc order, so a row position is also the pager index.
                toolbar_viewpager.setCurrentItem(position);
                pWindow.dismiss();
            }

        });
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                close();
            }
        });

    }

    /**
     * Starts sign-in: shows the progress dialog, hides the content and shows the signing-in
     * status, and clears list_cc. With no stored third-party type, it POSTs the stored account,
     * password and device id to the login URL. Otherwise it hands off to logging. Both routes
     * finish in data_loading on success or in the status panel with a button on failure.
     */
    private void goLoging() {
        pd.show();
        pd.setContentView(R.layout.customprogressdialog2);
        include2.setVisibility(View.GONE);
        tool_tx1.setVisibility(View.VISIBLE);
        tool_bt1.setVisibility(View.GONE);
        tool_li1.setVisibility(View.VISIBLE);
        list_cc = null;
        tool_tx1.setText(getString(R.string.login_ing));
        if (SharedPreferenceUtil.getUserPasswordString(ThemeActivity_test.this, "type", "").equalsIgnoreCase("")) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams requestParams = new RequestParams();
            requestParams.put("account", SharedPreferenceUtil.getUserPasswordString(ThemeActivity_test.this, "username", ""));
            requestParams.put("password", SharedPreferenceUtil.getUserPasswordString(ThemeActivity_test.this, "password", ""));
            requestParams.put("device", BigDataUploader.getDeviceId());
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(sf);
            client.post(getApplicationContext(), ApiUrls.loginUrl, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String stateResult = new String(responseBody);
                    UserInfoBean user = ParseXMLUtils.getData(stateResult);
                    // Success needs a parsed user whose Result contains "LoginSuccess"; a reply
                    // that cannot be parsed falls into the rejected branch.
                    if (user != null && user.Result != null && user.Result.contains("LoginSuccess")) {
                        //登录用户
                        tool_tx1.setVisibility(View.GONE);
                        tool_bt1.setVisibility(View.GONE);
                        tool_li1.setVisibility(View.GONE);
                        include2.setVisibility(View.VISIBLE);
                        user.isloogin = true;
                        user.logindate = new Date().getTime();
                        AppState.userInfo = user;
                        String oldCompanyIds = UserInfoUtil.getCompanyIds2(ThemeActivity_test.this);
                        UserInfoUtil.exitLogin(ThemeActivity_test.this, SharedPreferenceUtil.getUserPasswordString(ThemeActivity_test.this, "username", ""));
                        cacheUserInfo2Sqlite(user);
                        AppState.userCompanyIds = UserInfoUtil.getCompanyIds2(ThemeActivity_test.this).split(",");
                        data_loading();
                        if (oldCompanyIds.equals(UserInfoUtil.getCompanyIds2(ThemeActivity_test.this))) {
                            return;
                        }
                    } else {
                        pd.dismiss();
                        clear_userdata();
                        tool_tx1.setVisibility(View.VISIBLE);
                        tool_bt1.setVisibility(View.VISIBLE);
                        tool_li1.setVisibility(View.VISIBLE);
                        for (int i = 0; i < 2; i++) {
                            // As in logging, the last matching token in array order decides the
                            // button target and the message text.
                            if (stateResult.contains(login_state[i])) {
                                tool_bt1.setText(getString(R.string.refresh_angle_lock));
                                tool_bt1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(ThemeActivity_test.this, ValidateActivity.class));
                                    }
                                });
                                tool_tx1.setText(stateResult.substring(stateResult.lastIndexOf(login_state[i]) + login_state[i].length() + 1, stateResult.length()));
                            }
                        }
                        for (int i = 2; i < login_state.length; i++) {
                            if (stateResult.contains(login_state[i])) {
                                tool_bt1.setText(getString(R.string.refresh_login));
                                tool_bt1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(ThemeActivity_test.this, com.example.foxconniqdemo.LoginActivity.class));
                                    }
                                });
                                tool_tx1.setText(stateResult.substring(stateResult.lastIndexOf(login_state[i]) + login_state[i].length() + 1, stateResult.length()));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    // Network failure keeps the stored credentials and offers a retry that runs
                    // goLoging and then fresh.
                    pd.dismiss();
                    error.printStackTrace();
                    tool_tx1.setVisibility(View.VISIBLE);
                    tool_bt1.setVisibility(View.VISIBLE);
                    tool_li1.setVisibility(View.VISIBLE);
                    tool_bt1.setText(getString(R.string.refresh_load));
                    tool_bt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goLoging();
                            fresh();
                        }
                    });
                    tool_tx1.setText(getString(R.string.login_netfail));
                }
            });
        } else {
            logging(SharedPreferenceUtil.getUserPasswordString(ThemeActivity_test.this, "uid", ""), SharedPreferenceUtil.getUserPasswordString(ThemeActivity_test.this, "type", ""));
        }
    }

    private void fresh() {
        // Without company ids (a sign-in still under way) there is nothing to load yet.
        if (!is_companyid && AppState.userCompanyIds != null) {
            get_companydata();
        }
    }

    /**
     * Requests the company list for all of the user's company ids joined by commas:
     * {"12","34","5"} becomes "&CompanyId=12,34,5". Cached JSON for the user is shown at once. The
     * reply replaces it only when the text differs. On error the method falls back to
     * cache_company and clears is_companyid so a later refresh can try again.
     */
    private void get_companydata() {
        String target = ServerUrls.companyListUrl;
        //传递参数company_list,json
        String param = "";
        for (int i = 0; i < AppState.userCompanyIds.length; i++) {
            // The first id is assigned rather than appended. From the second id on, param already
            // holds at least one id and a comma, so its length exceeds 1 and later ids are
            // appended.
            if (param != null && param.length() > 1) {
                param += AppState.userCompanyIds[i];
            } else {
                param = AppState.userCompanyIds[i];
            }
            if (i != AppState.userCompanyIds.length - 1) {
                param += ",";
            }
        }
        param = "&CompanyId=" + param;
        // Set before the request, so fresh will not start a second request while this one is
        // running.
        is_companyid = true;
        if (PrefsHelper.getString(preferences, "theme_companydata_UserName" + User_Info.getUser()) != null) {
            appear_companydata(PrefsHelper.getString(preferences, "theme_companydata_UserName" + User_Info.getUser()));
        }
        new HttpRequestTask(param,
                new HttpRequestTask.ResponseCallback() {
                    @Override
                    public void onResponse(String results) {
                        // Null, "ERROR" and "[]" replies keep whatever pager is already shown and
                        // only close the dialog.
                        if (results == null || results.equalsIgnoreCase("ERROR") || results.equalsIgnoreCase("[]")) {
                            pd.dismiss();
                            return;
                        }
                        pd.dismiss();
                        // A reply equal, ignoring case, to the cached copy is dropped, since
                        // appear_companydata has already shown that data.
                        boolean is_nochange = true;
                        if (PrefsHelper.getString(preferences, "theme_companydata_UserName" + User_Info.getUser()) == null) {
                            is_nochange = false;
                        } else if (!PrefsHelper.getString(preferences, "theme_companydata_UserName" + User_Info.getUser()).equalsIgnoreCase(results)) {
                            is_nochange = false;
                        }
                        if (is_nochange) {
                            return;
                        }
                        // The new reply becomes the cache; parsing then follows the same size
                        // branches as appear_companydata, saving nothing for exactly 6 companies.
                        PrefsHelper.putString(editor, "theme_companydata_UserName" + User_Info.getUser(), results);
                        String companydatas = results;
                        is_companyid = true;
                        list_cc = null;
                        if (list_cc == null) {
                            list_cc = JsonParser.parseCompanyCodes(companydatas);
                            AppState.companyCodes = JsonParser.parseCompanyCodes(companydatas);
                            if (list_cc != null && list_cc.size() == 1) {
                                if (current != null) {
                                    if (is_current) {
                                        if (AppState.functionStack.size() > 0) {
                                            AppState.functionStack.clear();
                                            AppState.addFunction(current);
                                        }
                                    }
                                    Aty_action.showtitle(current);
                                }
                            } else if (list_cc != null && list_cc.size() >= 2 && list_cc.size() <= 5) {
                                editor_learn.putString("companydata:" + User_Info.getUser(), companydatas);
                                editor_learn.commit();
                                if (current != null) {
                                    if (is_current) {
                                        if (AppState.functionStack.size() > 0) {
                                            AppState.functionStack.clear();
                                        }
                                        AppState.addFunction(current);
                                        Aty_action.showtitle(current);
                                    }
                                }

                            } else if (list_cc != null && list_cc.size() >= 7) {
                                editor_learn.putString("companydata:" + User_Info.getUser(), companydatas);
                                editor_learn.commit();
                                if (current != null) {
                                    if (is_current) {
                                        if (AppState.functionStack.size() > 0) {
                                            AppState.functionStack.clear();
                                        }
                                        AppState.addFunction(current);
                                        Aty_action.showtitle(current);
                                    }
                                }
                            }

                        }
                        load_viewpage();
                    }

                    @Override
                    public void onError() {
                        pd.dismiss();
                        // Clearing the flag lets pull-to-refresh or the retry button fetch again.
                        is_companyid = false;
                        refreshHandler.sendEmptyMessage(2);
                        cache_company();
                    }
                }
        ).execute(target);
    }

    /**
     * Entry point used by both sign-in paths once AppState.userCompanyIds is set.
     */
    private void data_loading() {
        get_companydata();
    }

    private TabHolder holder;

    /**
     * Sets the toolbar from the company count. It is hidden for exactly one company. For more than
     * one it uses fixed tabs when the names fit, or scrollable tabs plus the menu icon when they
     * do not. Names are measured with handleText plus 6 units per gap, and more than 46 units is
     * too long. For a 6-unit and a 2-unit name the total is 6 + 2 + 6 = 14, which fits. A null
     * list changes only the background, and toolbar_tab must already be set by load_viewpage.
     */
    public void view_appear() {
        if (list_cc == null || list_cc.size() != 1) {
            if (list_cc != null && list_cc.size() >= 1) {
                mToolbar.setVisibility(View.VISIBLE);
                int total_length = 0;
                boolean tooLong = false;
                for (int i = 0; i < list_cc.size(); i++) {
                    total_length += handleText(list_cc.get(i).getSimpleName());
                    if (i >= 1) {
                        total_length += 6;
                    }
                    if (total_length > 46) {
                        tooLong = true;
                        break;
                    }
                }
                if (!tooLong) {
                    toolbar_tab.setTabMode(TabLayout.MODE_FIXED);
                    toolbar_tab.setVisibility(View.VISIBLE);
                    mToolbar_true_imv.setVisibility(View.GONE);
                } else {
                    toolbar_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
                    toolbar_tab.setVisibility(View.VISIBLE);
                    mToolbar_true_imv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mToolbar.setVisibility(View.GONE);
            mToolbar_true_imv.setVisibility(View.GONE);
        }

        Drawable d2 = getResources().getDrawable(R.drawable.blueback);
        mToolbar.setBackground(d2);
    }

    /**
     * Same effect as view_close; both only rerun view_appear.
     */
    public void view_open() {
        view_appear();
    }

    public void view_close() {
        view_appear();
    }

    @Override
    protected void onResume() {
        // Restores the company saved in onPause unless it is "1", then resets the function stack
        // to current, to the title of curren_page, or to "" when there are no titles. A different
        // signed-in user than last seen triggers a fresh sign-in. On the first resume now_company
        // is still null, so nothing is restored.
        AppState.onUserLogin();
        is_current = true;
        if (now_company != null) {
            if (!now_company.equals("1")) {
                AppState.companyId = now_company;
                editor.putString("last_end", AppState.companyId);
                editor.commit();
                update_company();
            }
        }
        if (current != null) {
            if (AppState.functionStack.size() > 0) {
                AppState.functionStack.clear();
            }
            AppState.addFunction(current);
        } else {
            if (titleList != null && titleList.size() >= 1) {
                if (AppState.functionStack.size() > 0) {
                    AppState.functionStack.clear();
                }
                AppState.addFunction(titleList.get(curren_page));
            } else {
                if (AppState.functionStack.size() > 0) {
                    AppState.functionStack.clear();
                }
                AppState.addFunction("");
            }
        }
        AppState.searchIndex = 1;
        if (!current_user.equalsIgnoreCase(User_Info.getUser())) {
            current_user = User_Info.getUser();
            refreshFlags = new boolean[7];
            goLoging();
        }
        super.onResume();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView2 view) {
        try {
            pd.show();
        } catch (Exception e) {

        }
        refreshFlags = new boolean[7];
        is_companyid = false;
        fresh();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView2 view) {
        Log.e("page", "" + page);
        if (tj_boolean) {
            String target = ServerUrls.recommendCourseUrl;
            String param = "" + AppState.recommendQuery + "&page=" + page;
            new HttpRequestTask(param,
                    new HttpRequestTask.ResponseCallback() {
                        @Override
                        public void onResponse(String results) {
                            if (results == null || results.equals("[]")) {
                                if (page == 0) {
                                    tj_gone();
                                }
                                messageHandler.sendEmptyMessage(16);
                            } else {
                                tj_appear();
                                page++;
                                if (list_url == null) {
                                    list_url = JsonParser.parseKechengTj(results);
                                    recommendAdapter = new mybaseadpate_public(ThemeActivity_test.this, list_url, 0);
                                    recommendGrid.setAdapter(recommendAdapter);
                                } else {
                                    list_url.addAll(JsonParser.parseKechengTj(results));
                                    recommendAdapter.notifyDataSetChanged();
                                }
                                // The handler has no case for 3, so nothing is shown after a page
                                // loads.
                                messageHandler.sendEmptyMessage(3);
                            }
                        }

                        @Override
                        public void onError() {
                            if (page == 0) {
                                tj_gone();
                            }
                            messageHandler.sendEmptyMessage(0);
                        }
                    }
            ).execute(target);
        }
    }

    public void tj_appear() {
        tj_imv.setVisibility(View.VISIBLE);
        tj_li1.setVisibility(View.VISIBLE);
        recommendGrid.setVisibility(View.VISIBLE);
    }

    public void tj_gone() {
        tj_imv.setVisibility(View.GONE);
        tj_li1.setVisibility(View.GONE);
        recommendGrid.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.theme_jingpin_tj_more:
                AppState.addFunction("精品课程更多");
                intent = new Intent(ThemeActivity_test.this, Theme_jp_more.class);
                intent.putExtra("data", list_jp);
                break;
            case R.id.fliter_imv_theme:
                intent = new Intent(ThemeActivity_test.this, Index_shuaixuan_zh.class);
                break;
            case R.id.first_li2_theme:
                AppState.searchIndex = 1;
                intent = new Intent(ThemeActivity_test.this, SearchActivity.class);
                break;
            case R.id.theme_return_imv:
                pw.dismiss();
                return;
            case R.id.toolbar_imv:
                createpopuwindows_2();
                return;
            case R.id.qrcode:
                Intent it;
                // From Android 6.0 on, a missing camera permission goes to
                // Aty_action.setPermissions and the scanner is not opened on that tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        Aty_action.setPermissions();
                    } else {
                        it = new Intent(ThemeActivity_test.this, CaptureActivity.class);
                        startActivityForResult(it, REQUEST_CODE_SCAN);
                    }
                } else {
                    it = new Intent(ThemeActivity_test.this, CaptureActivity.class);
                    startActivityForResult(it, REQUEST_CODE_SCAN);
                }

                return;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        AppState.setCourseList(list_url);
        AppState.selectedCourse = list_url.get(position);

        HashMap<String, String> bd_kv = new HashMap<String, String>();
        AppState.addFunction("");
        AppState.addFunction("");
        bd_kv.put("CourseID", "" + AppState.selectedCourse.getCourseId());
        BigDataUploader.logBigData(new String[]{"Browse", "RecommendWay"}, bd_kv);

        Intent intent = new Intent(this, Kecheng_playcontent.class);
        ThemeActivity_test.this.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码回调
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            // Shows the scanned text followed by a comma; cancelled scans or missing data are
            // ignored.
            Toast.makeText(ThemeActivity_test.this, data.getStringExtra(DECODED_CONTENT_KEY) + ",", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Holds the title TextView of one tab's custom tab_item view.
     */
    class TabHolder {
        TextView tabName;

        public TabHolder(View v) {
            tabName = (TextView) v.findViewById(R.id.tv_tab_name);
        }
    }


}
