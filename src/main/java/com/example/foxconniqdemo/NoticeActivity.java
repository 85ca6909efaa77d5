/*
 * Shows the signed-in user's notification messages in a list and lets the user open them, mark
 * them read, select them and delete them, keeping the list and the server in step through
 * asynchronous HTTP calls. onCreate builds the views and starts the first fetch. The first
 * non-empty fetch creates the adapter and then shares one list object between the activity
 * (coursesAll) and the adapter, so a removal through either side changes what is shown. Selection
 * state lives in the adapter's selectedMap, keyed by message id, and the edit, select-all, delete
 * and count code all read it. Deletions are applied locally first; the ids are staged in the
 * shared list field, and deleteMessageFromServer then joins them into one request.
 */
package com.example.foxconniqdemo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication.AppBaseActivity;
import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.domain.MyMessageBean;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.app.state.ScreenMetrics;
import com.utils.DataUtils;
import com.utils.GlideUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UiUtils;
import com.utils.UserInfoUtil;
import com.view.SwipeCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the view references that the async callbacks and the inner adapter reach back into.
 * messageAdapter stays null until the first non-empty fetch, which is why most handlers check it
 * before use.
 */
public class NoticeActivity extends AppBaseActivity {
    /**
     * Starts at -1 and is reset to -1 before each retry fetch.
     */
    int page = -1;
    private XRecyclerView recyclerView;
    MessageAdapter messageAdapter;
    /**
     * The same list object the adapter holds once the first fetch succeeds. It is null until then,
     * and onFailure uses that to tell whether anything was ever loaded.
     */
    List<MyMessageBean.DataBean> coursesAll;
    private TextView noRecord;
    /**
     * Set to false when a fetch after the first one returns no items.
     */
    boolean isNoData = true;
    TextView allEit;
    LinearLayout allLinel;
    TextView selectAll;
    LinearLayout titallayout;
    FrameLayout framlayout;
    private TextView selectTvNum, deleteDel;
    /**
     * Edit-mode flag. bindItemView reads it to show or hide each row's checkbox, so it must be set
     * before notifyDataSetChanged is called.
     */
    private boolean isShow = false;

    /**
     * Requests the messages for the current user name, sent as alias, and handles the reply in the
     * callback. Both callbacks first dismiss the progress dialog that the caller displayed.
     */
    private void getDataFromServer() {
        HashMap<String, String> map = new HashMap<>();
        map.put("alias", UserInfoUtil.getUserName(this));
        HttpUtls.getResult(MyApplication.getContext(), ApiUrls.getMsgUrl, map, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissProgressDialog();
                // Views may be gone once the activity is finishing, so the callback stops here.
                if (NoticeActivity.this.isFinishing()) {
                    return;
                }
                MyMessageBean myMessageBean = (MyMessageBean) DataUtils.parseJson(result, new TypeToken<MyMessageBean>() {
                }.getType(), NoticeActivity.this);
                // An empty or missing data list leads to the no-record or all-loaded branch below,
                // and on that reply the edit and delete handlers are not installed.
                List<MyMessageBean.DataBean> items = myMessageBean.getData();
                if (items != null && items.size() > 0) {
                    // The edit button toggles edit mode by reading its own label. When the label
                    // reads edit, it switches to cancel and shows the bottom bar; otherwise it
                    // switches back and clears every selection.
                    allEit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (allEit.getText().equals(getString(R.string.edit))) {
                                allEit.setText(getString(R.string.cancel));
                                selectTvNum.setText("0");
                                allLinel.setVisibility(View.VISIBLE);
                                isShow = true;
                                if (messageAdapter == null) {
                                    return;
                                }
                                // In edit mode the heights split the screen as 0.0672 + 0.8628 +
                                // 0.07 = 1.0 for title, list and bottom bar. A screen height of
                                // 2000 gives 134, 1725 and 140.
                                ViewGroup.LayoutParams layoutParams = titallayout.getLayoutParams();
                                layoutParams.height = (int) (ScreenMetrics.screenHeight * 0.0672);
                                ViewGroup.LayoutParams layoutParams1 = framlayout.getLayoutParams();
                                layoutParams1.height = (int) (ScreenMetrics.screenHeight * 0.8628);
                                ViewGroup.LayoutParams layoutParams3 = allLinel.getLayoutParams();
                                layoutParams3.height = (int) (ScreenMetrics.screenHeight * 0.07);
                            } else {
                                allEit.setText(getString(R.string.edit));
                                selectAll.setText(getString(R.string.all_selected));
                                selectTvNum.setText("0");
                                allLinel.setVisibility(View.GONE);
                                isShow = false;
                                if (messageAdapter == null) {
                                    return;
                                }
                                // Existing keys are overwritten with false, so leaving edit mode
                                // drops the selection without removing any message id from the
                                // map.
                                for (Map.Entry<String,Boolean> entry:messageAdapter.selectedMap.entrySet()) {
                                    messageAdapter.selectedMap.put(entry.getKey(),false);
                                }
                                // Outside edit mode the bottom bar is gone, and title plus list
                                // take 0.0672 + 0.9328 = 1.0 of the screen height, the same split
                                // initView sets.
                                ViewGroup.LayoutParams layoutParams = titallayout.getLayoutParams();
                                layoutParams.height = (int) (ScreenMetrics.screenHeight * 0.0672);
                                ViewGroup.LayoutParams layoutParams1 = framlayout.getLayoutParams();
                                layoutParams1.height = (int) (ScreenMetrics.screenHeight * 0.9328);
                            }
                            // Rebinding makes every row pick up the new isShow value and any
                            // cleared checks.
                            messageAdapter.notifyDataSetChanged();
                        }
                    });
                    // Delete removes every selected message from the shared list and records its
                    // id in list. It then drops those ids from selectedMap, so the map keeps one
                    // entry per shown message.
                    deleteDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (messageAdapter == null) {
                                return;
                            }
                            // list is reused across deletions, so ids left over from an earlier
                            // delete or swipe must be cleared before collecting new ones.
                            list.clear();
                            //删除已经选中的
                            for (Map.Entry<String, Boolean> entry : messageAdapter.selectedMap.entrySet()) {
                                if (entry.getValue()) {

                                    for (int i = 0; i < coursesAll.size(); i++) {
                                        String id = coursesAll.get(i).getMsgId();
                                        if (id.equals(entry.getKey())) {
                                            coursesAll.remove(i);
                                            list.add(id);
                                        }
                                    }
                                }
                            }

                            // Keys are removed only after the loop over entrySet has finished,
                            // because removing them inside that loop would modify the map while it
                            // is being iterated.
                            for (int j = 0; j < list.size(); j++) {
                                messageAdapter.selectedMap.remove(list.get(j));
                            }
                            // The count and rows update at once. The server request is sent only
                            // when something was removed, and its outcome only produces a toast;
                            // the local removal stays either way.
                            setSelectCount();
                            messageAdapter.notifyDataSetChanged();
                            if (list.size() > 0) {
                                deleteMessageFromServer();
                            }
                        }
                    });

                    // A later non-empty result is appended to the existing list, which is also the
                    // adapter's list, so notifying is enough. The first result instead creates the
                    // adapter and becomes coursesAll.
                    if (coursesAll != null && coursesAll.size() > 0) {
                        coursesAll.addAll(items);
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        initData(items);
                        coursesAll = items;
                    }
                } else {
                    // With no items: before any adapter exists, the empty-state text is shown;
                    // otherwise the user is told that everything has been loaded.
                    if (messageAdapter == null) {
                        noRecord.setText(getString(R.string.have_none_message));
                        noRecord.setGravity(Gravity.TOP | Gravity.START);
                        noRecord.setTextColor(Color.parseColor("#000000"));
                        noRecord.setVisibility(View.VISIBLE);
                    } else {
                        isNoData = false;
                        ToastUtils.showToast(NoticeActivity.this, getString(R.string.already_all_load_suc));
                    }
                }
                // Called at the end of every non-finishing success path so that the list's refresh
                // state is reset.
                recyclerView.refreshComplete();
            }

            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                if (NoticeActivity.this.isFinishing()) {
                    return;
                }
                recyclerView.refreshComplete();
                // The retry text is offered only when nothing has ever loaded; if a list is
                // already shown, the failure is silent.
                if (coursesAll == null) {
                    noRecord.setVisibility(View.VISIBLE);
                    noRecord.setText(getString(R.string.networkp_fresh));
                    noRecord.setGravity(Gravity.CENTER);
                    noRecord.setTextColor(Color.parseColor("#3e8bff"));
                    // Retry resets page, shows the loading dialog again (the next callback
                    // dismisses it) and hides the retry text.
                    noRecord.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            page = -1;
                            ProgressDialogUtils.displayProgressDialog(NoticeActivity.this, getString(R.string.loading));
                            getDataFromServer();
                            noRecord.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Joins the staged ids in list with commas, so a, b and c become a,b,c, and sends them as a
     * single msgId parameter. The string is built before the request starts, so later changes to
     * list do not affect this call.
     */
    private void deleteMessageFromServer() {
        HashMap<String, String> map = new HashMap<>();
        StringBuilder idsZpBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String ids = i != list.size() - 1 ? list.get(i) + "," : list.get(i);
            idsZpBuilder.append(ids);
        }
        map.put("msgId", idsZpBuilder.toString());

        HttpUtls.getResult(this, ApiUrls.removeMsgUrl, map, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String result) {
                // Success is judged only by whether the reply text contains 200 anywhere; any
                // other reply counts as a failed delete.
                if (result != null && result.contains("200")) {
                    if (NoticeActivity.this.isFinishing()) {
                        return;
                    }
                    ToastUtils.showToast(NoticeActivity.this, getString(R.string.delete_suc));
                } else {
                    if (NoticeActivity.this.isFinishing()) {
                        return;
                    }
                    ToastUtils.showToast(NoticeActivity.this, getString(R.string.delete_fail));
                }
            }

            // A network failure gets its own message, distinct from a rejected delete.
            @Override
            public void onFailure() {
                if (NoticeActivity.this.isFinishing()) {
                    return;
                }
                ToastUtils.showToast(NoticeActivity.this, getString(R.string.delete_fail_net));
            }
        });

    }

    /**
     * 初始化列表数据
     *
     * @param items
     */
    private void initData(List<MyMessageBean.DataBean> items) {
        // The adapter keeps the given list by reference, and getDataFromServer then stores that
        // same list as coursesAll. The swipe callback is given this adapter.
        messageAdapter = new MessageAdapter(items);
        SwipeCallback swipeCallback = new SwipeCallback(messageAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up views in this layout, so setContentView must run first.
        setContentView(R.layout.activity_notice);
        initView();
    }

    private void initView() {

        // Applies the entering slide transition for this screen.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        TextView title = findViewById(R.id.videoc_title);
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        findViewById(R.id.backvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.rv_list);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        // Side margins are one twentieth of the screen width and the top margin is one hundredth
        // of its height; a screen 1080 wide gives 54 on each side.
        layoutParams.setMargins((int) ScreenMetrics.screenWidth / 20, (int) ScreenMetrics.screenHeight / 100, (int) ScreenMetrics.screenWidth / 20, 0);
        // Paging and pull-to-refresh are both off, so the list changes only through fetch results,
        // deletes and swipes.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        noRecord = findViewById(R.id.tv_learning_record);
        noRecord.setPadding((int) ScreenMetrics.screenWidth / 20, (int) (ScreenMetrics.screenHeight / 50.0F), 0, 0);
        noRecord.setTextSize(ScreenMetrics.getHeightUnit40());

        allEit = findViewById(R.id.tv_etmessage);
        allEit.setTextSize(ScreenMetrics.getHeightUnit45());
        allLinel = findViewById(R.id.ll_mycollection_bottom_dialog);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) allLinel.getLayoutParams();
        layoutParams1.setMargins((int) ScreenMetrics.screenWidth / 20, 0, (int) ScreenMetrics.screenWidth / 20, 0);
        framlayout = findViewById(R.id.fl_recy);
        selectAll = findViewById(R.id.select_all);
        selectAll.setTextSize(ScreenMetrics.getHeightUnit45());
        // Select-all also works by label. With the select-all label it calls selectAllItems;
        // otherwise it calls invertSelection, which clears every check after a full selection.
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAll.getText().equals(getString(R.string.all_selected))) {
                    selectAll.setText(getString(R.string.all_selected_cancel));
                    if (messageAdapter != null) {
                        messageAdapter.selectAllItems();
                    }
                } else {
                    selectAll.setText(getString(R.string.all_selected));
                    if (messageAdapter != null) {
                        messageAdapter.invertSelection();
                    }

                }

            }
        });
        titallayout = findViewById(R.id.titlelayout);
        TextView selectTv = findViewById(R.id.tv);
        selectTv.setTextSize(ScreenMetrics.getHeightUnit45());
        selectTvNum = findViewById(R.id.tv_select_num);
        selectTvNum.setTextSize(ScreenMetrics.getHeightUnit45());
        deleteDel = findViewById(R.id.btn_delete);
        deleteDel.setTextSize(ScreenMetrics.getHeightUnit45());


        // The initial heights match the non-edit split used when leaving edit mode.
        ViewGroup.LayoutParams layoutParams3 = titallayout.getLayoutParams();
        layoutParams3.height = (int) (ScreenMetrics.screenHeight * 0.0672);
        ViewGroup.LayoutParams layoutParams2 = framlayout.getLayoutParams();
        layoutParams2.height = (int) (ScreenMetrics.screenHeight * 0.9328);

        // Whichever fetch callback runs dismisses the dialog shown here.
        ProgressDialogUtils.displayProgressDialog(this, getString(R.string.loading));
        getDataFromServer();
    }

    /**
     * Reports a message as read. Both callbacks are empty, so the result never affects the UI.
     */
    private void sendReadinfo2Server(String msgId) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("msgId", msgId);
        HttpUtls.getResult(this, ApiUrls.finishReadUrl, maps, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure() {
            }
        });
    }


    //删除选中的消息
    private List<String> list = new ArrayList<>();

    /**
     * 消息列表的适配器
     */
    public class MessageAdapter extends RecyclerView.Adapter {
        private List<MyMessageBean.DataBean> items;
        private final HashMap<String, Boolean> selectedMap;

        /**
         * Every message id starts unselected, and duplicate ids share one map entry.
         */
        public MessageAdapter(List<MyMessageBean.DataBean> items) {
            this.items = items;
            selectedMap = new HashMap<>();
            for (int i = 0; i < items.size(); i++) {
                selectedMap.put(items.get(i).getMsgId(), false);
            }
        }

        /**
         * If any entry is unchecked, every entry becomes checked; otherwise every entry becomes
         * unchecked. Three items with one unchecked end up all checked, and three checked items
         * end up all unchecked.
         */
        private void selectAllItems() {
            Set<Map.Entry<String, Boolean>> set = selectedMap.entrySet();
            Iterator<Map.Entry<String, Boolean>> iterator = set.iterator();
            boolean hasUncheckedItem = false;
            while (iterator.hasNext()) {
                Map.Entry<String, Boolean> entry = iterator.next();
                Boolean isSelected = entry.getValue();
                if (!isSelected) {
                    hasUncheckedItem = true;
                    break;
                }
            }

            for (Map.Entry<String, Boolean> entry : set) {
                entry.setValue(hasUncheckedItem);
            }
            // isShow is forced on so the checkboxes stay visible after the rebind.
            isShow = true;
            setSelectCount();
            notifyDataSetChanged();
        }

        /**
         * Flips each entry on its own, so checked, unchecked, checked becomes unchecked, checked,
         * unchecked.
         */
        private void invertSelection() {
            for (Map.Entry<String, Boolean> entry : selectedMap.entrySet()) {
                entry.setValue(!entry.getValue());
            }
            isShow = true;
            setSelectCount();
            notifyDataSetChanged();
        }


        /**
         * Picks the item layout from the view type that getItemViewType produces and sizes its
         * image from the screen width. Types -1, -2, -5 and -8 use a 4:3 image 0.255 of the screen
         * width wide; for a width of 1080 that is 275 by 206.
         */
        public MessageViewHolder inflateItemView(ViewGroup viewGroup, int viewType) {
            if (viewType == -1) {
                View notice1View = View.inflate(NoticeActivity.this, R.layout.notice1, null);
                View ivContent = notice1View.findViewById(R.id.iv_content);
                ivContent.getLayoutParams().width = (int) (3 * ScreenMetrics.screenWidth * 85 / (100 * 10));
                ivContent.getLayoutParams().height = (int) (3 * ScreenMetrics.screenWidth * 85 * 3 / (100 * 40));
                return new MessageViewHolder(notice1View);
            } else if (viewType == -2) {
                View noticeTypeView = View.inflate(NoticeActivity.this, R.layout.notice2, null);
                View ivContent = noticeTypeView.findViewById(R.id.iv_content);
                ivContent.getLayoutParams().width = (int) (3 * ScreenMetrics.screenWidth * 85 / (100 * 10));
                ivContent.getLayoutParams().height = (int) (3 * ScreenMetrics.screenWidth * 85 * 3 / (100 * 40));
                return new MessageViewHolder(noticeTypeView);
            } else if (viewType == -3) {
                View notice3View = View.inflate(NoticeActivity.this, R.layout.notice3, null);
                View ivContent = notice3View.findViewById(R.id.iv_content);
                ivContent.getLayoutParams().width = (int) (85 * ScreenMetrics.screenWidth / 100);
                ivContent.getLayoutParams().height = (int) (85 * ScreenMetrics.screenWidth * 9 / (100 * 16));
                return new MessageViewHolder(notice3View);
            } else if (viewType == -4) {
                // This layout gets no image sizing.
                return new MessageViewHolder(View.inflate(NoticeActivity.this, R.layout.notice4, null));
            } else if (viewType == -5) {
                View notice5View = View.inflate(NoticeActivity.this, R.layout.notice5, null);
                View ivContent = notice5View.findViewById(R.id.iv_content);
                ivContent.getLayoutParams().width = (int) (3 * ScreenMetrics.screenWidth * 85 / (100 * 10));
                ivContent.getLayoutParams().height = (int) (3 * ScreenMetrics.screenWidth * 85 * 3 / (100 * 40));
                return new MessageViewHolder(notice5View);
            } else if (viewType == -6) {
                // A 3:1 image 85 percent of the screen width wide: 918 by 306 for a width of 1080.
                View notice6View = View.inflate(NoticeActivity.this, R.layout.notice6, null);
                View ivContent = notice6View.findViewById(R.id.iv_content);
                ivContent.getLayoutParams().width = (int) (85 * ScreenMetrics.screenWidth / 100);
                ivContent.getLayoutParams().height = (int) (85 * ScreenMetrics.screenWidth / (100 * 3));
                return new MessageViewHolder(notice6View);
            } else if (viewType == -8) {
                View notice8View = View.inflate(NoticeActivity.this, R.layout.notice8, null);
                View ivContent = notice8View.findViewById(R.id.iv_content);
                ivContent.getLayoutParams().width = (int) (3 * ScreenMetrics.screenWidth * 85 / (100 * 10));
                ivContent.getLayoutParams().height = (int) (3 * ScreenMetrics.screenWidth * 85 * 3 / (100 * 40));
                return new MessageViewHolder(notice8View);

            } else {
                // 其他类型
                View noticeView = View.inflate(NoticeActivity.this, R.layout.notice7, null);
                View ivContent = noticeView.findViewById(R.id.iv_content);
                ivContent.getLayoutParams().width = (int) (85 * ScreenMetrics.screenWidth / 100);
                ivContent.getLayoutParams().height = (int) (85 * ScreenMetrics.screenWidth / (100 * 3));
                return new MessageViewHolder(noticeView);
            }

        }

        /**
         * Removes one row and its selection entry, replaces the staged ids in list with just this
         * row's id and sends the delete at once. The id is read before the row is removed, because
         * afterwards the position no longer points at it.
         */
        public void removeItem(int position) {
            selectedMap.remove(items.get(position).getMsgId());
            if (list != null) {
                list.clear();
                list.add(items.get(position).getMsgId());
            }
            items.remove(position);
            setSelectCount();
            // With no rows left, the select-all label goes back to its initial text.
            if (items.size() == 0) {
                selectAll.setText(getString(R.string.all_selected));
            }
            deleteMessageFromServer();
            notifyDataSetChanged();
        }

        public void onItemMove(int fromPosition, int toPosition) {

        }

        /**
         * Fills a row from the message at position i. The click handlers capture that i, so when
         * clicked they read whatever item then sits at that position.
         */
        public void bindItemView(MessageViewHolder messageViewHolder, final int i) {
            String type = items.get(i).getType();
            // contentText and contentImage are looked up per layout and may be null, so each is
            // checked before use.
            if (messageViewHolder.contentText != null) {
                messageViewHolder.contentText.setText(items.get(i).getText());
            }

            if (messageViewHolder.contentImage != null) {
                if ("N".equalsIgnoreCase(type) || "D".equalsIgnoreCase(type) || "E".equalsIgnoreCase(type) || "S".equalsIgnoreCase(type)) {
                    GlideUtils.LoadImage(NoticeActivity.this, items.get(i).getPhoto(), messageViewHolder.contentImage);
                } else {
                    GlideUtils.LoadImage(NoticeActivity.this, items.get(i).getPhoto(), messageViewHolder.contentImage);
                }

            }
            // The checkbox takes its checked state from selectedMap by message id and its
            // visibility from the activity's isShow flag.
            Boolean isChecked = selectedMap.get(items.get(i).getMsgId());
            messageViewHolder.checkBox.setChecked(isChecked);
            if (NoticeActivity.this.isShow) {
                messageViewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                messageViewHolder.checkBox.setVisibility(View.GONE);
            }
            messageViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this message's entry and refreshes the count. The select-all label
                    // then offers select-all while any entry is still false, and cancel otherwise.
                    selectedMap.put(items.get(i).getMsgId(), !selectedMap.get(items.get(i).getMsgId()));
                    setSelectCount();
                    notifyDataSetChanged();
                    if (selectedMap.values().contains(false)) {
                        selectAll.setText(getString(R.string.all_selected));
                    } else {
                        selectAll.setText(getString(R.string.all_selected_cancel));
                    }
                }
            });
            // The timestamp is parsed only to compare years. A string shaped Y/M/D h:m:s splits on
            // / into Y, M and "D h:m:s", and the last part splits on : into "D h", m and s. A
            // message from the current year therefore shows M/D h:m, and an older one shows
            // everything before the first space.
            try {
                Date datamessage = new Date(items.get(i).getTimestamp());
                Date dateNow = new Date();
                int msgYear = datamessage.getYear();
                int nowYear = dateNow.getYear();
                if (msgYear == nowYear) {
                    String[] strs = items.get(i).getTimestamp().split("/")[2].split(":");
                    messageViewHolder.timeText.setText(items.get(i).getTimestamp().split("/")[1] + "/" + strs[0] + ":" + strs[1]);
                } else {
                    messageViewHolder.timeText.setText(items.get(i).getTimestamp().split(" ")[0]);
                }
            } catch (Exception e) {
                // Any parse or split failure is only logged and leaves the time text unchanged.
                e.printStackTrace();
            }
            messageViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening a message routes it by its content and then reports it read, in that
                    // order.
                    MessageRouter.routeMessage(items.get(i), NoticeActivity.this);
                    sendReadinfo2Server(items.get(i).getMsgId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Maps the type letter, ignoring case, to a view type: 0 to -1, D or N to -2, P or G
            // to -3, E to -5, S to -8, R to -6, W to -7. Any other letter gets the adapter's
            // default view type, 0.
            String type = items.get(position).getType();
            // 按消息类型选择条目布局
            if ("0".equalsIgnoreCase(type)) {
                return -1;
            } else if ("D".equalsIgnoreCase(type) || "N".equalsIgnoreCase(type)) {
                return -2;
            } else if ("P".equalsIgnoreCase(type) || "G".equalsIgnoreCase(type)) {
                return -3;
            } else if ("E".equalsIgnoreCase(type)) {
                return -5;
            } else if ("S".equalsIgnoreCase(type)) {
                return -8;
            } else if ("R".equalsIgnoreCase(type)) {
                return -6;
            } else if ("W".equalsIgnoreCase(type)) {
                return -7;
            } else {
                return super.getItemViewType(position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Every holder comes from inflateItemView, which returns a MessageViewHolder in every
            // branch.
            bindItemView((MessageViewHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateItemView(viewGroup, i);
        }

        public class MessageViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView timeText;
            private TextView title;
            private TextView contentText;
            private ImageView contentImage;
            private ImageView playIcon;
            private View rootView;
            private LinearLayout topLayout;
            private CheckBox checkBox;

            public MessageViewHolder(View itemView) {
                // View.inflate is called with a null parent, so the row is given explicit
                // full-width, wrap-content layout params here. The theme's selectable background
                // resource gives the row press feedback.
                super(itemView);
                rootView = itemView;
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
                itemView.setBackgroundResource(typedValue.resourceId);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                icon = itemView.findViewById(R.id.iv_notice);
                title = itemView.findViewById(R.id.tv_notice);
                title.setTextColor(Color.parseColor("#373737"));
                title.setTextSize(ScreenMetrics.getHeightUnit40());
                timeText = itemView.findViewById(R.id.tv_time);
                timeText.setTextSize(ScreenMetrics.getHeightUnit50());
                timeText.setTextColor(Color.parseColor("#b4b4b4"));
                contentText = itemView.findViewById(R.id.tv_content);
                if (contentText != null) {
                    contentText.setTextSize(ScreenMetrics.getHeightUnit40());
                    contentText.setTextColor(Color.parseColor("#373737"));
                }
                contentImage = itemView.findViewById(R.id.iv_content);
                topLayout = itemView.findViewById(R.id.ll_top);
                checkBox = itemView.findViewById(R.id.cbox);
                // The checkbox is a square one twenty-first of the screen width (51 for a width of
                // 1080), and its touch area is widened by 15 on each side.
                checkBox.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 21);
                checkBox.getLayoutParams().height = (int) (ScreenMetrics.screenWidth / 21);
                UiUtils.expandViewTouchDelegate(checkBox, 15, 15, 15, 15);
                playIcon = itemView.findViewById(R.id.iv_play);
            }
        }
    }

    /**
     * Counts the true entries in selectedMap and shows the number; does nothing before the adapter
     * exists.
     */
    private void setSelectCount() {
        if (messageAdapter != null) {
            int selected = 0;
            for (Map.Entry<String, Boolean> entry : messageAdapter.selectedMap.entrySet()) {
                if (entry.getValue()) {
                    selected++;
                }
            }
            selectTvNum.setText(selected + "");

        }
    }
}
