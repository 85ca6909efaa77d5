/*
 * Feeds a ListView one row per category, pairing the English code and the Chinese label found at
 * the same index in two parallel arrays. The row count comes from categoryen, so categorycn must
 * hold at least as many entries, or getView fails on the missing index. Rows are recycled through
 * a ViewHolder stored as the view's tag. Each bind sizes the row and its text from ScreenMetrics
 * and records the bound position in a static field.
 */
package com.example.foxconniqdemo.myscore.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;

public class CategoryAdater extends BaseAdapter {

	private Context context;
	private String[] categoryen = { "OJT", "MAS", "PRD", "GEK", "MAK", "KNE",
			"SPKCB", "SPKSF", "SPKMD", "SPKDC", "SPKST", "SPKME", "SPKMC",
			"SPKFAT", "SPKCTC", "SPKCM", "SPKEPT", "SPKSMT", "SPKTRM",
			"SPKATC", "SPK0DI", "SPK3CI", "SPKHED", "SPKIE", "SPKSC", "SPKPP",
			"SPKIT", "SPKQT", "SPKFAC", "SPKEE", "SPKLI", "SPKCF", "SPKGA",
			"SPKHR", "SPKEP", "SPKPSRD", "SPKPCB", "SPKSRD", "SPKMT", "SPKTV",
			"SPKIS", "SPKTFT", "SPKSH", "SPKEC" };
	private String[] categorycn = { "在职训练", "管理技能", "产业动态", "通识类", "管理知识",
			"学历教育", "专业知识-线缆", "专业知识-冲压", "专业知识-成型", "专业知识-压铸", "专业知识-表面处理",
			"专业知识-机构产品工程", "专业知识-机械加工", "专业知识-自动化", "专业知识-通讯研发",
			"专业知识-电脑研发", "专业知识-电子产品测试", "专业知识-SMT", "专业知识-热传", "专业知识-声学",
			"专业知识-光学暨数位影像", "专业知识-3C整合", "专业知识-人因体验设计", "专业知识-工业工程",
			"专业知识-供应链", "专业知识-采购", "专业知识-资讯科技", "专业知识-品质工程",
			"专业知识-财务会计", "专业知识-节能", "专业知识-法务知识产权", "专业知识-营建公务",
			"专业知识-总务", "专业知识-人力资源", "专业知识-环境保护", "专业知识-个人系统研发",
			"专业知识-PCB", "专业知识-伺服器研发", "专业知识-市场行销", "专业知识-TV技委会",
			"专业知识-工业安全", "专业知识-显示屏光学", "专业知识-职业安全卫生", "专业知识-电子商务" };

	public CategoryAdater(Context context) {

		System.out.println(categoryen.length);
		this.context = context;
	}

	@Override
	public int getCount() {
		// Only categoryen sets the number of rows, so both arrays must stay aligned by index.
		return categoryen.length;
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
	public View getView(int position,  View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, so its size comes from the layout params set
			// below instead of from the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.categoryadater, null);
			holder = new ViewHolder();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each row is screen width wide and one fourteenth of screen height tall. For example, a
		// 1920 px screen gives 137 px rows.
		convertView.setLayoutParams(new AbsListView.LayoutParams((int) ScreenMetrics.screenWidth, (int) (ScreenMetrics.screenHeight / 14.0f)));
		// The views are looked up again on every bind, so the holder's fields always point into
		// the current row.
		holder.englishView = (TextView) convertView
				.findViewById(R.id.category_en);
		holder.chineseView = (TextView) convertView
				.findViewById(R.id.category_cn);
		holder.englishView.setText(categoryen[position]);
		holder.chineseView.setText(categorycn[position]);
		// Both labels use screen height / 40 / density. For example, 1920 / 40 / 3.0 gives 16.
		holder.englishView.setTextSize((int) (ScreenMetrics.screenHeight
				/ 40f / ScreenMetrics.density));
		holder.chineseView.setTextSize((int) (ScreenMetrics.screenHeight
				/ 40f / ScreenMetrics.density));
		System.out.println(position);
		// All adapters share it.
		lastDrawnPosition = position;
		return convertView;
	}

	public static class ViewHolder {
		private TextView englishView;
		private TextView chineseView;
	}

	/**
	 * Holds the position most recently bound by any CategoryAdater instance; getView overwrites it
	 * on each call.
	 */
	public static int lastDrawnPosition;

}
