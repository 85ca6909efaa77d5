/*
 * Lists twenty sample messages in a custom list whose rows are wrapped in slide views, and tracks
 * which rows are checked. A tap on a row's holder area removes that row. onCreateView only binds
 * the list, button group and root view; onActivityCreated then builds the data and adapter, so the
 * list exists before it is filled. The adapter recycles slide views, resets each one as it is
 * bound and records it on its item. onSlide resets the previously recorded slide view when another
 * one reports, and checkbox changes reach selectedItems through updateSelection.
 */
package com.example.foxconniqdemo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.localdb.SlideItem;
import com.view.MessageListView;
import com.view.SlideView;

import java.util.ArrayList;
import java.util.List;

public class MyMeassageFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, SlideView.OnSlideListener {

    /**
     * loadMessages replaces this with a fresh list, and the adapter reads it on every call, so the
     * replacement is what gets shown.
     */
    private List<SlideItem> messages = new ArrayList<>();
    private MessageListView listView;
    private MessageAdapter adapter;
    private SlideView currentSlide;
    /**
     * Decides whether row checkboxes are visible; getView reads it each time a row is bound.
     */
    private boolean editMode = false;
    private RelativeLayout rootView;
    private LinearLayout buttonGroup;
    /**
     * Static, so it is shared by every instance of this class; each new item's flag starts from
     * it.
     */
    private static boolean defaultChecked = false;
    private List<SlideItem> selectedItems;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = View.inflate(getContext(), R.layout.fragment_message, null);
        listView = (MessageListView) view.findViewById(R.id.mlv_message);
        buttonGroup = (LinearLayout) view.findViewById(R.id.button_group);
        rootView = (RelativeLayout) view.findViewById(R.id.rootView);
        return view;
    }

    private void loadMessages() {
        // Both lists are recreated, so any earlier selection is dropped when messages are loaded
        // again.
        selectedItems = new ArrayList<>();
        messages = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            SlideItem item = new SlideItem();
            item.title = "腾讯新闻" + i;
            item.code = "青岛爆炸满月：大量鱼虾死亡";
            item.path = "晚上18:18";
            item.setSelected(false);
            item.setFlag(defaultChecked);
            messages.add(item);
        }
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.holder) {
            // The position is found from the clicked holder view because one listener serves every
            // row; INVALID_POSITION means the view is no longer in the list.
            int position = listView.getPositionForView(v);
            if (position != AdapterView.INVALID_POSITION) {
                messages.remove(position);
                adapter.notifyDataSetChanged();
            }

            return;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMessages();
    }

    @Override
    public void onSlide(View view, int status) {
        // A different view reporting a slide resets the one recorded earlier, while the same view
        // reporting again is left alone.
        if (currentSlide != null && currentSlide != view) {
            currentSlide.reset();
        }
        // Only status 2 records the view as currentSlide; other values leave it unchanged.
        if (status == 2) {
            currentSlide = (SlideView) view;
        }

    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are SlideView instances because this method creates every row.
            SlideView slideView = (SlideView) convertView;
            MessageViewHolder holder;
            if (slideView == null) {
                View itemView = View.inflate(getContext(), R.layout.message_list_item, null);
                slideView = new SlideView(getContext());
                slideView.setContentView(itemView);

                holder = new MessageViewHolder(slideView);
                slideView.setOnSlideListener(MyMeassageFragment.this);
                // The holder is kept in the tag so a recycled row skips the findViewById calls.
                slideView.setTag(holder);
            } else {
                holder = (MessageViewHolder) slideView.getTag();
            }

            final SlideItem item = messages.get(position);
            item.slideView = slideView;
            // Resetting on every bind keeps a recycled row from showing the slide state of the
            // item it held before.
            item.slideView.reset();
            holder.titleView.setText(item.title);
            holder.contentView.setText(item.code);
            holder.timeView.setText(item.path);
            // The listener is replaced before setChecked so a recycled checkbox reports to the
            // item now bound, not the previous one; setChecked fires it only when the checked
            // state actually changes.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setSelected(isChecked ? true : false);
                    updateSelection(item);
                }
            });
            holder.checkBox.setChecked(item.isSelected());
            holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
            holder.holderView.setOnClickListener(MyMeassageFragment.this);
            return slideView;
        }

    }

    public void updateSelection(SlideItem item) {
        // The contains checks keep selectedItems free of duplicates, and deselecting an item that
        // was never added does nothing.
        if (item.isSelected() && !selectedItems.contains(item)) {
            selectedItems.add(item);
        } else if (!item.isSelected() && selectedItems.contains(item)) {
            selectedItems.remove(item);
        }
    }

    private static class MessageViewHolder {
        public TextView contentView;
        public TextView titleView;
        public TextView timeView;
        public ViewGroup holderView;
        public CheckBox checkBox;

        /**
         * All five views are looked up within the row view passed in, which getView supplies as
         * the SlideView.
         */
        MessageViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.title);
            checkBox = (CheckBox) view.findViewById(R.id.cb_message_item);
            contentView = (TextView) view.findViewById(R.id.msg);
            timeView = (TextView) view.findViewById(R.id.time);
            holderView = (ViewGroup) view.findViewById(R.id.holder);
        }
    }
}
