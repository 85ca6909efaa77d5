/*
 * Builds a titled three-column grid for one course category and turns taps into navigation to a
 * course list screen. createView stores the category, its parent and a new adapter in fields, and
 * the grid reports taps to this object's onItemClick, so createView must run before any tap. Each
 * navigating tap first writes a CourseCategoryBean into the shared AppState.categoryBean, then
 * starts Theme_kechenglist or Theme_kechenglist_zh_true depending on AppState.companyId. Level 2
 * beans describe the parent and level 3 beans describe one child of the category.
 */
package com.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Adapter.shuaixuan_gridviewadapter;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bean.NextBean_A;
import com.domain.CourseCategoryBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.setting.MyGridView;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_zh_true;

public class CourseCategoryView implements AdapterView.OnItemClickListener {
    private Context context;
    private NextBean_A.NextBeanX parent;
    private NextBean_A.NextBeanX category;
    private shuaixuan_gridviewadapter adapter;
    private MyGridView gridView;

    public CourseCategoryView(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces parent, category and adapter. Grids built by earlier calls on the same
     * instance share this listener, so their later taps are resolved against the newest fields.
     */
    public View createView(NextBean_A.NextBeanX category, NextBean_A.NextBeanX parent) {
        this.parent = parent;
        this.category = category;
        this.adapter = new shuaixuan_gridviewadapter(context, category);

        // The view is inflated with no root, so the width and height are set on the next line.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.listview_news_index, null);
        dialogView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        TextView index_title = (TextView) dialogView.findViewById(R.id.index_gridview_title);
        index_title.setTextSize(ScreenMetrics.getHeightUnit45());
        index_title.setText(parent.getName());
        // Tapping the title always selects the parent at level 2, whatever the grid shows.
        index_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseCategoryBean categoryBean = new CourseCategoryBean();
                categoryBean.setLevel(2);
                // Reads the parent field at tap time, not the value passed when this view was
                // built.
                categoryBean.setCategoryId(CourseCategoryView.this.parent.getId());
                categoryBean.setName(CourseCategoryView.this.parent.getName());

                AppState.categoryBean = categoryBean;
                // A companyId of "1", in any letter case, opens Theme_kechenglist; any other value
                // opens the _zh_true variant. companyId must not be null.
                if(AppState.companyId.equalsIgnoreCase("1")){
                    CourseCategoryView.this.context.startActivity(new Intent(CourseCategoryView.this.context, Theme_kechenglist.class));
                }else{
                    CourseCategoryView.this.context.startActivity(new Intent(CourseCategoryView.this.context, Theme_kechenglist_zh_true.class));
                }
            }
        });

        gridView = (MyGridView) dialogView.findViewById(R.id.index_gridview);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        return dialogView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Position 0 stands for the parent only when the category has no children. For example, a
        // childless category tapped at position 0 yields a level 2 bean with the parent's id and
        // name.
        if (pos == 0 && category.getNext().size() == 0) {
            CourseCategoryBean categoryBean = new CourseCategoryBean();
            categoryBean.setLevel(2);
            categoryBean.setCategoryId(parent.getId());
            categoryBean.setName(parent.getName());

            AppState.categoryBean = categoryBean;

            Intent intent;
            if(AppState.companyId.equalsIgnoreCase("1")){
                intent = new Intent(context, Theme_kechenglist.class);
            }else{
                intent = new Intent(context, Theme_kechenglist_zh_true.class);
            }
            context.startActivity(intent);
        } else if (!adapter.con && pos == 8) {
            adapter.con = true;
            adapter.notifyDataSetChanged();
        } else {
            CourseCategoryBean categoryBean = new CourseCategoryBean();
            categoryBean.setLevel(3);
            // pos indexes category.getNext() directly, so grid positions map one to one onto
            // children; position 3 gives the fourth child at level 3.
            categoryBean.setCategoryId(category.getNext().get(pos).getId());
            categoryBean.setName(category.getNext().get(pos).getName());

            AppState.categoryBean = categoryBean;

            Intent intent;
            if(AppState.companyId.equalsIgnoreCase("1")){
                intent = new Intent(context, Theme_kechenglist.class);
            }else{
                intent = new Intent(context, Theme_kechenglist_zh_true.class);
            }
            context.startActivity(intent);
        }
    }
}
