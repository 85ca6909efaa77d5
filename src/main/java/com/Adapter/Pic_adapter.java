/*
 * Shows one image cell per SparseArray record, loading the URL stored under key 2 into a Fresco
 * view. Each cell is half the screen width wide and screenHeight/9.3 tall. The constructor
 * initialises the process-wide ImageLoader with its default configuration.
 */
package com.Adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class Pic_adapter extends BaseAdapter {

    private Context context;
    private ArrayList<SparseArray<Object>> listsp;
    private SparseArray<Object> currentInfo;

    public Pic_adapter(Context context,ArrayList<SparseArray<Object>> listsp) {

        this.context = context;
        this.listsp=listsp;
        // Runs each time an adapter is built, before any cell is bound.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

    }

    @Override
    public int getCount() {
        return this.listsp.size();
    }

    @Override
    public Object getItem(int position) {
        return this.listsp.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call and convertView is not reused, so no holder is
        // kept.
        convertView = LayoutInflater.from(context).inflate(R.layout.cell, null);



        // The current record is kept in a field, so it always holds the last position bound.
        currentInfo = listsp.get(position);


        SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageviewc);
        imageView.getLayoutParams().width = (int)(ScreenMetrics.screenWidth/2f);
        imageView.getLayoutParams().height = (int)(ScreenMetrics.screenHeight/9.3);
        // index 2 holds the image URL; load its "_android" variant when it is a png
        String url = currentInfo.get(2).toString();
        int pngIndex = url.indexOf(".png");
        // "img/a.png" becomes "img/a_android.png", and anything after the first ".png" is dropped.
        // A URL without ".png", such as "img/a.jpg", is used as it is.
        imageView.setImageURI(Uri.parse(pngIndex >= 0 ? url.substring(0,pngIndex)+"_android.png" : url));

        return convertView;
    }



}
