/*
 * Builds a recommended-topics row with a title, a fixed cover icon, a horizontal RecyclerView of
 * Kecheng_project cards and a "more" link. Tapping a card stores that project in
 * AppState.currentProject, adds a fixed label through AppState.addFunction and opens
 * Kecheng_series. Tapping "more" hands the whole list to AppState.moreProjects and opens
 * ZhuanTi_more. The row's height is computed from screen metrics rather than measured.
 */
package com.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Adapter.ProjectAdapter;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_project;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.Second_class.Kecheng_series;
import com.example.foxconniqdemo.Second_class.ZhuanTi_more;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecommendSection implements AdapterView.OnItemClickListener {
    private Context context;
    private List<Kecheng_project> projects;
    private ProjectAdapter projectAdapter;
    private SimpleDraweeView coverImage;
    private RecyclerView recyclerView;
    private String title;
    private ImageView line1, line2;

    public RecommendSection(Context context) {
        this.context = context;
    }

    public View createView(List<Kecheng_project> projects, String title, int pos) throws Exception {
        this.title = title;
        this.projects = projects;
        this.projectAdapter = new ProjectAdapter(context, this.projects);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.listview_news_project, null);
        // Height: 16:9 card for a width of screenWidth / 1.9, plus title row and margins
        int width = (int) ScreenMetrics.screenWidth;
        // width is an int, but dividing it by 1.9 gives a double, so no fraction is lost before
        // the 16:9 step.
        double x = width / 1.9;
        double y = (x / 16.0) * 9.0;
        // Example: screenWidth 1080, screenHeight 1920 and density 3 give x ≈ 568.4 and y ≈ 319.7.
        // The title part is 2 × 42.7 ≈ 85.3 and the margins are 24, so the height is 429 px.
        int height = (int) ((ScreenMetrics.screenHeight / 45.0F) * 2 + y + 8 * ScreenMetrics.density);
        dialogView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height));
        TextView index_title = (TextView) dialogView.findViewById(R.id.tuijian);
        coverImage = (SimpleDraweeView) dialogView.findViewById(R.id.zhuti_pic);
        TextView index_more = (TextView) dialogView.findViewById(R.id.more_true);

        line1=(ImageView)dialogView.findViewById(R.id.line_1);
        line2=(ImageView)dialogView.findViewById(R.id.line_2);
        // Both lines are first made visible, then pos keeps exactly one: position 0 shows line_1,
        // and any other position shows line_2.
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        if(pos==0){
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
        }else{
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
        }

        coverImage.setImageResource(R.drawable.page_first_jczt);

        index_title.setTextSize(ScreenMetrics.getHeightUnit40());
        index_more.setTextSize(ScreenMetrics.getHeightUnit45());
        index_title.setText(title);
        // The cover width is one twenty-first of the screen width, for example 51 px at 1080
        // (51.43, truncated).
        coverImage.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 21.0F);

        recyclerView = (RecyclerView) dialogView.findViewById(R.id.zhuana_recyclerview);
        // Horizontal and not reversed, so cards run left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(projectAdapter);
        projectAdapter.setListener(new ProjectAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Reads the projects field at tap time, so a later createView on the same instance
                // changes which list a card tap indexes.
                AppState.currentProject = RecommendSection.this.projects.get(pos);
                // A fixed label is recorded on the function stack before the series screen opens.
                AppState.addFunction("精彩专题");
                context.startActivity(new Intent(context, Kecheng_series.class));
            }
        });

        index_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list reference itself is placed in AppState; no copy is made here.
                AppState.moreProjects = projects;
                context.startActivity(new Intent(context, ZhuanTi_more.class));
            }
        });

        return dialogView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Does the same as the card listener: it indexes the projects field, adds the same label
        // and opens Kecheng_series.
        AppState.currentProject = projects.get(pos);
        AppState.addFunction("精彩专题");
        context.startActivity(new Intent(context, Kecheng_series.class));
    }

}
