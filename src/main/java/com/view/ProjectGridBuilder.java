/*
 * Builds a titled four-column selection grid of NextBean_B items and reports each tap to the
 * caller's Handler. A tap becomes the adapter's selection and its id goes into
 * AppState.selectedFilterId. A message then carries the item's name in obj, the caller's type in
 * arg1 and the position in arg2, with what set to 1.
 */
package com.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Adapter.Theme_kechenglist_pw_adapter_project;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bean.NextBean_B;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.setting.MyGridView;

import java.util.List;

public class ProjectGridBuilder {
    private Context context;
    private String title;

    public ProjectGridBuilder(Context context) {
        this.context = context;
    }

    public View createProjectView(List<NextBean_B> items, String title, int type, Handler handler, int pos) {
        this.title = title;
        Theme_kechenglist_pw_adapter_project adapter = new Theme_kechenglist_pw_adapter_project(context, items);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.listview_news_index, null);
        TextView index_title = (TextView) dialogView.findViewById(R.id.index_gridview_title);
        ImageView title_img = (ImageView) dialogView.findViewById(R.id.index_gridview_title_imv);
        // The title icon is hidden, so the header shows only text.
        title_img.setVisibility(View.GONE);
        index_title.setTextSize(ScreenMetrics.getHeightUnit45());
        index_title.setText(title);

        MyGridView gridView = (MyGridView) dialogView.findViewById(R.id.index_gridview);
        gridView.setNumColumns(4);
        // -1 means no preselected item; any other value goes to the adapter before the adapter is
        // attached.
        if(pos != -1){
            adapter.setSelected(pos);
        }
        gridView.setAdapter(adapter);
        // Spacing scales with screen width. At 1080 px this gives 33 px between columns (1080 / 32
        // = 33.75, truncated) and 20 px between rows.
        gridView.setHorizontalSpacing((int) (ScreenMetrics.screenWidth / 32.0F));
        gridView.setVerticalSpacing((int) (ScreenMetrics.screenWidth / 54.0F));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                adapter.setSelected(pos);
                // The redraw follows setSelected so the grid is rebuilt with the new selection.
                adapter.notifyDataSetChanged();
                AppState.selectedFilterId = items.get(pos).getId();
                // The message comes from this handler, and the receiving code must tell callers
                // apart by the type in arg1.
                Message msg = handler.obtainMessage();
                msg.obj = items.get(pos).getName();
                msg.arg1 = type;
                msg.arg2 = pos;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
        dialogView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        return dialogView;
    }
}
