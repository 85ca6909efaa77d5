/*
 * Shows a titled screen with a back button, then in onCreate immediately starts
 * Theme_collegeActivity and finishes itself.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyApplication.AppBaseActivity;
import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;

/**
 * 离线课程页面
 */
public class Theme_offlineActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView back;
    private void showclick(){
        back.setOnClickListener(this);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_offline);
        back= (ImageView) findViewById(R.id.theme_offline_back);
        title=(TextView)findViewById(R.id.theme_offline_title);
        // Text is sized from the shared screen metrics, like the course screen's labels.
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        showclick();
        // The offline tile leads on to the offline college.
        startActivity(new Intent(this, Theme_collegeActivity.class));
        // Finishing right after starting the next screen removes this one from the back stack, so
        // Back from the course screen skips it.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.theme_offline_back:
                finish();
                break;
        }
    }
}
