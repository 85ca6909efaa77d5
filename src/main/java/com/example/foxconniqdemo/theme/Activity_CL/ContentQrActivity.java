/*
 * Displays the text passed in the "content" intent extra on a simple page, with text sized from
 * ScreenMetrics and a back icon that closes the page.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.example.foxconniqdemo.R;
import com.app.state.ScreenMetrics;

public class ContentQrActivity extends BaseActivity {
    private ImageView backButton;
    private TextView title;
    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        backButton = findViewById(R.id.img_back_ht);
        title = findViewById(R.id.tv_title_ht);
        content = findViewById(R.id.tv_content_ht);
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        content.setTextSize(ScreenMetrics.getHeightUnit35());
        // String concatenation turns a missing extra into the visible text "null" instead of a
        // null reference.
        content.setText("" + this.getIntent().getStringExtra("content"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
