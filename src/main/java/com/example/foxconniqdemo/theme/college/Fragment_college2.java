/*
 * Shows three titled grids of offline-learning entries and opens a screen for the entry the user
 * taps. When the view is created it requests the teacher-info URL; that response only decides
 * whether the third section is visible, and then getData loads the section list, first from the
 * "fc2" key of the "public_index" preferences and then from the server. The JSON is parsed into
 * mTypes, whose first three entries fill the titles and the three adapters. Each item click looks
 * up that entry's learning id and routes it through goActivity. A failed request shows a tappable
 * network message that restarts the whole chain.
 */
package com.example.foxconniqdemo.theme.college;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.ThemeC2Adapter;
import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.Offlinelearn;
import com.example.foxconniqdemo.CourseAnnouncementActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.myscore.view.MyScore;
import com.example.foxconniqdemo.theme.Activity_CL.All_KC_Activity;
import com.example.foxconniqdemo.theme.Activity_CL.CheckActivity;
import com.example.foxconniqdemo.theme.Activity_CL.KaiKeActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Kecheng_plan_Activity;
import com.example.foxconniqdemo.theme.Activity_CL.Map_classroomActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Notice_Activity;
import com.example.foxconniqdemo.theme.Activity_CL.Notice_kaikeActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Notice_kcActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Notice_otherActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Notice_ydActivity;
import com.example.foxconniqdemo.theme.Activity_CL.TeacherActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Teacher_recordActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.norrarex.util.PrefsHelper;
import com.view.WrapContentHeightViewPager;

import java.util.ArrayList;

public class Fragment_college2 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView title1, title2, title3;
    private ThemeC2Adapter adapter1, adapter2, adapter3;
    private RecyclerView recycler1, recycler2, recycler3;
    private LinearLayout layout1, layout2, layout3;
    private SharedPreferences sPreferences;
    private SharedPreferences.Editor editor;
    private android.app.ProgressDialog progressDialog;
    /**
     * Set once any list has been shown, from cache or server. A later server failure then leaves
     * that content in place instead of showing the network error.
     */
    private boolean loadok = false;
    /**
     * The parsed section list. show and the click listeners read indexes 0, 1 and 2, so it must
     * hold at least three entries.
     */
    private ArrayList<Offlinelearn> mTypes;
    private TextView theme_college_network;
    WrapContentHeightViewPager mViewPager;
    public android.content.Context con;

    /**
     * Draws the cached response at once, then requests fresh data. On a cache hit the user sees
     * content before the network answers, and the second call to showADView replaces it.
     */
    private void getData() {
        String serverUrl = ServerUrls.offlineLearningUrl;
        // show the cached response first, then refresh from the server
        if (PrefsHelper.getString(sPreferences, "fc2") != null) showADView(PrefsHelper.getString(sPreferences, "fc2"));
        new HttpRequestTask("", new HttpRequestTask.ResponseCallback() {
            @Override
            public void onFailure() {
                // Shows the error only when nothing has been drawn yet, for example after a cache
                // miss followed by a failed request.
                if (!loadok) showError_college();
            }

            @Override
            public void onSuccess(String value) {
                dissmissError_college();
                // Bodies of four characters or fewer, such as "[]" or "[{}]", count as empty. They
                // are neither cached nor shown, so older cached content stays on screen.
                if (value != null && !value.equalsIgnoreCase("[]") && value.length() > 4) {
                    // Caches the response before drawing it, so the next getData can show it
                    // immediately.
                    PrefsHelper.putString(editor, "fc2", value);
                    showADView(value);
                }
            }
        }).execute(serverUrl);
    }

    /**
     * Maps a learning id from the server to a screen. Ids not listed, such as 3 or 17, leave
     * intent null and only show the R.string.shkf_s toast.
     */
    private void goActivity(int id) {
        Intent intent = null;
        switch (id) {
            case 1:
                intent = new Intent(con, MyScore.class);
                break;
            case 2:
                intent = new Intent(con, CheckActivity.class);
                break;
            case 7:
                intent = new Intent(con, TeacherActivity.class);
                break;
            case 8:
                intent = new Intent(con, Teacher_recordActivity.class);
                break;
            case 11:
                intent = new Intent(con, Notice_kaikeActivity.class);
                break;
            case 12:
                intent = new Intent(con, Notice_kcActivity.class);
                break;
            case 13:
                intent = new Intent(con, Notice_ydActivity.class);
                break;
            case 14:
                intent = new Intent(con, Notice_Activity.class);
                break;
            case 15:
                intent = new Intent(con, KaiKeActivity.class);
                break;
            case 16:
                intent = new Intent(con, Map_classroomActivity.class);
                break;
            case 18:
                intent = new Intent(con, Kecheng_plan_Activity.class);
                break;
            case 19:
                intent = new Intent(con, Notice_otherActivity.class);
                break;
            case 20:
                intent = new Intent(con, CourseAnnouncementActivity.class);
                break;
            case 21:
                intent = new Intent(con, All_KC_Activity.class);
                break;
        }
        if (intent != null)
            startActivity(intent);
        else Toast.makeText(con, getString(R.string.shkf_s), Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds the views, gives each of the three lists a four-column grid and scales the text sizes
     * from ScreenMetrics.
     */
    private void init(View view) {
        this.title1 = (TextView) view.findViewById(R.id.theme_cl_c2_title1);
        this.title2 = (TextView) view.findViewById(R.id.theme_cl_c2_title2);
        this.title3 = (TextView) view.findViewById(R.id.theme_cl_c2_title3);
        theme_college_network = (TextView) view.findViewById(R.id.theme_college_network);
        layout1 = (LinearLayout) view.findViewById(R.id.thmem_cl_fc2_li1);
        layout2 = (LinearLayout) view.findViewById(R.id.thmem_cl_fc2_li2);
        layout3 = (LinearLayout) view.findViewById(R.id.thmem_cl_fc2_li3);
        recycler1 = (RecyclerView) view.findViewById(R.id.theme_cl_c2_recy1);
        recycler2 = (RecyclerView) view.findViewById(R.id.theme_cl_c2_recy2);
        recycler3 = (RecyclerView)view.findViewById(R.id.theme_cl_c2_recy3);
        recycler1.setLayoutManager(new GridLayoutManager(con, 4));
        recycler2.setLayoutManager(new GridLayoutManager(con, 4));
        recycler3.setLayoutManager(new GridLayoutManager(con, 4));
        title1.setTextSize(ScreenMetrics.getHeightUnit35());
        title2.setTextSize(ScreenMetrics.getHeightUnit35());
        title3.setTextSize(ScreenMetrics.getHeightUnit35());
        theme_college_network.setTextSize(ScreenMetrics.getHeightUnit35());
    }

    /**
     * Replaces mTypes with the parsed list and rebuilds all three adapters. It hides any network
     * error first, because content is now available.
     */
    private void showADView(String value) {
        loadok = true;

        dissmissError_college();
        Gson gson = new Gson();
        mTypes = gson.fromJson(value, new TypeToken<ArrayList<Offlinelearn>>() {
          }.getType());
        show();
    }

    /**
     * Starting point of each load. It blocks the screen with a progress dialog that a touch
     * outside cannot dismiss, and calls getData only after this request succeeds, so a failure
     * here skips the section data entirely.
     */
    private void getLayout() {
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.customprogressdialog2);
        String serverUrl = ServerUrls.teacherInfoUrl;
        new HttpRequestTask("", new HttpRequestTask.ResponseCallback() {
            @Override
            public void onFailure() {
                // The callback may arrive after the fragment is detached; returning early avoids
                // touching its views and resources.
                if (!isAdded()) return;
                progressDialog.dismiss();
                showError_college();

            }

            @Override
            public void onSuccess(String value) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                // the third section is hidden when the server returns an empty list
                layout3.setVisibility(value.equalsIgnoreCase("[]") ? View.GONE : View.VISIBLE);
                getData();
            }
        }).execute(serverUrl);
    }

    private void dissmissError_college() {
        theme_college_network.setVisibility(View.GONE);
    }

    /**
     * Shows the retry message and makes it clickable; onClick handles the tap.
     */
    private void showError_college() {
        theme_college_network.setVisibility(View.VISIBLE);
        // getString throws IllegalStateException when the fragment is not attached to a context;
        // in that case the message text is left unchanged.
        try {
            theme_college_network.setText(getString(R.string.network_fresh));
        } catch (IllegalStateException e) {
        }
        theme_college_network.setOnClickListener(this);
    }

    /**
     * Assumes mTypes has at least three entries, with section i on screen always showing entry
     * i-1. The adapters are new on every call, so listeners must be attached again through
     * setListener.
     */
    private void show() {
        title1.setText(mTypes.get(0).getName());
        title2.setText(mTypes.get(1).getName());
        title3.setText(mTypes.get(2).getName());

        adapter1 = new ThemeC2Adapter(con, 1, mTypes.get(0).getOfflineLearnings());
        adapter2 = new ThemeC2Adapter(con, 2, mTypes.get(1).getOfflineLearnings());
        adapter3 = new ThemeC2Adapter(con, 3, mTypes.get(2).getOfflineLearnings());
        recycler1.setAdapter(adapter1);
        recycler2.setAdapter(adapter2);
        recycler3.setAdapter(adapter3);
        setListener();
    }

    /**
     * Each listener reads mTypes at click time, so after a refresh it uses the newest list.
     * position indexes into the same section's entry list that its adapter was built from.
     */
    private void setListener() {
        adapter1.setOnItemClickListener(new ThemeC2Adapter.ThemeC2ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goActivity(mTypes.get(0).getOfflineLearnings().get(position).getLearningId());
            }
        });
        adapter2.setOnItemClickListener(new ThemeC2Adapter.ThemeC2ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goActivity(mTypes.get(1).getOfflineLearnings().get(position).getLearningId());
            }
        });

        adapter3.setOnItemClickListener(new ThemeC2Adapter.ThemeC2ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goActivity(mTypes.get(2).getOfflineLearnings().get(position).getLearningId());
            }
        });
    }

    public void setViewPager(WrapContentHeightViewPager pager) {
        mViewPager = pager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onClick(View v) {
        // Only the network message registers this listener, so a tap restarts the full chain from
        // getLayout.
        if (v.getId() == R.id.theme_college_network) {
            theme_college_network.setText(getString(R.string.loading));
            getLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_college2, container, false);
        init(root);
        progressDialog = new android.app.ProgressDialog(getActivity(), R.style.dialog);
        con = getContext();
        // The preferences and editor must be set before getLayout runs, because its success path
        // reaches getData, which reads and writes the "fc2" key through them.
        sPreferences = getActivity().getSharedPreferences("public_index",
                Context.MODE_PRIVATE);
        editor = sPreferences.edit();
        getLayout();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog so it does not stay on screen after the view is destroyed, for
        // instance while a request is still running.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
