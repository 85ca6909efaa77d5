/*
 * Shows a list of 20 locally generated message items, each wrapped in a SlideView that can be
 * swiped open, plus an edit mode with checkboxes and a bottom delete menu. initData builds the
 * items once the activity is created, and MessageAdapter renders them, wiring each row's checkbox
 * so item selection and selectedItems stay in step through updateSelection. startEditMode shows
 * the checkboxes and swaps the button group for the delete menu, whose select-all, delete and
 * cancel buttons change messages and selectedItems; cancel swaps the views back through
 * restoreButtons. onSlide keeps only the last fully opened row open, and tapping a row's holder
 * removes it. startEditMode needs the adapter, so it must run after onActivityCreated.
 */
package com.quarevex;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.foxconniqdemo.R;
import com.localdb.SlideItem;
import com.view.MessageListView;
import com.view.SlideView;

import java.util.ArrayList;
import java.util.List;

public class MyMeassageFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, SlideView.OnSlideListener {

    /**
     * Static, so the value is shared by every instance of this fragment rather than kept per
     * instance.
     */
    private static int sType;
    // 用以记录开启的item
    private SlideView openItem;
    private List<SlideItem> messages = new ArrayList<>();
    private MessageAdapter adapter;
    LinearLayout deleteMenu;
    private MessageListView listView;
    private List<SlideItem> selectedItems;
    private boolean showCheckBox = false;
    private LinearLayout buttonGroup;//标记按钮所在视图
    private RelativeLayout rootView;//fragment的根视图

    /**
     * The type goes into the shared static sType; the bundle set as arguments stays empty.
     */
    public static MyMeassageFragment newInstance( int type ) {
        MyMeassageFragment fragment = new MyMeassageFragment();
        Bundle bundle = new Bundle();
        sType = type;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static edit flag shared by all instances; new items copy it through setFlag, and
     * startEditMode and cancel switch it.
     */
    private static boolean sEditMode;

    /**
     * 初始化数据 item
    */
    private void initData() {
        // Both lists are recreated here, so any earlier selection or deletion is dropped each time
        // the activity is recreated.
        selectedItems = new ArrayList<>();
        messages = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            SlideItem message = new SlideItem();
            message.title = getString(R.string.test_task_new) + i;
            message.code = getString(R.string.psxtxj);
            message.path = getString(R.string.course_induce_s);
            message.setSelected(false);
            message.setFlag(sEditMode);
            messages.add(message);
        }
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void initDeleteMenu() {
        // The menu spans the full width and sits at the bottom of the root RelativeLayout, taking
        // the place of buttonGroup, which is removed first.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        deleteMenu = (LinearLayout) inflater.inflate(R.layout.delmenu_layout, null);
        rootView.removeView(buttonGroup);
        rootView.addView(deleteMenu, params);
        final Button selectAll = (Button) deleteMenu.findViewById(R.id.selectAll);
        Button delete = (Button) deleteMenu.findViewById(R.id.del_button);
        Button cancel = (Button) deleteMenu.findViewById(R.id.cancel_button);
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // The button's current label picks the action: with the all-selected label every
                // unselected item is selected and added once to selectedItems; with the invert
                // label every item is deselected and dropped from selectedItems. The label is then
                // switched to the other text.
                if (getString(R.string.all_selected).equals(selectAll.getText().toString())) {
                    for (SlideItem item : messages) {
                        if (!item.isSelected()) {
                            item.setSelected(true);
                            if (!selectedItems.contains(item)) {
                                selectedItems.add(item);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    selectAll.setText(getString(R.string.invert_selection));
                } else if (getString(R.string.invert_selection).equals(selectAll.getText().toString())) {
                    for (SlideItem item : messages) {
                        item.setSelected(false);
                        if (selectedItems.contains(item)) {
                            selectedItems.remove(item);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    selectAll.setText(getString(R.string.all_selected));
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Deleted items leave messages only; with nothing selected, a toast asks for a
                // selection and nothing changes.
                if (selectedItems != null && selectedItems.size() > 0) {
                    messages.removeAll(selectedItems);
                    adapter.notifyDataSetChanged();
                    selectedItems.clear();
                } else {
                    Toast.makeText(getContext(), getString(R.string.please_select_tm), Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Only acts while checkboxes are shown: clears selection and item flags, hides the
                // checkboxes, leaves edit mode and puts the button group back.
                if (showCheckBox) {
                    selectedItems.clear();
                    for (SlideItem item : messages) {
                        item.setSelected(false);
                        item.setFlag(false);
                    }
                    showCheckBox = false;
                    adapter.notifyDataSetChanged();
                    sEditMode = false;
                    restoreButtons();

                }
            }
        });
    }

    private void restoreButtons() {
        // buttonGroup is re-added as the last child with its own layout params, and the delete
        // menu is removed and cleared so the next startEditMode inflates a new one.
        rootView.addView(buttonGroup);//恢复buttonGroup
        if(deleteMenu!=null) {
            rootView.removeView(deleteMenu);
            deleteMenu=null;
        }
    }

    public void startEditMode() {
        showCheckBox = true;
        // Rebinding shows the checkboxes on visible rows before the delete menu replaces the
        // buttons.
        adapter.notifyDataSetChanged();
        sEditMode = true;
        initDeleteMenu();
    }


    @Override
    public void onSlide( View slideView, int slideStatus ) {
        // 侧滑时如果有item开启则关闭
        if (openItem != null && openItem != slideView) {
            openItem.close();
        }

        // 当完全打开时记录item
        if (slideStatus == 2) {
            openItem = (SlideView) slideView;
        }
    }

    /**
     * Adds or removes the item so selectedItems holds each selected item once and no unselected
     * ones; an item already in the matching state is left alone.
     */
    public void updateSelection( SlideItem item ) {
        if (item.isSelected() && !selectedItems.contains(item)) {
            selectedItems.add(item);
        } else if (!item.isSelected() && selectedItems.contains(item)) {
            selectedItems.remove(item);
        }
    }


    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onClick( View view ) {
        switch (view.getId()) {
            case R.id.holder:
                // Finds which row holds the tapped view; INVALID_POSITION means the view is no
                // longer in the list, and then nothing is removed.
                int i = listView.getPositionForView(view);
                if (i != AdapterView.INVALID_POSITION) {
                    messages.remove(i);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        View inflate = View.inflate(getContext(), R.layout.fragment_message, null);
        listView = (MessageListView) inflate.findViewById(R.id.mlv_message);
        // An empty ColorDrawable is transparent, so rows show no highlight when pressed.
        listView.setSelector(new ColorDrawable());
        buttonGroup = (LinearLayout) inflate.findViewById(R.id.button_group);
        rootView = (RelativeLayout) inflate.findViewById(R.id.rootView);
        return inflate;

    }


    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem( int position ) {
            return messages.get(position);
        }

        @Override
        public long getItemId( int position ) {
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {

            // Recycled rows arrive as the SlideView created below; new rows wrap the inflated item
            // layout in a SlideView, take a view holder as tag and report slides to this fragment.
            SlideView slideView = (SlideView) convertView;
            MessageViewHolder viewHolder;
            if (slideView == null) {
                View itemView = View.inflate(getContext(), R.layout.message_list_item, null);
                slideView = new SlideView(getContext());
                slideView.setContentView(itemView);
                viewHolder = new MessageViewHolder(slideView);
                slideView.setOnSlideListener(MyMeassageFragment.this);
                slideView.setTag(viewHolder);
            } else {
                viewHolder = (MessageViewHolder) slideView.getTag();
            }
            final SlideItem item = messages.get(position);
            // Each bind points the item at its current row and closes it, so a recycled row never
            // shows as open for a different item.
            item.slideView = slideView;
            item.slideView.close();
            viewHolder.title.setText(item.title);
            viewHolder.content.setText(item.code);
            viewHolder.time.setText(item.path);
            // The listener is set before setChecked so the change setChecked fires updates this
            // row's new item, not the item the recycled view showed before.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                    item.setSelected(isChecked ? true : false);
                    updateSelection(item);
                }
            });
            viewHolder.checkBox.setChecked(item.isSelected());
            // INVISIBLE rather than GONE keeps each row's layout the same in and out of edit mode.
            viewHolder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.INVISIBLE);
            viewHolder.holder.setOnClickListener(MyMeassageFragment.this);
            return slideView;

        }

    }

    /**
     * Caches the row's child views so rebinding a recycled row needs no further lookups.
     */
    private static class MessageViewHolder {
        public TextView title;
        public CheckBox checkBox;
        public TextView content;
        public TextView time;
        public ViewGroup holder;

        MessageViewHolder( View v ) {
            title = (TextView) v.findViewById(R.id.title);
            checkBox = (CheckBox) v.findViewById(R.id.cb_message_item);
            content = (TextView) v.findViewById(R.id.msg);
            time = (TextView) v.findViewById(R.id.time);
            holder = (ViewGroup) v.findViewById(R.id.holder);
        }
    }
}
