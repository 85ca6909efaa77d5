/*
 * Shows one article in a WebView at the head of a paged comment list, and lets the user like,
 * collect and share the article and post, like and reply to comments. onCreate stores the article
 * id, initView builds the header and the bottom bar, and setWebView loads the page; when the page
 * finishes, onPageFinished attaches the header and a CommentAdapter and fetches the first comment
 * page. Later pages come from the list's load-more callback, which follows each page's next
 * cursor. Like requests run on worker threads and report back through CommentHandler messages
 * keyed by what and arg1, and so do the comment popup's posts. Because that handler is a static
 * class, the article id, reply target, last liked comment and timing strings it reads are static
 * fields shared by every instance of this screen, and most actions end by logging an event through
 * BigDataUploader.
 */
package com.example.foxconniqdemo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.AppBaseActivity;
import com.MyApplication.MyApplication;
import com.Adapter.EmptyStateAdapter;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.domain.NewsPLBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.utils.CheckNetwork;
import com.utils.DataUtils;
import com.utils.DateUtils;
import com.utils.GlideUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UiUtils;
import com.utils.UserInfoUtil;
import com.view.CommentPopup;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen activity; it is also the click listener for the comment entry, the comment-count area and
 * the back button.
 */
public class ReadDetailActivity extends AppBaseActivity  implements View.OnClickListener {
    /**
     * Receives codes 3, 5 and 8 from the like threads and code 6 from the comment popup. It holds
     * the activity only weakly, so a message that arrives after the screen is gone is dropped.
     */
    private Handler pinglunHandler = new CommentHandler(this);

    /**
     * Binds one row per comment in datas. List rows are shifted by two relative to these indexes,
     * which is why callers notify index plus 2.
     */
    class CommentAdapter extends RecyclerView.Adapter{

        /**
         * Same list object as the activity's datas field, so appended pages and comments inserted
         * by the handler appear after a notify, without handing the adapter a new list.
         */
        private List<NewsPLBean.CommentsBean> comments;
        /**
         * Per-row like state set by the user's toggles, keyed by comment index; when binding, a
         * missing key falls back to the comment's own likes_status.
         */
        private SparseBooleanArray likeStates = new SparseBooleanArray();
        /**
         * Per-row like count written after a toggle or after NewsPLActivity reports a new total;
         * it is read back with the comment's likes_count as the default.
         */
        private SparseArray likeCounts = new SparseArray();

        private HashMap<Integer, Integer> replyCounts = new HashMap<>();
        public CommentAdapter(List<NewsPLBean.CommentsBean> datas) {
            this.comments = datas;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter can exist before the first page arrives.
            if (comments == null || comments.size() == 0) {
                return 0;
            }
            return comments.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((CommentViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        /**
         * Fills a row from the comment at this index and wires its click and check listeners. The
         * listeners capture this position, so after the list shifts a row must be rebound before
         * they point at the right comment again.
         */
        public void bindItemView(final CommentViewHolder holder, final int position) {
            // Only the first comment shows itemLayout; every other row hides it, so that block
            // appears above the first comment alone.
            if (position==0){
                holder.itemLayout.setVisibility(View.VISIBLE);
            }else {
                holder.itemLayout.setVisibility(View.GONE);
            }
            // The drop-down offset needs the spinner's measured height, which exists only after
            // layout, so a one-shot global layout listener reads it. Example: a 60 px spinner on a
            // 1000 px wide screen gets an offset of 60 - 20 = 40 px.
            if (position == 0){
                holder.replySpinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = holder.replySpinner.getHeight();
                        holder.replySpinner.setDropDownVerticalOffset((int) (height - ScreenMetrics.screenWidth/50));
                        // Removing the listener keeps the offset from being recomputed on every
                        // later layout pass.
                        holder.replySpinner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }


            // Empty nicknames, and any nickname containing the text null, show the anonymity
            // string instead.
            if (TextUtils.isEmpty(comments.get(position).getNickname())||comments.get(position).getNickname().contains("null")){
                holder.nicknameText.setText(getString(R.string.anonymity));
            }else {
                holder.nicknameText.setText(comments.get(position).getNickname());
            }
            // The line holds the formatted time, six spaces, the reply count, the revert string
            // and a closing >. The timestamp must be a decimal string, or Long.parseLong throws
            // while binding.
            String s = DateUtils.gettime(Long.parseLong(comments.get(position).getTimestamp()))+"      "+comments.get(position).getReply_count()+getString(R.string.revert)+">";
            // With no replies the line stays plain; otherwise its last five characters, ending at
            // the >, are colored #438eff.
            if (comments.get(position).getReply_count()==0){
                holder.timeText.setText(s);
            }else {
                UiUtils.setTextForegroundColor(s,"#438eff",holder.timeText,s.length()-5,s.length());
            }
            // Enlarges the tap area of the time line, which works as the button below.
            UiUtils.expandViewTouchDelegate(holder.timeText);
            // A tap on the time line opens the reply popup for this comment when it has no
            // replies, and otherwise opens the full thread.
            holder.timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comments.get(position).getReply_count()==0){
                        // comId must name this comment so that handler code 6 with arg1 1 adds the
                        // reply here.
                        showEditDialog(comments.get(position).getId());
                        comId = position;
                    }else {
                        // inde marks the row that the like listener set in onCreate updates when
                        // NewsPLActivity reports a change.
                        inde = position;
                        Intent intent = new Intent(ReadDetailActivity.this, NewsPLActivity.class);
                        intent.putExtra("newid",getIntent().getStringExtra("id"));
                        intent.putExtra("id",comments.get(position).getId());
                        intent.putExtra("data", (Serializable) comments.get(position));
                        // The shown count and check state go along, so the thread screen starts
                        // from what this row displays, including local toggles.
                        intent.putExtra("count", holder.likeCountText.getText().toString());
                        intent.putExtra("zanStaus", holder.likeCheckBox.isChecked());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                        // Logs the AllComment event with the parent comment's user and content.
                        sendAllCommentBigData(comments.get(position));
                    }

                }
            });

            holder.zanRateText.setText(comments.get(position).getContent());
            getUserPic(comments.get(position), holder.avatarImage);
            // Tags carry the row index into the check listener, which reads it back as postion.
            holder.likeCheckBox.setTag(position);
            holder.likeCountText.setTag(position);
            // The listener is cleared before setChecked so that restoring a recycled row's state
            // does not send a like request.
            holder.likeCheckBox.setOnCheckedChangeListener(null);
            // State comes from likeStates when the user has toggled this row, and otherwise from
            // the server's likes_status.
            holder.likeCheckBox.setChecked(likeStates.get(position, comments.get(position).isLikes_status()));
            holder.likeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int postion = (Integer) buttonView.getTag();
                    // plContet records the toggled comment so that the handler's code 8 branch can
                    // log its user and content.
                    plContet = comments.get(position);
                    // The heart pulses before the network check, so the animation plays even when
                    // the toggle is rejected.
                    loadAnimal(holder.likeCheckBox);
                    if (isChecked) {
                        // When offline, the box is set back and a failure toast is shown; no
                        // request is sent.
                        if (!CheckNetwork.isConnectedToNet(ReadDetailActivity.this)) {
                            ToastUtils.showToast(ReadDetailActivity.this, getString(R.string.thumb_fail));
                            holder.likeCheckBox.setChecked(!isChecked);
                            return;
                        }
                        // Local state is stored before the request, so the row keeps the new state
                        // even if the server call fails later; a failure only brings the code 5
                        // toast.
                        likeStates.put(postion, true);
                        sendZanData(true,comments.get(postion).getId(), getIntent().getStringExtra("id"));
                        // The count shown after liking depends on whether the server count already
                        // includes this user's like. Example: likes_count 5 with likes_status
                        // false shows 6 on like and 5 again on unlike; with likes_status true it
                        // shows 4 on unlike and 5 on like again.
                        int count = comments.get(postion).getLikes_count() + 1;
                        if(comments.get(position).isLikes_status()){
                            holder.likeCountText.setText(String.valueOf(comments.get(postion).getLikes_count()));
                            likeCounts.put(postion, comments.get(postion).getLikes_count());
                        }else{
                            holder.likeCountText.setText(String.valueOf(count));
                            likeCounts.put(postion, comments.get(postion).getLikes_count() + 1);
                        }
                    } else {
                        // The unlike path mirrors the like path: offline restores the box, and
                        // otherwise it sends the unlike request and stores the lowered count.
                        if (!CheckNetwork.isConnectedToNet(ReadDetailActivity.this)) {
                            holder.likeCheckBox.setChecked(!isChecked);
                            ToastUtils.showToast(ReadDetailActivity.this, getString(R.string.cancel_thumb_fail));
                            return;
                        }
                        likeStates.put(postion, false);
                        sendZanData(false, comments.get(postion).getId(), getIntent().getStringExtra("id"));
                        if(!comments.get(position).isLikes_status()){
                            holder.likeCountText.setText(String.valueOf(comments.get(postion).getLikes_count()));
                            likeCounts.put(postion, comments.get(postion).getLikes_count());
                        }else{
                            holder.likeCountText.setText(String.valueOf(comments.get(postion).getLikes_count() - 1));
                            likeCounts.put(postion, comments.get(postion).getLikes_count() - 1);
                        }

                    }

                }
            });

            // The cached count wins over the bean's likes_count, so a toggle survives recycling
            // without changing the bean.
            Object count = likeCounts.get(position, comments.get(position).getLikes_count());
            holder.likeCountText.setText(String.valueOf(count));
            // Reply rows are rebuilt on each bind, since a recycled holder may still hold another
            // comment's replies.
            List<NewsPLBean.CommentsBean.ReplyCommentsBean> reply_comments = comments.get(position).getReply_comments();
            if (reply_comments !=null&&reply_comments.size()>0){
                if (holder.replyLayout.getChildCount()>0){
                    holder.replyLayout.removeAllViews();
                }
                for (int i = 0; i < reply_comments.size(); i++) {
                    // After the clear above, this guard holds for every index, so one view is
                    // added per reply.
                    if (holder.replyLayout.getChildCount() < reply_comments.size()) {
                        View inflate = LayoutInflater.from(ReadDetailActivity.this).inflate(R.layout.item_pinglun, null);
                        bindReplyView(inflate, reply_comments.get(i), position, i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Vertical gap of screenHeight/700 px above and below each reply, e.g. 2
                        // px on a 1400 px tall screen.
                        params.setMargins(0,(int) ScreenMetrics.screenHeight/700,0,(int) ScreenMetrics.screenHeight/700);
                        holder.replyLayout.addView(inflate,params);
                    }
                }
            }else {
                if (holder.replyLayout.getChildCount()>0){
                    holder.replyLayout.removeAllViews();
                }
            }
            // The comment icon opens the reply popup and records this comment as the reply target,
            // the same as tapping the time line of a comment without replies.
            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog(comments.get(position).getId());
                    comId = position;
                }
            });
        }

        /**
         * Inflating with no parent leaves the row without layout params, so the holder sets its
         * own.
         */
        public CommentViewHolder createItemView(ViewGroup parent, int viewType) {
            View view = View.inflate(ReadDetailActivity.this, R.layout.item_news_pl, null);
            return new CommentViewHolder(view);
        }

        /**
         * Caches a row's views and sizes them from ScreenMetrics once, when the holder is created.
         */
        class CommentViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView avatarImage;
            TextView nicknameText;
            TextView timeText,likeCountText;
            TextView contentText;
            ImageView commentButton;
            CheckBox likeCheckBox;
            TextView zanRateText;

            LinearLayout itemLayout;
            LinearLayout replyLayout;

            Spinner replySpinner;

            public CommentViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                // Row margins scale with the screen: on a 1080 x 1920 screen the left and right
                // margins are 27 px and the top is 32 px.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins((int) ScreenMetrics.screenWidth/40,(int) ScreenMetrics.screenHeight/60,(int) ScreenMetrics.screenWidth/40,0);
                itemView.setLayoutParams(layoutParams);

                avatarImage = (ImageView) itemView.findViewById(R.id.iv_head);
                // The avatar is a square of screenWidth/12, e.g. 90 px on a 1080 px wide screen.
                avatarImage.getLayoutParams().width = (int) (ScreenMetrics.screenWidth/12);
                avatarImage.getLayoutParams().height = (int) (ScreenMetrics.screenWidth/12);
                contentText = (TextView) itemView.findViewById(R.id.tv_p);
                contentText.setTextSize(ScreenMetrics.getHeightUnit40());
                contentText.setPadding(0,0,0,(int) ScreenMetrics.screenHeight/50);
                commentButton = (ImageView) itemView.findViewById(R.id.iv_cmment);
                commentButton.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 20);
                nicknameText = (TextView) itemView.findViewById(R.id.tv_username);
                nicknameText.setTextSize(ScreenMetrics.getHeightUnit55B());
                zanRateText = (TextView) itemView.findViewById(R.id.tv_zan_rouse);
                zanRateText.setTextSize(ScreenMetrics.getHeightUnit40());
                LinearLayout.LayoutParams zanParams = (LinearLayout.LayoutParams) zanRateText.getLayoutParams();
                zanParams.setMargins(0,0, (int) ScreenMetrics.screenWidth/15,0);
                timeText = (TextView) itemView.findViewById(R.id.tv_time);
                timeText.setTextSize(ScreenMetrics.getHeightUnit65());
                timeText.setPadding((int) (ScreenMetrics.screenWidth/12),0,0,0);
                likeCountText = (TextView) itemView.findViewById(R.id.zan_tv_count);
                likeCountText.setTextSize(ScreenMetrics.getHeightUnit45());
                likeCheckBox = (CheckBox) itemView.findViewById(R.id.rb_zan);
                likeCheckBox.getLayoutParams().width = (int) (ScreenMetrics.screenWidth/20);
                likeCheckBox.getLayoutParams().height = (int) (ScreenMetrics.screenWidth/20);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_pl);
                replyLayout = (LinearLayout) itemView.findViewById(R.id.fl_rp);
                LinearLayout.LayoutParams replayParams = (LinearLayout.LayoutParams) replyLayout.getLayoutParams();
                // Replies are indented by screenWidth/10 on the left and screenWidth/15 on the
                // right, e.g. 108 and 72 px at 1080 px width.
                replayParams.setMargins((int) (ScreenMetrics.screenWidth/10),0,(int) ScreenMetrics.screenWidth/15,0);
                replySpinner =(Spinner)itemView.findViewById(R.id.spr_news_pl);
                LinearLayout.LayoutParams spinnerParams = (LinearLayout.LayoutParams) replySpinner.getLayoutParams();

                spinnerParams.setMargins(0,0, (int) (ScreenMetrics.screenWidth/100),0);

                replySpinner.setSelection(0);
                replySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        getResources().getStringArray(R.array.select);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

        }

    }
    /**
     * Fills one reply row with the nickname and content on a single line. The manager badge and
     * the time view are hidden, and their sizes are set anyway.
     */
    private void bindReplyView(View inflate, NewsPLBean.CommentsBean.ReplyCommentsBean replyCommentsBean, final int parent,int index) {
        SimpleDraweeView ivManager = (SimpleDraweeView) inflate.findViewById(R.id.iv_guanli);
        TextView hfName = (TextView) inflate.findViewById(R.id.tv_hf);
        TextView timeHeart = (TextView) inflate.findViewById(R.id.tv_time);
        ivManager.setVisibility(View.GONE);
        // Same anonymity rule as top-level comments: an empty nickname, or one containing null,
        // gives the anonymity string.
        if (TextUtils.isEmpty(replyCommentsBean.getNickname())||replyCommentsBean.getNickname().contains("null")){
            hfName.setText(getString(R.string.anonymity) +" ："+replyCommentsBean.getContent());
        }else {
            hfName.setText(replyCommentsBean.getNickname() + " ："+replyCommentsBean.getContent());
        }
        timeHeart.setTextSize(ScreenMetrics.getHeightUnit65());
        timeHeart.setVisibility(View.GONE);
        hfName.setTextSize(ScreenMetrics.getHeightUnit50());
        // Badge height is screenHeight/14 and its width adds screenHeight/24, e.g. 120 px high and
        // 190 px wide on a 1680 px tall screen.
        ivManager.getLayoutParams().height = (int) (ScreenMetrics.screenHeight/14);
        ivManager.getLayoutParams().width = (int) (ScreenMetrics.screenHeight/14 + (int) (ScreenMetrics.screenHeight/24));
        ivManager.setPadding((int) (ScreenMetrics.screenHeight/48),0,(int) (ScreenMetrics.screenHeight/48),0);
    }

    /**
     * Loads the commenter's avatar as a circle through GlideUtils.
     */
    private void getUserPic(NewsPLBean.CommentsBean reply, ImageView imageView) {
        GlideUtils.LoadCircleImage(this,reply.getAvatar_url(),imageView);
    }

    /**
     * URL of the page being fetched; onFailure reads it to choose between its two toasts.
     */
    String url ;
    /**
     * Fetches the next comment page. With no page loaded yet it builds the article's comments URL;
     * later calls follow the last page's next cursor, and an empty cursor ends paging by only
     * completing the load-more state.
     */
    private void getDataFromServer() {
       if (data!=null){
           url = data.getNext_cursor();
           if (TextUtils.isEmpty(url)){
               recyclerView.refreshComplete();
               return;
           }
       }else {
           // First page: the comments path under the article id from the intent.
           url = ApiUrls.newsV2AltUrl+getIntent().getStringExtra("id") + "/comments";
       }
        HttpUtls.getResultData(url, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String result_data) {
               try {
                   // Sleeps one second inside the success callback before parsing.
                   SystemClock.sleep(1000);
                   // data becomes the latest page and supplies the cursor for the next call.
                   data = (NewsPLBean) DataUtils.parseJson(result_data, new TypeToken<NewsPLBean>(){}.getType(),ReadDetailActivity.this);
                   // The first answered fetch enables the comment entry in onClick.
                   isComment = true;
                   if (data == null){
                       ProgressDialogUtils.dismissProgressDialog();
                       return;
                   }else {
                       // A finishing screen skips all list updates.
                       if (isFinishing()){
                           return;
                       }
                       // Pages are appended in fetch order, so the list holds every page fetched
                       // so far.
                       datas.addAll(data.getComments());
                       // The like bar under the article was hidden in initView; it is shown once a
                       // page arrives.
                       inflate.setVisibility(View.VISIBLE);
                       ProgressDialogUtils.dismissProgressDialog();
                       Log.e("onSuccess: ",""+myadapter.getItemCount());
                       // If a failure left EmptyStateAdapter in place, a later success puts a
                       // fresh CommentAdapter over the same list back.
                       if (recyclerView.getAdapter() instanceof EmptyStateAdapter){
                           try {
                               myadapter = new CommentAdapter(datas);
                               recyclerView.setAdapter(myadapter);
                               recyclerView.setLayoutManager(new LinearLayoutManager(ReadDetailActivity.this,LinearLayoutManager.VERTICAL,false));
                           }catch (Exception e){
                           }
                       }

                       // Notifies only when at least one comment exists.
                       if (datas!=null&&datas.size()>0){
                           myadapter.notifyDataSetChanged();
                       }
                   }
               }catch (Exception e){
               }
               // Ends the load-more state both when parsing works and when it throws.
               recyclerView.refreshComplete();
            }
            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                if (isFinishing()){
                    return;
                }
                // With pages already loaded, the list stays as it is and only a toast is shown.
                if (data!=null){
                    if (url==null){
                        ToastUtils.showToast(ReadDetailActivity.this, getString(R.string.already_all_load_suc));
                    }else {
                        ToastUtils.showToast(ReadDetailActivity.this, getString(R.string.loading_fail));
                    }
                }else {
                    try {
                        // With nothing loaded, the list shows EmptyStateAdapter, whose retry
                        // reloads the article page.
                        if (data==null){
                            EmptyStateAdapter emptyStateAdapter = new EmptyStateAdapter(ReadDetailActivity.this);
                            EmptyStateAdapter.setRetryListener(new EmptyStateAdapter.RetryListener() {
                                @Override
                                public void onRetry() {
                                    // isfirstGetWeb makes the next onPageFinished fetch comments
                                    // only, instead of adding the header and adapter again.
                                    isfirstGetWeb = true;
                                    ProgressDialogUtils.displayProgressDialog(ReadDetailActivity.this, getString(R.string.loading));
                                    aboutWeb.reload();
                                }
                            });
                            recyclerView.setAdapter(emptyStateAdapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(ReadDetailActivity.this,LinearLayoutManager.VERTICAL,false));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                recyclerView.refreshComplete();
            }
        });

    }
    /**
     * Current comment popup; each open creates a new one.
     */
    CommentPopup popWin;
    /**
     * Opens the comment popup at the bottom of the screen. An empty commentId posts a comment on
     * the article, a comment id posts a reply to it, and the popup reports back through
     * pinglunHandler.
     */
    private void showEditDialog(String commentId) {
        popWin = new CommentPopup(this, getIntent().getStringExtra("id"),commentId, pinglunHandler);
        View r = findViewById(R.id.ll_read_detail);
        popWin.showAtLocation(r, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it
     * delivers messages on the main thread, where the UI work below is allowed.
     */
    public static class CommentHandler extends Handler{
        /**
         * The weak reference keeps queued messages from holding a finished activity in memory.
         */
        private WeakReference<ReadDetailActivity> activityRef;

        public CommentHandler(ReadDetailActivity readDetailActivity) {
            this.activityRef = new WeakReference<>(readDetailActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final ReadDetailActivity activity = activityRef.get();
            if(activity==null || activity.isFinishing()){
                return;
            }
            // Code 6 comes from the comment popup: arg1 0 carries a new comment, and arg1 1
            // carries a reply to the comment at comId.
            if (msg.what==6){
                UiUtils.hideSoftInput(activity);
                // A new comment goes to index 0, which is list row 2; the rows after it are
                // rebound so that their captured positions match the shifted list.
                if (msg.arg1 == 0){
                    final NewsPLBean.CommentsBean replyCommentsBean = (NewsPLBean.CommentsBean) msg.obj;
                    activity.datas.add(0,replyCommentsBean);
                    try {
                        activity.myadapter.notifyItemInserted(2);
                        activity.myadapter.notifyItemRangeChanged(2,activity.datas.size());
                    }catch (Exception e){
                        activity.myadapter.notifyDataSetChanged();
                    }
                    // The comment total lives in AppState.indexMap under the article id, and that
                    // entry takes precedence over the intent extra here and in initView. Example:
                    // with no entry and a comment_count extra of 4, the badge shows 5 and 5 is
                    // stored; the next comment reads 5 from the map and shows 6.
                    if (AppState.indexMap.containsKey(id)){
                        activity.tvPlCount.setVisibility(View.VISIBLE);
                        activity.tvPlCount.setText((AppState.indexMap.get(id)+1)+"");
                        AppState.indexMap.put(id,AppState.indexMap.get(id)+1);
                    }else {
                        activity.tvPlCount.setVisibility(View.VISIBLE);
                        if (activity.getIntent().getIntExtra("comment_count",0)== 0){
                            activity.tvPlCount.setText("1");
                            AppState.indexMap.put(id,1);
                        }else {
                            activity.tvPlCount.setText((activity.getIntent().getIntExtra("comment_count",0)+1)+"");
                            AppState.indexMap.put(id,activity.getIntent().getIntExtra("comment_count",0)+1);
                        }
                    }
                    // Scrolls to the new comment and logs it, with endTime2 as the end of the stay
                    // time.
                    try {
                        activity.recyclerView.smoothScrollToPosition(2);
                        endTime2 = DateUtils.getTimeString();
                        sendReleasedCommentData(replyCommentsBean.getContent());
                    }catch (Exception e){
                    }
                }
                // The reply is prepended to the target comment's replies and the reply count is
                // raised, which also turns that comment's time line into a link to its thread.
                if (msg.arg1==1){
                    NewsPLBean.CommentsBean.ReplyCommentsBean replyCommentsBean = (NewsPLBean.CommentsBean.ReplyCommentsBean) msg.obj;
                    // Records the target comment's username as the reply's recipient.
                    replyCommentsBean.setReply_to_name(activity.datas.get(comId).getUsername());
                    replyCommentsBean.setReply_to_name(activity.datas.get(comId).getUsername());
                    activity.datas.get(comId).getReply_comments().add(0,replyCommentsBean);
                    activity.datas.get(comId).setReply_count(activity.datas.get(comId).getReply_count()+1);
                    try {
                        // The row is comId plus the same offset of 2.
                        activity.myadapter.notifyItemChanged(comId+2);
                    }catch (Exception e){
                        activity.myadapter.notifyDataSetChanged();
                    }
                    // endTime1 is the end point that sendCommentReleasedData measures the stay
                    // time to.
                    endTime1 = DateUtils.getTimeString();
                    sendCommentReleasedData(activity.datas.get(comId));
                }
            }
            // Code 3 is the article like response. Its likes_status field decides the toast and
            // the event, and AppState.newsLiked keeps the state for the next time this article
            // opens.
            if (msg.what == 3){
                // parseBoolean yields true only for the text true in any case, so every other
                // value counts as unlike; a missing key throws NullPointerException on toString.
                Boolean aBoolean = Boolean.valueOf(Boolean.parseBoolean(((HashMap) msg.obj).get("likes_status").toString()));
                if (aBoolean){
                    ToastUtils.showToast(activity, activity.getString(R.string.thumb_suc));
                    AppState.newsLiked.put(id,true);
                    sendArticleLikeData(true);
                }else {
                    AppState.newsLiked.put(id,false);
                    ToastUtils.showToast(activity, activity.getString(R.string.cancel_thumb_suc));
                    sendArticleLikeData(false);
                }
            }
            // Code 5 means a like request got no parsed answer, with arg1 1 for a like and 2 for
            // an unlike; the check box keeps its state.
            if (msg.what == 5){
                if (msg.arg1==1){
                    ToastUtils.showToast(activity, activity.getString(R.string.thumb_fail));
                }else if (msg.arg1==2){
                    ToastUtils.showToast(activity, activity.getString(R.string.cancel_thumb_fail));
                }
            }
            // Code 8 is the comment like response. It is read the same way as code 3 but logged
            // with plContet, and AppState is not touched.
            if (msg.what == 8){
                Boolean aBoolean = Boolean.valueOf(Boolean.parseBoolean(((HashMap) msg.obj).get("likes_status").toString()));
                if (aBoolean){
                    ToastUtils.showToast(activity, activity.getString(R.string.thumb_suc));
                    sendCommentLikeData(true);
                }else {
                    ToastUtils.showToast(activity, activity.getString(R.string.cancel_thumb_suc));
                    sendCommentLikeData(false);
                }
            }
        }

        /**
         * Logs a posted reply with the parent's user and content and the reply text, which sits at
         * index 0 because replies are prepended.
         */
        private void sendCommentReleasedData(NewsPLBean.CommentsBean commentsBean) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("ArticleId",id);
            stringStringHashMap.put("Classify",AppState.defaultSort);
            stringStringHashMap.put("UserIdP",commentsBean.getUsername());
            stringStringHashMap.put("ContentP",commentsBean.getContent());
            stringStringHashMap.put("Content",commentsBean.getReply_comments().get(0).getContent());
            stringStringHashMap.put("Result","Success");
            // Stay time in whole seconds from the last onResume to the post, floored at 0.
            // Example: 75000 ms gives 75, and 999 ms gives 0.
            long a = DateUtils.getlongTime(endTime1)-DateUtils.getlongTime(startTime);
            int i = (int)(a/1000);
            if (i<0){
                stringStringHashMap.put("StayTime","0");
            }else {
                stringStringHashMap.put("StayTime", i+"");
            }
            BigDataUploader.logBigData(new String[]{"BrowseComment", "CommentReleased"}, stringStringHashMap);
        }
        /**
         * Logs a new top-level comment with the same stay-time rule, measured to endTime2.
         */
        private void sendReleasedCommentData(String s) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("ArticleId",id);
            stringStringHashMap.put("Classify",AppState.defaultSort);
            stringStringHashMap.put("Content",s);
            stringStringHashMap.put("Result","Success");
            long a = DateUtils.getlongTime(endTime2)-DateUtils.getlongTime(startTime);
            int i = (int)(a/1000);
            if (i<0){
                stringStringHashMap.put("StayTime","0");
            }else {
                stringStringHashMap.put("StayTime", i+"");
            }
            BigDataUploader.logBigData(new String[]{"ReadArticle", "ReleasedComment"}, stringStringHashMap);
        }
        /**
         * Logs a comment like or unlike for the comment that the last toggle stored in plContet.
         */
        private void sendCommentLikeData(boolean isLike) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("ArticleId",id);
            stringStringHashMap.put("Classify",AppState.defaultSort);
            stringStringHashMap.put("UserIdP",plContet.getUsername());
            stringStringHashMap.put("ContentP",plContet.getContent());
            BigDataUploader.logBigData(isLike ? new String[]{"BrowseComment", "Likes"} : new String[]{"BrowseComment", "CancelLikes"}, stringStringHashMap);
        }

        /**
         * Logs an article like or unlike.
         */
        private void sendArticleLikeData(boolean isLike) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("ArticleId",id);
            stringStringHashMap.put("Classify",AppState.defaultSort);
            BigDataUploader.logBigData(isLike ? new String[]{"ReadArticle", "Likes"} : new String[]{"ReadArticle", "CancelLikes"}, stringStringHashMap);
        }
    }


    public class JsBridge {
        @JavascriptInterface
        public void getData(String json ,String strings) {
            webGo(Integer.parseInt(json),strings);
        }

        /**
         * Called from the page; it only writes a log line.
         */
        @JavascriptInterface
        public void ldOk() {
            Log.e("TAG", "-----.");
        }
    }

    /**
     * Opens SelectPicActivity at the given index with a fade transition.
     */
    private void webGo(int index, String params) {
        Intent i = new Intent(ReadDetailActivity.this, SelectPicActivity.class);
        i.putExtra("index", index);
        i.putExtra("urls",params);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in,
                R.anim.fade_out);
    }

    /**
     * Created in code in initView and placed in the list header above the like bar.
     */
    WebView aboutWeb;
    ImageView backButton;
    /**
     * Article id from the intent. It is static so that CommentHandler can read it, which means one
     * value is shared by every open instance.
     */
    static String id;
    XRecyclerView recyclerView;
    LinearLayout layout;
    TextView tvPlCount;
    int comment_count;
    /**
     * Set after the first comment fetch returns; until then the comment entry does nothing.
     */
    private boolean isComment = false;

    /**
     * Builds the title bar, the list header (WebView plus like bar), the comment count badge and
     * the share and collect buttons. It must run after id is set, since the like, count and
     * collect states are looked up by id.
     */
    private void initView() {
        backButton = (ImageView)findViewById(R.id.about_im1);
        TextView renet = (TextView) findViewById(R.id.renet);
        renet.setTextSize(ScreenMetrics.getHeightUnit40());
        TextView textView = (TextView) findViewById(R.id.about_title);
        // Title size in sp from screen height: 1920 px / 35 is about 54.9 px, and dividing by a
        // density of 3 and truncating gives 18.
        int textSize = (int)((ScreenMetrics.screenHeight/35)/ScreenMetrics.density);
        textView.setTextSize(textSize);
        textView.setText("\u65b0\u95fb\u8be6\u60c5");
        recyclerView =(XRecyclerView) findViewById(R.id.rv_list);
        // Only load-more is used; pull-to-refresh is turned off.
        recyclerView.setPullRefreshEnabled(false);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        inflate = View.inflate(this, R.layout.head_news, null);
        // Hidden until the first comment page arrives.
        inflate.setVisibility(View.INVISIBLE);
        final TextView tvLikes = (TextView) inflate.findViewById(R.id.tv_likes);
        final CheckBox likeCheckBox = (CheckBox) inflate.findViewById(R.id.news_like);
        tvLikes.setTextSize(ScreenMetrics.getHeightUnit45());
        likeCheckBox.getLayoutParams().width =(int)(ScreenMetrics.screenWidth/20);
        likeCheckBox.getLayoutParams().height =(int)(ScreenMetrics.screenWidth/20);
        // AppState.newsLiked, set after a like response, wins over the likestatus intent extra.
        if (AppState.newsLiked.containsKey(id)){
            likeCheckBox.setChecked(AppState.newsLiked.get(id));
        }else {
            likeCheckBox.setChecked(getIntent().getBooleanExtra("likestatus",false));
        }
        // When offline, the box is set back and a toast is shown; otherwise the like or unlike
        // request goes out on a worker thread.
        likeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loadAnimal(likeCheckBox);
                if (!CheckNetwork.isConnectedToNet(ReadDetailActivity.this)){
                    likeCheckBox.setChecked(!isChecked);
                    ToastUtils.showToast(ReadDetailActivity.this,getString(R.string.new_fail));
                }else {
                    sendNewsZanData(isChecked);
                }
            }
        });
        // The WebView is built here rather than in the layout so that it can sit inside the list
        // header.
        aboutWeb = new WebView(this);
        layout.addView(aboutWeb);
        layout.addView(inflate);
        inflate.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        inflate.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        inflate.setPadding((int)ScreenMetrics.screenWidth/20,(int)ScreenMetrics.screenHeight/150,(int)ScreenMetrics.screenWidth/20,(int)ScreenMetrics.screenHeight/150);
        TextView tv  = (TextView) findViewById(R.id.tv_pinglun);
        tv.setTextSize(ScreenMetrics.getHeightUnit45());
        tv.setOnClickListener(this);
        tv.getLayoutParams().height = (int)(ScreenMetrics.screenHeight/20);
        RelativeLayout rlPl = (RelativeLayout) findViewById(R.id.rl_pl);
        rlPl.setOnClickListener(this);
        tvPlCount = (TextView) findViewById(R.id.tv_pl_count);
        tvPlCount.setTextSize(ScreenMetrics.getHeightUnit65() * 10/15);
        // The comment count in AppState.indexMap, raised when a comment is posted, overrides the
        // comment_count extra. A count of 0 hides the badge, and -1 also marks commenting as
        // forbidden in onClick.
        comment_count = getIntent().getIntExtra("comment_count", 0);
        if (AppState.indexMap.containsKey(id)){
            comment_count = AppState.indexMap.get(id);
            if (comment_count==0||comment_count==-1){
                tvPlCount.setVisibility(View.INVISIBLE);
            }else {
                tvPlCount.setVisibility(View.VISIBLE);
            }
            tvPlCount.setText(comment_count+"");
        }else {
            if (comment_count==0||comment_count==-1){
                tvPlCount.setVisibility(View.INVISIBLE);
            }else {
                tvPlCount.setVisibility(View.VISIBLE);
            }
            // This branch takes the text straight from the extra, which is the same value as
            // comment_count.
            tvPlCount.setText(getIntent().getIntExtra("comment_count", 0)+"");
        }

        ImageView shareButton = (ImageView) findViewById(R.id.iv_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared link is the article URL with the user name as access_token; the
                // title, description and thumbnail come from intent extras.
                UMWeb umWeb = new UMWeb(getIntent().getStringExtra("url")+"?access_token=" + UserInfoUtil.getUserName(MyApplication.getContext()));
                umWeb.setTitle(getIntent().getStringExtra("title"));
                // Thumbnail errors are ignored, so the share still opens without one.
                try {
                    UMImage umImage = new UMImage(ReadDetailActivity.this, getIntent().getStringExtra("imageUrl")) ;
                    umImage.compressStyle = UMImage.CompressStyle.SCALE;
                    umWeb.setThumb(umImage);
                } catch (Exception e) {
                }
                // A missing desc extra becomes an empty description.
                umWeb.setDescription(getIntent().getStringExtra("desc") == null ? "" : getIntent().getStringExtra("desc"));
                // Opens the share panel with five targets; results go to umShareListener.
                new ShareAction(ReadDetailActivity.this).setDisplayList(SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                        .withMedia(umWeb)
                        .setCallback(umShareListener).open();
            }
        });
        // ischeck holds the collected state shown by this button, taken from
        // AppState.newsCollected for this id first and then from the collectStatus extra.
        final ImageView collectButton = (ImageView) findViewById(R.id.iv_collect);
        boolean status = getIntent().getBooleanExtra("collectStatus", false);
        if (AppState.newsCollected.containsKey(id)){
            if (AppState.newsCollected.get(id)){
                collectButton.setImageResource(R.drawable.collected);
                ischeck = true;
            }else {
                collectButton.setImageResource(R.drawable.collect);
                ischeck = false;
            }
        }else {
            if(status){
                collectButton.setImageResource(R.drawable.collected);
                ischeck = true;
            }else{
                collectButton.setImageResource(R.drawable.collect);
                ischeck = false;
            }
        }
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting needs a logged-in user; with no user name the login screen opens
                // instead.
                if (TextUtils.isEmpty(UserInfoUtil.getUserName(MyApplication.getContext()))){
                    Toast.makeText(ReadDetailActivity.this,getString(R.string.please_login_col),Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(ReadDetailActivity.this,LoginActivity.class));
                    return;
                }
                // Collect and uncollect send the same request. The response body is not read, and
                // success flips ischeck and the icon.
                HttpUtls.getResultData(ApiUrls.newsTagUrl+getIntent().getStringExtra("id") + "/favor", new HttpUtls.ResultListener() {
                    @Override
                    public void onSuccess(String result_data) {
                        boolean flag;
                        if(!ischeck){
                            collectButton.setImageResource(R.drawable.collected);
                            ischeck = true;
                            flag = true;
                            ToastUtils.showToast(ReadDetailActivity.this, getString(R.string.col_suc));
                        }else{
                            collectButton.setImageResource(R.drawable.collect);
                            ischeck = false;
                            flag = false;
                            ToastUtils.showToast(ReadDetailActivity.this,getString(R.string.cancel_col_suc));
                        }
                        // Stores the new state, so reopening the article shows it.
                        AppState.newsCollected.put(id,flag);
                        sendCollectNewsBigdata(flag);
                    }

                    @Override
                    public void onFailure() {
                        // The failure toast depends on which way the toggle was going; the icon
                        // and ischeck stay unchanged.
                        if(!ischeck){
                            ToastUtils.showToast(ReadDetailActivity.this, getString(R.string.collect_fail));
                        }else{
                            ToastUtils.showToast(ReadDetailActivity.this,getString(R.string.cancel_collect_fail));
                        }
                    }
                });

            }
        });
    }

    /**
     * Logs a favorite or cancel-favorite event.
     */
    private void sendCollectNewsBigdata(boolean isCollect) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ArticleId", id);
        map.put("Classify", AppState.defaultSort);
        String []type;
        if (isCollect) {
            type = new String[]{"ReadArticle", "FavoriteArticle"};
        } else {
            type = new String[]{"ReadArticle", "CancelFavoriteArticle"};
        }
        BigDataUploader.logBigData(type, map);
    }

    /**
     * Header like bar, kept as a field so that getDataFromServer can reveal it.
     */
    View inflate;
    /**
     * Replaced by a fresh adapter when the list leaves the empty state.
     */
    CommentAdapter myadapter;
    /**
     * All loaded comments: comments posted here go in at index 0, and fetched pages are appended
     * in fetch order.
     */
    List<NewsPLBean.CommentsBean> datas = new ArrayList<>();
    /**
     * Last parsed page. It is null until the first successful fetch, and its next cursor drives
     * the next fetch.
     */
    NewsPLBean data;
    /**
     * Toasts the outcome of a share and logs it, with Y on success and N on error or cancel.
     */
    protected UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ReadDetailActivity.this, platform + getString(R.string.share_suc), Toast.LENGTH_SHORT).show();
            sendShareBigData(platform.name(),"Y");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ReadDetailActivity.this, platform + getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            sendShareBigData(platform.name(),"N");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ReadDetailActivity.this, platform + getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
            sendShareBigData(platform.name(),"N");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Share event with the platform name and the Y/N result.
     */
    private void sendShareBigData(String shareWay, String shareResult) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ArticleId", id);
        map.put("Classify", AppState.defaultSort);
        map.put("ShareWay", shareWay);
        map.put("ShareResult", shareResult);
        BigDataUploader.logBigData(new String[]{"ReadArticle", "ShareArticle"}, map);
    }

    /**
     * Pulses a check box to 1.2x on both axes and back over 500 ms.
     */
    private void loadAnimal(CheckBox checkBox) {
        AnimatorSet lv = new AnimatorSet();
        lv.setDuration(500);
        ObjectAnimator oa, oa1;
        oa = ObjectAnimator.ofFloat(checkBox, "scaleY", 1.0f, 1.2f, 1.0f);
        oa1 = ObjectAnimator.ofFloat(checkBox, "scaleX", 1.0f, 1.2f, 1.0f);
        lv.playTogether(oa, oa1);
        lv.start();

    }

    /**
     * Wires load-more to the next page fetch; pull refresh is off, so onRefresh only clears any
     * loading state.
     */
    private void refreshData() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onLoadMore() {
                getDataFromServer();
            }
        });
    }

    /**
     * Reading event with start, end and stay time; the stay time uses the same seconds rule and is
     * floored at 0.
     */
    private void sendNewsReadBigData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ArticleId", id);
        map.put("Classify", AppState.defaultSort);
        long a = DateUtils.getlongTime(endTime)-DateUtils.getlongTime(startTime);
        int i = (int)(a/1000);
        if (i<0){
            map.put("StayTime", "0");
        }else {
            map.put("StayTime", i + "");
        }
        map.put("StartTime", startTime);
        map.put("EndTime", endTime);
        BigDataUploader.logBigData(new String[]{"Monitor", "Article"}, map);
    }

    /**
     * Logs the opening of a comment thread.
     */
    private void sendAllCommentBigData(NewsPLBean.CommentsBean commentsBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Classify", AppState.defaultSort);
        map.put("ArticleId", id);
        map.put("UserIdP",commentsBean.getUsername());
        map.put("ContentP",commentsBean.getContent());
        BigDataUploader.logBigData(new String[]{"BrowseComment", "AllComment"}, map);
    }

    /**
     * Sends an article like or unlike. Like and unlike use different bases, newsCommentsUrl and
     * newsLikeUrl, each followed by the article id and /likes.
     */
    private void sendNewsZanData(boolean isChecked) {
        String url;
        if(isChecked){
            url = ApiUrls.newsCommentsUrl+getIntent().getStringExtra("id")+"/likes";
        }else{
            url = ApiUrls.newsLikeUrl+getIntent().getStringExtra("id")+"/likes";
        }
        // Network I/O runs on a new thread, and the result reaches the UI only through
        // pinglunHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap hashMap = (HashMap) DataUtils.parseJson(sendData2Server(url), new TypeToken<HashMap<String, Object>>() {
                    }.getType(), null);
                    // A parsed map becomes code 3; a null or unparsed reply becomes code 5, with
                    // arg1 1 for like and 2 for unlike. Exceptions are only printed, and no
                    // message is sent for them.
                    if (hashMap!=null){
                        Message message = Message.obtain();
                        message.obj = hashMap;
                        message.what=3;
                        pinglunHandler.sendMessage(message);
                    }else {
                        Message message = Message.obtain();
                        if (isChecked){
                            message.arg1 =1;
                        }else {
                            message.arg1 =2;
                        }
                        message.what=5;
                        pinglunHandler.sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * POSTs the user name as JSON to the URL plus an access_token query, and returns the UTF-8
     * body on status 200 or null for any other status; I/O errors propagate to the caller.
     */
    private String sendData2Server(String requestUrl) throws Exception {
        requestUrl =requestUrl+"?access_token="+UserInfoUtil.getUserName(MyApplication.getContext());
        URL url = new URL(requestUrl);
        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {

        // Connect timeout of 10 s.
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(10000);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("username", UserInfoUtil.getUserName(MyApplication.getContext()));
        // The body is {"username": name}, encoded by getBytes() with the platform default charset.
        dos.write(new Gson().toJson(hashMap).getBytes());
        System.out.println(conn.getResponseCode());
        dos.flush();
        dos.close();
        if (conn.getResponseCode() ==200) {
            // Reads the body in 1 KB chunks into memory, and the stream is closed even if a read
            // fails.
            byte[] bytes = new byte[1024];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            InputStream inputStream = conn.getInputStream();
            int len = 0;
            try {
                while ((len = inputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, len);
                }
            } finally {
                inputStream.close();
            }
            String response = new String(outputStream.toByteArray(), "UTF-8");

            outputStream.close();

            return response;
        }
        return null;
        } finally {
            // The connection is released on every path, including thrown exceptions.
            conn.disconnect();
        }
    }

    /**
     * Sends a like or unlike for comment id1 under article newId; answers arrive as code 8 and
     * failures as code 5.
     */
    private void sendZanData(boolean isChecked,String id1,String newId) {
        String url;
        if(isChecked){
            url = ApiUrls.newsCommentsUrl+newId+"/"+id1+"/likes";
        }else{
            url = ApiUrls.newsLikeUrl+newId+"/"+id1+"/likes";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap hashMap = (HashMap) DataUtils.parseJson(sendData2Server(url), new TypeToken<HashMap<String, Object>>() {
                    }.getType(), null);
                    if (hashMap!=null){
                        Message message = Message.obtain();
                        message.obj = hashMap;
                        message.what=8;
                        pinglunHandler.sendMessage(message);
                    }else {
                        Message message = Message.obtain();
                        if (!isChecked){
                            message.arg1 =2;
                        }else {
                            message.arg1 =1;
                        }
                        message.what=5;
                        pinglunHandler.sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Index of the comment whose thread was last opened.
     */
    private int inde;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.tv_pinglun:
                // A comment count of -1 marks commenting as forbidden for this article.
                if (comment_count==-1){
                    ToastUtils.showToast(ReadDetailActivity.this, getString(R.string.article_are_forbidden));
                    return;
                }
                // Before the first comment fetch returns, a tap on the entry does nothing.
                if (isComment){
                    showEditDialog("");
                }

                break;
            case R.id.rl_pl:
                // Row 2 is the first comment, just under the article header.
                recyclerView.smoothScrollToPosition(2);
                break;
            case R.id.about_im1:
                finish();
                break;
        }
    }

    /**
     * Index of the comment a reply is aimed at; static so that CommentHandler can read it.
     */
    private static int comId;
    /**
     * Comment last toggled by a like box; static for the same reason.
     */
    private static NewsPLBean.CommentsBean plContet;
    /**
     * Collected state shown by the collect button.
     */
    boolean ischeck = false;
    /**
     * Order matters: id is set before initView reads the per-article states, and initView creates
     * aboutWeb and backButton before setWebView uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_detail);
        // Stores the creation time in AppState.timeStamp.
        AppState.timeStamp =System.currentTimeMillis();
        // Takes like changes made in the thread view and writes them back to the comment at inde,
        // to both caches and to row inde plus 2.
        NewsPLActivity.setLisener(new NewsPLActivity.OnDianZanListener() {
            @Override
            public void onLikeChanged(int totalCount, Boolean likeStatus) {
                if (myadapter!=null){
                    try {
                        datas.get(inde).setLikes_count(totalCount);
                        datas.get(inde).setLikes_status(likeStatus);
                        myadapter.likeStates.put(inde,likeStatus);
                        myadapter.likeCounts.put(inde, totalCount);
                        myadapter.notifyItemChanged(inde+2);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        id = getIntent().getStringExtra("id");
        initView();
        // The page URL carries the user name as access_token.
        String url = getIntent().getStringExtra("url")+"?access_token="+
                UserInfoUtil.getUserName(MyApplication.getContext());
        setWebView(url);
        refreshData();
    }

    /**
     * Set by the empty-state retry, so the reload's onPageFinished only fetches comments.
     */
    boolean isfirstGetWeb =false;
    /**
     * endTime1 and endTime2 are set when a reply or a comment is posted and are compared with
     * startTime to get stay times.
     */
    public static String endTime1;
    public static String endTime2;
    /**
     * startTime is set in onResume and endTime in onPause, so the reading time covers the latest
     * visible stretch.
     */
    private static String startTime;
    private static String endTime;
    /**
     * Configures and loads the WebView, registers the JavaScript bridge and builds the comment
     * list once the page finishes. The progress dialog shown here is dismissed by the comment
     * fetch result or by a load error.
     */
    private void setWebView(String url) {
        WebSettings settings = aboutWeb.getSettings();
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The mixed content setting exists from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        backButton.setOnClickListener(this);
        JsBridge jsBridge = new JsBridge();
        // Page scripts reach JsBridge through the name AndroidJs.
        aboutWeb.addJavascriptInterface(jsBridge, "AndroidJs");
        aboutWeb.loadUrl(url);
        ProgressDialogUtils.displayProgressDialog(this,getString(R.string.loading));
        aboutWeb.setWebChromeClient(new WebChromeClient());
        aboutWeb.setWebViewClient(new WebViewClient() {
            // On the first finish it sizes the WebView, adds the header, attaches a new adapter
            // and starts the first fetch; a retry after the empty state goes straight to the
            // fetch.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isfirstGetWeb){
                    isfirstGetWeb=false;
                    getDataFromServer();
                    return;
                }
                try {

                    aboutWeb.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    aboutWeb.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // the web view and the like bar form the list header
                    recyclerView.addHeaderView(layout);
                    // The adapter wraps datas, which is still empty here; the first page fills it.
                    myadapter = new CommentAdapter(datas);
                    recyclerView.setAdapter(myadapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(ReadDetailActivity.this, LinearLayoutManager.VERTICAL, false));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getDataFromServer();
                        }
                    });
                }catch(Exception e){
                    // Any failure while building the list closes the dialog and shows the load
                    // failure toast.
                    ProgressDialogUtils.dismissProgressDialog();
                    ToastUtils.showToast(ReadDetailActivity.this,getString(R.string.loading_fail));
                }
            }

            // On a certificate error the load is cancelled and the progress dialog is closed.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                    ProgressDialogUtils.dismissProgressDialog();
            }

            // This overload reports errors for any resource the page loads, and each error shows
            // the failure toast.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                ProgressDialogUtils.dismissProgressDialog();
                ToastUtils.showToast(ReadDetailActivity.this,getString(R.string.loading_fail));
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Ends the reading period by recording endTime and logging the read event before pausing.
     */
    @Override
    protected void onPause() {
        AppState.onAppPaused();
        endTime = DateUtils.getTimeString();
        sendNewsReadBigData();
        super.onPause();
    }

    /**
     * Starts a new reading period by stamping startTime.
     */
    @Override
    protected void onResume() {
        AppState.onUserLogin();
        startTime = DateUtils.getTimeString();
        super.onResume();
    }
}
