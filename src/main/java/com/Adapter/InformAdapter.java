/*
 * Supplies a RecyclerView with one row per entry of a String array; the array only sets the row
 * count, and each title is a resource string followed by the 1-based position. onBindViewHolder
 * stores the position as the row view's tag. Every row's click goes to this adapter's onClick,
 * which reads that tag and forwards the view and position to an optional OnItemClickListener.
 */
package com.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;

public class InformAdapter extends RecyclerView.Adapter implements View.OnClickListener{
	private Context context;
	private String[]items;
	
	public InformAdapter(Context context,String[] items) {
		this.context=context;
		this.items=items;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		InformViewHolder viewHolder=(InformViewHolder)holder;
		bindInformItem(viewHolder,position);
		
	}
	
	public void bindInformItem(InformViewHolder holder,int position)
	{
		try {
			// Position 0 shows the accessory label followed by 1, and position 4 shows it followed
			// by 5; if the string resource is missing, the exception is swallowed and the text
			// keeps whatever it held before.
			holder.titleText.setText(context.getString(R.string.accessory)+(position+1));
		} catch (Resources.NotFoundException e) {
		
		}
		// onClick casts this tag back to int, so it must be set on every bind for a recycled row
		// to report its current position.
		holder.itemView.setTag(position);
	}

	class InformViewHolder extends RecyclerView.ViewHolder{
		private TextView titleText;
		private ImageView iconView;

		public InformViewHolder(View itemView) {
			super(itemView);
			titleText=(TextView)itemView.findViewById(R.id.inform_title_adapter);
			iconView=(ImageView)itemView.findViewById(R.id.inform_imv_adapter);

			titleText.setTextSize(ScreenMetrics.getHeightUnit45());
		}
		
	}

	@Override
	public int getItemCount() {
		
		return items.length;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	public InformViewHolder inflateViewHolder(ViewGroup parent,int viewType)
	{
		View informItem=LayoutInflater.from(context).inflate(R.layout.inform_adapter,null);
		InformViewHolder holder=new InformViewHolder(informItem);
		// The adapter itself is the click listener for every row, so one onClick serves all of
		// them.
		informItem.setOnClickListener(this);
		
		return holder;
	}


    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    /**
     * Stays null until setOnItemClickListener is called, and clicks are dropped while it is null.
     */
    private OnItemClickListener listener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

	@Override
	public void onClick(View view) {
		if (listener != null) {
            listener.onItemClick(view, (int) view.getTag());
        }
	}
}
