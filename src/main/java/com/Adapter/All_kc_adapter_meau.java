/*
 * Adapter that turns factory beans into menu cells. getView builds or reuses a cell through a view
 * holder, sizes it from ScreenMetrics, and then sets the name. When the bean's id equals the
 * factoryId given at construction, it sets the selected icon, blue text and the badge; other rows
 * get the default look.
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
import com.bean.ClassNotice_Bean;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 全部课程页的厂区菜单：每行一个厂区，CFACTORYIID 等于 factoryId 的那行画成选中。
 * 行的样式和专区菜单（theme_adapter_meau）一样。
 */
public class All_kc_adapter_meau extends BaseAdapter {
    private List<ClassNotice_Bean.FactoryBean> list;
    private Context context;
    /**
     * Id of the selected factory. It is fixed for the adapter's life, so a new selection needs a
     * new adapter.
     */
    private int factoryId;

    public All_kc_adapter_meau(Context context, List<ClassNotice_Bean.FactoryBean> list, int factoryId) {
        this.context = context;
        this.list = list;
        this.factoryId = factoryId;
    }

    class FactoryViewHolder {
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
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FactoryViewHolder holder;
        if (view == null) {
            // Sizes and the text size are applied only when a cell is first inflated, and recycled
            // cells keep them.
            view = LayoutInflater.from(context).inflate(R.layout.theme_meau_adapter, null);
            holder = new FactoryViewHolder();
            holder.image = (SimpleDraweeView) view.findViewById(R.id.theme_meau_adapter_imv);
            holder.badge = (ImageView) view.findViewById(R.id.theme_meau_adapter_imv2);
            holder.label = (TextView) view.findViewById(R.id.theme_meau_adapter_tx);
            holder.label.setTextSize(ScreenMetrics.getHeightUnit40());
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) ScreenMetrics.screenWidth / 20, (int) ScreenMetrics.screenHeight / 15));
            holder.image.setPadding(0, (int) (ScreenMetrics.screenHeight / 70.0F), 0, 0);
            // On a 1080 x 1920 screen the cell is 360 x 128 px (a third of the width, a fifteenth
            // of the height), and the icon is 54 x 128 px with 27 px of top padding.
            view.setLayoutParams(new AbsListView.LayoutParams((int) ScreenMetrics.screenWidth / 3, (int) ScreenMetrics.screenHeight / 15));
            view.setTag(holder);
        } else {
            holder = (FactoryViewHolder) view.getTag();
        }
        // Label padding is set on every bind: a 1080 px wide screen gives 36 px left and 24 px
        // top.
        holder.label.setPadding((int) ScreenMetrics.screenWidth / 30, (int) (ScreenMetrics.screenWidth / 45.0F), 0, 0);
        holder.label.setText(list.get(i).getCFACTORY());
        // Both branches set the icon, the text color and the badge, so a recycled cell never keeps
        // the previous row's selection look.
        if (list.get(i).getCFACTORYIID() == factoryId) {
            holder.image.setImageResource(R.drawable.theme_sselect_icon);
            holder.label.setTextColor(0xff438eff);
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.image.setImageResource(R.drawable.theme_sdefault_icon);
            holder.label.setTextColor(0xdf000000);
            holder.badge.setVisibility(View.GONE);
        }
        return view;
    }
}
