/*
 * Lists the users who liked an item, passed in the "likeInfo" intent extra, in a vertical
 * XRecyclerView. The title shows the number of entries followed by the thumb_person text.
 * LikeUserAdapter binds each NewsLikeInfoBean to a row with a name and a circular avatar loaded by
 * getUserPic. The back icon and TopToBottomFinishLayout's finish callback both go through the
 * overridden finish, so the same exit animation runs either way.
 */
package com.example.foxconniqdemo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.domain.NewsLikeInfoBean;
import com.app.state.ScreenMetrics;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.utils.GlideUtils;
import com.view.TopToBottomFinishLayout;

import java.util.ArrayList;

public class LikeUserInfoActivity extends AppCompatActivity {


    /**
     * 0 means no enter animation for the screen coming back, while this activity leaves with
     * out_to_right.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_user_info);

        // The extra must be an ArrayList of NewsLikeInfoBean; its size is read straight away for
        // the title, e.g. 3 entries give "3" followed by the thumb_person text.
        ArrayList<NewsLikeInfoBean> likeInfos = (ArrayList<NewsLikeInfoBean>) getIntent().getSerializableExtra("likeInfo");

        TextView title = (TextView) findViewById(R.id.about_title);
        title.setText(likeInfos.size()+getString(R.string.thumb_person));
        title.setTextSize(ScreenMetrics.getHeightUnit40());

        ImageView back = (ImageView) findViewById(R.id.about_im1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LikeUserInfoActivity.this.finish();
            }
        });

        TopToBottomFinishLayout pl = (TopToBottomFinishLayout) findViewById(R.id.activity_news_pl);
        pl.setOnFinishListener(new TopToBottomFinishLayout.OnFinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        });

        XRecyclerView xRecyclerView = (XRecyclerView) findViewById(R.id.xrv_news_pl);
        LikeUserAdapter likeUserAdapter = new LikeUserAdapter(likeInfos);
        xRecyclerView.setAdapter(likeUserAdapter);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }

    /**
     * 加载圆形用户头像
     */
    private void getUserPic(NewsLikeInfoBean bean,  ImageView iv) {
            GlideUtils.LoadCircleImage(this,bean.getAvatar_url(),iv);
    }

    class LikeUserAdapter extends RecyclerView.Adapter<LikeUserAdapter.UserViewHolder> {
        private ArrayList<NewsLikeInfoBean> users;

        public LikeUserAdapter(ArrayList<NewsLikeInfoBean> users) {
            this.users = users;
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent; UserViewHolder sets the layout params itself.
            View view = View.inflate(LikeUserInfoActivity.this, R.layout.item_user_info, null);
            return new UserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(UserViewHolder holder, int position) {

            // An empty name, or any name containing "null" such as "null", shows the visitor
            // string instead.
            if ( TextUtils.isEmpty(users.get(position).getUsername())||
                    users.get(position).getUsername().contains("null")) {
                holder.username.setText(getString(R.string.visitor));
            } else {
                holder.username.setText(users.get(position).getUsername());
            }

            //获取用户头像
            getUserPic(users.get(position), holder.avatar);

            // The like count view is hidden on every bind in this list.
            holder.likeCount.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 0 rows.
            return users != null&&users.size()!=0 ? users.size() : 0;
        }

        class UserViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView username;
            TextView likeCount;
            View rootView;

            public UserViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                // Side margins are width / 50 and the top margin is height / 120, with no bottom
                // margin: on a 1080 x 1920 screen that is 21 px and 16 px.
                params.setMargins((int)ScreenMetrics.screenWidth / 50,(int)ScreenMetrics.screenHeight / 120, (int)ScreenMetrics.screenWidth / 50, 0);
                rootView.setLayoutParams(params);
                avatar = (ImageView) rootView.findViewById(R.id.iv_head);
                // The avatar is a square of width / 15, e.g. 72 px on a screen 1080 px wide.
                avatar.getLayoutParams().width = (int)(ScreenMetrics.screenWidth/15);
                avatar.getLayoutParams().height = (int)(ScreenMetrics.screenWidth/15);
                username = (TextView) rootView.findViewById(R.id.tv_username);
                username.setTextSize(ScreenMetrics.getHeightUnit45());
                likeCount = (TextView) rootView.findViewById(R.id.zan_tv_count);
                likeCount.setTextSize(ScreenMetrics.getHeightUnit45());
            }
        }
    }

}
