/*
 * Shows topic images in a ListView. getView inflates or reuses a row whose Fresco image view is
 * sized from ScreenMetrics, then loads the picture from genreLargeUrl plus the bean's photo name.
 * The constructor also builds Universal Image Loader settings through init_options, storing them
 * in static fields shared by every instance. set_imageview uses those settings to display an image
 * in a plain ImageView, so init_options must run before it.
 */
package com.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.NextBean_D;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class mybaseadpate_zhuti_project extends BaseAdapter {
    private List<NextBean_D> list;
    private Context context;
    /**
     * Static, so each new adapter's init_options overwrites the configuration and options that
     * every instance and set_imageview read.
     */
    public static ImageLoaderConfiguration configuration;
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;

    public mybaseadpate_zhuti_project(Context context, List<NextBean_D> list) {
        this.list = list;
        this.context = context;
        init_options();
    }

    // Takes chars until the byte count reaches length; appends mark when the count ends at length or one past it.
    public static String substring(String str, int length, String mark) {
        if (str == null) {
            return "";
        }
        char[] chr = str.toCharArray();
        String strTemp = "";
        int temp = 0;

        for (int i = 0; i < chr.length; i++) {
            if (length > temp) {
                temp += String.valueOf(chr[i]).getBytes().length;
                strTemp += chr[i];
            }
        }
        if (length == temp) {
            return strTemp + mark;
        } else if (length == temp - 1) {
            return strTemp + mark;
        }
        return strTemp;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ZhutiViewHolder h;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.list_item_zhuti, null);
            h = new ZhutiViewHolder();
            h.image = ((SimpleDraweeView) convertView
                    .findViewById(R.id.mybasezhuti_imageview));
            h.image.setClickable(false);
            LinearLayout.LayoutParams lp;
            // Image width depends on the height-to-width ratio: below 1.36 it is screenWidth/1.7,
            // otherwise screenWidth/1.2. Height is always screenHeight/4.3 times 3/4. For a 1080
            // by 1920 screen the ratio is about 1.78, which gives 900 by 334.
            if ((ScreenMetrics.screenHeight / ScreenMetrics.screenWidth) < 1.36) {
                lp = new LinearLayout.LayoutParams((int) ((int) ScreenMetrics.screenWidth / 1.7), (int) ((int) ScreenMetrics.screenHeight / 4.3 * 3.0 / 4.0));
            } else {
                lp = new LinearLayout.LayoutParams((int) ((int) ScreenMetrics.screenWidth / 1.2), (int) ((int) ScreenMetrics.screenHeight / 4.3 * 3.0 / 4.0));
            }

            // Left and right margins are screenWidth/45 and the top margin is screenWidth/85; for
            // a width of 1080 that is 24, 12 and 24.
            lp.setMargins((int) (ScreenMetrics.screenWidth / 45), (int) (ScreenMetrics.screenWidth / 85), (int) (ScreenMetrics.screenWidth / 45), 0);
            h.image.setLayoutParams(lp);
            convertView.setTag(h);
        } else {
            h = (ZhutiViewHolder) convertView.getTag();
        }
        // Runs on every call, fresh or recycled, so a reused row points at the current item's
        // image.
        h.image.setImageURI(Uri.parse(ServerUrls.genreLargeUrl + list.get(position).getPhoto()));
        return convertView;
    }

    public class ZhutiViewHolder {
        private SimpleDraweeView image;
    }

    public void init_options() {
        configuration = ImageLoaderConfiguration.createDefault(context);
        // Every display state (loading, empty URI and failure) falls back to the same drawable.
        // RGB_565 uses two bytes per pixel instead of four, and images are cached in memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ad_01)
                .showImageForEmptyUri(R.drawable.ad_01)
                .showImageOnFail(R.drawable.ad_01)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .build();
    }

    public void set_imageview(String str, ImageView im) {
        // Initialises the shared loader singleton with the static configuration before each
        // display; that configuration is only set once init_options has run, as it does in the
        // constructor.
        ImageLoader.getInstance().init(configuration);
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(str, im, options);
    }

}
