/*
 * Backs a single-column filter list, showing one string of an array per row. Each row reuses a
 * ListItemViewHolder kept in its tag. getView sets a blue or black text color depending on the
 * shared AppState.selectedIndex. The class also carries the byte-based substring helper that the
 * grid adapter has, and getView does not call it.
 */
package com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;

/**
 * Single-column list of strings. The row whose index equals AppState.selectedIndex gets a highlighted
 * text color.
 */
public class shuaixuan_listviewadapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null, because getCount reads its length without a check.
     */
    private String[] list;
    /**
     * Starts with an empty list, which getCount and getView both read.
     */
    public shuaixuan_listviewadapter(Context context) {
        this.list = new String[0];

        this.context = context;
    }
    public static String substring(String param,int length,String s1){
        // Keeps adding chars until their byte count reaches length; e.g. "abcdef" with length 4
        // gives "abcd" plus s1, and "abc" with length 4 is returned unchanged.
        if(param==null){
            return "";
        }
        char[] sArray=param.toCharArray();
//定义变量记录截取位置
        int start=0;
//定义总体长度
        int zlength=0;
//定义字符串对象进行拼接
        String newstr="";
//判断是否超出限制长度
        while (length>zlength) {
//判断是否超出字数长度
            if(start>=sArray.length){
//返回原数据
                return  param;
            }else{
                // Each char's bytes are counted alone in the default charset, UTF-8 on Android, so
                // a CJK char adds 3.
                Object object=sArray[start++];
//记录长度
                zlength+=String.valueOf(object).getBytes().length;
                newstr+=sArray[start-1];
            }
        }
//判断返回字符串是否带...
        if(length==zlength){
            // "中文字" with length 5 stops at 6 bytes, one over, and gets s1; with length 4 it stops
            // at 6, two over, and gets none.
            return  newstr+s1;
        }else if (length==(zlength-1)) {
            return  newstr+s1;
        }else{
            return  newstr;
        }

    }
    /**
     * The array is kept as given, not copied, so later edits to it appear after
     * notifyDataSetChanged.
     */
    public shuaixuan_listviewadapter(Context context, String[] list) {
        this.list = list;
        this.context = context;
    }
    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ListItemViewHolder holder;
        LayoutInflater mInflater = LayoutInflater.from(context);

        if (convertView == null) {
            // Inflated with a null parent; the row height comes from the AbsListView params set
            // below.
            convertView = mInflater.inflate(R.layout.shuaixuan_listview_item, null);
            holder = new ListItemViewHolder();

            holder.label = (TextView) convertView.findViewById(R. id.listview_item_shuaixuan);
            // Text size and row height are set only on first inflation, since recycled rows
            // already carry them.
            holder.label.setTextSize(ScreenMetrics.getHeightUnit40());
            convertView.setTag( holder);

            // Full-width rows, unit15 tall, using the params type that list children need.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenMetrics.getHeightUnit15()));
        } else {
            holder = (ListItemViewHolder) convertView.getTag();
        }

        // The selection is read from static AppState.selectedIndex during getView, so a change only shows
        // once the rows are redrawn.
        if (AppState.selectedIndex==position){
            holder.label.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
            holder.label.setTextColor(Color.parseColor("#33b7fe"));

        }else{
            // Both branches set the same background, so only the text color marks the selected
            // row.
            holder.label.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
            holder.label.setTextColor(Color.BLACK);
        }
        // Set on every call, since a recycled holder still shows the previous row's text.
        holder.label.setText(list[position]);
        return convertView;
    }

        public class ListItemViewHolder {
        private TextView label;
    }


}
