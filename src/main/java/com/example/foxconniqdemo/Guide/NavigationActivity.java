/*
 * First-launch guide: four swipeable image pages with a row of dots marking the current page.
 * onCreate's order matters: views are found first, setViewPager then builds every page up front
 * into vList and attaches an adapter over it, and addPoints sizes the dot array from vList before
 * the listener that highlights dots is added. The last page carries a start text whose tap opens
 * Aty_action and finishes this screen.
 */
package com.example.foxconniqdemo.Guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.config.ServerUrls;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends BaseActivity {

    private ViewPager vPager;
    private ViewGroup pointGroup;
    private ImageView[] pointImgViews;
    private LayoutInflater inflater;
    private List<View> vList;
    private TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);//⭐1 表示进入新的activity时候要采用的动画，2则是退出原activity时候的动画
        setContentView(R.layout.activity_navigation);
        inflater=getLayoutInflater();
        initView();
        setViewPager();
        addPoints();
        setAdapterForViewPager();
    }
    private void addPoints(){
        pointImgViews=new ImageView[vList.size()];
        for (int i = 0; i < vList.size(); i++) {
            ImageView point=new ImageView(this);
            // Each dot is 25 by 25 in raw pixels with 5 pixels of side padding; dot_p marks the
            // selected page and dot_n the rest.
            ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(25,25);
            point.setLayoutParams(lp);
            point.setPadding(5,0,5,0);
            pointImgViews[i]=point;
            if (i==0) {
                pointImgViews[i].setImageDrawable(getResources().getDrawable(R.drawable.dot_p));
            }else {
                pointImgViews[i].setImageDrawable(getResources().getDrawable(R.drawable.dot_n));
            }
            pointGroup.addView(pointImgViews[i]);
        }
    }

    private View get_view(String url){
        View view=inflater.inflate(R.layout.guide, null);
        SimpleDraweeView photo=(SimpleDraweeView)view.findViewById(R.id.guide_page1);
        photo.setImageURI(url);
        return view;
    }
    /**
     * Like get_view, but uses the guide_last layout and wires its start text to shipToFrame; the
     * text size is screen height over 35, truncated, then divided by density.
     */
    private View get_view_last(String url){
        View view=inflater.inflate(R.layout.guide_last, null);
        SimpleDraweeView photo=(SimpleDraweeView)view.findViewById(R.id.guide_page1);
        photo.setImageURI(url);
        tv=(TextView)view.findViewById(R.id.skip_start);
        tv.setTextSize((int) (ScreenMetrics.screenHeight/35.0F)/ScreenMetrics.density);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shipToFrame(v);
            }
        });
        return view;
    }
    private void initView() {
        vPager=(ViewPager)findViewById(R.id.navigation_vp);
        pointGroup=(ViewGroup)findViewById(R.id.viewPoints);
    }
    private void setViewPager() {
        getLayoutInflater();
        vList=new ArrayList<>();
        // Intro images from the server are used only when at least four entries exist; only the
        // first four are read and any extras are ignored.
        if(AppState.introList!=null && AppState.introList.size()>=4) {
            // If reading an entry throws NullPointerException, the pages added before it stay and
            // the rest, including the last page with the start text, are skipped.
            try {
                vList.add(get_view(ServerUrls.introPhotoUrl + AppState.introList.get(0).getPhoto()));
                vList.add(get_view(ServerUrls.introPhotoUrl + AppState.introList.get(1).getPhoto()));
                vList.add(get_view(ServerUrls.introPhotoUrl + AppState.introList.get(2).getPhoto()));
                vList.add(get_view_last(ServerUrls.introPhotoUrl + AppState.introList.get(3).getPhoto()));
            } catch (NullPointerException e) {
            }
        }else {
            // Fixed images used when the intro list never arrived or has fewer than four entries.
            vList.add(get_view("http://203.0.113.10/photo/Intro/intro1.jpg"));
            vList.add(get_view("http://203.0.113.10/photo/Intro/intro2.jpg"));
            vList.add(get_view("http://203.0.113.10/photo/Intro/intro3.jpg"));
            vList.add(get_view_last("http://203.0.113.10/photo/Intro/intro4.jpg"));
        }
        // All pages are built once and held in vList; the adapter only attaches and detaches those
        // same views.
        PagerAdapter pagerAdapter=new PagerAdapter(){

            @Override
            public int getCount() {
                return vList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough here.
                return view==object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // The view leaves the container but stays in vList, so it can be added again when
                // the user swipes back.
                container.removeView(vList.get(position));
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(vList.get(position));
                return vList.get(position);
            }
        };
        vPager.setAdapter(pagerAdapter);
    }
    private void setAdapterForViewPager() {
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset to dot_n, then the one at the selected position is set to
                // dot_p; e.g. selecting position 2 leaves only the third dot highlighted.
                for (int i = 0; i < pointImgViews.length; i++) {
                    pointImgViews[i].setImageDrawable(getResources().getDrawable(R.drawable.dot_n));
                    if (position == i) {
                        pointImgViews[i].setImageDrawable(getResources().getDrawable(R.drawable.dot_p));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Finishing here keeps the guide out of the back stack, so Back from Aty_action does not
     * return to it.
     */
    public void shipToFrame(View view) {
        Intent i = new Intent(NavigationActivity.this,Aty_action.class);
        startActivity(i);
        NavigationActivity.this.finish();
    }
}
