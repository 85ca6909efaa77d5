/*
 * Builds a titled four-column grid of NextBean_B items with Theme_kechenglist_pw_adapter and sends
 * each tap to the caller's Handler. A tap marks the item selected and stores its id in
 * AppState.selectedFilterId. It then posts a message with what set to 1, the item name in obj, the
 * caller's type in arg1 and the position in arg2.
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

import com.Adapter.Theme_kechenglist_pw_adapter;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bean.NextBean_B;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.setting.MyGridView;

import java.util.List;

public class ThemeGridBuilder {
    private Context context;
    private String title;

    public ThemeGridBuilder(Context context) {
        this.context = context;
    }

    public View createThemeView(List<NextBean_B> items, String title, int type, Handler handler, int pos) {
        this.title = title;
        Theme_kechenglist_pw_adapter adapter = new Theme_kechenglist_pw_adapter(context, items);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.listview_news_index, null);
        TextView index_title = (TextView) dialogView.findViewById(R.id.index_gridview_title);
        ImageView title_img = (ImageView) dialogView.findViewById(R.id.index_gridview_title_imv);
        title_img.setVisibility(View.GONE);
        index_title.setTextSize(ScreenMetrics.getHeightUnit45());
        index_title.setText(title);

        MyGridView gridView = (MyGridView) dialogView.findViewById(R.id.index_gridview);
        gridView.setNumColumns(4);
        // A pos of -1 leaves the grid with no preselected item.
        if(pos!=-1){
            adapter.setSelected(pos);
        }
        gridView.setAdapter(adapter);
        // On a 1080 px wide screen this gives 33 px column gaps and 20 px row gaps.
        gridView.setHorizontalSpacing((int) (ScreenMetrics.screenWidth / 32.0F));
        gridView.setVerticalSpacing((int) (ScreenMetrics.screenWidth / 54.0F));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                adapter.setSelected(pos);
                adapter.notifyDataSetChanged();
                // The click's pos shadows the method's pos parameter, so the selection follows the
                // tap, not the initial value.
                AppState.selectedFilterId = items.get(pos).getId();
                Message msg = handler.obtainMessage();
                msg.obj = items.get(pos).getName();
                msg.arg1 = type;
                msg.arg2 = pos;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
        // The view was inflated without a root, so its layout params are set here: full parent
        // width and a height that wraps the grid.
        dialogView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        return dialogView;
    }
}
