/*
 * Backs a list of Company_code_content entries, showing each simple name beside an icon. The entry
 * at index pop_select is marked with a selected icon, blue text and a visible badge. getView
 * recycles rows through a holder in the view tag, and on each call it resets the colour and badge
 * before applying the selection. The static substring helper shortens text by byte count and uses
 * none of the adapter's state.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.bean.Company_code_content;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class theme_adapter_meau extends BaseAdapter {
    public static ImageLoaderConfiguration configuration;
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    private int Count = 0;
    /**
     * Index of the highlighted entry; it is set only in the constructor.
     */
    private int pop_select = 0;
    private ArrayList<Company_code_content> list;
    private Context context;


    public theme_adapter_meau(Context context, ArrayList<Company_code_content> list, int pop_select) {
        this.list = list;
        this.context = context;
        this.pop_select = pop_select;
    }

    /**
     * Adds each char's byte count in the platform default charset and checks the limit before
     * adding a char, so the last char added may overrun it. For example, "abcdef" with toCount 3
     * and more "..." takes a, b and c for 3 bytes, stops, and returns "abc...". The suffix is also
     * added when the total ends exactly one byte past toCount; larger overruns and text shorter
     * than the limit come back without it.
     */
    public static String substring(String str, int toCount, String more) { //把超出部分截掉，转为点点点（...）
        // Null input yields an empty string, not the suffix.
        if (str == null) return "";
        char[] tempChar = str.toCharArray();
        int kk = 0;
        String s = "";
        for (int i = 0; i < tempChar.length; i++) {
            if (toCount <= kk) { //字长长于需求的长度，跳出执行
                break;
            }
            kk += String.valueOf(tempChar[i]).getBytes().length; //按字节累计长度
            s += tempChar[i];
        }
        if (toCount == kk) { //字长等于需求的长度，加上more返回
            return s + more;
        } else {
            return toCount == --kk ? s + more : s; //超出一个字节时也加上more
        }
    }

    public class ThemeMenuViewHolder {
        private SimpleDraweeView image;
        private ImageView badge;
        private TextView label;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ThemeMenuViewHolder holder;
        // A new row sets its fixed sizes once. On a 1080x1920 screen the row is 540 by 128 px, and
        // the icon is 54 by 128 px with 27 px top padding.
        if (view == null) {
            view = inflater.inflate(R.layout.theme_meau_adapter, null);
            holder = new ThemeMenuViewHolder();
            holder.image = (SimpleDraweeView) view.findViewById(R.id.theme_meau_adapter_imv);
            holder.badge = (ImageView) view.findViewById(R.id.theme_meau_adapter_imv2);
            holder.image.setClickable(false);
            holder.label = (TextView) view.findViewById(R.id.theme_meau_adapter_tx);
            holder.label.setTextSize(ScreenMetrics.getHeightUnit40());
            android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams((int) ScreenMetrics.screenWidth / 2, (int) ScreenMetrics.screenHeight / 15);
            holder.image.getLayoutParams().width=(int)ScreenMetrics.screenWidth/80;
            LinearLayout.LayoutParams linearLinearLayout = new LinearLayout.LayoutParams(
                    (int) ScreenMetrics.screenWidth / 20, (int) ScreenMetrics.screenHeight / 15);
            holder.image.setLayoutParams(linearLinearLayout);
            holder.image.setPadding(0, (int) (ScreenMetrics.screenHeight / 70.0F), 0, 0);
            view.setLayoutParams(params);
            view.setTag(holder);
        } else {
            holder = (ThemeMenuViewHolder) view.getTag();
        }
        // Padding and text are applied on every call, whether the row is new or recycled.
        holder.label.setPadding((int) ScreenMetrics.screenWidth / 30, (int) (ScreenMetrics.screenWidth / 45.0F), 0, 0);
        holder.label.setText(list.get(i).getSimpleName());
        // Entries whose name equals this literal, ignoring case, get their own default icon and,
        // when selected, their own selected icon.
        if (list.get(i).getSimpleName().equalsIgnoreCase("富士康")) {
            holder.image.setImageResource(R.drawable.theme_default_icon);
        } else {
            holder.image.setImageResource(R.drawable.theme_sdefault_icon);
        }
        // Colour and badge go back to the unselected look because a recycled row may have shown
        // the selected entry.
        holder.label.setTextColor(0xdf000000);
        holder.badge.setVisibility(View.GONE);
        // highlight the selected entry
        if (pop_select == i && list.get(i).getSimpleName().equalsIgnoreCase("富士康")) {
            holder.image.setImageResource(R.drawable.theme_select_icon);
        } else if (pop_select == i) {
            holder.image.setImageResource(R.drawable.theme_sselect_icon);
        } else {
            // Unselected rows return here, keeping the default colour and the hidden badge.
            return view;
        }
        // Only the row at pop_select reaches this point.
        holder.label.setTextColor(0xff438eff);
        holder.badge.setVisibility(View.VISIBLE);
        return view;
    }
}
