/*
 * Shows a teacher's profile, parsed from JSON passed in the launching Intent, as up to five titled
 * sections that each list their entries in a one-column RecyclerView. onCreate binds the views and
 * sizes text and padding from ScreenMetrics. It then parses the bean and strips two special
 * sections by name: the icon_s section is dropped, and the zsdz_s section is dropped after
 * supplying the link that tv_jsz opens. The remaining sections go into list, which show_appear
 * reads to fill some containers and hide the rest. showclick and show_appear run only after that
 * stripping loop has set jzs and list.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Adapter.TeacherChildAdapter;
import com.MyApplication.AppBaseActivity;
import com.app.state.ScreenMetrics;
import com.bean.TeacherBean;
import com.example.foxconniqdemo.R;
import com.fox.widght.WebActivity;
import com.google.gson.Gson;

public class Teacher_childActivity extends AppBaseActivity implements View.OnClickListener{
    private ImageView back;
    private TextView title;
    private ScrollView sv;
    private RecyclerView rcy;
    private RecyclerView rcy1;
    private RecyclerView rcy2;
    private RecyclerView rcy3;
    private RecyclerView rcy4;
    private RecyclerView rcy5;
    private LinearLayout li1;
    private LinearLayout li2;
    private LinearLayout li3;
    private LinearLayout li4;
    private LinearLayout li5;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView title4;
    private TextView title5;
    private TextView tv_jsz;
    private TeacherChildAdapter ch1;
    private TeacherChildAdapter ch2;
    private TeacherChildAdapter ch3;
    private TeacherChildAdapter ch4;
    private TeacherChildAdapter ch5;
    /**
     * Bean parsed from the Intent JSON; its root list is filtered in place before use.
     */
    private TeacherBean list_data;
    /**
     * Raw JSON text of the "TeacherBean" extra, kept only for logging and parsing.
     */
    private String TeacherBean;
    /**
     * Value of the first data item of the zsdz_s section; it stays null when no such section
     * exists.
     */
    private String jzs;

    /**
     * Holds the filtered sections that show_appear renders; it starts as an empty bean and takes
     * its root from list_data in onCreate.
     */
    private TeacherBean list = new TeacherBean();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_child);
        //初始化控件
        back = findViewById(R.id.teacher_back);
        title =  findViewById(R.id.teacher_title);
        sv = findViewById(R.id.teacher_child_scroll);
        title1 = findViewById(R.id.teacher_child_title1);
        title2 = findViewById(R.id.teacher_child_title2);
        title3 = findViewById(R.id.teacher_child_title3);
        title4 = findViewById(R.id.teacher_child_title4);
        title5 = findViewById(R.id.teacher_child_title5);
        tv_jsz = findViewById(R.id.teacher_jsz);
        rcy1 = findViewById(R.id.teacher_child_recy1);
        rcy2 = findViewById(R.id.teacher_child_recy2);
        rcy3 = findViewById(R.id.teacher_child_recy3);
        rcy4 = findViewById(R.id.teacher_child_recy4);
        rcy5 = findViewById(R.id.teacher_child_recy5);
        li1 = findViewById(R.id.teacher_child_li1);
        li2 = findViewById(R.id.teacher_child_li2);
        li3 = findViewById(R.id.teacher_child_li3);
        li4 = findViewById(R.id.teacher_child_li4);
        li5 = findViewById(R.id.teacher_child_li5);

        // The caller must supply this extra as JSON, because Gson returns null for a null string
        // and the loop below dereferences list_data.
        TeacherBean =getIntent().getStringExtra("TeacherBean");
        Log.e("TeacherBean::",""+TeacherBean);
        Gson gson = new Gson();
        list_data = gson.fromJson(TeacherBean,TeacherBean.class);


        //设置控件的大小
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        title1.setTextSize(ScreenMetrics.getHeightUnit35());
        title2.setTextSize(ScreenMetrics.getHeightUnit35());
        title3.setTextSize(ScreenMetrics.getHeightUnit35());
        title4.setTextSize(ScreenMetrics.getHeightUnit35());
        title5.setTextSize(ScreenMetrics.getHeightUnit35());
        tv_jsz.setTextSize(ScreenMetrics.getHeightUnit35());
        rcy1.setLayoutManager(new GridLayoutManager(this,1));
        rcy2.setLayoutManager(new GridLayoutManager(this,1));
        rcy3.setLayoutManager(new GridLayoutManager(this,1));
        rcy4.setLayoutManager(new GridLayoutManager(this,1));
        rcy5.setLayoutManager(new GridLayoutManager(this,1));
        rcy1.setFocusable(false);
        rcy2.setFocusable(false);
        rcy3.setFocusable(false);
        rcy4.setFocusable(false);
        rcy5.setFocusable(false);
        // The text-size unit is reused as scroll padding, with the sides twice the top and the
        // bottom zero; a unit of 20 gives 40, 20, 40, 0.
        int padding = ScreenMetrics.getHeightUnit35();
        sv.setPadding(padding*2,padding,padding*2,0);

        // The inner pass removes matching sections by index. Each removal shifts the next section
        // into slot j, which that pass then steps past. The outer loop repeats the whole scan so a
        // section skipped in one pass is caught in a later one.
        for (int i = 0; i < list_data.getRoot().size(); i++) {
            for (int j = 0; j < list_data.getRoot().size(); j++) {
                // Section names are matched case-insensitively against string resources, so the
                // matching follows the app's current locale.
                if (list_data.getRoot().get(j).getName().equalsIgnoreCase(getString(R.string.icon_s))){
                    list_data.getRoot().remove(j);
                }
                else if (list_data.getRoot().get(j).getName().equalsIgnoreCase(getString(R.string.zsdz_s))){
                    // This reads the first data item, so a zsdz_s section must carry at least one
                    // item or get(0) throws.
                    jzs = list_data.getRoot().get(j).getData().get(0).getValue();
                    list_data.getRoot().remove(j);
                }

            }

        }
        // The filtered root, with both special sections gone, is what show_appear counts and
        // indexes.
        list.setRoot( list_data.getRoot());

        // Both calls run after filtering, so the click handler sees the final jzs and the sections
        // exclude the removed ones.
        showclick();
        show_appear();

    }
    //显示出来的条目
    private void show_appear(){
        if(list !=null){
            // The count is capped at five because the layout has five containers; seven sections
            // show only the first five. With zero sections no case matches, so nothing is hidden
            // or filled.
            switch (Math.min(list.getRoot().size(), 5)){
                // Each case fills containers 1..n from sections 0..n-1 and hides the rest. For
                // example, with three sections li4 and li5 go away and rcy1 to rcy3 get adapters
                // for sections 0 to 2.
                case 1:
                    li2.setVisibility(View.GONE);
                    li3.setVisibility(View.GONE);
                    li4.setVisibility(View.GONE);
                    li5.setVisibility(View.GONE);
                    ch1 = new TeacherChildAdapter(this,list.getRoot().get(0).getData());
                    rcy1.setAdapter(ch1);
                    // Concatenating "" turns a null name into the text "null" instead of passing
                    // null to setText.
                    title1.setText(list.getRoot().get(0).getName()+"");
                    break;
                case 2:
                    li3.setVisibility(View.GONE);
                    li4.setVisibility(View.GONE);
                    li5.setVisibility(View.GONE);
                    ch1 = new TeacherChildAdapter(this,list.getRoot().get(0).getData());
                    ch2 = new TeacherChildAdapter(this,list.getRoot().get(1).getData());
                    rcy1.setAdapter(ch1);
                    rcy2.setAdapter(ch2);
                    title1.setText(list.getRoot().get(0).getName()+"");
                    title2.setText(list.getRoot().get(1).getName()+"");
                    break;
                case 3:
                    li4.setVisibility(View.GONE);
                    li5.setVisibility(View.GONE);
                    ch1 = new TeacherChildAdapter(this,list.getRoot().get(0).getData());
                    ch2 = new TeacherChildAdapter(this,list.getRoot().get(1).getData());
                    ch3 = new TeacherChildAdapter(this,list.getRoot().get(2).getData());
                    rcy1.setAdapter(ch1);
                    rcy2.setAdapter(ch2);
                    rcy3.setAdapter(ch3);
                    title1.setText(list.getRoot().get(0).getName()+"");
                    title2.setText(list.getRoot().get(1).getName()+"");
                    title3.setText(list.getRoot().get(2).getName()+"");
                    break;
                case 4:
                    li5.setVisibility(View.GONE);
                    ch1 = new TeacherChildAdapter(this,list.getRoot().get(0).getData());
                    ch2 = new TeacherChildAdapter(this,list.getRoot().get(1).getData());
                    ch3 = new TeacherChildAdapter(this,list.getRoot().get(2).getData());
                    ch4 = new TeacherChildAdapter(this,list.getRoot().get(3).getData());
                    rcy1.setAdapter(ch1);
                    rcy2.setAdapter(ch2);
                    rcy3.setAdapter(ch3);
                    rcy4.setAdapter(ch4);
                    title1.setText(list.getRoot().get(0).getName()+"");
                    title2.setText(list.getRoot().get(1).getName()+"");
                    title3.setText(list.getRoot().get(2).getName()+"");
                    title4.setText(list.getRoot().get(3).getName()+"");
                    break;
                // No container is hidden here, since five or more sections fill all of them.
                case 5:
                    ch1 = new TeacherChildAdapter(this,list.getRoot().get(0).getData());
                    ch2 = new TeacherChildAdapter(this,list.getRoot().get(1).getData());
                    ch3 = new TeacherChildAdapter(this,list.getRoot().get(2).getData());
                    ch4 = new TeacherChildAdapter(this,list.getRoot().get(3).getData());
                    ch5 = new TeacherChildAdapter(this,list.getRoot().get(4).getData());
                    rcy1.setAdapter(ch1);
                    rcy2.setAdapter(ch2);
                    rcy3.setAdapter(ch3);
                    rcy4.setAdapter(ch4);
                    rcy5.setAdapter(ch5);
                    title1.setText(list.getRoot().get(0).getName()+"");
                    title2.setText(list.getRoot().get(1).getName()+"");
                    title3.setText(list.getRoot().get(2).getName()+"");
                    title4.setText(list.getRoot().get(3).getName()+"");
                    title5.setText(list.getRoot().get(4).getName()+"");
                    break;
            }
        }
    }
    //控件的点击事件
    private void showclick(){
        back.setOnClickListener(this);
        // The link is read when tapped, not when the listener is set. If no zsdz_s entry was
        // found, jzs is null and the tap opens nothing.
        tv_jsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jzs == null) {
                    return;
                }
                // WebActivity receives the link under "url" and a title under "title".
                Intent i = new Intent(Teacher_childActivity.this, WebActivity.class);
                i.putExtra("url", jzs + "");
                // This passes the string resource id as an int extra, not the resolved text.
                i.putExtra("title", R.string.teach_credit);
                startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button routes here; tv_jsz has its own anonymous listener.
        switch (v.getId()){
            case R.id.teacher_back:
                finish();
                break;
        }
    }
}
