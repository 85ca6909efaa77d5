/*
 * Inflates the tab_view layout into a new tab item, fills in its icon and label, and scales its
 * padding and text from stored screen metrics. TabView itself draws nothing and keeps only the
 * latest built view.
 */
package com.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.foxconniqdemo.R;
import com.app.state.ScreenMetrics;

public class TabView extends View {

    private Context context;

    public TabView(Context context) {
        super(context);
        this.context = context;
    }

    private View tabView;

    public View buildTab(Drawable icon, String text) {
        tabView = View.inflate(context, R.layout.tab_view, null);
        tabView.setPadding(0, (int) ScreenMetrics.screenHeight / 130, 0, (int) ScreenMetrics.screenHeight / 130);
        ((ImageView) tabView.findViewById(R.id.imageView)).setImageDrawable(icon);
        TextView tvName = (TextView) tabView.findViewById(R.id.textView);
        tvName.setText(text);
        // setTextSize reads the value as sp, so the pixel size is divided by density: a height of
        // 1950 at density 3 gives 30 px, which is 10 sp.
        tvName.setTextSize(ScreenMetrics.screenHeight / 65f / ScreenMetrics.density);

        return tabView;
    }

}
