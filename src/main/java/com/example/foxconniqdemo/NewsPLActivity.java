/*
 * Shows one news comment passed in the launching Intent, with its author, text, time, like count
 * and up to three liker avatars, and lists its replies in an XRecyclerView that loads one page at
 * a time by following the server's next cursor. onCreate reads the extras before initView, because
 * initView and every request URL read commentbean. Like and unlike taps on the comment go through
 * sendZanData, which posts on a background thread and hands the parsed result to LikeHandler.
 * LikeHandler runs on the main thread, shows a toast and reports the new count to the static
 * OnDianZanListener.
 */
package com.example.foxconniqdemo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.Adapter.EmptyStateAdapter;
import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.app.state.ScreenMetrics;
import com.domain.NewsLikeInfoBean;
import com.domain.NewsPLBean;
import com.domain.OnePLBean;
import com.domain.ReplyCommentBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.utils.CheckNetwork;
import com.utils.DataUtils;
import com.utils.DateUtils;
import com.utils.GlideUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;
import com.view.TopToBottomFinishLayout;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NewsPLActivity extends AppCompatActivity {
    /**
     * Value of the "id" extra; when it is non-null, onCreate loads the first reply page and
     * onLoadMore fetches later pages.
     */
    String id;
    ImageView imageview;
    TextView tvUsername;
    TextView likeCountView;
    CheckBox rbZan;
    TextView zanHeadCount;
    ImageView head1;
    ImageView head2;
    ImageView head3;
    TextView tvZanRouse;
    TextView tvTime;
    XRecyclerView recyclerView;
    /**
     * Last reply page parsed from the server; a load-more call reads its next cursor, so it is
     * replaced after each successful page.
     */
    ReplyCommentBean data;
    /**
     * The list instance handed to CommentAdapter on the first page; later pages are appended to
     * this same list, which is why notifyDataSetChanged alone shows them.
     */
    List<ReplyCommentBean.ReplyBean> reply;
    TopToBottomFinishLayout bottomFinishLayout;
    ArrayList<NewsLikeInfoBean> likeInfo;
    CommentAdapter myadapter;
    NewsPLBean.CommentsBean commentbean;
    String replayid;
    ReplyCommentBean.ReplyBean replybean;
    /**
     * Static, so a caller can register it before this screen starts; it stays set after the
     * activity closes and is shared by every instance.
     */
    static OnDianZanListener mOnDianZanLisener;
 /**
  * Built during construction, which Android runs on the main thread, so this handler delivers its
  * messages on the main looper where views and toasts can be touched.
  */
 private Handler pingh = new  LikeHandler(this);

    private static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Passes each hostname check to the platform's default verifier; sendData2Server
            // installs this on HTTPS connections.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    };
    /**
     * Kept between calls so a load-more request can replace it with the cursor, and so onFailure
     * can test it to pick its toast text.
     */
    String url =null;
    /**
     * refresh false builds the first-page URL from the news id and the comment id; refresh true
     * with type 0 follows data's next cursor. Both paths share the same success and failure
     * callbacks.
     */
    private void getDataFromServer(final boolean refresh, int type) {
        ProgressDialogUtils.displayProgressDialog(this, getString(R.string.loading));
        if(!refresh && type==0) {

            url=ApiUrls.newsShareUrl+getIntent().getStringExtra("newid")+"/"+commentbean.getId()+"/reply";
        }
        if(refresh && type==0) {
            url=data.getNext_cursor();
            // An empty cursor means the server has no more pages, so the spinner is stopped and no
            // request is made.
            if(TextUtils.isEmpty(url)){
                ToastUtils.showToast(this,getString(R.string.data_load_finish));
                recyclerView.refreshComplete();
                return;
            }
        }
        //获取网络数据
        HttpUtls.getResultData(url, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {

                ProgressDialogUtils.dismissProgressDialog();
                // A failure on the first page swaps in an empty-state adapter whose retry runs the
                // first-page load again; a failure while loading more keeps the rows already shown
                // and only shows a toast.
                if (!refresh) {
                    try {
                        EmptyStateAdapter emptyStateAdapter = new EmptyStateAdapter(NewsPLActivity.this);
                        // The retry listener is registered through a static method on
                        // EmptyStateAdapter, not on the instance built just above.
                        EmptyStateAdapter.setRetryListener(new EmptyStateAdapter.RetryListener() {
                            @Override
                            public void onRetry() {
                                getDataFromServer(false, 0);
                            }
                        });
                        recyclerView.setAdapter(emptyStateAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(NewsPLActivity.this, LinearLayoutManager.VERTICAL, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    // A null url selects the "finished" text; any other url selects the
                    // load-failure text.
                    ToastUtils.showToast(NewsPLActivity.this, (url == null) ? getString(R.string.data_load_finish) : getString(R.string.loading_fail));

                }
                // Called on both branches so the XRecyclerView footer stops spinning whatever the
                // outcome.
                recyclerView.refreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                // parseJson may return null; the null check below then skips any change to the
                // list, and only refreshComplete runs.
                data = (ReplyCommentBean) DataUtils.parseJson(result, new TypeToken<ReplyCommentBean>() {
                }.getType(), NewsPLActivity.this);
                ProgressDialogUtils.dismissProgressDialog();
                if (data != null) {
                    if (!refresh) {
                        // On the first page a new adapter and layout manager are built; on later
                        // pages only the shared list grows.
                        reply = data.getReply();

                        myadapter = new CommentAdapter(reply);
                        recyclerView.setAdapter(myadapter);
                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(NewsPLActivity.this, LinearLayoutManager.VERTICAL, false);
                        // The same layout manager instance is given to bottomFinishLayout and to
                        // the recycler view.
                        bottomFinishLayout.setView(layoutManager1);
                        recyclerView.setLayoutManager(layoutManager1);
                    } else {
                        reply.addAll(data.getReply());
                        myadapter.notifyDataSetChanged();
                    }

                }
                recyclerView.refreshComplete();
            }
        });

    }

    /**
     * Fetches the users who liked this comment and overwrites the like line that initView drew
     * from commentbean. A failure is ignored, so that initial text stays.
     */
    private void getLikeInfo() {
        HttpUtls.getResultData(ApiUrls.newsReadUrl + getIntent().getStringExtra("newid") + "/" + commentbean.getId() + "/likes", new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String result) {
                likeInfo = (ArrayList<NewsLikeInfoBean>) DataUtils.parseJson(result, new TypeToken<List<NewsLikeInfoBean>>() {
                }.getType(), NewsPLActivity.this);
                if (likeInfo != null) {
                        // Zero likers uses one string resource; any other count uses another plus
                        // ">", e.g. 3 likers gives "3" + person_thumb + ">".
                        if(likeInfo.size()==0){
                            zanHeadCount.setText(likeInfo.size() + getString(R.string.thumb_person));
                        }else {
                            zanHeadCount.setText(likeInfo.size() + getString(R.string.person_thumb)+">");
                        }
                }
                if (likeInfo != null && likeInfo.size() > 0) {

                    // The click-through to the liker list is attached only when at least one liker
                    // exists; the whole ArrayList travels as an Intent extra.
                    zanHeadCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewsPLActivity.this, LikeUserInfoActivity.class);
                            intent.putExtra("likeInfo", likeInfo);
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    });
                    // Each avatar loads in its own try. With fewer than three likers, get(i)
                    // throws IndexOutOfBoundsException and that image is hidden: with 2 likers,
                    // head1 and head2 load and head3 is hidden.
                    try {
                        GlideUtils.LoadCircleImage( NewsPLActivity.this,likeInfo.get(0).getAvatar_url(), head1);
                    } catch (Exception e) {
                        head1.setVisibility(ImageView.GONE);
                        e.printStackTrace();
                    }
                    try {
                        GlideUtils.LoadCircleImage( NewsPLActivity.this,likeInfo.get(1).getAvatar_url(), head2);
                    } catch (Exception e) {
                        head2.setVisibility(ImageView.GONE);
                        e.printStackTrace();
                    }
                    try {
                        GlideUtils.LoadCircleImage( NewsPLActivity.this,likeInfo.get(2).getAvatar_url(), head3);
                    } catch (Exception e) {
                        head3.setVisibility(ImageView.GONE);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fetches the single comment's like count and like status, then installs a checkbox listener
     * that works out the shown count from that server state.
     */
    private void getOneNews() {
        HttpUtls.getResultData(ApiUrls.newsReadUrl + getIntent().getStringExtra("newid") + "/" + commentbean.getId(), new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String result) {
                final OnePLBean onePL = (OnePLBean) DataUtils.parseJson(result, new TypeToken<OnePLBean>() {
                }.getType(), NewsPLActivity.this);
                // The count is written before the status check, so both branches show the server
                // value at first.
                likeCountView.setText("" + onePL.getLikes_count());
                if (onePL.isLikes_status()) {
                    rbZan.setChecked(true);
                    likeCountView.setText("" + onePL.getLikes_count());
                } else {
                    rbZan.setChecked(false);
                }
                rbZan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        loadAnimal(rbZan);
                        if (isChecked) {
                            // Example: server count 5 and not yet liked by this user, so checking
                            // shows 6 and sends 6.
                            int count = (onePL.getLikes_count() + 1);
                            if (onePL.isLikes_status()) {
                                likeCountView.setText(String.valueOf(onePL.getLikes_count()));
                                sendZanData(true, onePL.getId(), getIntent().getStringExtra("newid"), onePL.getLikes_count());
                            } else {
                                likeCountView.setText(String.valueOf(count));
                                sendZanData(true, onePL.getId(), getIntent().getStringExtra("newid"), count);
                            }

                        } else {
                            if (onePL.isLikes_status()) {
                                likeCountView.setText(String.valueOf(onePL.getLikes_count()-1));
                                sendZanData(false, onePL.getId(), getIntent().getStringExtra("newid"), onePL.getLikes_count()-1);
                            } else {
                                likeCountView.setText(String.valueOf(onePL.getLikes_count()));
                            }
                            sendZanData(false, onePL.getId(), getIntent().getStringExtra("newid"), onePL.getLikes_count());

                        }
                    }
                });
            }
        });

    }

    /**
     * Loads the reply author's avatar as a circle into the given view; the adapter calls it for
     * each bound row.
     */
    private void getUserPic(ReplyCommentBean.ReplyBean reply, ImageView avatarView) {
        GlideUtils.LoadCircleImage( NewsPLActivity.this,reply.getAvatar_url(), avatarView);
    }

    /**
     * Needs commentbean to be set first, because every header view is filled from it. Sizes are
     * fractions of the screen width: on a 1080-wide screen the avatar is 90, the liker heads 43
     * and the like box 54.
     */
    private void  initView() {
        imageview = (ImageView) findViewById(R.id.iv_head);
        imageview.getLayoutParams().width= (int) (ScreenMetrics.screenWidth/12.0F);
        imageview.getLayoutParams().height= (int) (ScreenMetrics.screenWidth/12.0F);
        GlideUtils.LoadCircleImage( this,commentbean.getAvatar_url(), imageview);

        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvUsername.setTextSize(ScreenMetrics.getHeightUnit55B());
        // A nickname that is empty or contains the text "null" is shown as the anonymous label;
        // bindHolder applies the same rule to replies.
        if(TextUtils.isEmpty(commentbean.getNickname())||commentbean.getNickname().contains("null")){
            tvUsername.setText(getString(R.string.anonymity));
        }else {
            tvUsername.setText(commentbean.getNickname());
        }
        tvZanRouse = (TextView) findViewById(R.id.tv_zan_rouse);
        tvZanRouse.setTextSize(ScreenMetrics.getHeightUnit40());
        tvZanRouse.setText(commentbean.getContent());
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setTextSize(ScreenMetrics.getHeightUnit65());

        // The timestamp arrives as a string; a non-numeric value throws NumberFormatException
        // here, during onCreate.
        tvTime.setText(DateUtils.gettime(Long.parseLong(commentbean.getTimestamp())));
        head1 = (ImageView) findViewById(R.id.iv_head1);
        head1.getLayoutParams().width= (int) (ScreenMetrics.screenWidth/25.0F);
        head1.getLayoutParams().height= (int) (ScreenMetrics.screenWidth/25.0F);
        head2 = (ImageView) findViewById(R.id.iv_head2);
        head2.getLayoutParams().width= (int) (ScreenMetrics.screenWidth/25.0F);
        head2.getLayoutParams().height= (int) (ScreenMetrics.screenWidth/25.0F);
        head3 = (ImageView) findViewById(R.id.iv_head3);
        head3.getLayoutParams().width= (int) (ScreenMetrics.screenWidth/25.0F);
        head3.getLayoutParams().height= (int) (ScreenMetrics.screenWidth/25.0F);
        zanHeadCount = (TextView) findViewById(R.id.tv_zan_head_count);
        zanHeadCount.setTextSize(ScreenMetrics.getHeightUnit65());
        // With zero likes the three liker heads are hidden and padding removed; otherwise they
        // stay visible for getLikeInfo to fill.
        if(commentbean.getLikes_count()==0){
            zanHeadCount.setText((commentbean.getLikes_count() + getString(R.string.thumb_person)));
            head1.setVisibility(ImageView.GONE);
            head2.setVisibility(ImageView.GONE);
            head3.setVisibility(ImageView.GONE);
            zanHeadCount.setPadding(0,0,0,0);
        }else{
            zanHeadCount.setText((commentbean.getLikes_count() + getString(R.string.person_thumb)+" >"));
        }
        likeCountView = (TextView) findViewById(R.id.tv_zan_count);
        likeCountView.setTextSize(ScreenMetrics.getHeightUnit45());
        recyclerView = (XRecyclerView) findViewById(R.id.xrv_news_pl);
        // Pull-to-refresh is off, so only the load-more gesture triggers requests.
        recyclerView.setPullRefreshEnabled(false);

        TextView titleView = (TextView) findViewById(R.id.about_title);
        titleView.setText(commentbean.getReply_count()+getString(R.string.replies));
        titleView.setTextSize(ScreenMetrics.getHeightUnit40());

        ImageView imageview1 = (ImageView) findViewById(R.id.about_im1);
        imageview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bottomFinishLayout = (TopToBottomFinishLayout) findViewById(R.id.activity_news_pl);
        // Swiping the layout down closes the screen through the overridden finish, so it plays the
        // same exit animation as the back arrow.
        bottomFinishLayout.setOnFinishListener(new TopToBottomFinishLayout.OnFinishListener() {
            @Override
            public void onFinish() {
                NewsPLActivity.this.finish();
            }
        });
        rbZan = (CheckBox) findViewById(R.id.cb_zan);
        rbZan.getLayoutParams().width= (int) (ScreenMetrics.screenWidth/20.0F);
        rbZan.getLayoutParams().height= (int) (ScreenMetrics.screenWidth/20.0F);

        // Leaves the box with no listener; onCreate sets its checked state first and attaches the
        // real listener afterwards, so the initial state sends no request.
        rbZan.setOnCheckedChangeListener(null);
    }

    /**
     * Stores the listener in a static field, so it replaces any earlier one for all instances.
     */
    public static void setLisener(OnDianZanListener listener) {
        mOnDianZanLisener = listener;
    }

    public interface OnDianZanListener {
        /**
         * totalCount is the count that sendZanData put in msg.arg2; the Boolean reports whether
         * the server says the comment is now liked.
         */
        void onLikeChanged(int totalCount, Boolean l);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path calls finish, so every exit slides out to the bottom.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_pl);
        id = getIntent().getStringExtra("id");
        // commentbean must be read before initView, which dereferences it at once.
        commentbean = (NewsPLBean.CommentsBean) getIntent().getSerializableExtra("data");
        replayid = getIntent().getStringExtra("replayid");
        replybean = (ReplyCommentBean.ReplyBean) getIntent().getSerializableExtra("replaydata");
        initView();
        // The like count passed by the caller is the base for all like arithmetic below. Example:
        // num "7" and not yet liked, so checking shows 8 and sends 8, and unchecking shows 7
        // again. If already liked, checking shows 7 and unchecking shows 6.
        final String num = getIntent().getStringExtra("count");
        if (num != null) {
            likeCountView.setText(num);
        }
        // Whether the caller says this user already liked the comment; it decides whether checking
        // or unchecking moves the count.
        final boolean zan_staus = getIntent().getBooleanExtra("zanStaus", false);

        // Set before the listener below is attached, so restoring the state does not post
        // anything.
        rbZan.setChecked(zan_staus);
        rbZan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loadAnimal(rbZan);
                if (isChecked) {
                    // With no connection the box is reverted and nothing is sent, so the screen
                    // matches the server state.
                    if (!CheckNetwork.isConnectedToNet(NewsPLActivity.this)) {
                        ToastUtils.showToast(NewsPLActivity.this, getString(R.string.thumb_fail));
                        rbZan.setChecked(!isChecked);
                        return;
                    }
                    // Integer.parseInt throws when num is null or not a number; the catch reverts
                    // the box with its listener detached, so the revert posts nothing, then
                    // attaches this listener again.
                    try {
                        if (zan_staus) {
                            likeCountView.setText(num);
                            sendZanData(true, commentbean.getId(), getIntent().getStringExtra("newid"), Integer.parseInt(num));
                        } else {
                            likeCountView.setText("" + (Integer.parseInt(num) + 1));
                            sendZanData(true, commentbean.getId(), getIntent().getStringExtra("newid"), Integer.parseInt(num) + 1);
                        }
                    } catch (Exception e) {
                        buttonView.setOnCheckedChangeListener(null);
                        buttonView.setChecked(!isChecked);
                        buttonView.setOnCheckedChangeListener(this);
                        ToastUtils.showToast(NewsPLActivity.this, getString(R.string.thumb_fail));
                    }
                } else {
                    if (!CheckNetwork.isConnectedToNet(NewsPLActivity.this)) {
                        rbZan.setChecked(!isChecked);
                        ToastUtils.showToast(NewsPLActivity.this, getString(R.string.cancel_thumb_fail));
                        return;
                    }
                    try {
                        if (zan_staus) {
                            likeCountView.setText("" + (Integer.parseInt(num) - 1));
                            sendZanData(false, commentbean.getId(), getIntent().getStringExtra("newid"), Integer.parseInt(num) - 1);
                        } else {
                            likeCountView.setText(String.valueOf(num));
                            sendZanData(false, commentbean.getId(), getIntent().getStringExtra("newid"), Integer.parseInt(num));
                        }
                    } catch (Exception e) {
                        buttonView.setOnCheckedChangeListener(null);
                        buttonView.setChecked(!isChecked);
                        buttonView.setOnCheckedChangeListener(this);
                        ToastUtils.showToast(NewsPLActivity.this, getString(R.string.cancel_thumb_fail));
                    }
                }
            }
        });
        // Liker info is always requested; reply pages are requested only for the ids that came in
        // the Intent.
        getLikeInfo();
        if (id != null) {
            getDataFromServer(false, 0);
        }
        if (replayid != null) {
            getDataFromServer(false, 1);
        }

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh is disabled, so this only clears any load-more state.
                recyclerView.loadMoreComplete();

            }

            @Override
            public void onLoadMore() {
                // Fetches the next page through the cursor kept in data.
                if (id != null) {
                    getDataFromServer(true, 0);
                }
                if (replayid != null) {
                    getDataFromServer(true, 1);
                }
            }
        });
    }

    /**
     * Plays a 500 ms pulse that scales the box from 1.0 up to 1.2 and back on both axes at once.
     */
    private void loadAnimal(CheckBox rbZan) {
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setDuration(500);
        ObjectAnimator b1 = ObjectAnimator.ofFloat(rbZan, "scaleY", 1.0F, 1.2F, 1F);
        ObjectAnimator b2 = ObjectAnimator.ofFloat(rbZan, "scaleX", 1.0F, 1.2F, 1F);
        mAnimatorSet.playTogether(b1, b2);
        mAnimatorSet.start();
    }

    /**
     * Binds reply rows from a list it shares with the activity. checkedItems and likeCounts are
     * keyed by adapter position and record likes made on this screen, so recycled rows show them
     * again when rebound.
     */
    class CommentAdapter extends RecyclerView.Adapter {
        private SparseBooleanArray checkedItems = new SparseBooleanArray();
        private SparseArray likeCounts = new SparseArray();
        private List<ReplyCommentBean.ReplyBean> replyList;
        public CommentAdapter(List<ReplyCommentBean.ReplyBean> replyList) {
            this.replyList = replyList;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public CommentViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the row has no layout params until the holder
            // constructor sets them.
            View view = View.inflate(NewsPLActivity.this, R.layout.item_news_pl, null);
            CommentViewHolder commentViewHolder = new CommentViewHolder(view);
            return commentViewHolder;
        }

        class CommentViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llItem;
            TextView tvNickname;
            TextView tvContent;
            TextView tvTime;
            ImageView avatarView;
            TextView tvZanCount;
            TextView tvHeader;
            CheckBox cbZan;
            Spinner spinner;
            View itemView;
            public CommentViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                 // Side margins are screenWidth/50 and the top margin is screenHeight/60; on
                 // 1080x1920 that is 21 and 32.
                 params.setMargins((int) ScreenMetrics.screenWidth/50, (int) ScreenMetrics.screenHeight/60, (int) ScreenMetrics.screenWidth/50, 0);
                itemView.setLayoutParams(params);
                View commentIcon = itemView.findViewById(R.id.iv_cmment);
                // Reply rows hide the comment icon; the like box and count below are made
                // INVISIBLE, which keeps their space in the row.
                commentIcon.setVisibility(View.GONE);
                this.avatarView = (ImageView) itemView.findViewById(R.id.iv_head);
                avatarView.getLayoutParams().width= (int) (ScreenMetrics.screenWidth/12.0F);
                avatarView.getLayoutParams().height= (int) (ScreenMetrics.screenWidth/12.0F);
                tvHeader = (TextView) itemView.findViewById(R.id.tv_p);
                tvHeader.setTextSize(ScreenMetrics.getHeightUnit45());
                tvHeader.setPadding(0,0,0,(int)ScreenMetrics.screenHeight/50);
                this.tvNickname = (TextView) itemView.findViewById(R.id.tv_username);
                tvNickname.setTextSize(ScreenMetrics.getHeightUnit55B());
                this.tvContent = (TextView) itemView.findViewById(R.id.tv_zan_rouse);
                tvContent.setTextSize(ScreenMetrics.getHeightUnit40());
                this.tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                tvTime.setTextSize(ScreenMetrics.getHeightUnit65());
                tvTime.setPadding((int) (ScreenMetrics.screenWidth/12.0F),0,0,0);
                this.tvZanCount = (TextView) itemView.findViewById(R.id.zan_tv_count);
                tvZanCount.setTextSize(ScreenMetrics.getHeightUnit45());
                cbZan = (CheckBox) itemView.findViewById(R.id.rb_zan);
                cbZan.setVisibility(View.INVISIBLE);
                tvZanCount.setVisibility(View.INVISIBLE);
                llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_pl);
                spinner = (Spinner) itemView.findViewById(R.id.spr_news_pl);

                // The spinner's height is known only after layout, so a one-shot global layout
                // listener sets the drop-down offset and then removes itself. Example: height 60
                // on a 1920-high screen gives 60 - 24 = 36.
                final ViewTreeObserver viewTreeObserver = spinner.getViewTreeObserver();
                     viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                public void onGlobalLayout() {  int height = spinner.getHeight();

                 spinner.setDropDownVerticalOffset((int) (height-ScreenMetrics.screenHeight/80.0F));
                        spinner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }});

                spinner.setSelection(0);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CommentViewHolder) holder, position);
        }

        public void bindHolder(final CommentViewHolder holder, final int position) {
            // Only the first row shows the header block with the "all comments" label; every other
            // row hides it.
            if (position == 0) {
                    holder.llItem.setVisibility(View.VISIBLE);
                holder.tvHeader.setText(getString(R.string.all_pinglun));
            } else {
                holder.llItem.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(replyList.get(position).getNickname())||replyList.get(position).getNickname().contains("null")){
                   holder.tvNickname.setText(NewsPLActivity.this.getString(R.string.anonymity));
            }else {
                holder.tvNickname.setText(replyList.get(position).getNickname());
            }
            holder.tvTime.setText(DateUtils.gettime(Long.parseLong(replyList.get(position).getTimestamp())));
            holder.tvContent.setText(replyList.get(position).getContent());
            NewsPLActivity.this.getUserPic(replyList.get(position), holder.avatarView);
            // The position is stored in the tag so the shared listener reads the row's position at
            // tap time rather than the one captured here.
            holder.cbZan.setTag(position);
            holder.tvZanCount.setTag(position);
            //checkbox取消监听
           holder.cbZan.setOnCheckedChangeListener(null);
            //赞状态
            if (replyList.get(position).isLikes_status()) {
               holder.cbZan.setChecked(true);
            } else {
                holder.cbZan.setChecked(false);
            }
            //刷新后变换状态数据
          holder.cbZan.setChecked(checkedItems.get(position, false));
            //赞监听
           holder.cbZan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Relies on the Integer tag set in bindHolder; the tag is set before this
                    // listener is attached.
                    int currentPosition = (int) buttonView.getTag();
                    NewsPLActivity.this.loadAnimal(holder.cbZan);
                    if (isChecked) {
                        checkedItems.put(currentPosition, true);
                        NewsPLActivity.this.sendZanData(true, replyList.get(currentPosition).getId(), getIntent().getStringExtra("id"), replyList.get(currentPosition).getLikes_count() - 1);
                        // Example: a reply with 4 likes shows 5 after checking, and 5 is stored in
                        // likeCounts so a rebind keeps it.
                        int count = replyList.get(currentPosition).getLikes_count() + 1;
                        likeCounts.put(currentPosition, count);
                       holder.tvZanCount.setText(String.valueOf(count));
                    } else {
                        // Unchecking removes both overrides, so the row returns to the count from
                        // the server.
                        checkedItems.delete(currentPosition);
                        NewsPLActivity.this.sendZanData(false, replyList.get(currentPosition).getId(), getIntent().getStringExtra("id"), replyList.get(currentPosition).getLikes_count() - 1);
                        likeCounts.delete(currentPosition);
                       holder.tvZanCount.setText(String.valueOf(replyList.get(currentPosition).getLikes_count()));
                    }
                }
            });
            // Falls back to the server count when no override was stored for this position.
            Object o = likeCounts.get(position, replyList.get(position).getLikes_count());
            holder.tvZanCount.setText(String.valueOf(o));

        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as zero rows.
            if(replyList!=null&&replyList.size()!=0 ) {
                return replyList.size();
            }else {
                return 0;
            }

        }
    }


    /**
     * Posts a small JSON body to path and returns the response body for status 200, or null for
     * any other status. The stored user name is sent as the access_token query parameter and again
     * in the body.
     */
    private String sendData2Server(String path) throws Exception {
        String url = path + "?access_token="+ UserInfoUtil.getUserName(MyApplication.getContext());
        URL realUrl = new URL(url);
        // The connection is released in the finally block below on every path, including a thrown
        // exception.
        HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
        try {
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setHostnameVerifier(HOSTNAME_VERIFIER);
        }
        //以POST的方式提交数据
        conn.setRequestMethod("POST");
        //设置连接超时时间
        conn.setConnectTimeout(10 * 1000);
        //允许向服务器写数据
        conn.setDoOutput(true);
        //允许从服务器读数据
        conn.setDoInput(true);
        //设置请求头
        conn.setRequestProperty("connection", "keep-alive");
        // The body is sent as JSON; gson.toJson gives {"username": ...}.
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        //模拟表单提交，输出流写数据
        //获取输出流，并转换成DataOutputStream
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("username", UserInfoUtil.getUserName(MyApplication.getContext()));

        //把map转换成json数据
        Gson gson = new Gson();
        String jsonData = gson.toJson(map);
        // getBytes uses the platform default charset, which is UTF-8 on Android, matching the
        // header above.
        dos.write(jsonData.getBytes());
        System.out.println(conn.getResponseCode());

        dos.flush();
        dos.close();
        //获取服务器返回结果
        if (conn.getResponseCode() == 200) {
            // Reads the stream in 1024-byte chunks into memory until read returns -1, then decodes
            // the whole buffer as UTF-8.
            int len = -1;
            byte[] buf = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            InputStream inputStream = conn.getInputStream();
            try {
                while ((len = inputStream.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
            } finally {
                inputStream.close();
            }
            String data = new String(bos.toByteArray(), "UTF-8");
            bos.close();
            return data;
        }
        // A non-200 status gives null, which sendZanData turns into a failure message.
        return null;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Static with a weak reference, so a queued message does not keep a closed activity alive;
     * messages that arrive after the activity is gone or finishing are dropped.
     */
    public static class LikeHandler extends Handler {
        private WeakReference<NewsPLActivity> activityRef;
        public LikeHandler(NewsPLActivity activity) {
            activityRef = new WeakReference<NewsPLActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewsPLActivity likeActivity = activityRef.get();
            if (likeActivity == null || likeActivity.isFinishing()) {
                return;
            } else {
                // what 3 carries the parsed server map. Its likes_status value is read through
                // toString, so both a JSON boolean and the string "true" count as liked.
                if (msg.what == 3) {
                    HashMap map = (HashMap) msg.obj;
                    Boolean likes_status = Boolean.parseBoolean(map.get("likes_status").toString());

                    if (likes_status) {
                        ToastUtils.showToast(likeActivity, likeActivity.getString(R.string.thumb_suc));
                        if (mOnDianZanLisener != null) {
                            mOnDianZanLisener.onLikeChanged(msg.arg2, true);
                        }
                    } else {
                        ToastUtils.showToast(likeActivity, likeActivity.getString(R.string.cancel_thumb_suc));
                        if (mOnDianZanLisener != null) {
                            mOnDianZanLisener.onLikeChanged(msg.arg2, false);
                        }
                    }

                }
                // what 5 means the server response could not be parsed: arg1 1 is a failed like
                // and arg1 2 a failed unlike.
                if (msg.what == 5) {
                    if (msg.arg1 == 1) {
                        ToastUtils.showToast(likeActivity, likeActivity.getString(R.string.thumb_fail));
                    } else if (msg.arg1 == 2) {
                        ToastUtils.showToast(likeActivity, likeActivity.getString(R.string.cancel_thumb_fail));
                    }
                }
            }
        }
    }
    /**
     * Liking posts to newsCommentsUrl and unliking posts to newsLikeUrl, both at newid/id/likes.
     * The post runs on a new thread because Android forbids network calls on the main thread, and
     * the result comes back through pingh.
     */
    private void sendZanData(final boolean like, final String id, final String newid, final int count) {
        String url2;
        if (like) {
            url2 = ApiUrls.newsCommentsUrl + newid + "/" + id + "/likes";
        } else {
            url2 = ApiUrls.newsLikeUrl + newid + "/" + id + "/likes";
        }
        // A final copy is needed because the anonymous Runnable can capture only final locals.
        final String url1=url2;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = sendData2Server(url1);
                    //数据解析
                    HashMap<String, Object> map = (HashMap<String, Object>) DataUtils.parseJson(response, new TypeToken<HashMap<String, Object>>() {
                    }.getType(), null);
                    // A parsed map sends what 3 with count in arg2 for OnDianZanListener; null,
                    // including a null body from a non-200 status, sends what 5 tagged like or
                    // unlike.
                    if (map != null) {
                        Message msg = Message.obtain();
                        msg.obj = map;
                        msg.arg2 = count;
                        msg.what = 3;
                        pingh.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        if (!like) {
                            msg.arg1 = 2;
                        } else {
                            msg.arg1 = 1;
                        }
                        msg.what = 5;
                        pingh.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // An exception is only printed; no message is sent, so no toast appears for
                    // it.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
