/*
 * Shows the notes a user took on one course. The note list comes in the intent's "data" extra, and
 * the first note's course id drives every server lookup. After the views are bound, the course
 * record is fetched and copied into the shared AppState, and a purchase check starts. The course's
 * wares are then downloaded and matched to the notes by ware id, which fills Wares in note order
 * so that row positions can index it. Each row opens a PDF, web page or video seek for its note,
 * or edits or deletes the note; for an unpaid course, hdl_buy routes the tap to a confirm popup
 * and then the pay window.
 */
package com.example.foxconniqdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.MyApplication.AppBaseActivity;
import com.app.config.ApiUrls;
import com.app.config.ServerUrls;
import com.app.state.AppFlags;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_play_index;
import com.bean.Kecheng_tj;
import com.bean.User_Info;
import com.norrarex.util.CourseCategoryHelper;
import com.domain.CourseResouceListBean;
import com.domain.NoteBean;
import com.domain.StudyTaskCourseBean;
import com.example.foxconniqdemo.Second_class.PDF_read;
import com.fox.widght.WebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.telnolio.glycuresis.helper.StudyTracker;
import com.utils.DataUtils;
import com.utils.DateUtils;
import com.utils.DialogUtil;
import com.utils.DialogUtil.CleanAllLisener;
import com.utils.HttpUtls;
import com.utils.HttpUtls.ResultListener;
import com.utils.ProgressDialogUtils;
import com.utils.SharedPreferenceUtil;
import com.utils.ToastUtils;
import com.utils.UiUtils;
import com.utils.UserInfoUtil;
import com.view.PayPopupWindow;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笔记详情界面
 *
 */

public class NotedDetailActivity extends AppBaseActivity implements OnClickListener{
    RecyclerView recyclerView;
    /**
     * Notes from the launching intent. Every request reads the course id from element 0, so the
     * list must not be empty. Adapter rows, request codes for the editor and Wares positions all
     * use this list's indices.
     */
    List<NoteBean> data;
    private NoteDetailAdapter adapter;
    ImageView backImage;
    TextView titleView;
    /**
     * Row whose title is drawn in blue. It starts at 0 because the first note's ware is loaded
     * into the player on startup, and it moves when a row's file or time label is tapped.
     */
    private int index = 0;
    private LayoutInflater inflater;
    /**
     * 弹窗尺寸比例
     */
    private float Rate;
    /** 服务器返回的课程详细信息 */
    List<StudyTaskCourseBean> StudyTaskCourseBean;
    /** 课程数据 */
    List<CourseResouceListBean> Wares = new ArrayList<CourseResouceListBean>();
    /**
     * Pay window built by message 17. Message 19 checks whether it is showing before it restores
     * the window's brightness.
     */
    private PayPopupWindow cpw_p;
    /**
     * Outcome of the last delete request ("Success" or "Failure"). sendDeleteNoteBigData reads it,
     * so it must be set before that call.
     */
    String result;
    /**
     * 判断是否已经购买
     */
    private boolean buy_if = false;
    /**
     * Main-thread dispatcher for purchase UI. Message 1 runs the purchase check, 21 shows the
     * confirm popup with msg.obj as its text, 17 dims the window and opens the pay window, 18
     * marks the course bought, and 19 undims the window once the pay window is gone.
     */
    private Handler hdl_buy = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
            case 17:
                show();
                // The handler itself is handed to the pay window, together with the course id, the
                // category and genre names and the discounted price. For example, price 100 with
                // discount 0.8 gives 80.0, formatted by DataUtils.getDouble and then turned into a
                // string.
                cpw_p = new PayPopupWindow(NotedDetailActivity.this, this, AppState.selectedCourse.getCourseId() + "", new String[]{CourseCategoryHelper.buildCategoryNames()}, new String[]{CourseCategoryHelper.buildGenreNames()}, DataUtils.getDouble(AppState.selectedCourse.getPrice() * AppState.selectedCourse.getDisCount()) + "");
                // The recycler view only serves as the anchor view the popup needs. Gravity.BOTTOM
                // pins the window to the bottom of the screen.
                cpw_p.showAtLocation((View) NotedDetailActivity.this.findViewById(R.id.rv_note_detail), Gravity.BOTTOM, 0, 0);
                break;
            case 18:
                buy_if = true;
                AppState.courseBought = buy_if;
                break;
            case 19:
                if (cpw_p != null && (!cpw_p.isShowing())) {
                    close();
                }
                break;
            // Purchase check for paid courses only; free courses (price 0) skip it. The cached
            // flag is read first, and the server is asked only when the cache does not say bought.
            case 1:
                if (AppState.selectedCourse.getPrice() != 0) {
                    // Cache key joins user and course, e.g. "buy_username=" + user + "courseid=" +
                    // 42. Boolean.parseBoolean(null) is false, so a missing entry counts as not
                    // bought.
                    buy_if = is_learn.getBoolean("buy_username=" + User_Info.getUser() + "courseid=" + AppState.selectedCourse.getCourseId(), Boolean.parseBoolean(null));
                    AppState.courseBought = buy_if;
                    if (!buy_if) {
                        get_buy2();
                    }
                }
                break;
            case 21:
                    exit_press(msg.obj.toString());
                break;
            }
        }
    };
    private JCVideoPlayerStandard videoController1;
    private PopupWindow exit_window;
    private TextView exit_top;
    private TextView exit_true;
    private TextView exit_false;
    /**
     * Private preferences file "is_learn" holding the cached purchase flags that get_buy2 writes.
     */
    private SharedPreferences is_learn;
    private SharedPreferences.Editor editor_learn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notedetail);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // Reset so a reused instance never starts out as bought.
        buy_if = false;
        // Mode 0 is Context.MODE_PRIVATE.
        is_learn=getSharedPreferences("is_learn", 0);
        editor_learn=is_learn.edit();
        data = (List<NoteBean>) getIntent().getSerializableExtra("data");
        // Views must be bound before the request starts, because its callbacks use the player, the
        // recycler view and the adapter.
        initView();
        getDataFromServer();

    }

    /**
     * Loads the course record for the notes' course. On success it stores the record globally,
     * starts the purchase check and continues with initData; an empty result means the course is
     * no longer available.
     */
    private void getDataFromServer() {
        HashMap<String, String> paramsMap = new HashMap<String,String>();
        paramsMap.put("CourseId", data.get(0).getCourseid() + "");
        HttpUtls.getResult(this, ApiUrls.courseListPrefixUrl, paramsMap, new ResultListener() {

            @Override
            public void onSuccess(String response) {
                // DataUtils.parseJson may yield null, so the null check below covers unparsable
                // responses as well as empty lists.
                StudyTaskCourseBean = (List<StudyTaskCourseBean>) DataUtils.parseJson(response, new TypeToken<List<StudyTaskCourseBean>>() {}.getType(), NotedDetailActivity.this);
                if(StudyTaskCourseBean != null && StudyTaskCourseBean.size() >= 1){
                    Gson gson = new Gson();
                    // The Gson round trip copies the StudyTaskCourseBean into a Kecheng_tj by
                    // matching JSON field names. Fields with no counterpart are dropped.
                    AppState.selectedCourse = gson.fromJson(gson.toJson(StudyTaskCourseBean.get(0)), Kecheng_tj.class);
                    // Must come after selectedCourse is set, because message 1 reads its price and
                    // id.
                    hdl_buy.sendEmptyMessage(1);
                    initData();
                }else{
                    ToastUtils.showToast(NotedDetailActivity.this, getString(R.string.course_downed));
                }
            }

            @Override
            public void onFailure() {
                // The progress dialog was presumably opened before this screen; both this failure
                // path and getFirstVideoFromServer close it.
                ProgressDialogUtils.dismissProgressDialog();
                ToastUtils.showToast(NotedDetailActivity.this, getString(R.string.new_fail));
            }
        });

    }

    private void initData() {
        // The ware request runs first, and its response calls adapter.notifyDataSetChanged. That
        // relies on the adapter created further down in this method being in place by the time the
        // response arrives.
        getFirstVideoFromServer();
        TextView textView = (TextView) findViewById(R.id.iv_xq);
        // Text size is a fraction of screen height from ScreenMetrics, as with the other labels on
        // this screen.
        textView.setTextSize(ScreenMetrics.getHeightUnit45());
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(NotedDetailActivity.this, Kecheng_playcontent.class);
                // Clears the flag before leaving, because onResume sets it back to true when this
                // page returns.
                AppState.notePageActive = false;
                intent.putExtra("data", StudyTaskCourseBean.get(0));
                startActivity(intent);
                // Stops the current study tracking before the usage record for the course play
                // page is sent.
                StudyTracker.stopStudy();
                sendNoteBigData(StudyTaskCourseBean.get(0));
            }
        });
        // The adapter keeps the same list object as the activity, so removals and replacements
        // done through this.data show up in the rows.
        adapter = new NoteDetailAdapter(data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 从服务器获取视频数据
     */

    private void getVideoDataFromServer(int position) {
        HashMap<String, String> paramsMap = new HashMap<String,String>();
        // Unlike getDataFromServer, this request also sends the company id.
        paramsMap.put("CompanyId", UserInfoUtil.getCompanyId(this));
        paramsMap.put("CourseId", data.get(position).getCourseid() + "");
        HttpUtls.getResult(this, ApiUrls.courseListPrefixUrl, paramsMap, new ResultListener() {

            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissProgressDialog();
                List<StudyTaskCourseBean> dataSources = (List<StudyTaskCourseBean>) DataUtils.parseJson(response, new TypeToken<List<StudyTaskCourseBean>>() {}.getType(), NotedDetailActivity.this);
                Intent intent = new Intent(NotedDetailActivity.this, Kecheng_playcontent.class);
                AppState.notePageActive = false;
                // Opens the play page with the first course returned. The response must hold at
                // least one entry.
                intent.putExtra("data", dataSources.get(0));
                startActivity(intent);
            }

            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                ToastUtils.showToast(NotedDetailActivity.this, getString(R.string.skip_fail));
            }
        });
    }
    /**
     * 设置初始页
     */
    private void getFirstVideoFromServer() {
        // Downloads the course's ware list and keeps only the wares that belong to the notes. It
        // then loads the first note's ware into the player and refreshes the rows. It depends on
        // StudyTaskCourseBean already holding the course, so it is only reached from initData.
        String url = ApiUrls.courseWareListUrl;
        HashMap<String, String> paramsMap = new HashMap<String,String>();
        paramsMap.put("CourseId", data.get(0).getCourseid() + "");
        // The chapter mode decides the shape of the response parsed below.
        paramsMap.put("UnitChapter", StudyTaskCourseBean.get(0).getUnitChapter());
        HttpUtls.getResult(this, url, paramsMap, new ResultListener() {
            @Override
            public void onSuccess(String response) {
                List<CourseResouceListBean> resouceListBeans = new ArrayList<CourseResouceListBean>();
                // Mode "A" returns one flat JSON array of wares.
                if(StudyTaskCourseBean.get(0).getUnitChapter().equals("A")){
                    resouceListBeans = (List<CourseResouceListBean>) DataUtils.parseJson(response, new TypeToken<List<CourseResouceListBean>>() {}.getType(), NotedDetailActivity.this);
                } else {
                    // Any other mode returns an array of single-key objects, each key naming a
                    // chapter array. For example, [{"c1":[w1,w2]},{"c2":[w3]}] flattens to
                    // [w1,w2,w3]. A JSON or null error stops the loop, keeps whatever was
                    // collected so far and reports nothing.
                    try {
                        JSONArray jarry = new JSONArray(response);
                        String[] names = new String[jarry.length()];
                        Gson gson = new Gson();
                        for(int i = 0; i < jarry.length(); i++) {
                            JSONObject jo = new JSONObject(jarry.getString(i));
                            // Only the first key of each object is read, so extra keys in an
                            // object are ignored.
                            names[i] = jarry.getJSONObject(i).names().getString(0);
                            if(!names[i].equals(null) && names[i].length() >= 1) {
                                ArrayList<CourseResouceListBean> stepTwos = gson.fromJson(jo.getJSONArray(names[i]).toString(), new TypeToken<ArrayList<CourseResouceListBean>>() {}.getType());
                                for(int j = 0; j < stepTwos.size(); j++) {
                                    resouceListBeans.add(stepTwos.get(j));
                                }
                            }
                        }
                    } catch (JSONException | NullPointerException e) {
                    }
                }
                // Reached when the flat parse of mode "A" failed.
                if(resouceListBeans == null){
                    return;
                }
                // For each note in order, every ware with the same ware id is appended. When each
                // note matches exactly one ware, Wares.get(i) is note i's ware, which is what the
                // adapter and the delete path assume. A note with no match leaves the later
                // indices shifted.
                for(int m = 0; m < data.size(); m++){
                    int wareId = data.get(m).getWareid();
                    for(int n = 0; n < resouceListBeans.size(); n ++){
                        if(wareId == resouceListBeans.get(n).getWareId()){
                            Wares.add(resouceListBeans.get(n));
                        }
                    }
                }
                // The thumbnail is the course photo appended to the large-image base URL.
                videoController1.thumbImageView.setImageURI(Uri.parse(ServerUrls.courseLargeUrl + StudyTaskCourseBean.get(0).getPhoto()));
                // Primes the player with the first ware at the first note's saved position. It
                // returns early if no ware matched.
                setVideoData(0, data.get(0).getPlaytime());
                ProgressDialogUtils.dismissProgressDialog();
                // Rebinds the rows now that Wares is filled, so they switch from plain times to
                // file-type buttons.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                ToastUtils.showToast(NotedDetailActivity.this, getString(R.string.new_fail));
            }
        });
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_note_detail);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setTextSize(ScreenMetrics.getHeightUnit35());
        backImage = (ImageView) findViewById(R.id.im_return);
        backImage.setOnClickListener(this);
        videoController1 = (JCVideoPlayerStandard) findViewById(R.id.videocontroller1);
        // Widens the back button's touch area so it is easier to hit.
        UiUtils.expandViewTouchDelegate(videoController1.backButton);
        videoController1.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NotedDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.im_return:
            finish();
            break;
        }
    }

    /**
     * Binds one row per note. A row's time label becomes a PDF, web or video jump once Wares is
     * loaded. The row menu offers edit and delete.
     */
    private class NoteDetailAdapter extends Adapter<NoteDetailAdapter.NoteDetailViewHolder> {

        private List<NoteBean> data;

        public NoteDetailAdapter(List<NoteBean> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            // Uses the shared note list, so a deletion shrinks the list before
            // notifyDataSetChanged is called.
            return data.size();
        }

        @Override
        public void onBindViewHolder(NoteDetailViewHolder holder, final int position) {

            holder.titleView.setText(data.get(position).getWarename());
            holder.contentView.setText(data.get(position).getText());
            holder.yearTimeView.setText(data.get(position).getRemarktime());
            // The dialog's listener is set again on every tap. That way edit and cleanAll always
            // act on the position of the row tapped last.
            holder.pointLine.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtil.showNoteCleanDialog(NotedDetailActivity.this);
                    DialogUtil.setOnCleanAllLisener(new CleanAllLisener() {

                        @Override
                        public void edit() {
                            Intent intent = new Intent(getApplicationContext(), EditNoteDetailActivity.class);
                            intent.putExtra("data", data.get(position));
                            // The request code is the row position; onActivityResult uses it to
                            // replace that note.
                            startActivityForResult(intent, position);
                            // A usage record is only sent when a ware exists at this index,
                            // because Wares can be shorter than the note list.
                            if (position < Wares.size()) {
                                sendEditNotedBigData(data.get(position), Wares.get(position));
                            }
                        }

                        @Override
                        public void cleanAll() {
                            ProgressDialogUtils.displayProgressDialog(NotedDetailActivity.this, getString(R.string.deleteing));
                            // The progress dialog shown above stays up until the delete request
                            // answers.
                            deleteSingleNoteFromServer(position);
                        }
                    });
                }
            });
            // The first row gets a transparent ColorDrawable (color 0) so no line sits above it;
            // the other rows get a light grey separator.
            if (position == 0) {
                holder.divider.setBackgroundDrawable(new ColorDrawable());
            } else {
                holder.divider.setBackgroundColor(Color.parseColor("#ffe0e0e0"));
            }

            final String playtime = data.get(position).getPlaytime();
            // Before the wares have loaded, or when none matched, each row shows a plain mm:ss
            // time with no click action.
            if (Wares.size() > 0) {
                String dayType = null;
                // A position past the end of Wares throws here and is swallowed. dayType stays
                // null, so the row falls to the video branch, shows its time and gets no click
                // listener.
                try{
                    dayType = Wares.get(position).getType();
                }catch(Exception ex){
                }
                // "pdf" and "html" wares show a page label that opens the document; every other
                // type is treated as a video timestamp.
                if ("pdf".equals(dayType)) {
                    if (dayType != null) {
                        showPdfButton(holder, position, playtime);
                    }
                    holder.noteIcon.setImageResource(R.drawable.pdf_selected);
                } else if ("html".equals(dayType)) {
                    if (dayType != null) {
                        showHtmlButton(holder, position, playtime);
                    }
                    holder.noteIcon.setImageResource(R.drawable.html_selected);
                } else {
                    holder.noteIcon.setImageResource(R.drawable.play_selected);
                    // Minutes and seconds come from DateUtils helpers applied to the note's
                    // playtime string.
                    String time = DateUtils.getNotemint(playtime) + ":" + DateUtils.getNoteSecond(playtime);
                    holder.timeView.setText(time);
                    if (dayType != null) {
                        holder.timeView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // Moves the highlight to this row, redraws, and seeks the player
                                // to the note's time in this row's ware.
                                index = position;
                                adapter.notifyDataSetChanged();
                                setVideoData(position, playtime);
                                sendNoteDetailBigData(data.get(position), Wares.get(position));
                            }
                        });
                    }
                }
            } else {
                String time = DateUtils.getNotemint(playtime) + ":" + DateUtils.getNoteSecond(playtime);
                holder.timeView.setText(time);
            }
            // Highlight rule: only the row equal to index is blue; all others are black.
            if (index == position) {
                holder.titleView.setTextColor(getResources().getColor(R.color.blue_438eff));
            } else {
                holder.titleView.setTextColor(getResources().getColor(R.color.black_000000));
            }
        }

        @Override
        public NoteDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the holder sets RecyclerView layout params itself to
            // get full width.
            View noteFrameView = View.inflate(NotedDetailActivity.this, R.layout.item_note_detail, null);
            NoteDetailViewHolder holder = new NoteDetailViewHolder(noteFrameView);
            return holder;
        }

        /**
         * Turns the time label into a page label ("di_s" + page + "page"). A tap opens the ware in
         * PDF_read, except that a paid course not yet bought shows the purchase prompt through
         * message 21. Both open paths highlight the row and send a note-detail record.
         */
        private void showPdfButton(final NoteDetailViewHolder holder, final int position, String playtime) {
            String time = getString(R.string.di_s) + playtime + getString(R.string.page);
            holder.timeView.setText(time);
            holder.timeView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Price 0 means free, so the purchase flag is only checked for paid courses.
                    if (AppState.selectedCourse.getPrice() != 0) {
                        if (AppState.courseBought) {
                            index = position;
                            adapter.notifyDataSetChanged();
                            Intent intent = new Intent(NotedDetailActivity.this, PDF_read.class);
                            intent.putExtra("data", Wares.get(position));
                            // The course name is taken from the first note, since all notes here
                            // share one course.
                            intent.putExtra("courseName", data.get(0).getCoursename());
                            startActivity(intent);
                            sendNoteDetailBigData(data.get(position), Wares.get(position));
                        } else {
                            hdl_buy.sendEmptyMessage(21);
                        }
                    } else {
                        index = position;
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent(NotedDetailActivity.this, PDF_read.class);
                        intent.putExtra("data", Wares.get(position));
                        intent.putExtra("courseName", data.get(0).getCoursename());
                        startActivity(intent);
                        sendNoteDetailBigData(data.get(position), Wares.get(position));
                    }
                }
            });
        }

        /**
         * Same flow as showPdfButton, but the ware is opened in WebActivity using its name as the
         * title and its html field as the URL.
         */
        private void showHtmlButton(final NoteDetailViewHolder holder, final int position, String playtime) {
            String time = getString(R.string.di_s) + playtime + getString(R.string.page);
            holder.timeView.setText(time);
            holder.timeView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (AppState.selectedCourse.getPrice() != 0) {
                        if (AppState.courseBought) {
                            index = position;
                            adapter.notifyDataSetChanged();
                            CourseResouceListBean wareBean = Wares.get(position);
                            Intent intent = new Intent(NotedDetailActivity.this, WebActivity.class);
                            intent.putExtra("title", wareBean.getName());
                            intent.putExtra("url", wareBean.getHtml());
                            startActivity(intent);
                            sendNoteDetailBigData(data.get(position), Wares.get(position));
                        } else {
                            hdl_buy.sendEmptyMessage(21);
                        }
                    } else {
                        index = position;
                        adapter.notifyDataSetChanged();
                        CourseResouceListBean wareBean = Wares.get(position);
                        Intent intent = new Intent(NotedDetailActivity.this, WebActivity.class);
                        intent.putExtra("title", wareBean.getName());
                        intent.putExtra("url", wareBean.getHtml());
                        startActivity(intent);
                        sendNoteDetailBigData(data.get(position), Wares.get(position));
                    }
                }
            });
        }

        /**
         * Caches the row's views and sizes them as fractions of the screen. The edit icon also
         * starts the editor directly, without the dialog.
         */
        class NoteDetailViewHolder extends ViewHolder implements OnClickListener {
            private View divider;
            private TextView titleView;
            private TextView timeView;
            private TextView contentView;
            private TextView yearTimeView;
            private ImageView deleteImage;
            private ImageView editImage;
            private LinearLayout pointLine;
            ImageView noteIcon;

            public NoteDetailViewHolder(View noteFrameView) {
                super(noteFrameView);
                noteFrameView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                divider = noteFrameView.findViewById(R.id.v_divider);
                // The divider height is 1/80 of screen height, e.g. 1920 px gives 24 px.
                divider.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 80.0f);
                pointLine = (LinearLayout) noteFrameView.findViewById(R.id.point_line);
                UiUtils.expandViewTouchDelegate(pointLine);
                titleView = (TextView) noteFrameView.findViewById(R.id.tv_title);
                titleView.setTextSize(ScreenMetrics.getHeightUnit40());
                // Padding in pixels scales with the screen: on 1080x1920, width/100 is 10 px and
                // height/100 is 19 px.
                titleView.setPadding((int) ScreenMetrics.screenWidth / 100, (int) (ScreenMetrics.screenHeight / 100), 0, (int) (ScreenMetrics.screenHeight / 100));
                timeView = (TextView) noteFrameView.findViewById(R.id.tv_time);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) timeView.getLayoutParams();
                params.setMargins(0, 0, (int) ScreenMetrics.screenWidth / 22, 0);
                timeView.setTextSize(ScreenMetrics.getHeightUnit45());
                contentView = (TextView) noteFrameView.findViewById(R.id.tv_content);
                contentView.setPadding((int) ScreenMetrics.screenWidth / 25, (int) (ScreenMetrics.screenHeight / 100), (int) ScreenMetrics.screenWidth / 100, (int) (ScreenMetrics.screenHeight / 100));
                contentView.setTextSize(ScreenMetrics.getHeightUnit45());
                yearTimeView = (TextView) noteFrameView.findViewById(R.id.tv_yeartime);
                yearTimeView.setTextSize(ScreenMetrics.getHeightUnit45());
                yearTimeView.setPadding((int) ScreenMetrics.screenWidth / 25, (int) (ScreenMetrics.screenHeight / 100), 0, (int) (ScreenMetrics.screenHeight / 100));
                deleteImage = (ImageView) noteFrameView.findViewById(R.id.iv_delete);
                LinearLayout.LayoutParams deleteParams = (android.widget.LinearLayout.LayoutParams) deleteImage.getLayoutParams();
                deleteParams.setMargins(0, 0, (int) (ScreenMetrics.screenWidth / 50), 0);
                editImage = (ImageView) noteFrameView.findViewById(R.id.iv_edite);
                editImage.setPadding(0, (int) (ScreenMetrics.screenHeight / 100), 0, 0);
                LinearLayout.LayoutParams editParams = (android.widget.LinearLayout.LayoutParams) editImage.getLayoutParams();
                editParams.setMargins(0, 0, (int) (ScreenMetrics.screenWidth / 15), 0);
                // Only the edit icon is wired to this holder. The delete icon has no listener
                // here, and deletion goes through the pointLine dialog.
                editImage.setOnClickListener(this);
                noteIcon = (ImageView) noteFrameView.findViewById(R.id.iv_bz);
                LinearLayout.LayoutParams noteIconParams = (android.widget.LinearLayout.LayoutParams) noteIcon.getLayoutParams();
                noteIconParams.setMargins((int) ScreenMetrics.screenWidth / 35, 0, 0, 0);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.iv_edite:
                    Intent intent = new Intent(getApplicationContext(), EditNoteDetailActivity.class);
                    intent.putExtra("data", data.get(getAdapterPosition()));
                    // getAdapterPosition is passed as the request code so the returned note
                    // replaces the right list entry.
                    startActivityForResult(intent, getAdapterPosition());
                    break;
                }
            }
        }

    }

    /**
     * 编辑笔记返回后，用返回的笔记替换对应位置的笔记
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is the edited row's index. A cancelled editor usually returns a null intent,
        // which throws here; the exception is logged and the list stays unchanged. An index
        // outside the list is caught the same way.
        try{
            NoteBean noteBean = (NoteBean) data.getSerializableExtra("data");
            // The parameter named data is the Intent, so the note list is reached as this.data.
            this.data.remove(requestCode);
            this.data.add(requestCode, noteBean);
            adapter.notifyDataSetChanged();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 从服务器删除一条笔记
     */
    private void deleteSingleNoteFromServer(final int position) {
        // Asks the server to delete one note by its object id, then updates the list and Wares at
        // the same index. Failures leave both lists untouched.
        String url = ApiUrls.notebookListUrl;
        HashMap<String, String> paramsMap = new HashMap<String,String>();
        paramsMap.put("del", data.get(position).get_id().get$oid());
        HttpUtls.getResult(this, url, paramsMap, new ResultListener() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissProgressDialog();
                // Set before the usage record is built, because sendDeleteNoteBigData copies this
                // field into "Result".
                result = "Success";
                // The record is sent before any removal because it reads both entries at this
                // index. Wares is trimmed at the same index so it stays aligned with the notes.
                if (position < Wares.size()) {
                    sendDeleteNoteBigData(data.get(position), Wares.get(position));
                    Wares.remove(position);
                }
                data.remove(position);
                adapter.notifyDataSetChanged();
                ToastUtils.showToast(NotedDetailActivity.this, getString(R.string.delete_note_suc));
                // Flag left in AppState for other screens to read after a note was deleted.
                AppState.noteRefreshFlag = 1;
            }
            @Override
            public void onFailure() {
                // The failure record is also sent, but no list is changed.
                result = "Failure";
                if (position < Wares.size()) {
                    sendDeleteNoteBigData(data.get(position), Wares.get(position));
                }
                ProgressDialogUtils.dismissProgressDialog();
                ToastUtils.showToast(NotedDetailActivity.this, getString(R.string.delete_note_fail));
            }
        });
    }

    @Override
    public void onBackPressed() {
    	// If the player takes the back press, the page stays open.
    	if(videoController1.backPress()) return;
        // Study tracking stops before the activity finishes.
        StudyTracker.stopStudy();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Registers the page's function tags before the base resume runs. These two tags are
        // removed again in sendEditNotedBigData and sendDeleteNoteBigData, and in onDestroy.
        AppState.onUserLogin();
        AppState.addFunction("笔记记录");
        AppState.addFunction("课程记录");
        super.onResume();
        AppState.notePageActive = true;
        // Writes this page's course back into the shared AppState on return, so later handlers and
        // popups read this course rather than whatever another screen left there.
        if(StudyTaskCourseBean != null && StudyTaskCourseBean.size() >= 1){
            Gson gson = new Gson();
            AppState.selectedCourse = gson.fromJson(gson.toJson(StudyTaskCourseBean.get(0)), Kecheng_tj.class);
        }
        // Also writes back the purchase state this page last knew.
        AppState.courseBought = buy_if;
    }

    @Override
    protected void onPause() {
        AppState.onAppPaused();
        super.onPause();
        try{
            // Stops any playback when the page leaves the foreground. State errors from the player
            // are ignored.
            JCVideoPlayerStandard.releaseAllVideos();
        }catch(IllegalStateException | NullPointerException ex){}
    }
    /**
     * Asks the server whether the current user bought selectedCourse. The answer "true" marks it
     * bought; any other reply except "error" marks it not bought. Both outcomes go into the
     * is_learn cache under the same key that message 1 reads.
     */
    private void get_buy2(){
        String url = ServerUrls.findPurchasedUrl;
        // The parameters are sent as a raw form string. The user name and course id are not
        // URL-encoded here.
        String paramsString = "UserName="+User_Info.getUser()+"&CourseId="+AppState.selectedCourse.getCourseId();
        HttpRequestTask loginTask = new HttpRequestTask(paramsString, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onResult(String result) {
                // A null result or "error" (in any case) leaves the flag and the cache unchanged.
                if(result!=null&&!(result.equalsIgnoreCase("error"))){
                    if(result.equals("true")){
                        buy_if = true;
                        AppState.courseBought = buy_if;
                        editor_learn.putBoolean("buy_username="+User_Info.getUser()+"courseid="+AppState.selectedCourse.getCourseId(),true);
                        editor_learn.commit();
                    }else{
                        buy_if = false;
                        AppState.courseBought = buy_if;
                        editor_learn.putBoolean("buy_username="+User_Info.getUser()+"courseid="+AppState.selectedCourse.getCourseId(),false);
                        editor_learn.commit();
                    }
                }else if(result!=null&&result.equalsIgnoreCase("error")){
                }
            }
        });
        loginTask.execute(url);
    }
    /**
     * Dims the window to 60% opacity behind a popup. close() restores it.
     */
    private void show() {
        WindowManager.LayoutParams lp=NotedDetailActivity.this.getWindow().getAttributes();
        lp.alpha=0.6f;
        NotedDetailActivity.this.getWindow().setAttributes(lp);
    }
	/**
	 * Shows the confirm popup with the given text. Its size and position are scaled from an 800 px
	 * wide layout. Confirming opens the pay window through message 17; cancelling or dismissing
	 * just closes the popup and restores full brightness.
	 */
	public void exit_press(String result){
		// Scale factor from an 800 px reference width, e.g. a 1080 px screen gives 1.35.
		Rate = ScreenMetrics.screenWidth / 800f;
		inflater = getLayoutInflater();
		// Replaces the inflater fetched on the previous line with the system service. Either one
		// inflates the dialog layout.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.dialog_exit, null);
		show();
	    // With Rate 1.35 the popup is (int)733.05 = 733 by (int)283.5 = 283 px.
	    exit_window = new PopupWindow(contentView, (int) (Rate * 543), (int) (Rate * 210));
	        exit_window.setOutsideTouchable(false);
	        exit_window.setFocusable(true);
	        exit_window.update();
	        // A non-null background lets the popup react to outside touches and the back key,
	        // which its focusable setting relies on.
	        exit_window.setBackgroundDrawable(new BitmapDrawable());
	        // Placed at absolute coordinates: x is width/7 (154 on a 1080 px screen) and y is
	        // height/3 (640 on a 1920 px screen).
	        exit_window.showAtLocation(contentView, Gravity.NO_GRAVITY, (int) (ScreenMetrics.screenWidth / 7f), (int) ScreenMetrics.screenHeight / 3);
		exit_top=(TextView) contentView.findViewById(R.id.exit_top);
		exit_true=(TextView) contentView.findViewById(R.id.exit_true);
		exit_false=(TextView) contentView.findViewById(R.id.exit_false);
		exit_top.setText(result);
		// Size is 1/40 of screen height converted to density-independent units, e.g. 1920/40/3.0
		// gives 16.
		exit_top.setTextSize(ScreenMetrics.screenHeight/40/ ScreenMetrics.density);
		exit_true.setTextSize(ScreenMetrics.screenHeight/40/ ScreenMetrics.density);
		exit_false.setTextSize(ScreenMetrics.screenHeight/40/ ScreenMetrics.density);
		exit_true.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	// Dismissing first runs the dismiss listener, which undims the window. Message 17
		    	// is handled afterwards and dims it again under the pay window.
		    	exit_window.dismiss();
				hdl_buy.sendEmptyMessage(17);
			}
		});
		exit_false.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exit_window.dismiss();
			}
		});
		// Every way the popup closes, whether confirm, cancel or the back key, restores full
		// brightness.
		exit_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
		        close();
			}
		});
	}
	
	 /**
	  * Restores the window's full opacity after show() dimmed it.
	  */
	 private void close(){
	    	WindowManager.LayoutParams lp_close=NotedDetailActivity.this.getWindow().getAttributes();
	    	lp_close.alpha = 1.0f;
	    	NotedDetailActivity.this.getWindow().setAttributes(lp_close);
	    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global page flag and purchase state so other screens don't see this page as
        // active or bought.
        AppState.notePageActive = false;
        buy_if = false;
        AppState.removeFunction("课程记录");
        // Removes all four function tags this page may still hold, including those left by
        // sendNoteDetailBigData and sendNoteBigData.
        removeNoteBigData();
        // Global flag for other screens to read after this page has closed.
        AppFlags.noteDetailClosed = true;
    }


    /**
     * 上报删除笔记的统计数据
     */
    private void sendDeleteNoteBigData(NoteBean noteBean, CourseResouceListBean courseResouceListBean) {
        // Builds the delete record from the note, its ware's chapter and the result field. Calling
        // it also writes this page's course into AppState.selectedCourse, because the category and
        // genre names are built from it.
        Map<String, String> map = new HashMap<String, String>();
        map.put("CourseID", "" + noteBean.getCourseid());
        map.put("ChapterID", "" + courseResouceListBean.getChapterId());
        map.put("TimeLine", noteBean.getPlaytime());
        if (StudyTaskCourseBean != null) {
            Gson gson = new Gson();
            AppState.selectedCourse = gson.fromJson(gson.toJson(StudyTaskCourseBean.get(0)), Kecheng_tj.class);
            map.put("CateogryCourseClass", CourseCategoryHelper.buildCategoryNames());
            map.put("GenreCourseClass", CourseCategoryHelper.buildGenreNames());
        }
        // Course type: price 0 gives "Free"; otherwise the record says "Bought" or "NoBuy" from
        // buy_if.
        String type = StudyTaskCourseBean.get(0).getPrice() == 0 ? "Free" : (buy_if ? "Bought" : "NoBuy");
        map.put("CourseType", type);
        map.put("WareID", "" + noteBean.getWareid());
        map.put("Result", this.result);
        AppState.removeFunction("視頻播放");
        AppState.removeFunction("课程详情");
        // Adds "我的笔记" because the note list is present. The function tags are in AppState only
        // while this record is logged and are removed right after.
        if (data != null) {
            AppState.addFunction("我的笔记");
        }
        AppState.addFunction("笔记记录");
        AppState.addFunction("课程记录");
        // The first array element names the event group and the second the event.
        BigDataUploader.logBigData(new String[]{"ReviewNote", "DeleteNote"}, map);
        AppState.removeFunction("我的笔记");
        AppState.removeFunction("笔记记录");
        AppState.removeFunction("课程记录");
    }


    /**
     * 上报编辑笔记的统计数据
     */
    private void sendEditNotedBigData(NoteBean noteBean, CourseResouceListBean courseResouceListBean) {
        // Builds the same fields as the delete record plus "NoteC". The result is always
        // "Success", because the record is sent when the editor opens, not when the edit is saved.
        Map<String, String> map = new HashMap<String, String>();
        map.put("CourseID", "" + noteBean.getCourseid());
        map.put("ChapterID", "" + courseResouceListBean.getChapterId());
        map.put("TimeLine", noteBean.getPlaytime());
        if (StudyTaskCourseBean != null) {
            Gson gson = new Gson();
            AppState.selectedCourse = gson.fromJson(gson.toJson(StudyTaskCourseBean.get(0)), Kecheng_tj.class);
            map.put("CateogryCourseClass", CourseCategoryHelper.buildCategoryNames());
            map.put("GenreCourseClass", CourseCategoryHelper.buildGenreNames());
        }
        String type = StudyTaskCourseBean.get(0).getPrice() == 0 ? "Free" : (buy_if ? "Bought" : "NoBuy");
        map.put("CourseType", type);
        map.put("WareID", "" + noteBean.getWareid());
        map.put("NoteC", "10");
        map.put("Result", "Success");
        AppState.removeFunction("視頻播放");
        AppState.removeFunction("课程详情");
        AppState.addFunction("笔记记录");
        AppState.addFunction("课程记录");
        // The function tags exist only around this log call and are removed right after it.
        BigDataUploader.logBigData(new String[]{"Course", "updateNote"}, map);
        AppState.removeFunction("笔记记录");
        AppState.removeFunction("课程记录");
    }

    /**
     * 上报查看笔记详情的统计数据
     */
    private void sendNoteDetailBigData(NoteBean noteBean, CourseResouceListBean courseResouceListBean) {
        // Record for opening a note's file or video position. It carries the ware's file type and
        // the course type, and it refreshes AppState.selectedCourse.
        Map<String, String> map = new HashMap<String, String>();

        map.put("CourseID", "" + noteBean.getCourseid());
        map.put("ChapterID", "" + courseResouceListBean.getChapterId());
        map.put("FileType", courseResouceListBean.getType());
        map.put("TimeLine", noteBean.getPlaytime());

        map.put("WareID", "" + noteBean.getWareid());
        map.put("FileType", courseResouceListBean.getType());
        if (StudyTaskCourseBean != null) {
            Gson gson = new Gson();
            AppState.selectedCourse = gson.fromJson(gson.toJson(StudyTaskCourseBean.get(0)), Kecheng_tj.class);
            map.put("CateogryCourseClass", CourseCategoryHelper.buildCategoryNames());
            map.put("GenreCourseClass", CourseCategoryHelper.buildGenreNames());
        }
        String type = StudyTaskCourseBean.get(0).getPrice() == 0 ? "Free" : (buy_if ? "Bought" : "NoBuy");
        map.put("CourseType", type);

        // Unlike the edit and delete records, the tags set here stay in AppState after logging;
        // onDestroy removes them through removeNoteBigData.
        AppState.removeFunction("课程详情");

        AppState.removeFunction("視頻播放");

        AppState.addFunction("笔记记录");
        AppState.addFunction("课程记录");
        AppState.addFunction("視頻播放");
        BigDataUploader.logBigData(new String[]{"Course", "NoteDetail"}, map);
    }


    /**
     * 笔记回看
     */
    private void sendNoteBigData(StudyTaskCourseBean studyTaskCourseBean) {
        // Record for leaving to the course play page. Only the course id is sent, and the four
        // tags stay until onDestroy.
        Map<String, String> map = new HashMap<String, String>();
        map.put("CourseID", "" + studyTaskCourseBean.getCourseId());
        AppState.removeFunction("視頻播放");

        AppState.addFunction("笔记记录");
        AppState.addFunction("课程记录");
        AppState.addFunction("课程详情");
        AppState.addFunction("視頻播放");
        BigDataUploader.logBigData(new String[]{"Browse", "NoteSelected"}, map);
    }

    /**
     * 移除一份数据统计的数据
     */
    private void removeNoteBigData() {
        // Removes the four function tags that the record methods and onResume add.
        AppState.removeFunction("笔记记录");
        AppState.removeFunction("课程记录");
        AppState.removeFunction("课程详情");
        AppState.removeFunction("視頻播放");
    }

    private void setVideoData(int position, String playTime) {
        // Does nothing until at least one ware has been matched to a note.
        if (Wares == null || Wares.size() <= 0) {
            return;
        }
        CourseResouceListBean listBean = Wares.get(position);
        Gson gson = new Gson();
        // Publishes the ware globally as a Kecheng_play_index through a Gson round trip, together
        // with the current purchase flag.
        AppState.playIndex = gson.fromJson(gson.toJson(listBean), Kecheng_play_index.class);
        AppState.courseBought = buy_if;
        // Uses the SD URL only when the "definition" setting is exactly "SD"; a missing setting or
        // any other value selects HD.
        String videoHD = "SD".equals(SharedPreferenceUtil.getSettingString(this, "definition", null)) ? listBean.getVideoSD() : listBean.getVideoHD();
        try {
            // A null ware type throws NullPointerException, which the catch below turns into a
            // toast.
            if (listBean.getType().equalsIgnoreCase("mp4")) {
                videoController1.setUp(videoHD, 0, listBean.getName());
                // Seek in milliseconds. The cast happens before the multiplication, so "75.6"
                // gives 75 * 1000 = 75000 ms. A non-numeric playtime throws and ends in the toast
                // below.
                videoController1.initialSeek = (int) (Double.parseDouble(playTime)) * 1000;
            } else if (listBean.getType().equalsIgnoreCase("pdf")) {
                // A PDF or HTML ware has no stream, so the player gets a marker string and the
                // course name as its title, and the start seek is turned off with -1.
                videoController1.setUp("PDF", 0, AppState.selectedCourse.getName());
                JCVideoPlayerStandard.SEEK_POSITION_ON_PEPARED = -1;
            } else if (listBean.getType().equalsIgnoreCase("html")) {
                videoController1.setUp("html", 0, AppState.selectedCourse.getName());
                JCVideoPlayerStandard.SEEK_POSITION_ON_PEPARED = -1;
            } else {
                videoController1.setUp(videoHD, 0, listBean.getName());
                videoController1.initialSeek = (int) (Double.parseDouble(playTime)) * 1000;
            }
        } catch (Exception ex) {
            // Any failure here, such as a bad playtime, a null type or a position past the end of
            // Wares, only shows a toast and leaves the player as it was.
            ToastUtils.showToast(this, getString(R.string.section_not_video));
        }
    }
}
