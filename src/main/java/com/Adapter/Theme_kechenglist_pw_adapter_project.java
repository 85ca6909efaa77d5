/*
 * Lists NextBean_B entries for a filter list, showing each row in one of three forms chosen from
 * the bean: a name that can be highlighted as selected, a large photo, or a thumbnail with a
 * title. getView looks the views up once per row into a ProjectHolder kept as the tag and stores
 * that holder in a field. It then calls gone_1, gone_2 or gone_3, which read that field to switch
 * visibilities, so holder must be assigned before any of them runs. The highlighted index comes
 * from setSelected and is compared with the position on each bind.
 */
package com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.NextBean_B;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class Theme_kechenglist_pw_adapter_project extends BaseAdapter {

    private List<NextBean_B> list;
    private Context context;
    public boolean con = false;
    public int selected = -1;
    /**
     * Shared with the gone_ helpers; it points at the holder of the row currently being bound.
     */
    private ProjectHolder holder;

    public Theme_kechenglist_pw_adapter_project(Context context,
                                                List<NextBean_B> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = LayoutInflater.from(context);

        holder = null;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.shuaixuan_listview_item_project,
                    null);

            holder = new ProjectHolder();

            holder.nameText = (TextView) convertView
                    .findViewById(R.id.listview_item_shuaixuan);

            holder.titleText = (TextView) convertView.
                    findViewById(R.id.listview_item_shuaixuan_li1_title);

            holder.thumbView = (SimpleDraweeView) convertView.
                    findViewById(R.id.listview_item_shuaixuan_li1_sdv);

            holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.listview_item_shuaixuan_sdv);

            holder.textContainer  = (LinearLayout) convertView.findViewById(R.id.listview_item_shuaixuan_li1);

            holder.nameText.setTextSize(ScreenMetrics.getHeightUnit50());

            holder.titleText.setTextSize(ScreenMetrics.getHeightUnit50());

            // The title has a fixed height of screenHeight/45, which is 42 pixels at a height of
            // 1920.
            holder.titleText.getLayoutParams().height = (int)ScreenMetrics.screenHeight/45;

            convertView.setTag(holder);

            holder.nameText.setBackgroundResource(R.drawable.shuaixuan_listview_selected);

            holder.nameText.setTextColor(Color.BLACK);

        } else {

            holder = (ProjectHolder) convertView.getTag();

        }

        // Photo type "Z" picks the text row, and equals is called on the type, so it must be
        // non-null. Any other type shows a photo, and a caption of 0 picks the large photo over
        // the thumbnail-and-title form.
        if (list.get(position).getPhotoType().equals("Z")){

            gone_1();

            holder.nameText.setText(list.get(position).getName());

            // The selected row gets blue text and the shuaixuan_listview_unselect background,
            // while other rows get black text and shuaixuan_listview_selected. Both are set on
            // every bind so that a recycled row drops a stale highlight.
            if (selected == position) {
                holder.nameText.setTextColor(0xff33B7FE);
                holder.nameText.setBackgroundResource(R.drawable.shuaixuan_listview_unselect);

            } else {
                holder.nameText.setTextColor(Color.BLACK);
                holder.nameText.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
            }

        }else {

            if (list.get(position).getCaption() ==  0){

                gone_2();

                // The URL is the genre medium base followed by the bean's photo path. The large
                // photo is screenHeight/10 tall, 192 pixels at 1920, while the thumbnail below
                // uses screenHeight/15, which is 128.
                holder.photoView.setImageURI(Uri.parse(ServerUrls.genreMediumUrl+list.get(position).getPhoto()));

                holder.photoView.getLayoutParams().height = (int)ScreenMetrics.screenHeight/10;

            }else {

                gone_3();

                holder.thumbView.setImageURI(Uri.parse(ServerUrls.genreMediumUrl+list.get(position).getPhoto()));

                holder.thumbView.getLayoutParams().height = (int)ScreenMetrics.screenHeight/15;

                holder.titleText.setText(list.get(position).getName());

            }

        }

        return convertView;

    }



    // cuts src to about maxBytes bytes and appends subStringWith when the limit is reached
    public static String substring(String src, int maxBytes, String subStringWith) {
        // Bytes are counted one char at a time in the platform default charset while the total is
        // under maxBytes, so the last char can overshoot. The suffix is added only when the total
        // lands on maxBytes or one past it. With 13 in UTF-8, a 20-letter ASCII name and an
        // exactly 13-letter name both give 13 letters plus the suffix. A 6-character CJK name
        // stops at 5 characters (15 bytes) with no suffix. Null gives an empty string.
        if (src == null)
            return "";
        char[] c = src.toCharArray();
        String strResult = "";
        int len = 0;
        for (int i = 0; i < c.length; i++) {
            if (maxBytes > len) {
                int tmp = String.valueOf(c[i]).getBytes().length;
                len += tmp;
                strResult += c[i];
            } else {
                break;
            }
        }

        if (maxBytes == len || maxBytes == len - 1) {
            strResult += subStringWith;
        }
        return strResult;
    }

    /**
     * Text-row form: the name shows, and the title container and large photo are hidden.
     */
    private void gone_1(){

        holder.nameText.setVisibility(View.VISIBLE);

        holder.textContainer.setVisibility(View.GONE);

        holder.photoView.setVisibility(View.GONE);

    }

    /**
     * Large-photo form: only the photo view shows.
     */
    private void gone_2(){

        holder.nameText.setVisibility(View.GONE);

        holder.textContainer.setVisibility(View.GONE);

        holder.photoView.setVisibility(View.VISIBLE);

    }

    /**
     * Thumbnail-and-title form: only the container is shown.
     */
    private void gone_3(){

        holder.nameText.setVisibility(View.GONE);

        holder.textContainer.setVisibility(View.VISIBLE);

        holder.photoView.setVisibility(View.GONE);

    }

    public class ProjectHolder {

        private TextView nameText;

        private TextView titleText;

        private SimpleDraweeView photoView;

        private SimpleDraweeView thumbView;

        private LinearLayout textContainer;

    }

    /**
     * Takes effect on the next bind; nothing here refreshes the list, so the caller must do that
     * for the new highlight to appear.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

}
