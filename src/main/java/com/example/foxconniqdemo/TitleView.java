/*
 * A LinearLayout header that inflates view_title into itself, sizes and fills the title text, and
 * forwards taps on the back image to an optional listener. The title comes from the app-namespace
 * attribute "title_text" and is read only by the two-argument constructor; the other constructors
 * leave it null.
 */
package com.example.foxconniqdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.state.ScreenMetrics;

public class TitleView extends LinearLayout {
    private String appNamespace = "http://schemas.android.com/apk/res-auto";
    private String titleText;
    private OnBackClickListener listener;

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be read before initView, which copies titleText into the TextView.
        titleText = attrs.getAttributeValue(appNamespace, "title_text");
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_title, this);
        final TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setTextSize(ScreenMetrics.getHeightUnit35());
        titleView.setText(titleText);
        ImageView iv = (ImageView) findViewById(R.id.iv_back);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after construction; until
                // then taps are ignored.
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
    }

    public void setListener(OnBackClickListener listener) {
        this.listener = listener;
    }

    public interface OnBackClickListener {
        void onBack();
    }
}
