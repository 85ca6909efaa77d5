/*
 * Lists the user's learning records for one of two tabs, finished or incomplete, chosen by
 * AppState.showFinishedRecords each time a request is built. loadRecords sends the user name under
 * a key naming the tab, together with that tab's page counter, then appends parsed
 * LearningRecordBean pages to one shared records list shown by LearningRecordAdapter. onLoadMore
 * asks for the next page until an empty reply marks the current tab as done. A failed request
 * steps the page counter back, and if nothing has loaded yet it turns the empty view into a
 * tap-to-retry text. The destroyed flag, set in onDestroy, makes late callbacks return before
 * touching views.
 */
package com.quarevex;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.domain.LearningRecordBean;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;
import com.view.CircleProgressBar;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyleanRecodFragment1 extends Fragment {
    
    TextView emptyView;
    XRecyclerView recyclerView;
    LearningRecordAdapter adapter;
    List<LearningRecordBean> records;
    /**
     * Static, so each newInstance call overwrites it for every instance. The Bundle given to
     * setArguments carries nothing.
     */
    private static int recordType;
    int selectedPosition = -1;
    /**
     * One end-of-data flag per tab, cleared by an empty reply. onLoadMore checks the flag of the
     * tab that is current.
     */
    boolean hasMoreFinished = true;
    boolean hasMoreIncomplete = true;
    /**
     * Counters start at -1 because loadRecords increments before sending, so the first request of
     * each tab asks for page 0.
     */
    int finishedPage = -1;
    int incompletePage = -1;
    
    boolean destroyed = false;
    
    public static MyleanRecodFragment1 newInstance(int type) {
        MyleanRecodFragment1 fragment = new MyleanRecodFragment1();
        Bundle args = new Bundle();
        recordType = type;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the request for whichever tab is current. Pages from either tab are appended to the
     * same records list.
     */
    private void loadRecords() {
        HashMap<String, String> pairs = new HashMap<>();
        
        String userName = UserInfoUtil.getUserName(getContext());

        if (AppState.showFinishedRecords) {
            pairs.put("finish", userName);
            // Incremented before the request is sent and stepped back if the request fails.
            finishedPage++;
            pairs.put("Page", finishedPage + "");
        } else if (!AppState.showFinishedRecords) {
            pairs.put("incomplete", userName);
            incompletePage++;
            pairs.put("Page", incompletePage + "");
        }

        // walks the request parameters without using them
        for (Map.Entry<String, String> entry : pairs.entrySet()) {}

        // Captured at send time so that a failure steps back the counter of the tab actually
        // requested, even if the flag changes before the reply.
        final boolean requestedFinished = AppState.showFinishedRecords;
        HttpUtls.getResult(getContext(), ApiUrls.studyRecordUrl, pairs, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissProgressDialog();
                
                if (destroyed) {
                    return;
                }

                // The TypeToken subclass keeps the generic element type for the parser. A null
                // result is handled like an empty page.
                Type type = new TypeToken<List<LearningRecordBean>>() {
                }.getType();
                List<LearningRecordBean> list = (List<LearningRecordBean>) DataUtils.parseJson(result, type, getContext());

                // The first non-empty page becomes the adapter's list and the records field, both
                // the same object. Later pages are addAll'd and the adapter is notified.
                if (list != null && list.size() > 0) {
                    if (records != null && records.size() > 0) {
                        records.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        initAdapter(list);
                        records = list;
                    }
                } else {

                    // Restyles the empty view as a plain message, black and top-left, because a
                    // previous failure may have left it as the centred blue retry text.
                    if (adapter == null) {
                        emptyView.setText(getString(R.string.none_learn_note));
                        emptyView.setGravity(Gravity.TOP | Gravity.LEFT);
                        emptyView.setTextColor(Color.parseColor("#000000"));
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // Marks the tab that is current when the reply arrives, the same
                        // flag-and-tab pair that onLoadMore tests.
                        if (AppState.showFinishedRecords) {
                            hasMoreFinished = false;
                        }
                        if (!AppState.showFinishedRecords) {
                            hasMoreIncomplete = false;
                        }
                        ToastUtils.showToast(getContext(), getString(R.string.already_all_load_suc));
                    }
                }

                recyclerView.refreshComplete();
            }

            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                
                if (destroyed) {
                    return;
                }
                
                // Example: finishedPage is 2 after a failed request for page 2. It steps back to
                // 1, so the next call increments it to 2 and asks for page 2 again.
                if (requestedFinished) {
                    finishedPage--;
                } else {
                    incompletePage--;
                }
                recyclerView.refreshComplete();
                // Null records means nothing has loaded yet, so the empty view becomes a
                // tap-to-retry text. Failures on later pages only call refreshComplete() and step the counter back.
                if (records == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.networkp_fresh));
                    emptyView.setGravity(Gravity.CENTER);
                    emptyView.setTextColor(Color.parseColor("#3e8bff"));
                    // The retry resets both page counters to -1, so the retry asks for page 0
                    // again, and it hides the empty view.
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedPosition = -1;
                            finishedPage = -1;
                            incompletePage = -1;
                            ProgressDialogUtils.displayProgressDialog(getContext(), getString(R.string.loading));
                            loadRecords();
                            emptyView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Adds the three labels that endPageTracking removes, then logs the course ID under
     * Browse/RecordSelected.
     */
    private void reportRecordSelected(LearningRecordBean learningRecordBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("CourseID", learningRecordBean.getCourseId() + "");

        AppState.addFunction("我的课程");
        AppState.addFunction("学习记录");
        AppState.addFunction("视频播放");

        BigDataUploader.logBigData(new String[] { "Browse", "RecordSelected"}, map);
    }

    private void initAdapter(List<LearningRecordBean> records) {
        adapter = new LearningRecordAdapter(records);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }
    
    /**
     * Cached so repeated onCreateView calls return the same view. It is inflated with a null
     * parent.
     */
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_note, null);
        }
        return rootView;
    }

    /**
     * Pull-to-refresh is off, but load-more is left enabled here, so scrolling to the end calls
     * onLoadMore.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.lv_note);
        recyclerView.setPullRefreshEnabled(false);
        emptyView = (TextView) rootView.findViewById(R.id.tv_learning_record);
        emptyView.setPadding((int)ScreenMetrics.screenWidth / 20, (int)(ScreenMetrics.screenHeight / 50f), 0, 0);
        emptyView.setTextSize(ScreenMetrics.getHeightUnit40());

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //this callback will not invoke
            }

            // Once the current tab has had an empty reply, this calls refreshComplete() and shows a toast
            // instead of requesting. Otherwise it loads the next page.
            @Override
            public void onLoadMore() {
                if ((!hasMoreFinished && AppState.showFinishedRecords) || (!hasMoreIncomplete && !AppState.showFinishedRecords)) {
                    recyclerView.refreshComplete();
                    ToastUtils.showToast(getContext(), getString(R.string.already_all_load_suc));
                } else {
                    loadRecords();
                }
            }
        });
        
        // Starts the first page. Either callback dismisses this dialog.
        ProgressDialogUtils.displayProgressDialog(getContext(), getString(R.string.loading));
        loadRecords();
    }

    /**
     * The flag is set first so that replies arriving later return early.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        endPageTracking();
        super.onDestroy();
    }

    private void endPageTracking() {
        AppState.removeFunction("我的课程");
        AppState.removeFunction("学习记录");
        AppState.removeFunction("视频播放");
    }

    /**
     * Shares the fragment's records list, so pages appended there appear after
     * notifyDataSetChanged.
     */
    class LearningRecordAdapter extends RecyclerView.Adapter {

        private List<LearningRecordBean> records;

        public LearningRecordAdapter(List<LearningRecordBean> records) {
            this.records = records;
        }
        
        class LearningRecordViewHolder extends RecyclerView.ViewHolder {
            
            SimpleDraweeView courseImage;
            TextView titleView;
            CircleProgressBar progressBar;
            TextView descView;
            LinearLayout lineLayout;
            
            /**
             * Holds the same view as the base class's itemView; onBindViewHolder attaches the row
             * click listener to it.
             */
            View itemView;
            
            public LearningRecordViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;
                bindViews(itemView);
            }

            private void bindViews(View itemView) {
                
                courseImage = (SimpleDraweeView)itemView.findViewById(R.id.imageView1);
                // Same sizing as the purchase rows: 363×198 px at 1080 width, but with a bottom
                // margin as well.
                int imageWidth = (int) ((int) ScreenMetrics.screenWidth / 2.6 / 4 * 3.5);
                int imageHeight = ((int) ((int) ScreenMetrics.screenWidth / 2.6 / 4 * 3.5) / 16 * 9);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                imageParams.setMargins((int) ScreenMetrics.screenWidth / 50, (int) ScreenMetrics.screenWidth / 50, 0, (int) ScreenMetrics.screenWidth / 50);
                courseImage.setLayoutParams(imageParams);
                progressBar = (CircleProgressBar) itemView.findViewById(R.id.solid_progress);
                progressBar.setStyle(1);
                progressBar.setProgressBackgroundColor(Color.parseColor("#438eff"));
                progressBar.setProgressTextColor(Color.TRANSPARENT);
                progressBar.setProgressStartColor(Color.parseColor("#438eff"));
                progressBar.setProgressEndColor(Color.parseColor("#438eff"));
                // A square indicator whose side is screen width/20, which is 54 px at 1080.
                progressBar.getLayoutParams().width = (int)(ScreenMetrics.screenWidth / 20f);
                progressBar.getLayoutParams().height = (int)(ScreenMetrics.screenWidth / 20f);
                LinearLayout linearLayout = (LinearLayout)itemView.findViewById(R.id.ll_vi);
                linearLayout.setPadding((int)ScreenMetrics.screenWidth / 30, 0, 0, (int)(ScreenMetrics.screenHeight / 35f));
                // A maximum of 100 matches the whole-number percent computed in onBindViewHolder.
                progressBar.setMax(100);
                titleView = (TextView) itemView.findViewById(R.id.textView3);
                titleView.setTextSize(ScreenMetrics.getHeightUnit40());
                titleView.setPadding((int)ScreenMetrics.screenWidth / 30, (int)ScreenMetrics.screenHeight / 100, 0, 0);
                descView = (TextView) itemView.findViewById(R.id.tv_dec);
                descView.setPadding((int)(ScreenMetrics.screenWidth / 50f), 0, 0, 0);
                descView.setTextSize(ScreenMetrics.getHeightUnit45());
                lineLayout = (LinearLayout)itemView.findViewById(R.id.list_item_public_lix);
                // The divider is fixed at 1 px high.
                lineLayout.getLayoutParams().height = 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.videocadater, null);
            LearningRecordViewHolder holder = new LearningRecordViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            LearningRecordViewHolder learningRecordViewHolder = (LearningRecordViewHolder) holder;
            if (position == records.size() - 1) {
                learningRecordViewHolder.lineLayout.setVisibility(View.GONE);
            } else {
                learningRecordViewHolder.lineLayout.setVisibility(View.VISIBLE);
            }
            // Shows the finished count over the total. getFinish() must not be null here or in the
            // percent step.
            learningRecordViewHolder.descView.setText(getString(R.string.has_learned) + records.get(position).getFinish().size() + "/" + records.get(position).getWares() + getString(R.string.ke_s));
            int total = records.get(position).getWares();
            // Integer percent, truncated: 3 of 8 finished gives 300/8 = 37. A total of 0 sets 0
            // instead of dividing.
            if (total != 0) {
                int percent = records.get(position).getFinish().size() * 100 / total;
                learningRecordViewHolder.progressBar.setProgress(percent);
            } else {
                learningRecordViewHolder.progressBar.setProgress(0);
            }

            learningRecordViewHolder.titleView.setText(records.get(position).getName());
            learningRecordViewHolder.courseImage.setImageURI(Uri.parse(ApiUrls.coursePhotoUrl + records.get(position).getPhoto()));
            // The listener captures the position from bind time and passes that record under the
            // key "ldata", so the record must be Serializable.
            learningRecordViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), Kecheng_playcontent.class);
                    intent.putExtra("ldata", (Serializable) records.get(position));
                    startActivity(intent);

                    reportRecordSelected(records.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Grows when the fragment appends a page to the shared list.
            return records.size();
        }
    }
}
