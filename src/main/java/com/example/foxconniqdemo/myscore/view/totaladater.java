/*
 * Adapter that lists year strings, each followed by the years_credits text. The row whose position
 * equals index is colored blue and the others black. The constructor without index leaves it at 0,
 * so the first row is highlighted. Width and density are stored, but getView takes its text size
 * from ScreenMetrics.
 */
package com.example.foxconniqdemo.myscore.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.foxconniqdemo.R;
import com.app.state.ScreenMetrics;

public class totaladater extends BaseAdapter {
	 private String[] totletext;
	 private Context context;
	 private int width;
	 private float density;    
	 private int index;
	 public totaladater(String[] text,Context con,int width,float density){
		 totletext=text;
		 this.context=con;
		 this.width=width;
		 this.density=density;
		 
	 }
	 public totaladater(String[] text,Context con,int width,float density,int index){
		 totletext=text;
		 this.context=con;
		 this.width=width;
		 this.density=density;
		 this.index=index;  
		 
	 }
	@Override
	public int getCount() {
		return totletext.length;
	}

	@Override
	public Object getItem(int position) {
		return  position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call. The text1 layout's root must be a TextView for the
		// cast below.
		convertView = LayoutInflater.from(context).inflate(R.layout.text1, null);
		TextView title=(TextView) convertView;
		title.setTextSize(ScreenMetrics.getHeightUnit40());
		
		title.setText(totletext[position]+context.getString(R.string.years_credits));
		// Only one row matches index; an index outside the array highlights none.
		if(position==index)  
		{
		title.setTextColor(Color.parseColor("#438eff"));
		}else{
			title.setTextColor(Color.parseColor("#000000"));
		}

		return convertView;
	}

}
