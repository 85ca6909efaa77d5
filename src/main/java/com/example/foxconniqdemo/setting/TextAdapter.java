/*
 * Feeds a ListView of chat messages. Each item's isadmin value picks the layout: "Y" gives a
 * left-hand row and "N" a right-hand row. Right-hand rows show the user's own avatar, decoded once
 * in the constructor. An item with a picture shows the image, loaded by the shared Universal Image
 * Loader, instead of its text; tapping the picture opens PhotoScaleActivity with the picture's
 * path.
 */
package com.example.foxconniqdemo.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.UserInfoUtil;

import java.util.List;

public class TextAdapter extends BaseAdapter {
    /**
     * The loader and display options are static, so every adapter instance shares one loader and
     * one options object.
     */
    public static ImageLoader imageloader = ImageLoader.getInstance();
    public static DisplayOptionsProvider optionsProvider = new DisplayOptionsProvider();
    public static DisplayImageOptions options = optionsProvider.createDisplayOptions();
    public static Drawable dra;
    /**
     * Set to true whenever a message picture is tapped. It is static and never reset here.
     */
    public static boolean isPotoclick = false;
    Bitmap bitmap;
    private List<ListData> lists;
    private Context mContext;
    private View layout;

    public TextAdapter(List<ListData> lists, Context mContext) {
        this.lists = lists;
        this.mContext = mContext;
        // The user picture is decoded once per adapter. decodeByteArray returns null for bytes
        // that aren't an image, and setting that null bitmap leaves right-hand avatars empty.
        byte[] decode = Base64.decode(UserInfoUtil.getUserPic(mContext), Base64.DEFAULT);
        bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length, new BitmapFactory.Options());
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row's left or
        // right layout always matches its own item.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // 获取和设置布局，同时区分左右
        if ("Y".equals(lists.get(position).getIsadmin())) {// 左
            layout = inflater.inflate(R.layout.leftitem, null);
        }
        if ("N".equals(lists.get(position).getIsadmin())) {// 如果是自己发的信息，右
            layout = inflater.inflate(R.layout.rightitem, null);
        }
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        RelativeLayout rl_left = (RelativeLayout) layout.findViewById(R.id.rl_leftitem);
        TextView textView = (TextView) layout.findViewById(R.id.tv);
        TextView time = (TextView) layout.findViewById(R.id.time);
        time.getLayoutParams().height = AbsListView.LayoutParams.WRAP_CONTENT;
        ImageView iv = (ImageView) layout.findViewById(R.id.iv);
        ImageView img_pic = (ImageView) layout.findViewById(R.id.img_message);
        img_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is raised before PhotoScaleActivity starts, so it is already set when
                // that activity opens.
                isPotoclick = true;
                Intent intent = new Intent(mContext, PhotoScaleActivity.class);
                intent.putExtra("path", lists.get(position).getPicture());
                mContext.startActivity(intent);
            }
        });
        // The avatar is a square sized from the screen height: 1920 / 13 gives 147 pixels.
        iv.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 13);
        iv.getLayoutParams().width = (int) (ScreenMetrics.screenHeight / 13);
        img_pic.getLayoutParams().height = (int) ScreenMetrics.screenHeight / 6;
        img_pic.getLayoutParams().width = (int) ScreenMetrics.screenWidth / 3;
        // With no picture, the image and text visibility stay as the inflated layout defines them.
        if (!TextUtils.isEmpty(lists.get(position).getPicture())) {
            img_pic.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            imageloader.displayImage(lists.get(position).getPicture(), img_pic, options);
        }
        // 设置内容
        if ("N".equals(lists.get(position).getIsadmin())) {
            iv.setImageBitmap(bitmap);
            // Right-hand rows get the large indent on the left (width / 10) and left-hand rows get
            // it on the right. With a width of 1080, that is 108 pixels against 21 on the other
            // side.
            rl_left.setPadding((int) ScreenMetrics.screenWidth / 10, (int) (ScreenMetrics.screenHeight / 50), (int) (ScreenMetrics.screenWidth / 50), 0);
            textView.setPadding((int) (ScreenMetrics.screenWidth / 50), (int) (ScreenMetrics.screenHeight / 50), (int) (ScreenMetrics.screenWidth / 8), (int) (ScreenMetrics.screenHeight / 50));
            img_pic.setPadding(0, 0, (int) (ScreenMetrics.screenWidth / 20), 0);
        } else {
            rl_left.setPadding((int) ScreenMetrics.screenWidth / 50, (int) (ScreenMetrics.screenHeight / 50), (int) (ScreenMetrics.screenWidth / 10), 0);
            textView.setPadding((int) (ScreenMetrics.screenWidth / 12), (int) (ScreenMetrics.screenHeight / 50), (int) (ScreenMetrics.screenWidth / 50), (int) (ScreenMetrics.screenHeight / 50));
            img_pic.setPadding((int) (ScreenMetrics.screenWidth / 20), 0, 0, 0);
        }
        textView.setText(lists.get(position).getMessage());
        textView.setTextSize(ScreenMetrics.screenHeight / 45 / ScreenMetrics.density);
        // A failure while setting the date is only logged, so the row is still returned without
        // its time.
        try {
            time.setText(lists.get(position).getCreatedate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        time.setTextSize(ScreenMetrics.screenHeight / 50 / ScreenMetrics.density);
        return layout;
    }
}
