/*
 * An expandable-list adapter of a single group with no children, whose group row is a text view
 * built from the screen height and density. Mode 1 selects the network message; any other value
 * selects the no-credit one.
 */
package com.example.foxconniqdemo.myscore.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.foxconniqdemo.R;

/**
 * Shown in place of the grade list when there is nothing to list: one header row with no children
 * that says no credits were earned (mode 0) or that the request failed (mode 1).
 */
public class EmptyGradeAdapter extends BaseExpandableListAdapter {
	private Context context;
	private int heightPixels;
	private float density;
	private int mode;

	public EmptyGradeAdapter(Context context, int heightPixels, float density, int mode) {
		this.context = context;
		this.heightPixels = heightPixels;
		this.density = density;
		this.mode = mode;
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is not reused: each call inflates a new row.
		TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.text1, null);
		text.setText(context.getString(mode == 1 ? R.string.please_link_net : R.string.tem_have_credit));
		text.setTextColor(Color.parseColor("#999999"));
		// Height over 40, then over density: 1920 px at density 3 gives 1920 / 40 = 48, then 48 /
		// 3 = 16.
		text.setTextSize((int) (heightPixels / 40 / density));
		// Pushes the message a tenth of the screen down, 192 px on a 1920 px screen.
		text.setPadding(0, heightPixels / 10, 0, 0);
		return text;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Not reached while getChildrenCount returns 0.
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
