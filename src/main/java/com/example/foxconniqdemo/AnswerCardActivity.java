/*
 * Shows a grid of question numbers whose size comes from the "questioncount" intent extra, with
 * sizes and margins taken from ScreenMetrics. Tapping a number closes this card and opens
 * QuestionsActyivity at that position. The submit button closes the card and calls a listener held
 * in a static field, which callers set through setSendDataLisner before the card is used. The back
 * button only finishes.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Adapter.GridNumberAdater;
import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.example.foxconniqdemo.setting.MyGridView;

public class AnswerCardActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static, so a listener set before this activity starts reaches whichever instance is shown;
     * nothing here clears it, so it stays until replaced.
     */
    static SubmitListener submitListener;

    private void initView() {
        TextView answer_title = (TextView) findViewById(R.id.tv_answer_title);
        answer_title.setTextSize(ScreenMetrics.getHeightUnit35());

        SimpleDraweeView back = (SimpleDraweeView) findViewById(R.id.sv_back);
        back.setOnClickListener(this);

        GridNumberAdater adapter;
        MyGridView answer_grid= (MyGridView) findViewById(R.id.gv_answer_number);
        // Defaults to 0 when the extra is missing, which gives an empty grid and a progress text
        // showing 0.
        int questioncount = getIntent().getIntExtra("questioncount", 0);
        adapter = new GridNumberAdater(this, questioncount);
        answer_grid.setAdapter(adapter);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) answer_grid.getLayoutParams();
        // The cast binds before the division, so on a 1080x1920 screen the side margins are
        // 1080/15 = 72 px and the top margin is 1920/50 = 38 px.
        linearParams.setMargins((int) ScreenMetrics.screenWidth / 15, (int) ScreenMetrics.screenHeight / 50, (int) ScreenMetrics.screenWidth / 15, 0);
        answer_grid.setVerticalSpacing((int) (ScreenMetrics.screenHeight / 20f));
        answer_grid.setOnItemClickListener(this);

        TextView progress = (TextView) findViewById(R.id.tv_answer_progress);
        progress.setText(getString(R.string.string_photo5) + questioncount + getString(R.string.road_problem));
        progress.setTextSize(ScreenMetrics.getHeightUnit40());

        TextView submit = (TextView) findViewById(R.id.tv_submit_but);
        LinearLayout.LayoutParams submit_lp = (LinearLayout.LayoutParams) submit.getLayoutParams();
        // On a 1920 px high screen this gives 1920*6/100 = 115 px.
        submit_lp.height=(int) ScreenMetrics.screenHeight*6/100;
        submit_lp.setMargins((int) ScreenMetrics.screenWidth/12, (int) ScreenMetrics.screenHeight/30,(int) ScreenMetrics.screenWidth/12, (int) ScreenMetrics.screenHeight/30);
        submit.setTextSize(ScreenMetrics.getHeightUnit35());
        submit.setOnClickListener(this);
    }

    /**
     * Replaces any earlier listener; passing null makes the submit button do nothing.
     */
    public static void setSendDataLisner(SubmitListener listener){
        submitListener=listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sv_back:
                finish();
                break;
            case R.id.tv_submit_but:
                // Without a listener the tap is ignored and the card stays open.
                if(submitListener!=null){
                    // finish only schedules closing, so onSubmit still runs after it on this same
                    // call.
                    finish();
                    submitListener.onSubmit();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_card);
        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The grid index i is passed on as "position"; finishing first keeps this card off the
        // back stack behind the question screen.
        finish();
        Intent intent = new Intent(this, QuestionsActyivity.class);
        intent.putExtra("position", i);
        startActivity(intent);
    }

    interface SubmitListener {
        void onSubmit();
    }

    @Override
    protected void onPause() {
        AppState.onAppPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppState.onUserLogin();
        super.onResume();
    }
}
