/*
 * Shows the lessons of one course in an expandable list inside the Kecheng_playcontent host
 * activity, and starts playback of the chosen lesson. When the view is set up, the code posts a
 * study-record JSON on a background thread, resets the shared play indices and requests the
 * course's ware list. It then checks access, either by device verification through a login request
 * or by matching company ids. A "B" chapter response is parsed into titled groups and an "A"
 * response into one flat group, both held in groupedCourses. showGroupedList or showFlatList then
 * binds the adapter and sends the handler a what=1 message, and the handler opens a PDF or web
 * page or starts a video in the host activity. State is shared through static AppState fields and
 * the static courseListView, which onResume and onDestroy keep pointed at the list on screen.
 */
package com.telnolio.glycuresis.ui.mian;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;

import com.Adapter.CoursePlayAdapter;
import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.app.config.ServerUrls;
import com.location.LocationHolder;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_play_index;
import com.bean.Kecheng_tj;
import com.bean.User_Info;
import com.domain.UserInfoBean;
import com.example.foxconniqdemo.BooleanCallback;
import com.example.foxconniqdemo.CoursePermitActivity;
import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.Second_class.PDF_read;
import com.fox.widght.WebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.net.HttpRequestTask;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.telnolio.glycuresis.customviewgroup.BaseFragment;
import com.utils.ParseXMLUtils;
import com.utils.SharedPreferenceUtil;
import com.utils.UserInfoUtil;
import com.view.FilterState;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call order matters: onAttach must run before initView, because initView and the response
 * callbacks use playContent and groupedCourses, which are only created there.
 */
public class MainFragment2 extends BaseFragment {
    public MainFragment2() {
        tag = "MainFragment2";
    }

    private ArrayList<ArrayList<SparseArray<Object>>> child = new ArrayList<ArrayList<SparseArray<Object>>>();

    private Kecheng_tj courseInfo;
    /**
     * Group header names, one per object of the grouped response, taken from that object's first
     * key; they stay null until parseGroups runs, and showGroupedList shows nothing without them.
     */
    private String[] titles;
    private SharedPreferences learnPrefs;
    public AlertDialog dialog;
    public Builder dialogBuilder;
    /**
     * Static so that the static refreshGroupExpansion can reach it without an instance; it
     * therefore refers to whichever instance last set it in initView or onResume.
     */
    private static ExpandableListView courseListView;
    private CoursePlayAdapter adapter;
    private ArrayList<Kecheng_play_index> playList;
    ArrayList<Kecheng_play_index> parsedItems;
    /**
     * Outer list holds groups and inner lists hold playable items; flat ("A") courses add a single
     * group. It is indexed by AppState.groupIndex and AppState.childIndex everywhere an item is
     * picked.
     */
    public ArrayList<ArrayList<Kecheng_play_index>> groupedCourses;
    /**
     * Host activity, cast in onAttach, so attaching this fragment to any other activity type
     * throws ClassCastException.
     */
    private Kecheng_playcontent playContent;
    private FilterState loadingView;
    private TextView statusText;
    private Kecheng_play_index currentPlay;
    /**
     * True from initView until onDestroy; the ware-list callback parses only while it is true, so
     * a response that arrives after destruction adds nothing to the lists.
     */
    private boolean attached = false;

    /**
     * Type 1 is used when the company check fails and any other type when the course is not
     * permitted; the dialog cannot be cancelled and its only button finishes the host activity, so
     * the user cannot stay on the course.
     */
    private void showReadDialog(int type) {
        Builder builder = new Builder(getActivity());
        builder.setIcon(R.drawable.ic_launcher);
        String message = (type == 1)
                ? getString(R.string.inside_none_read)
                : getString(R.string.secret_none_read);
        builder.setMessage(message);
        builder.setPositiveButton(
                getString(R.string.close),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Sends the JSON as the form field "map" with device headers on a new thread, so the caller
     * never waits for the network; the response body is read only on status 200, and any exception
     * ends the attempt.
     */
    public static void submitMapInBackground(final String jsonData) {
        new Thread() {
            public void run() {
                // A new client is made for each call because the finally block shuts down its
                // connection manager, which also runs when the request throws.
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("map", jsonData));

                    HttpPost httpPost = new HttpPost(ServerUrls.studyMapUrl);
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                            params, "UTF-8");
                    httpPost.addHeader("DeviceType", "android");
                    httpPost.addHeader("DeviceUserId",
                            UserInfoUtil
                                    .getUserId(MyApplication.getContext()));
                    httpPost.addHeader("DeviceVersionStr", "3");
                    httpPost.setEntity(entity);

                    HttpResponse response = httpClient.execute(httpPost);
                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode == 200) {
                        String result = EntityUtils.toString(
                                response.getEntity(), "UTF-8");
                    }
                } catch (Exception e) {
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }.start();
    }

    @Override
    protected void initView(View view) {
        // buildRequestJson can return null for a guest without a location, and that null is passed
        // on unchanged.
        String roadMapJson = buildRequestJson();
        submitMapInBackground(roadMapJson);

        attached = true;
        // Reset so that the first item of the first group is selected automatically once the list
        // arrives, since the show*List methods read these indices.
        AppState.childIndex = 0;
        AppState.groupIndex = 0;
        AppState.pageIndex = 0;

        courseListView = (ExpandableListView) view.findViewById(R.id.fragment_li1);
        courseListView.setGroupIndicator(null);
        courseListView.setOnChildClickListener(new OnChildClickListener() {
            // Records the clicked position, collapses and re-expands the group so its child views
            // are built again, and posts a what=1 message with arg1=3 and arg2 left at 0; the
            // handler therefore takes its click path and finishes with is_show. Returning true
            // consumes the click.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                           int groupPosition, int childPosition, long id) {
                AppState.childIndex = childPosition;
                AppState.groupIndex = groupPosition;
                AppState.playIndex = groupedCourses.get(groupPosition).get(childPosition);
                courseListView.collapseGroup(groupPosition);
                courseListView.expandGroup(groupPosition);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = groupedCourses.get(groupPosition).get(childPosition);
                msg.arg1 = 3;
                handler.sendMessage(msg);
                return true;
            }
        });

        // The status text is both the loading label and the retry button: it is not clickable
        // while loading, showError makes it clickable, and a click refreshes the host and reloads
        // the list.
        statusText = (TextView) view.findViewById(R.id.fragment2_tv1);
        statusText
                .setText(getString(R.string.loading));
        statusText.setClickable(false);
        statusText.setTextSize(ScreenMetrics.getHeightUnit45());
        statusText.setVisibility(View.VISIBLE);
        statusText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                playContent.fresh();
                statusText
                        .setText(getString(R.string.loading));
                statusText.setClickable(false);
                loadCourseData();
            }
        });
        // Read from the host activity, so this line relies on onAttach having set playContent.
        learnPrefs = playContent.getSharedPreferences("is_learn", Context.MODE_PRIVATE);
        loadCourseData();
        // Runs right after the list request is started, so an access dialog can appear while the
        // list is still loading.
        applyCourseInfo(AppState.selectedCourse);
    }


    /**
     * Decides access in one of three ways. A bound phone number goes to device verification;
     * otherwise a course marked "Y" needs a shared company id; any other mark shows the
     * not-permitted dialog. Example: belong ids "5,7" and company 9 give ["5","7","9"]; a user
     * with company ids "3,7" gives ["1","3","7"], and "7" matches, so no dialog appears.
     * getIsPermit must be non-null whenever the phone check fails.
     */
    public void applyCourseInfo(Kecheng_tj courseTj) {
        courseInfo = courseTj;
        Log.e("autoqul："
                + courseTj.getIsPermit(),
                courseTj.getMobile() + ","
                        + courseTj.getCompanyId() + ",:"
                        + courseTj.getBelongCompanyIds());
        // A mobile value longer than 4 characters sends the course to verifyDevice, which comes
        // before the company check.
        boolean hasDevice = (courseTj.getMobile() != null) && courseTj.getMobile().length() > 4;
        if (hasDevice) {
            verifyDevice();
        }
        else if (courseTj.getIsPermit().equalsIgnoreCase("Y")) {
            String[] companyIds = (courseTj.getBelongCompanyIds() != null)
                    ? (courseTj.getBelongCompanyIds() + "," + courseTj.getCompanyId()).split(",")
                    : new String[]{"" + courseTj.getCompanyId()};
            boolean authorized = false;
            try {
                if (User_Info.getUser() != null) {
                    // "1" is put in front of the user's own ids, so a logged-in user matches every
                    // course that lists company "1", just as a guest does.
                    String[] userCompanies = ("1," + UserInfoUtil.getCompanyIds2(getActivity())).split(",");
                    for (String companyId : companyIds) {
                        for (String userCompany : userCompanies) {
                            if (userCompany.equals(companyId)) {
                                authorized = true;
                            }
                        }
                    }
                } else {
                    // A guest is allowed only when the course's id list contains "1".
                    for (String companyId : companyIds) {
                        if (companyId.equals("1")) {
                            authorized = true;
                        }
                    }
                }
            } catch (Exception e) {
            }
            // An exception during the check leaves authorized false, so it ends in the dialog as
            // well.
            if (!authorized) {
                showReadDialog(1);
            }
        } else {
            showReadDialog(2);
        }
    }

    /**
     * Callback for the guest login started by verifyDevice; dialog is the verifying dialog that
     * verifyDevice created before starting LoginActivity. On success applyCourseInfo runs again,
     * and with a user now present a bound course goes through the login-request branch of
     * verifyDevice.
     */
    public void onPermitResult(boolean permitted) {
        if (permitted) {
            dialog.dismiss();
            applyCourseInfo(AppState.selectedCourse);
        } else {
            dialog.dismiss();
            showVerifyFailDialog();
        }
    }

    /**
     * Builds the study-record body with the user fields, or visitor values with uid and companyid
     * "0". It returns null on a JSONException. A coordinate string that is not a number makes
     * Double.parseDouble throw NumberFormatException, which this catch does not handle, so it
     * reaches the caller.
     */
    public String buildRequestJson() {
        String json = null;
        try {
            JSONObject body = new JSONObject();
            if (User_Info.getUser() != null) {
                body.put("username", User_Info.getUser());
                body.put("uid", UserInfoUtil.getUserUid(getContext()));
                body.put("companyid", AppState.companyId);
            } else {
                body.put("username", getString(R.string.visitor));
                body.put("uid", "0");
                body.put("companyid", "0");
            }
            body.put("courseid", AppState.selectedCourse.getCourseId());
            body.put("coursename", AppState.selectedCourse.getName());
            body.put("device", "ANDROID");
            body.put("ip", BigDataUploader.getLocalIp());
            body.put("longitude", Double.parseDouble(LocationHolder.longitude));
            body.put("latitude", Double.parseDouble(LocationHolder.latitude));
            // Checked after the coordinates are parsed: a guest whose longitude is "0" gets null
            // and no body.
            if (User_Info.getUser() == null && LocationHolder.longitude.equalsIgnoreCase("0")) {
                return null;
            }
            json = body.toString();
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Sets the loading flag and clears the list's child views, then requests the ware list with
     * the course id and chapter mode as parameters. "Fail" or a network failure shows the error
     * text. A null success response changes nothing, so the loading label stays. Chapter "B" is
     * parsed as groups and "A" as one list; with any other mode nothing is parsed, although
     * showList and get_current_play still run.
     */
    public void loadCourseData() {
        if (loadingView != null) {
            loadingView.expanded = true;
        }
        if (courseListView != null && courseListView.getChildCount() != 0)
            courseListView.removeAllViewsInLayout();

        String coursePlayUrl = ServerUrls.courseWareUrl;
        String coursePlayParams = "&CourseId="
                + AppState.selectedCourse.getCourseId() + "&UnitChapter="
                + AppState.selectedCourse.getUnitChapter();
        HttpRequestTask requestCourseData = new HttpRequestTask(coursePlayParams, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onFailure() {
                showError();
            }

            @Override
            public void onSuccess(String response) {
                if (response != null && !response.equals("Fail")) {
                    showList();

                    // The attached check keeps a late response from being parsed into a destroyed
                    // fragment.
                    if (AppState.selectedCourse.getUnitChapter().equals("B") && attached) {
                        parseGroups(response);
                    } else if (AppState.selectedCourse.getUnitChapter().equals("A") && attached) {
                        parseSingleList(response);
                    }
                    playContent.get_current_play();
                } else if (response != null && response.equals("Fail")) {
                    showError();
                }
            }
        });
        requestCourseData.execute(coursePlayUrl);
    }

    /**
     * Expects an array of single-key objects, such as [{"U1":[...]},{"U2":[...]}], which gives
     * titles ["U1","U2"] and two groups. Only the first key of each object is read. hasUnitGroups
     * is rewritten on every pass, so the last title decides it: a one-character title sets it to
     * false and a longer one to true. After an exception the groups parsed so far stay, and
     * showGroupedList still runs.
     */
    private void parseGroups(String json) {
        try {
            JSONArray groupArray = new JSONArray(json);
            titles = new String[groupArray.length()];
            Gson gson = new Gson();
            for (int i = 0; i < groupArray.length(); i++) {
                JSONObject unitObject = new JSONObject(groupArray.getString(i));
                titles[i] = groupArray.getJSONObject(i).names().getString(0);
                if (!titles[i].equals(null) && titles[i].length() >= 1) {
                    parsedItems = gson.fromJson(unitObject.getJSONArray(titles[i]).toString(),
                            new TypeToken<ArrayList<Kecheng_play_index>>() {
                            }.getType());
                    groupedCourses.add(parsedItems);
                    if (titles[i].length() > 1) {
                        AppState.hasUnitGroups = true;
                    } else {
                        AppState.hasUnitGroups = false;
                    }
                }
            }
        } catch (JSONException | NullPointerException e) {
        }
        showGroupedList();
    }

    /**
     * "[]" and "Fail" add no group; if groupedCourses is then empty, showFlatList takes its empty
     * branch. hasUnitGroups is true only when groupedCourses holds more than one list.
     */
    private void parseSingleList(String json) {
        if (json != null && !json.equals("[]") && !json.equals("Fail")) {
            ArrayList<Kecheng_play_index> items = new Gson().fromJson(json,
                    new TypeToken<ArrayList<Kecheng_play_index>>() {}.getType());
            groupedCourses.add(items);
        }
        if (groupedCourses != null && groupedCourses.size() > 1) {
            AppState.hasUnitGroups = true;
        } else {
            AppState.hasUnitGroups = false;
        }
        showFlatList();
    }

    /**
     * Static so other classes can re-expand the current group, AppState.groupIndex, on the list on
     * screen without an instance; any exception is ignored.
     */
    public static void refreshGroupExpansion() {
        try {
            if (courseListView != null) {
                courseListView.collapseGroup(AppState.groupIndex);
                courseListView.expandGroup(AppState.groupIndex);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment2;
    }

    /**
     * Retry runs verifyDevice again, which shows a new verifying dialog, and exit finishes the
     * host activity; the dialog cannot be cancelled, so the user must choose one.
     */
    private void showVerifyFailDialog() {
        Builder builder = new Builder(getActivity());
        builder.setMessage(getString(R.string.device_verify_fail_detection));
        builder.setPositiveButton(getString(R.string.versionchecklib_retry),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        verifyDevice();
                    }
                });
        builder.setNegativeButton(getString(R.string.exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playContent.finish();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Start registers a static callback on CoursePermitActivity and then opens it with the
     * course's phone number as "userphone". The callback dismisses the verifying dialog either way
     * and shows the failure dialog when the result is false; the other button finishes the host.
     */
    private void showDeviceLoginDialog() {
        Builder builder = new Builder(getActivity());
        builder.setMessage(getString(R.string.updated_device_login_detection));
        builder.setPositiveButton(getString(R.string.start_verify),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CoursePermitActivity.setOnGetPermitlisen(new BooleanCallback() {
                            @Override
                            public void onBooleanResult(boolean result) {
                                if (result) {
                                    MainFragment2.this.dialog.dismiss();
                                } else {
                                    MainFragment2.this.dialog.dismiss();
                                    showVerifyFailDialog();
                                }
                            }
                        });
                        Intent permitIntent = new Intent(
                                getActivity(), CoursePermitActivity.class);
                        permitIntent.putExtra("userphone", courseInfo.getMobile());
                        getActivity().startActivity(permitIntent);
                    }
                });
        builder.setNegativeButton(getString(R.string.later_say),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playContent.finish();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Shows a verifying dialog that cannot be cancelled and stores it in dialog so the callbacks
     * can dismiss it. A logged-in user's stored account, password and device id are posted to the
     * login URL. A guest is sent to LoginActivity, whose result comes back through onPermitResult.
     */
    private void verifyDevice() {
        dialogBuilder = new Builder(getActivity());
        dialogBuilder.setMessage(getString(R.string.device_verifying));
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.show();
        dialog.show();
        if (User_Info.getUser() != null) {
            com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("account", SharedPreferenceUtil.getUserPasswordString(getActivity(), "username", ""));
            params.put("password", SharedPreferenceUtil.getUserPasswordString(getActivity(), "password", ""));
            params.put("device", AppState.deviceId);
            SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
            sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            httpClient.setSSLSocketFactory(sslFactory);
            httpClient.post(getActivity(), ApiUrls.loginUrl, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    UserInfoBean userInfo = null;
                    String xmlData = new String(responseBody);
                    userInfo = ParseXMLUtils.getData(xmlData);
                    // Take the quoted value that follows the "isAllowDeivce" key
                    String allowVal = xmlData.substring(xmlData
                                    .indexOf("isAllowDeivce") + 13,
                            xmlData.length());
                    // Example: if allowVal starts with ="true", the first quote is at 1 and the
                    // next one from index 2 is at 6, so substring(2, 6) gives "true".
                    userInfo.isAllowDevice = allowVal.substring(
                            allowVal.indexOf("\"") + 1,
                            allowVal.indexOf("\"", 2));
                    // Only "true", in any letter case, closes the verifying dialog; any other
                    // value asks the user to verify the device.
                    if (userInfo.isAllowDevice
                            .equalsIgnoreCase("true")) {
                        dialog.dismiss();
                    } else {
                        showDeviceLoginDialog();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    showVerifyFailDialog();
                }
            });
        } else {
            // The static callback is set before LoginActivity starts, so the result can reach
            // onPermitResult; onDestroyView calls removelisen on it.
            LoginActivity.setOnGetPermitlisen(new BooleanCallback() {
                @Override
                public void onBooleanResult(boolean result) {
                    onPermitResult(result);
                }
            });
            getActivity().startActivity(
                    new Intent(getActivity(), LoginActivity.class));
        }
    }

    private void showList() {
        // The static list is nulled in onDestroy, so a callback that arrives after that returns
        // here without touching the views.
        if (courseListView == null) return;
        courseListView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        statusText.setClickable(true);
    }

    private void showError() {
        if (courseListView == null) return;
        courseListView.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        // getString throws IllegalStateException once the fragment is detached, so the text is
        // left as it was in that case.
        try {
            statusText
                    .setText(getString(R.string.new_fail));
        } catch (java.lang.IllegalStateException e) {
        }
        statusText.setClickable(true);
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Bound at construction to the Looper of the thread that creates the fragment. what=1 handles
     * the item in obj: arg2=1 marks an automatic selection from the show*List methods, and arg1=3
     * marks a user click, which ends with is_show. what=10 comes from an empty list, and what=16
     * rebuilds the list.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                currentPlay = (Kecheng_play_index) msg.obj;
                // Reset before every new item, whichever branch follows.
                AppState.playPosition = 0;
                AppState.playCount = 0;
                // For an automatic selection of a non-video item nothing is opened; its type goes
                // to play_video_false: "pdf" for pdf, "html" for html, and "123" for any other
                // type.
                if (msg.arg2 == 1 && !currentPlay.getType().equalsIgnoreCase("mp4")) {
                    String videoType;
                    if (currentPlay.getType().equalsIgnoreCase("pdf")) {
                        videoType = "pdf";
                    } else if (!currentPlay.getType().equalsIgnoreCase("html")) {
                        videoType = "123";
                    } else {
                        videoType = "html";
                    }
                    playContent.play_video_false(videoType);
                }
                else if (currentPlay.getType().equalsIgnoreCase("PDF")) {
                    if (AppState.selectedCourse.getPrice() != 0) {
                        if (AppState.courseBought) {
                            Intent pdfIntent = new Intent(playContent, PDF_read.class);
                            playContent.startActivity(pdfIntent);
                            playContent.play_video_false("PDF");
                        } else {
                            playContent.exit_press(getString(R.string.please_buy_course_if));
                        }
                    } else {
                        Intent pdfIntent = new Intent(playContent, PDF_read.class);
                        playContent.startActivity(pdfIntent);
                        playContent.play_video_false("PDF");
                    }
                }
                else if (currentPlay.getType().equalsIgnoreCase("Html")) {
                    if (AppState.selectedCourse.getPrice() != 0) {
                        if (AppState.courseBought) {
                            Intent webIntent = new Intent(playContent, WebActivity.class);
                            webIntent.putExtra("title", currentPlay.getName());
                            webIntent.putExtra("url", currentPlay.getHtml());
                            startActivity(webIntent);
                            playContent.play_video_false("html");
                        } else {
                            playContent.exit_press(getString(R.string.please_buy_course_if));
                        }
                    } else {
                        Intent webIntent = new Intent(playContent, WebActivity.class);
                        webIntent.putExtra("title", currentPlay.getName());
                        webIntent.putExtra("url", currentPlay.getHtml());
                        startActivity(webIntent);
                        playContent.play_video_false("html");
                    }
                }
                else if (currentPlay.getType().equalsIgnoreCase("mp4")) {
                    String videoUrl;
                    // A missing definition setting counts as "SD"; any value other than "SD" picks
                    // the HD URL.
                    String videoQuality = SharedPreferenceUtil.getSettingString(playContent, "definition", "SD");
                    videoUrl = videoQuality.equalsIgnoreCase("SD")
                            ? currentPlay.getVideoSD()
                            : currentPlay.getVideoHD();
                    Log.e("kpi:", currentPlay.getName());
                    // An automatic selection uses play_video and a click uses play_video_second.
                    if (msg.arg2 == 1) {
                        playContent.play_video(videoUrl, currentPlay.getName());
                    } else {
                        playContent.play_video_second(videoUrl, currentPlay.getName());
                    }
                }
                if (msg.arg1 == 3) {
                    playContent.is_show();
                }
            }
            if (msg.what == 10) {
                playContent.play_video_false("123");
            }
            // Clears the list and rebuilds it for the current chapter mode; this also sends a new
            // automatic what=1 for the current indices, and a NullPointerException from missing
            // state is printed instead of thrown.
            if (msg.what == 16) {
                if (AppState.selectedCourse.getUnitChapter().equals("A")) {
                    if (courseListView != null && courseListView.getChildCount() != 0) {
                        courseListView.removeAllViewsInLayout();
                    }
                    try {
                        showFlatList();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (courseListView != null && courseListView.getChildCount() != 0) {
                        courseListView.removeAllViewsInLayout();
                    }
                    try {
                        showGroupedList();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Needs titles and at least one group; it binds the titled adapter, expands every group and
     * auto-selects the item at AppState.groupIndex and childIndex, which must lie inside
     * groupedCourses. Otherwise it binds an empty adapter, clears allFinished and sends what=10.
     */
    public void showGroupedList() {
        if (titles != null && titles.length >= 1
                && groupedCourses != null && groupedCourses.size() >= 1) {
            collectUnfinishedWareIds();
            adapter = new CoursePlayAdapter(courseListView, getActivity(), groupedCourses, titles);
            courseListView.setAdapter(adapter);
            for (int expandIdx = 0; expandIdx < adapter.getGroupCount(); expandIdx++) {
                courseListView.expandGroup(expandIdx);
            }
            AppState.playIndex = groupedCourses.get(AppState.groupIndex).get(AppState.childIndex);
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = groupedCourses.get(AppState.groupIndex).get(AppState.childIndex);
            msg.arg2 = 1;
            handler.sendMessage(msg);
        } else {
            AppState.allFinished = false;
            adapter = new CoursePlayAdapter(courseListView, getActivity(), null, null);
            courseListView.setAdapter(adapter);
            for (int expandIdx = 0; expandIdx < adapter.getGroupCount(); expandIdx++) {
                courseListView.expandGroup(expandIdx);
            }
            handler.sendEmptyMessage(10);
        }
    }

    /**
     * Same flow as showGroupedList, but titles are not required and the adapter gets null for
     * them; in flat mode groupIndex is normally 0.
     */
    public void showFlatList() {
        if (groupedCourses != null && groupedCourses.size() >= 1) {
            collectUnfinishedWareIds();
            adapter = new CoursePlayAdapter(courseListView, getActivity(), groupedCourses, null);
            courseListView.setAdapter(adapter);
            for (int expandIdx = 0; expandIdx < adapter.getGroupCount(); expandIdx++) {
                courseListView.expandGroup(expandIdx);
            }
            AppState.playIndex = groupedCourses.get(AppState.groupIndex).get(AppState.childIndex);
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = groupedCourses.get(AppState.groupIndex).get(AppState.childIndex);
            msg.arg2 = 1;
            handler.sendMessage(msg);
        } else {
            AppState.allFinished = false;
            adapter = new CoursePlayAdapter(courseListView, getActivity(), null, null);
            courseListView.setAdapter(adapter);
            for (int expandIdx = 0; expandIdx < adapter.getGroupCount(); expandIdx++) {
                courseListView.expandGroup(expandIdx);
            }
            handler.sendEmptyMessage(10);
        }
    }

    /**
     * Joins the ware ids of items whose finish flag is exactly "N", so any other value counts as
     * finished. Example: groups [[id 11 "N", id 12 "Y"], [id 21 "N"]] give "11,21", codeArray
     * ["11","21"] and allFinished false; with no "N" codeArray is null and allFinished is true.
     */
    public void collectUnfinishedWareIds() {
        String wareIdList = null;
        for (int groupIdx = 0; groupIdx < groupedCourses.size(); groupIdx++) {
            for (int itemIdx = 0; itemIdx < groupedCourses.get(groupIdx).size(); itemIdx++) {
                if (groupedCourses.get(groupIdx).get(itemIdx).getFinish().equals("N")) {
                    if (wareIdList == null) {
                        wareIdList = "" + groupedCourses.get(groupIdx).get(itemIdx).getWareId();
                    } else {
                        wareIdList = wareIdList + "," + groupedCourses.get(groupIdx).get(itemIdx).getWareId();
                    }
                }
            }
        }
        if (wareIdList == null) {
            AppState.allFinished = true;
        } else {
            AppState.allFinished = false;
        }
        AppState.codeArray = (wareIdList == null) ? null : wareIdList.split(",");
    }

    /**
     * Runs before the view is built; the cast host and fresh lists set here are what initView and
     * the response callbacks need.
     */
    @Override
    public void onAttach(Activity activity) {
        playContent = (Kecheng_playcontent) activity;
        super.onAttach(activity);
        playList = new ArrayList<>();
        groupedCourses = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static list follows the player on screen, so a player left under another one gets
        // its own list back.
        if (rootView != null) {
            courseListView = (ExpandableListView) rootView.findViewById(R.id.fragment_li1);
        }
    }

    /**
     * Clears the static list only if it is still this fragment's own list, so a list that another
     * instance set in its onResume is kept.
     */
    @Override
    public void onDestroy() {
        attached = false;
        if (rootView != null && courseListView == rootView.findViewById(R.id.fragment_li1)) {
            courseListView = null;
        }
        super.onDestroy();
    }

    /**
     * Calls the removal methods on both login activities, whose static callbacks this fragment set
     * in verifyDevice and showDeviceLoginDialog.
     */
    @Override
    public void onDestroyView() {
        LoginActivity.removelisen();
        CoursePermitActivity.removeLisen();
        super.onDestroyView();
    }
}
