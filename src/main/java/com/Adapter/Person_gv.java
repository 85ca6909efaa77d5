/*
 * Backs a grid of two tiles, one for study tasks and one for test tasks, each with an icon, a
 * title and a count badge. getView sizes a tile's views from ScreenMetrics only when it creates
 * the tile, and caches them in a GridHolder kept as the view tag. On every call it then refreshes
 * the badge from the shared AppFlags counters, sets the localized title and attaches a click
 * listener. The listener requires a stored user name before it opens the task screen for that
 * position, and the icon is picked from a two-entry drawable array by position.
 */
package com.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.state.AppFlags;
import com.app.state.ScreenMetrics;
import com.domain.PersonUiBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.StudyTasksActivity;
import com.example.foxconniqdemo.TestTasksActivity2;
import com.utils.ToastUtils;
import com.utils.UiUtils;
import com.utils.UserInfoUtil;

import java.util.List;

public class Person_gv extends BaseAdapter {

	private Context context;
	private List<PersonUiBean> personUiBeen;
	private int tag;
	/**
	 * Indexed by position in getView: position 0 takes the first drawable and position 1 the
	 * second, so only those two positions have an icon here.
	 */
	private int[] list = {R.drawable.learning,R.drawable.test};

	public Person_gv(Context context,List<PersonUiBean> personUiBeen){
		this.context = context;
		this.personUiBeen = personUiBeen;
	}

	@Override
	public int getCount() {
		// The same bean count also divides the screen width to give each tile's icon width in
		// getView.
		return personUiBeen.size();

	}

	@Override
	public Object getItem(int position) {

		return 0;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		GridHolder holder = null;

		LayoutInflater inflater = LayoutInflater.from(context);

		// Sizes and lookups happen only when no recycled view is supplied; a recycled tile keeps
		// these sizes and carries its holder in the tag.
		if (convertView == null){

			convertView = inflater.inflate(R.layout.pesonal_ceter_gridviewadapter, null);

			RelativeLayout.LayoutParams layoutParams;

			holder = new GridHolder();

			holder.container = (RelativeLayout) convertView.findViewById(R.id.person_gv_rl1);
			holder.icon = (ImageView)convertView.findViewById(R.id.personal_adapter_gv_imv);
			holder.countText = (TextView)convertView.findViewById(R.id.person_gv_data1);
			holder.titleText = (TextView)convertView.findViewById(R.id.person_gv_title);
			holder.titleText.getLayoutParams().height = LayoutParams.WRAP_CONTENT;

			holder.icon.setClickable(false);

			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// The cast applies to the screen height before the integer division: at 1920 pixels
			// the top margin is 1920/50 = 38 and the bottom margin is 1920/100 = 19.
			linearLayoutParams.setMargins(0,(int)ScreenMetrics.screenHeight/50,0,(int)ScreenMetrics.screenHeight/100);
			holder.container.setLayoutParams(linearLayoutParams);

			linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Each icon gets an equal share of the screen width. With a width of 1080 and two
			// beans it is 540 wide, and at a height of 1920 it is 1920/16 = 120 tall.
			holder.icon.setLayoutParams(new LinearLayout.LayoutParams((int)ScreenMetrics.screenWidth/personUiBeen.size(),(int)ScreenMetrics.screenHeight/16));

			holder.countText.setTextSize(ScreenMetrics.getHeightUnit65());
			holder.countText.setGravity(Gravity.CENTER);
			holder.titleText.setTextSize(ScreenMetrics.getHeightUnit45());
			// The badge is a square of screenWidth/30, which is 36 pixels at a width of 1080. The
			// margin below places it screenWidth/6.5 = 166 pixels from the right edge.
			holder.countText.getLayoutParams().width = (int)ScreenMetrics.screenWidth/30;
			holder.countText.getLayoutParams().height = (int)ScreenMetrics.screenWidth/30;
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.countText.getLayoutParams();

			lp.setMargins(0, 0, (int)(ScreenMetrics.screenWidth/6.5), 0);

			// Resolves the theme's selectableItemBackground with resolveRefs true, which yields a
			// drawable resource id, so the whole tile shows the standard touch feedback.
			TypedValue typedvalueattr = new TypedValue();
			context.getTheme().resolveAttribute(
					R.attr.selectableItemBackground,
					typedvalueattr, true);

			convertView.setBackgroundResource(typedvalueattr.resourceId);

			convertView.setTag(holder);

		} else {

			holder = (GridHolder)convertView.getTag();

		}

		// Badges are reset on every bind from the shared counters, so a recycled tile never keeps
		// a stale count. A count of zero or less hides the badge with INVISIBLE, which keeps its
		// space in the layout.
		if (position == 0){
			if(AppFlags.firstTileCount > 0){
				holder.countText.setVisibility(View.VISIBLE);
				holder.countText.setText(""+AppFlags.firstTileCount);
			}else{
				holder.countText.setVisibility(View.INVISIBLE);
			}

		}

		if(position == 1){
			if(AppFlags.secondTileCount > 0){
				holder.countText.setVisibility(View.VISIBLE);
				holder.countText.setText(""+AppFlags.secondTileCount);
			}else{
				holder.countText.setVisibility(View.INVISIBLE);
			}
		}

		// Only positions 0 and 1 read a bean label, and UiUtils.isZh chooses between the Chinese
		// and the English label.
		if(position == 0||position == 1){

			if (UiUtils.isZh(context)){
				holder.titleText.setText(personUiBeen.get(position).getCNLabel());
			}else {
				holder.titleText.setText(personUiBeen.get(position).getENLabel());
			}

		}

		// When the label just set is empty, the tile falls back to its string resource, so
		// position 0 or 1 still shows a title.
		if (TextUtils.isEmpty(holder.titleText.getText())){

			if (position == 0){
				holder.titleText.setText(context.getString(R.string.learn_mission));
			}

			if (position == 1){
				holder.titleText.setText(context.getString(R.string.test_task));
			}

		}

		// A new listener is set on each bind so that the captured position matches the tile's
		// current position.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A null user name means nobody is logged in: the user gets a login toast and no
				// screen opens.
				if(UserInfoUtil.getUserName(context) == null){

					ToastUtils.showToast(context,context.getString(R.string.please_login));

					return;
				}

				if (position == 1){

					//我的考试任务
					Intent intent = new Intent(context,TestTasksActivity2.class);
					context.startActivity(intent);

				}

				if (position == 0){

					//我的学习任务
					Intent intent = new Intent(context,StudyTasksActivity.class);
					context.startActivity(intent);

				}
			}
		});
		// Set on every bind because a recycled tile may have shown the other icon.
		holder.icon.setImageResource(list[position]);

		return convertView;
	}

	/**
	 * Caches a tile's views so that recycled tiles skip findViewById.
	 */
	public class GridHolder {

		private RelativeLayout container;
		private ImageView icon;
		private TextView countText, titleText;

	}

}
