/*
 * Splash ad screen: it shows an ad image, fetches the intro page list in the background, and
 * leaves after a countdown, a tap on the skip text or a tap on the ad. All three exits go through
 * the synchronized begin_skip, so whichever comes first runs skip_view and the others don't repeat
 * it. A worker thread drives the countdown and posts to hdl, so the label is changed on the main
 * thread. skip_view opens NavigationActivity on a first launch when the intro list has arrived,
 * and Aty_action otherwise.
 */
package com.example.foxconniqdemo.Guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.bean.Intro_bean;
import com.app.config.ServerUrls;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;

import java.lang.reflect.Type;
import java.util.List;

public class Ad_activity  extends BaseActivity{
    private SimpleDraweeView sdv;
    private TextView tx_skip;
    private int skip=5;
    /**
     * Set once by begin_skip; volatile so the countdown thread and the HTTP callback see a skip
     * made on the main thread.
     */
    private volatile boolean is_skip=false;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);//⭐1 表示进入新的activity时候要采用的动画，2则是退出原activity时候的动画
        setContentView(R.layout.ad_page);
        sdv=(SimpleDraweeView)findViewById(R.id.sdv);
        tx_skip=(TextView)findViewById(R.id.sdv_skip);
        // The request starts before the countdown, so the list has until the first skip to arrive
        // before skip_view checks it.
        get_intro();
        if(AppState.adSkipInfo.getPhoto().equalsIgnoreCase("image2.jpg")){
            sdv.setImageURI(Uri.parse(ServerUrls.startAdUrl+"image1.jpg"));
        }else {
            sdv.setImageURI(Uri.parse(ServerUrls.startAdUrl+AppState.adSkipInfo.getPhoto()));
        }
        sdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the ad page first, if nothing has yet, then opens the ad's web link with
                // an ACTION_VIEW intent.
                if (begin_skip()) {
                    skip_view();
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(AppState.adSkipInfo.getWebLink());
                intent.setData(uri);
                startActivity(intent);
            }
        });
        tx_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (begin_skip()) {
                    skip_view();
                }
            }
        });
        // Screen height over 50, truncated to whole pixels, then divided by density; e.g. a
        // 1920-pixel height gives 38 before the division.
        tx_skip.setTextSize((int) (ScreenMetrics.screenHeight/50.0F)/ScreenMetrics.density);
        SkipCountdown ct=new SkipCountdown();
        Thread th=new Thread(ct);
        th.start();

    }
    private void get_intro(){
        String requestStrUrl=ServerUrls.introPageListUrl;
        HttpRequestTask task=new HttpRequestTask("",new HttpRequestTask.ResponseCallback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(String result) {
                // Once a skip has begun the response is dropped and AppState.introList is left as
                // it was.
                if(!is_skip) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Intro_bean>>() {
                    }.getType();
                    AppState.introList = gson.fromJson(result, listType);
                }
            }

        });
        task.execute(requestStrUrl);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                event.getRepeatCount();
            }
        }
        return false;
    }
    /**
     * Test-and-set under the activity's lock: only the first caller gets true, which keeps
     * skip_view from starting the next screen twice.
     */
    private synchronized boolean begin_skip(){
        if(is_skip){
            return false;
        }
        is_skip=true;
        return true;
    }
    private void skip_view(){
        sharedPreferences=getSharedPreferences("flag", MODE_PRIVATE);
        boolean first=sharedPreferences.getBoolean("first",true);
        Intent intent=new Intent();
        // The first flag is cleared only when the guide is actually shown, so a first launch
        // without the intro list still gets the guide next time.
        if(first) {
            if(AppState.introList!=null) {
                intent.setClass(this, NavigationActivity.class);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putBoolean("first",false);
                editor.apply();
            }else {
                intent.setClass(this, Aty_action.class);
            }
        }else {
            intent.setClass(this, Aty_action.class);
        }
        startActivity(intent);
        finish();
    }
    /**
     * Created on the main thread with the activity, so handleMessage runs there; it reads skip
     * when handled, so the label may show a value the worker has already decremented.
     */
    private Handler hdl=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                tx_skip.setText(skip+"S "+getString(R.string.after_the_jump));
            }
        }
    };
    // Counts down the seconds shown on the skip button, then leaves the ad page
    class SkipCountdown implements Runnable{
        @Override
        public void run() {
            skip=5;
            // Trace: skip goes from 5 to 4, 3, 2 and 1, with a one-second sleep after each post;
            // after the fifth post it reaches 0 and the page is left with no further sleep, about
            // four seconds in. A skip by the user ends the loop at the next check.
            while (!is_skip) {
                hdl.sendEmptyMessage(0);
                skip--;
                if(skip<1){
                    if (begin_skip()) {
                        skip_view();
                    }
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
