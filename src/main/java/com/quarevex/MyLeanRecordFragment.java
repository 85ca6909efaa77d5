/*
 * Lists the current user's learning records, each row showing a course image, its name and a
 * circular progress built from learned counts. When the activity is created, two requests go to
 * the same study-record endpoint: loadCounts fills countList with per-course counts, and
 * loadRecords fetches records for filterType and, if any come back, builds a RecordAdapter whose
 * constructor stores them in recordList. The two responses can arrive in either order, so the
 * count callback refreshes an adapter that already exists, and getView fills the progress only
 * once countList is present. Tapping a row opens Kecheng_playcontent with the record at that
 * position.
 */
package com.quarevex;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.domain.LeaningCountBean;
import com.domain.LearningRecordBean;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.app.state.ScreenMetrics;
import com.google.gson.reflect.TypeToken;
import com.app.config.ApiUrls;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;
import com.view.CircleProgressBar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Both network callbacks and the adapter read and write the fields below, so rows are shown from
 * recordList and matched against countList at bind time.
 */
public class MyLeanRecordFragment extends Fragment {
    //筛选的状态（1：已完成；0：未完成）
    private static int filterType;
    View rootView;
    RecordAdapter adapter;
    ListView listView;
    List<LeaningCountBean> countList;
    private List<LearningRecordBean> recordList;
    TextView emptyView;

    private void loadCounts() {

        // Only the user name goes in, under "group"; failure is ignored, leaving countList as it
        // was.
        HttpUtls.getResult(getContext(), ApiUrls.studyRecordUrl, new HashMap<String, String>() {
            {
                put("group", UserInfoUtil.getUserName(getContext()));
            }
        }, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(final String result) {
                countList = (List<LeaningCountBean>) DataUtils.parseJson(result, new TypeToken<List<LeaningCountBean>>() {
                }.getType(), getContext());
                // An empty or unparsed reply keeps the existing rows as they are; a non-empty one
                // rebinds visible rows so their progress uses the new counts.
                if (countList != null && countList.size() > 0) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    private void loadRecords() {
        // The dialog is dismissed at the top of both callbacks, before the attachment check, so it
        // is closed even if the fragment has left its activity.
        ProgressDialogUtils.displayProgressDialog(getContext(), getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        String group = UserInfoUtil.getUserName(getContext());
        // Filter 1 sends the user name under "finish" and 0 under "incomplete"; any other value
        // sends no parameters at all.
        if (1 == filterType) {
            params.put("finish", group);
        } else if (0 == filterType) {
            params.put("incomplete", group);
        }
        HttpUtls.getResult(getContext(), ApiUrls.studyRecordUrl, params, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                // getString and getContext need an attached fragment, so a reply that arrives
                // after detach only closes the dialog.
                if (!isAdded()) return;
                ToastUtils.showToast(getContext(), getString(R.string.new_fail));
            }

            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissProgressDialog();
                if (!isAdded()) return;
                List<LearningRecordBean> data = (List<LearningRecordBean>) DataUtils.parseJson(result, new TypeToken<List<LearningRecordBean>>() {
                        }.getType(),

                        getContext());

                // A non-empty list replaces the adapter, and with it recordList; an empty or
                // unparsed reply leaves the list alone and shows the empty text for the current
                // filter instead.
                if (data != null && data.size() > 0) {
                    adapter = new RecordAdapter(data);
                    listView.setAdapter(adapter);
                } else {
                    if (1 == filterType) {
                        emptyView.setText(getString(R.string.none_completeed_learn_note));
                    } else if (0 == filterType) {
                        emptyView.setText(getString(R.string.none_uncomplete_learn_note));
                    }

                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) rootView.findViewById(R.id.lv_note);
        emptyView=(TextView) rootView.findViewById(R.id.tv_learning_record);
        emptyView.setPadding((int) ScreenMetrics.screenWidth / 20, (int) (ScreenMetrics.screenHeight / 50.0F), 0,0);
        emptyView.setTextSize(ScreenMetrics.getHeightUnit40());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // recordList is set only when an adapter is built, so taps before the first
                // non-empty load do nothing; the position indexes recordList directly.
                if(recordList!=null&&recordList.size()>0) {
                    Intent intent = new Intent(getContext(), Kecheng_playcontent.class);
                    intent.putExtra("ldata", (Serializable) recordList.get(position));
                    startActivity(intent);
                }
            }
        });
        // Both requests start together and neither waits for the other.
        loadCounts();
        loadRecords();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept and returned again if the view is recreated, so the views
        // found in onActivityCreated stay the same objects.
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_note, null);
        }
        return rootView;
    }

    class RecordAdapter extends BaseAdapter {
        public RecordAdapter(List<LearningRecordBean> list) {
            recordList = list;
        }

        @Override
        public int getCount() {
            return recordList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = LayoutInflater.from(getContext()).inflate(R.layout.videocadater, null);
            SimpleDraweeView imageView1 = (SimpleDraweeView) vi.findViewById(R.id.imageView1);
            // Image size comes from the screen width; on a 1080-pixel-wide screen it is 432 × 270
            // with 21-pixel top and left margins.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int) (ScreenMetrics.screenWidth / 2.5), (int) (ScreenMetrics.screenWidth / 4));
            rl.setMargins((int) ScreenMetrics.screenWidth / 50, (int) ScreenMetrics.screenWidth / 50, 0, 0);
            imageView1.setLayoutParams(rl);
            imageView1.setImageURI(Uri.parse(ApiUrls.coursePhotoUrl + recordList.get(position).getPhoto()));
            CircleProgressBar progressBar = (CircleProgressBar) vi.findViewById(R.id.solid_progress);
            progressBar.setStyle(1);
            progressBar.setProgressBackgroundColor(Color.parseColor("#438eff"));
            progressBar.setProgressTextColor(Color.TRANSPARENT);
            progressBar.setProgressStartColor(Color.parseColor("#438eff"));
            progressBar.setProgressEndColor(Color.parseColor("#438eff"));
            // The ring is a square one twentieth of the screen width, e.g. 54 pixels on a
            // 1080-pixel screen.
            progressBar.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 20);
            progressBar.getLayoutParams().height = (int) (ScreenMetrics.screenWidth / 20);
            LinearLayout ll_vi = (LinearLayout) vi.findViewById(R.id.ll_vi);
            ll_vi.setPadding((int) ScreenMetrics.screenWidth / 30, 0, 0, ((int) (ScreenMetrics.screenHeight / 35)));
            progressBar.setMax(100);
            TextView title = (TextView) vi.findViewById(R.id.textView3);
            title.setTextSize(ScreenMetrics.getHeightUnit40());
            title.setPadding((int) ScreenMetrics.screenWidth / 30, (int) ScreenMetrics.screenHeight / 35, 0, 0);
            title.setText(recordList.get(position).getName());
            TextView time = (TextView) vi.findViewById(R.id.tv_dec);
            time.setPadding(((int) (ScreenMetrics.screenWidth / 50)), 0, 0, 0);
            time.setTextSize(ScreenMetrics.getHeightUnit45());
            // Without counts the row keeps no progress text and the bar stays at its initial
            // value.
            if (countList != null && countList.size() > 0) {
                double courseId = recordList.get(position).getCourseId();
                for (int i = 0; i < countList.size(); i++) {
                    // Every counts entry is checked, so if several share a course id the last
                    // match sets the text and progress.
                    if (countList.get(i).getCourseid() == courseId) {
                        // The text is the learned count as an int, a slash and the record's wares
                        // between two string resources, e.g. 3 and 10 give "…3/10…".
                        time.setText(getString(R.string.has_learned) + ((int) countList.get(i).getCount()) + "/" + recordList.get(position).getWares() + getString(R.string.ke_s));
                        // A wares of 0 is treated as 1 so the division below cannot divide by
                        // zero; for count 3 and wares 10, p = 3 / 10 × 100 = 30, giving progress
                        // 30 of the max 100.
                        int wares = recordList.get(position).getWares() == 0 ? 1 : recordList.get(position).getWares();
                        double p = (((countList.get(i).getCount()) / ((double) wares)) * 100);
                        progressBar.setProgress((int) p);
                    }
                }
            }

            return vi;
        }
    }
}
