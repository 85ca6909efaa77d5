/*
 * Table-of-contents screen for the PDF reader: it receives a serialized list of outline entries
 * under "OUTLINE", highlights and scrolls to the entry covering the current page, and returns the
 * tapped entry's page through the result code.
 */
package com.example.foxconniqdemo.PDF;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.MyApplication.ListBaseActivity;
import com.example.foxconniqdemo.R;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;

import java.io.Serializable;
import java.util.ArrayList;

public class OutlineActivity extends ListBaseActivity {

    protected BaseAdapter adapter;
    /**
     * Serializable so a list of entries can travel in the intent's extras; page is zero-based.
     */
    public static class Item implements Serializable {
        public String title;
        public int page;
        public Item(String title, int page) {
            this.title = title;
            this.page = page;
        }
        @Override
        public String toString() { return title; }
    }
    private ArrayList<OutlineActivity.Item> outline = null;
    private int select_position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        bundle.getInt("POSITION");
        outline = (ArrayList<OutlineActivity.Item>) bundle.getSerializable("OUTLINE");
        //select one page; currentPage is one-based, outline pages are zero-based
        int current = AppState.currentPage - 1;
        // Picks the last entry starting at or before the current page: entry index-1 matches when
        // the next entry starts after current or there is no next entry. Example: pages 0, 4, 9
        // and currentPage 6 give current 5; entry 0 fails since 4 is not after 5, entry 1 matches
        // since 9 is, so select_position is 1. If current precedes every entry, or the list is
        // empty, it stays 0.
        for(int index = 1;index<=outline.size();index++) {
            if( (outline.get(index-1).page <= current) && (index == outline.size() || outline.get(index).page > current) ) {
                select_position = index-1;
                break;
            }
        }
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return outline.size();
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
                // Rows are recycled; the ViewHolder keeps the two text views so findViewById runs
                // only when a row is first inflated.
                ViewHolder holder = null;
                if(convertView == null) {
                    convertView = View.inflate(OutlineActivity.this, R.layout.pdfread_index, null);
                    holder = new ViewHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.pdfread_index_title);
                    holder.pageView = (TextView) convertView.findViewById(R.id.pdfread_index_page);
                    holder.titleView.setTextSize(ScreenMetrics.getHeightUnit35B());
                    holder.pageView.setTextSize(ScreenMetrics.getHeightUnit35B());
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Set color
                int textcolor = Color.BLACK;
                Log.e("select_position:", select_position+","+position);
                // Color is set on every bind because a recycled row may still carry the highlight
                // from another position.
                if(select_position == position) {
                    textcolor = 0xff33b7fe;
                }else {
                    textcolor = Color.BLACK;
                }
                holder.titleView.setTextColor(textcolor);
                holder.pageView.setTextColor(textcolor);
                // Display text
                holder.titleView.setText(outline.get(position).title);
                // Shown one-based, matching currentPage's numbering.
                holder.pageView.setText("" + (outline.get(position).page + 1));
                return convertView;
            }
        };
        setListAdapter(adapter);
        setSelection(select_position);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The one-based page is sent back as the result code; for a non-negative page it is at
        // least 1, so it never equals RESULT_CANCELED, which is 0.
        setResult(outline.get(position).page + 1);
        this.finish();
    }

    public class ViewHolder {
        TextView titleView;
        TextView pageView;
    }
}
