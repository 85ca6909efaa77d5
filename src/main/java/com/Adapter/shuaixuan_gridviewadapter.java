/*
 * Fills a grid of filter labels from the sub-items of one NextBean_A.NextBeanX. When the list is
 * empty, the grid still shows one cell with the "all" string. While con is false, cells from index
 * 8 on show "......" in blue, unless there are exactly nine items. Rows reuse a GridItemViewHolder
 * kept in the view tag. The static substring helper cuts a string by byte count and works apart
 * from the adapter.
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

import com.app.state.ScreenMetrics;
import com.bean.NextBean_A;
import com.example.foxconniqdemo.R;

public class shuaixuan_gridviewadapter extends BaseAdapter {
    private Context context;
    /**
     * Read in getView: true shows every name, while false collapses positions 8 and up unless
     * there are exactly nine items; call notifyDataSetChanged after changing it.
     */
    public boolean con = false;

    public NextBean_A.NextBeanX list;
    public shuaixuan_gridviewadapter(Context context, NextBean_A.NextBeanX list) {
        this.list = list;
        this.context = context;
    }

    //按字节数截取字符串，截取长度等于限制长度（或多一）时在尾部加s1
    public static String substring(String param,int length,String s1){
        // Characters are added until their byte total reaches length; under Android's UTF-8
        // default, "abcdef" with length 3 returns "abc" plus s1, while "ab" runs out first and is
        // returned unchanged.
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
                // Each char's bytes are counted on their own, so an ASCII char adds 1 and a CJK
                // char adds 3.
                Object object=sArray[start++];
//记录长度
                zlength+=String.valueOf(object).getBytes().length;
                newstr+=sArray[start-1];
            }
        }
//判断返回字符串是否带...
        if(length==zlength){
            // "中文字" with length 5 stops at 6 bytes, one over, and gets s1; with length 4 it also
            // stops at 6, two over, and gets none.
            return  newstr+s1;
        }else if (length==(zlength-1)) {
            return  newstr+s1;
        }else{
            return  newstr;
        }

    }
    @Override
    public int getCount() {
        // An empty list still reports one cell so the grid can show the "all" label.
        if (list.getNext().size()==0){
            return 1;
        }else{
            return list.getNext().size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the data item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemViewHolder holder;
        LayoutInflater mInflater = LayoutInflater.from(context);

        if (convertView == null) {
            // Inflated with a null parent, so the cell's size comes from the AbsListView params
            // set below.
            convertView = mInflater.inflate(R.layout.shuaixuan_listview_item, null);
            holder = new GridItemViewHolder();

            holder.label = (TextView) convertView.findViewById(R. id.listview_item_shuaixuan);
            holder.label.setTextSize(ScreenMetrics.getHeightUnit50());
            convertView.setTag( holder);
            // The background and black color are set only when the view is first made; the text
            // color is set again on each call below.
            holder.label.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
            holder.label.setTextColor(Color.BLACK);

            // Each cell spans the full width and is unit15 tall; grid children need AbsListView
            // params.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenMetrics.getHeightUnit15()));
        } else {
            holder = (GridItemViewHolder) convertView.getTag();
        }

        // With 12 items and con false, cells 0 to 7 show names and cells 8 to 11 show "......";
        // with 9 items every name shows.
        if (!con&&position>=8&&list.getNext().size()!=9){
            holder.label.setText("......");
            holder.label.setTextColor(Color.parseColor("#33b7fe"));
        }else{
            // An empty list reaches here only at position 0, because getCount returns 1.
            if (list.getNext().size()==0){
                holder.label.setText(context.getString(R.string.string_all));
            }else{
                holder.label.setText(list.getNext().get(position).getName());
            }
            holder.label.setTextColor(Color.BLACK);
        }
        return convertView;

    }

    /**
     * Stored in the cell's tag so a recycled cell skips findViewById.
     */
    public class GridItemViewHolder {
        private TextView label;
    }


}
