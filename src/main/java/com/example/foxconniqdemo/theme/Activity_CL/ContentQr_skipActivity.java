/*
 * Routes the user from a scanned content link to the screen named by the link's Type parameter;
 * the link is stored in preferences under a key built from the user name. onCreate reads that
 * stored string, takes the part after '?', turns it into a key/value map with getParamsMap and
 * hands the map to load_view. load_view either starts the target activity at once or first fetches
 * data through one of the get_* methods. Those methods store results in AppState fields that the
 * target screen reads, then start it and finish. Missing data and request failures are reported
 * through the handler, which shows a toast and, for codes 3 and 4, closes this page.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.BaseActivity;
import com.app.config.ApiUrls;
import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_project;
import com.bean.Kecheng_tj;
import com.bean.NextBean_A;
import com.bean.NextBean_D;
import com.bean.User_Info;
import com.net.HttpRequestTask;
import com.domain.CourseCategoryBean;
import com.domain.newsBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReadDetailActivity;
import com.example.foxconniqdemo.Second_class.Kecheng_series;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_ad;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_project_ad;
import com.example.foxconniqdemo.StudyTasksActivity;
import com.example.foxconniqdemo.TestTasksActivity2;
import com.example.foxconniqdemo.second_Activity.Ask;
import com.example.foxconniqdemo.tools.PreferenceUtil;
import com.fox.widght.WebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.DataUtils;
import com.utils.HttpUtls;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ContentQr_skipActivity extends BaseActivity {
    private ImageView imv;
    private TextView title;
    private TextView content;
    /**
     * Uses the looper of the thread that constructs the activity. msg.what selects the toast:
     * codes 0, 3 and 4 also finish the activity, 1 shows and logs the text in msg.obj, and 2 only
     * shows a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(ContentQr_skipActivity.this
                            , getString(R.string.login_suc),
                            Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1:
                    Toast.makeText(ContentQr_skipActivity.this
                            , "" + msg.obj.toString()
                            , Toast.LENGTH_SHORT).show();
                    Log.e("msg:", "" + msg.obj.toString());
                    break;
                case 2:
                    Toast.makeText(ContentQr_skipActivity.this
                            , getString(R.string.netlogin_fail),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(ContentQr_skipActivity.this
                            , getString(R.string.content_null_refresh),
                            Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 4:
                    Toast.makeText(ContentQr_skipActivity.this,
                            getString(R.string.skip_netfail), Toast.LENGTH_SHORT)
                            .show();
                    finish();
                    break;
            }
        }
    };
    private String urlString;

    /**
     * Fetches one news item by id appended to ApiUrls.newsUrl. If a bean is parsed, it opens
     * ReadDetailActivity with the item's id and link, clears AppState.adSkipCache and closes this
     * page.
     */
    private void getNewResouceFromServer(String id,Context context){
        String url =  ApiUrls.newsUrl + id;
        HttpUtls.getResultData(url, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String jsonStr) {
                Type type = new TypeToken<newsBean.NewsBean>() {
                }.getType();
                newsBean.NewsBean bean = (newsBean.NewsBean) DataUtils.parseJson(jsonStr, type, context);
                // A null bean from DataUtils.parseJson starts nothing and sends no message, so the
                // page stays on its skipping text.
                if (null != bean) {
                    Intent intent = new Intent(context, ReadDetailActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("url", bean.getNews_url());
                    context.startActivity(intent);
                    AppState.adSkipCache = null;
                    finish();
                }
            }

            @Override
            public void onFailure() {
                // Code 4 shows the skip-failure toast and closes the page.
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     *
     * @param urlString ?后面的字符串
     * @return HashMap
     */
    private static HashMap getParamsMap(String urlString) {

        // Splits on '&' and then on '='. A piece without '=' maps to "", and only the text between
        // the first and second '=' is kept. Example: "Type=C&CategoryId=5&Flag" gives {Type=C,
        // CategoryId=5, Flag=""}.
        HashMap mapRequest = new HashMap();
        // Null or empty input yields an empty map, which load_view treats as a missing Type.
        if (urlString == null || urlString.length() <= 0)
            return mapRequest;
        int index = 0;
        do {
            String argname;
            String argValue;
            int istart = index;
            // indexOf returns -1 when no '&' remains, which makes index 0; that piece then runs to
            // the end of the string and the loop stops. A trailing '&' therefore adds an empty key
            // mapped to "".
            index = urlString.indexOf('&', index) + 1;
            if (index > 0) {
                argname = urlString.substring(istart, index - 1);
            } else
                argname = urlString.substring(istart);
            String[] strTemp = argname.split("=");
            int sz = strTemp.length;
            if (sz == 1)
                argValue = "";
            else
                argValue = strTemp[1];
            String[] oldVlues = null;
            if (mapRequest.get(strTemp[0]) instanceof String[]) {
                oldVlues = (String[]) mapRequest.get(strTemp[0]);

                int newLength = oldVlues.length + 1;

                String newVlues[] = new String[newLength];

                System.arraycopy(oldVlues, 0, newVlues, 0, oldVlues.length);
                newVlues[newLength - 1] = argValue;
            } else {
                String[] newVlues = new String[1];
                newVlues[0] = argValue;
            }
            // put replaces any earlier value for the same key, so "a=1&a=2" leaves a mapped to 2.
            mapRequest.put(strTemp[0], argValue);
        } while (index > 0);
        return mapRequest;
    }

    private void load_view(HashMap maps){
        // Without Type there is nothing to route to, so code 3 shows a toast and closes the page.
        if (maps.get("Type") == null) {
            handler.sendEmptyMessage(3);
            return;
        }
        // The branches are separate ifs, but Type holds a single string, so at most one matches;
        // an unknown Type matches none and leaves the page open.
        if (maps.get("Type").equals("W")){
            Intent intent = new Intent(ContentQr_skipActivity.this, WebActivity.class);
            // Both Name and a non-empty WebLink are required; otherwise nothing is started and the
            // page stays open.
            if(maps.get("Name")!=null&&maps.get("WebLink")!=null&&maps.get("WebLink").toString().length()>=1){
                intent.putExtra("url", "" + maps.get("WebLink"));
                intent.putExtra("title", "" + maps.get("Name"));
                startActivity(intent);
                finish();
            }
        }
        if (maps.get("Type").equals("G")) {
            CourseCategoryBean categoryBean = new CourseCategoryBean();
            try {
            // A missing key becomes the string "null", which parseInt rejects, so any absent or
            // non-numeric id, level or company lands in the catch and sends code 3.
            categoryBean.setCategoryId(Integer.parseInt("" + maps.get("CategoryId")));
            categoryBean.setName(maps.get("CategoryName") + "");
            categoryBean.setLevel(Integer.parseInt("" + maps.get("CategoryLevel")));
            categoryBean.setCompanyId(Integer.parseInt("" + maps.get("CompanyId")));
            AppState.categoryBean = categoryBean;
            // A category id or level of 0 stops here with no navigation and no message.
            if (categoryBean.getCategoryId() == 0
                    || categoryBean.getLevel() == 0) {
            } else {
                // G links load the company's genre list before opening the project screen.
                get_ad_fenlei_zh(categoryBean.getCompanyId());
            }
            } catch (NumberFormatException e) {
                handler.sendEmptyMessage(3);
            }
        }
        if (maps.get("Type").equals("R")) {
            startActivity(new Intent(ContentQr_skipActivity.this, Ask.class));
            finish();
        }
        if (maps.get("Type").equals("N")) {
            // Concatenation sends "null" as the id if NewsId is absent.
            String id = maps.get("NewsId") + "";
            getNewResouceFromServer(id,this);
        }
        if (maps.get("Type").equals("E")) {
            startActivity(new Intent(ContentQr_skipActivity.this, TestTasksActivity2.class));
            finish();
        }
        if (maps.get("Type").equals("S")) {
            startActivity(new Intent(ContentQr_skipActivity.this, StudyTasksActivity.class));
            finish();
        }
        if (maps.get("Type").equals("C")) {
            CourseCategoryBean categoryBean = new CourseCategoryBean();
            try {
                // Same parsing as the G branch, but here the catch covers any Exception.
                categoryBean.setCategoryId(Integer.parseInt("" + maps.get("CategoryId")));
                categoryBean.setName(maps.get("CategoryName") + "");
                categoryBean.setLevel(Integer.parseInt("" + maps.get("CategoryLevel")));
                categoryBean.setCompanyId(Integer.parseInt("" + maps.get("CompanyId")));
                AppState.categoryBean = categoryBean;
                if (categoryBean.getCategoryId() == 0
                        || categoryBean.getLevel() == 0) {
                } else {
                    // Company 1 opens the course list directly; any other company first loads its
                    // category tree.
                    if (categoryBean.getCompanyId() == 1) {
                        startActivity(new Intent(ContentQr_skipActivity.this,
                                Theme_kechenglist.class));
                        finish();
                    } else
                        get_ad_fenlei(categoryBean.getCompanyId());
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(3);
            }

        }
        if (maps.get("Type").equals("P")) {
            // P and D pass the raw value, or "null" when the key is absent, to the fetch methods.
            get_zt_content(maps.get("ProjectId") + "");
        }
        if (maps.get("Type").equals("D")) {
            get_ad_content(maps.get("CourseId") + "");
        }
    }

    /**
     * Queries the course list by CourseId and stores the first course in AppState.selectedCourse
     * for Kecheng_playcontent.
     */
    public void get_ad_content(String cid) {
        String url= ServerUrls.courseListAltUrl;
        String param="CourseId="+cid;
        new HttpRequestTask(param, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A body that is null, "null" in any case, or "[]" counts as no content and sends
                // code 3.
                if(response!=null&&!response.equalsIgnoreCase("null")&&!response.equals("[]")){
                    Gson gson=new Gson();
                    List<Kecheng_tj> datas=gson.fromJson(response,new TypeToken<List<Kecheng_tj>>(){}.getType());
                    AppState.selectedCourse =datas.get(0);
                    startActivity(new Intent(ContentQr_skipActivity.this, Kecheng_playcontent.class));
                    finish();
                }else{
                    handler.sendEmptyMessage(3);
                }
            }
            @Override
            public void onFailure() {
                handler.sendEmptyMessage(4);
            }
        }).execute(url);
    }

    /**
     * 从服务器得到广告分类
     */
    public void get_ad_fenlei(final int companyId) {
        // Loads the company's three-level category tree into AppState.nextListC, stores companyId,
        // and opens Theme_kechenglist_ad.
        String url= ServerUrls.categoryListUrl;
        String param1="&CompanyId="+companyId;
        // The user name is appended only when one is set.
        if(User_Info.getUser()!=null){
            param1=param1+"&&UserName="+User_Info.getUser();
        }
        new HttpRequestTask(param1, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if(response!=null&&!response.equalsIgnoreCase("null")&&!response.equals("[]")){
                    Gson gson=new Gson();
                    AppState.nextListC =gson.fromJson(response,new TypeToken<List<NextBean_A>>(){}.getType());
                    // A synthetic "all" entry with Id 9999, an empty Next list and photo def.png
                    // is inserted at position 0 of the top level.
                    NextBean_A allC = gson.fromJson(
                            new StringBuffer()
                                    .append("{\"Next\":[],\"Name\":\"" + getString(R.string.string_all)
                                            + "\",\"Id\":" + 9999
                                            + ",\"Photo\":\"def.png\"}").toString(),
                            NextBean_A.class);
                    AppState.nextListC.add(0, allC);
                    // Starts at 1 to skip that inserted entry; each real top-level entry gets an
                    // "all" child whose Id is its own Id plus 9999, so Id 12 gives 10011.
                    for (int j = 1; j < AppState.nextListC.size(); j++) {
                        NextBean_A.NextBeanX allB = gson.fromJson(
                                new StringBuffer()
                                        .append("{\"Next\":[],\"Name\":\""
                                                + getString(R.string.string_all) + "\",\"Id\":"
                                                + (AppState.nextListC.get(j).getId() + 9999)
                                                + ",\"Photo\":\"def.png\"}").toString(),
                                NextBean_A.NextBeanX.class);
                        AppState.nextListC.get(j).getNext().add(0, allB);
                        // Starts at 1 to skip the child just inserted at 0; each real child gets
                        // an "all" grandchild whose Id is its own Id plus 9999.
                        for (int k = 1; k < AppState.nextListC.get(j).getNext().size(); k++) {
                            NextBean_A.NextBeanX.NextBean allS = gson.fromJson(
                                    new StringBuffer()
                                            .append("{\"Next\":[],\"Name\":\""
                                                    + getString(R.string.string_all) + "\",\"Id\":"
                                                    + (AppState.nextListC.get(j).getNext().get(k).getId() + 9999)
                                                    + ",\"Photo\":\"def.png\"}").toString(),
                                    NextBean_A.NextBeanX.NextBean.class);
                            AppState.nextListC.get(j).getNext().get(k).getNext().add(0, allS);
                        }

                    }

                    if (AppState.nextListC != null && AppState.nextListC.size() > 0) {
                        // companyId is stored as a string for the next screen.
                        AppState.companyId = "" + companyId;
                        startActivity(new Intent(ContentQr_skipActivity.this, Theme_kechenglist_ad.class));
                        finish();
                    }
                }else {
                    handler.sendEmptyMessage(3);
                }
            }
            @Override
            public void onFailure() {
                handler.sendEmptyMessage(4);
            }
        }).execute(url);
    }
    /**
     * 从服务器得到
     */
    public void get_ad_fenlei_zh(final int companyId) {
        // Works like get_ad_fenlei but loads the genre list into AppState.nextListD with no added
        // "all" entries, then opens Theme_kechenglist_project_ad.
        String url= ServerUrls.genreListUrl;
        String param1="&CompanyId="+companyId;
        if(User_Info.getUser()!=null){
            param1=param1+"&&UserName="+User_Info.getUser();
        }
        new HttpRequestTask(param1, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if(response!=null&&!response.equalsIgnoreCase("null")&&!response.equals("[]")){
                    Gson gson=new Gson();
                    AppState.nextListD =gson.fromJson(response,new TypeToken<List<NextBean_D>>(){}.getType());
                    // A parsed but empty list starts nothing and sends no message.
                    if (AppState.nextListD != null && AppState.nextListD.size() > 0) {
                        AppState.companyId = "" + companyId;
                        startActivity(new Intent(ContentQr_skipActivity.this, Theme_kechenglist_project_ad.class));
                        finish();
                    }
                }else {
                    handler.sendEmptyMessage(3);
                }
            }
            @Override
            public void onFailure() {
                handler.sendEmptyMessage(4);
            }
        }).execute(url);
    }
    /**
     * 从服务器得到ad主题内容
     *
     * @param pid
     */
    public void get_zt_content(String pid) {
        // Loads the project detail by id and puts the first project in AppState.currentProject for
        // Kecheng_series.
        String url= ServerUrls.courseProjectThirdUrl;
        String param="ProjectDetail="+pid;
        new HttpRequestTask(param, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if(response!=null&&!response.equals("[]")&&!response.equalsIgnoreCase("null")){
                    Gson gson=new Gson();
                    List<Kecheng_project> ps=gson.fromJson(response,new TypeToken<List<Kecheng_project>>(){}.getType());
                    AppState.currentProject =ps.get(0);
                    startActivity(new Intent(ContentQr_skipActivity.this, Kecheng_series.class));
                    finish();
                }else {
                    handler.sendEmptyMessage(3);
                }
            }
            @Override
            public void onFailure() {
                handler.sendEmptyMessage(4);
            }
        }).execute(url);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_skip);
        imv = findViewById(R.id.img_back_skip);
        title = findViewById(R.id.tv_title_skip);
        content = findViewById(R.id.tv_content_skip);
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        content.setTextSize(ScreenMetrics.getHeightUnit35());
        content.setText(getString(R.string.page_skiping));
        // The key joins a fixed prefix with the current user name, so each user has their own
        // stored link; the default "" yields an empty map and code 3.
        urlString = PreferenceUtil.getPreference(this, "login_contentqrskip=" + User_Info.getUser()
                , "").toString();
        // Everything after the first '?' is the query, and with no '?' the query is empty.
        // Example: "scheme?Type=R" yields {Type=R} and opens Ask.
        int index = urlString.indexOf('?');
        String baseUrl = index < 0 ? urlString : urlString.substring(0, index);
        String params = index < 0 ? "" : urlString.substring(index + 1, urlString.length());
        HashMap argument = getParamsMap(params);
        load_view(argument);
        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
