/*
 * Fills course item rows of an AbsListView with name, type icon and a status line. The status line
 * starts as the duration shown as time, or as a page count. It is replaced by the learned label
 * when the item counts as finished, or otherwise by a play percentage above zero. For html items
 * it is hidden unless learned. The row whose order and position match AppState.currentOrder and
 * AppState.currentPosition is drawn in blue, and every other row in gray.
 */
package com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_play_index;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class fragment2_kecheng_play_gv extends BaseAdapter
{
    private ArrayList<Kecheng_play_index> list;
    /**
     * Identifies which list this adapter serves; it is compared with AppState.currentOrder to pick
     * the highlighted row.
     */
    private int order;
    private Context context;
    /**
     * Item of the row being bound, reassigned at the start of each getView.
     */
    private Kecheng_play_index kpi;
    private SparseArray<Object> sp;
    public fragment2_kecheng_play_gv(Context context, ArrayList<Kecheng_play_index> list, int order)
    {
        this.list=list;
        this.order = order;
        this.context = context;
    }
    @Override
    public int getCount() {

        // A non-null list always passes size()>=0, so the count is its size, or 0 when the list is
        // null.
        if(list!=null&&list.size()>=0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        kpi = list.get(position);


        KechengViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment2_kecheng_play_gv_adapter, null);

            holder = new KechengViewHolder();


            holder.nameText = (TextView) convertView.findViewById(R.id.fragment2_adapter_tx1);
            holder.statusText = (TextView) convertView.findViewById(R.id.fragment2_adapter_tx2);
            holder.extraText = (TextView) convertView.findViewById(R.id.fragment2_adapter_tx3);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.fragment2_adapter_sdv1);
            holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.fragment2_adapter_sdv2);


            // Both images are drawn at half scale; coverImage is also set GONE on every bind.
            holder.typeIcon.setScaleX(0.5f);
            holder.typeIcon.setScaleY(0.5f);
            holder.coverImage.setScaleX(0.5f);
            holder.coverImage.setScaleY(0.5f);

            holder.nameText.setTextSize(ScreenMetrics.getHeightUnit50());
            holder.statusText.setTextSize(ScreenMetrics.getHeightUnit50());
            holder.extraText.setTextSize(ScreenMetrics.getHeightUnit50());


            convertView.setTag(holder);
            // Row height is fixed at ScreenMetrics.getHeightUnit15(), and the width fills the
            // parent.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.getHeightUnit15()));
        } else {
                holder = (KechengViewHolder) convertView.getTag();
            }


        // Highlight the item that is currently being played
        if(order==AppState.currentOrder && AppState.currentPosition == position){
            holder.nameText.setTextColor(0xff33b7fe);
        }else{
            holder.nameText.setTextColor(Color.GRAY);
        }



        holder.nameText.setText(kpi.getName());




        if(kpi.getDuration() != 0||kpi.getType().equalsIgnoreCase("mp4")) {

            // The int cast applies before the multiplication, turning seconds into milliseconds,
            // so 90 becomes 90000; an mp4 with duration 0 still takes this branch.
            holder.statusText.setText(fm.jiecao.jcvideoplayer_lib.JCUtils.stringForTime((int) kpi.getDuration() * 1000));
        }
        else if(kpi.getPage() != 0||kpi.getType().equalsIgnoreCase("pdf")){
            holder.statusText.setText(context.getString(R.string.string_photo5)+kpi.getPage()+context.getString(R.string.page));
        }
        else {
            holder.statusText.setText("");
        }




            if (kpi.getType().equalsIgnoreCase("PDF")) {
                holder.typeIcon.setImageResource(R.drawable.pdf_default);
            } else if (kpi.getType().equalsIgnoreCase("html")) {
                holder.typeIcon.setImageResource(R.drawable.html_default);
            } else if (kpi.getType().equalsIgnoreCase("mp4")) {
                holder.typeIcon.setImageResource(R.drawable.play_default);
            } else {
                holder.typeIcon.setImageResource(R.drawable.date_icon);
            }



        // A course-level finished list with more than one entry decides on its own; with one entry
        // or none, each item's own flag or progress decides.
        if(AppState.selectedCourse.getFinish()!=null&&AppState.selectedCourse.getFinish().size()>1)
        {
            boolean are = false;
            for(int k = 0;k<AppState.selectedCourse.getFinish().size();k++)
            {
                if(AppState.selectedCourse.getFinish().get(k).equals(kpi.getWareId()))
                {
                    are=true;
                    break;
                }
            }
            if(are)
            {
                holder.statusText.setText(context.getString(R.string.has_learned));
            }

        }else
        {
            // Progress above 80 percent also counts as learned: playtime 50 of duration 60 gives
            // (int)83.3, which is 83.
            if(kpi.getFinish().equals("Y")) {
                holder.statusText.setText(context.getString(R.string.has_learned));
            }

            else if ((int) (kpi.getPlaytime() / (kpi.getDuration()*1.0) * 100) > 80) {
                holder.statusText.setText(context.getString(R.string.has_learned));
            }
        }



        // The percentage replaces the time or page text when progress is above zero: playtime 45
        // of 60 gives 75%. With duration 0, positive playtime divides to Infinity, which casts to
        // Integer.MAX_VALUE, and zero playtime gives NaN, which casts to 0.
        if(!holder.statusText.getText().equals(context.getString(R.string.has_learned))&&(int) (kpi.getPlaytime() / (kpi.getDuration()*1.0) * 100)>0)
        {
            holder.statusText.setText((int) (kpi.getPlaytime() / (kpi.getDuration()*1.0) * 100)+"%");

        }


        // Visibility is reset first because a recycled row may have been hidden while it showed an
        // html item.
        holder.statusText.setVisibility(View.VISIBLE);
        if(kpi.getType().equalsIgnoreCase("html")&&!holder.statusText.getText().equals(context.getString(R.string.has_learned))) {
            holder.statusText.setVisibility(View.GONE);

        }


        holder.coverImage.setImageURI(Uri.parse("res://drawable/"+R.drawable.play_list_bkgn));
        holder.coverImage.setVisibility(View.GONE);




        return convertView;
    }
    /**
     * Copies characters from the start of str until their summed byte length in the platform
     * default charset reaches toCount, then appends more if that sum equals toCount or toCount
     * plus one. For "abcdef" with toCount 3, each letter is one byte, so the result is "abc" plus
     * more. "ab" stops at 2 and gets no suffix, and null gives an empty string.
     */
    public static String substring(String str, int toCount, String more) {
        int reInt = 0;
        String reStr = "";
        if (str == null )
            return "";
        char[] tempChar = str.toCharArray();

        for (int kk = 0; (kk < tempChar.length && toCount > reInt); kk++) {

            String s1 = str.valueOf(tempChar[kk]);

            byte[] b = s1.getBytes();
            reInt += b.length;
            reStr += tempChar[kk];
        }
        if (toCount == reInt || (toCount == reInt - 1))
            reStr += more;
        return reStr;

    }


    public class KechengViewHolder
    {
        private TextView nameText;
        private TextView statusText;
        private TextView extraText;
        private ImageView typeIcon;
        private SimpleDraweeView coverImage;
    }

    public boolean con = false;
}
