/*
 * Shows the simple name of each Company_code_content as a row in a RecyclerView and reports taps
 * to a registered ItemClickListener. The adapter itself is the click listener of every row.
 * bindHolder stores the row's position in the view tag, and onClick reads it back to call the
 * listener.
 */
package com.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.bean.Company_code_content;
import com.example.foxconniqdemo.R;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ItemClickListener listener = null;
    /**
     * Public and read on every count and bind; callers that change it must notify the adapter so
     * the RecyclerView refreshes.
     */
    public ArrayList<Company_code_content> items = null;
    private Context context;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public OrderAdapter(Context context, ArrayList<Company_code_content> items){
        this.context = context;
        this.items = items;
    }

    /**
     * Every new row gets this adapter as its click listener, so taps route through onClick
     * whichever ItemClickListener is set later.
     */
    public OrderViewHolder createHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.theme_order_adapter, null);
        OrderViewHolder viewHolder = new OrderViewHolder(rootView);
        rootView.setOnClickListener(this);
        return viewHolder;
    }



    class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public OrderViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.order_tv);
            label.setTextSize(ScreenMetrics.getHeightUnit45());
        }
    }

    public void bindHolder(OrderViewHolder holder, int position) {
        try{
            // A Resources.NotFoundException from setting the label is swallowed, so the row still
            // gets its position tag below.
            holder.label.setText(items.get(position).getSimpleName());
        }catch (Resources.NotFoundException e){
        }
        // The tag records the position at bind time, and onClick casts it back to an int.
        holder.itemView.setTag(position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((OrderViewHolder) viewHolder, i);
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored before setListener is called or after it is given null.
        if (listener != null) {
            listener.onItemClick(view, (int) view.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
