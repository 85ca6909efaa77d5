package com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.bean.NextBean_B;
import com.example.foxconniqdemo.R;

import java.util.List;

/**
 * Filter list in which one row, the one at index selected, is highlighted.
 */
public class Theme_kechenglist_pw_adapter extends BaseAdapter {
	
	private List<NextBean_B> list;
	private Context context;
	public boolean con = false ;
	/**
	 * -1 means no row is highlighted.
	 */
	public int selected = -1;

	public Theme_kechenglist_pw_adapter(Context context,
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
		
		ThemeHolder holder = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shuaixuan_listview_item,
					null);
			holder = new ThemeHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.listview_item_shuaixuan);

			holder.textView.setTextSize(ScreenMetrics.getHeightUnit50());
			convertView.setTag(holder);

			holder.textView.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
			holder.textView.setTextColor(Color.BLACK);

		} else {

			holder = (ThemeHolder) convertView.getTag();

		}
		
		// Colours are reapplied on every bind because rows are recycled. The selected row gets
		// 0xff33B7FE text on the shuaixuan_listview_unselect drawable.
		if(selected == position) {
			holder.textView.setTextColor(0xff33B7FE);
			holder.textView.setBackgroundResource(R.drawable.shuaixuan_listview_unselect);
			
		} else {
			holder.textView.setTextColor(Color.BLACK);
			holder.textView.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
		}
		
		// Names are cut to about 13 bytes, as counted by substring.
		holder.textView.setText( substring(list.get(position).getName(), 13, "."));
		
		return convertView;

	}

	// cuts src to about maxBytes bytes and appends subStringWith when characters are cut off
	public static String substring(String src, int maxBytes, String subStringWith) {
		// Bytes are counted in the platform default charset. In UTF-8, ASCII counts 1 and CJK
		// counts 3, and the last character may push the total up to 2 bytes past maxBytes. The
		// suffix is added only when characters were cut off. With 13, a
		// 20-letter ASCII name gives 13 letters plus ".", while a 6-character CJK name is cut to 5
		// (15 bytes) plus ".".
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

		if (strResult.length() < c.length) {
			strResult += subStringWith;
		}
		return strResult;
	}
	
		public class ThemeHolder {
		
		private TextView textView;

	}
	
	/**
	 * This only stores the index. The highlight changes the next time getView runs.
	 */
	public void setSelected (int selected) {
		this.selected = selected;
	}
}
