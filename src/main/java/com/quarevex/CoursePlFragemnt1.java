/*
 * Shows the comments of the selected course in a paging list, sends like and unlike requests, and
 * merges new comments and replies that arrive as messages. initView registers a like listener for
 * the reply detail page, sets up the list and starts the first loadComments call; each load-more
 * pull calls it again with the stored cursor and appends to the shared comments list that
 * CommentAdapter reads. Toggling a like updates per-position overrides in the adapter and posts a
 * request on a worker thread, whose result returns to CommentHandler as a Message. The same
 * handler goes to the host activity in onAttach and to each CommentPopup, and the destroyed flag
 * makes load callbacks and the handler stop once onDestroy has run.
 */
package com.quarevex;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.domain.NewsPLBean;
import com.example.foxconniqdemo.NewsPLActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReadDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.telnolio.glycuresis.customviewgroup.BaseFragment;
import com.utils.CheckNetwork;
import com.utils.DataUtils;
import com.utils.DateUtils;
import com.utils.GlideUtils;
import com.utils.HttpUtls;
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

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class CoursePlFragemnt1 extends BaseFragment {
	XRecyclerView recyclerView;
	CommentAdapter commentAdapter;
	TextView emptyTipView;
	/**
	 * Last parsed page; null means no page has loaded yet, which loadComments uses to choose
	 * between the first URL and the page cursor.
	 */
	NewsPLBean commentPage;
	/**
	 * URL of the most recent comments request, either the built first URL or a page's next_cursor.
	 */
	String nextCursor;
	/**
	 * The adapter is given this same list, so addAll or add followed by a notify call is enough to
	 * show new items.
	 */
	List<NewsPLBean.CommentsBean> comments = new ArrayList<>();

	// Checks the host name against the certificate using the platform's default verifier
	private static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	/**
	 * Sends a POST whose body is the JSON map {"username": name}, with the same user name appended
	 * as the access_token query parameter. It returns the body decoded as UTF-8 on status 200 and
	 * null for any other status. The finally block disconnects on every path, including
	 * exceptions. The call blocks on the network, and it is only reached from the worker thread
	 * started in sendLikeRequest.
	 */
	private String postForResponse(String reqUrl) throws Exception {
		String username = UserInfoUtil.getUserName(MyApplication.getContext());
		String url = reqUrl + "?access_token=" + username;
		URL myUrl = new URL(url);

		HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
		try {
		// Only HTTPS connections get the shared verifier; plain HTTP connections skip this step.
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
		}
		connection.setRequestMethod("POST");
		connection.setConnectTimeout(10000);
		// doOutput must be set before getOutputStream is called, or no request body can be
		// written.
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestProperty("connection", "keep-alive");

		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		HashMap<String, String> userpage = new HashMap();
		userpage.put("username", UserInfoUtil.getUserName(MyApplication.getContext()));
		// Gson serializes the one-entry map, so a user name u1 gives {"username":"u1"}.
		String str = new Gson().toJson(userpage);
		out.write(str.getBytes());
		System.out.println(connection.getResponseCode());
		out.flush();
		out.close();
		// The status comes from the same connection, so this check sees the code already fetched
		// above.
		if (connection.getResponseCode() == 200) {
			// The body is copied in chunks of up to 1024 bytes; len is the byte count of each
			// read, and -1 ends the loop.
			byte[] result = new byte[1024];
			int len = 0;
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			try {
				while ((len = in.read(result)) != -1) {
					bao.write(result, 0, len);
				}
			} finally {
				in.close();
			}
			String jsondata = new String(bao.toByteArray(), "UTF-8");// 返回信息
			bao.close();

			return jsondata;
		}
		return null;
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Fills one inflated reply row. The avatar and time views are hidden, and the text reads
	 * nickname, a full-width colon, then the content.
	 */
	private void fillReplyView(View convertView, NewsPLBean.CommentsBean.ReplyCommentsBean item, final int commentPosition,
			final int replyPosition) {
		SimpleDraweeView iv_guanli_rev = (SimpleDraweeView) convertView.findViewById(R.id.iv_guanli);
		TextView tv_hf_rev = (TextView) convertView.findViewById(R.id.tv_hf);
		TextView iv_time_rev = (TextView) convertView.findViewById(R.id.tv_time);
		iv_guanli_rev.setVisibility(View.GONE);
		// A nickname that is empty or contains the text null is shown as the anonymity string
		// instead.
		if (!TextUtils.isEmpty(item.getNickname()) && !item.getNickname().contains("null")) {
			tv_hf_rev.setText(item.getNickname() + " \uff1a" + item.getContent());
		} else {
			tv_hf_rev.setText(getString(R.string.anonymity) + " \uff1a" + item.getContent());
		}
		iv_time_rev.setTextSize(ScreenMetrics.getHeightUnit65());
		iv_time_rev.setVisibility(View.GONE);
		tv_hf_rev.setTextSize(ScreenMetrics.getHeightUnit50());
		// Sizes scale with screen height. On a 1920-pixel-high screen the height is 137, the width
		// is (int)(137.14 + 80) = 217 and the side padding is 40.
		iv_guanli_rev.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 14f);
		iv_guanli_rev.getLayoutParams().width = (int) (ScreenMetrics.screenHeight / 14f +
				(int) (ScreenMetrics.screenHeight / 24f));
		iv_guanli_rev.setPadding((int) (ScreenMetrics.screenHeight / 48f), 0, (int) (ScreenMetrics.screenHeight / 48f), 0);
	}

	/**
	 * Binds each comment row. likeStates and likeCounts hold per-position overrides set by the
	 * user's toggles or by the reply detail page, and bind reads them before the bean values.
	 * Because the keys are positions, inserting a comment at the top means the keys must be
	 * shifted, which CommentHandler does.
	 */
	class CommentAdapter extends RecyclerView.Adapter {
		private List<NewsPLBean.CommentsBean> comments;
		/**
		 * Position to checked state; a missing key falls back to the bean's likes_status.
		 */
		private SparseBooleanArray likeStates = new SparseBooleanArray();
		/**
		 * Position to displayed like count; a missing key falls back to the bean's likes_count.
		 */
		private SparseArray likeCounts = new SparseArray();
		private HashMap<Integer, Integer> pendingCounts = new HashMap<>();

		public CommentAdapter(List<NewsPLBean.CommentsBean> comments) {
			this.comments = comments;
		}

		/**
		 * Looks up the row views once per holder and applies screen-proportional sizes, so
		 * recycled holders keep them.
		 */
		class CommentViewHolder extends RecyclerView.ViewHolder {
			ImageView avatar;
			TextView contentText;
			ImageView commentIcon;
			TextView usernameText;
			TextView likeHintText;
			TextView timeText;
			LinearLayout replyContainer;
			TextView likeCountText;
			CheckBox likeBox;
			LinearLayout itemLayout;
			Spinner sortSpinner;
			View itemView;

			public CommentViewHolder(View itemView) {
				super(itemView);
				this.itemView = itemView;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// On a 1080x1920 screen the side margins are 27 and the top margin is 38.
				layoutParams.setMargins((int) ScreenMetrics.screenWidth / 40, (int) ScreenMetrics.screenHeight / 50,
						(int) ScreenMetrics.screenWidth / 40, 0);
				itemView.setLayoutParams(layoutParams);

				avatar = (ImageView) itemView.findViewById(R.id.iv_head);
				avatar.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 12f);
				avatar.getLayoutParams().height = (int) (ScreenMetrics.screenWidth / 12f);
				contentText = (TextView) itemView.findViewById(R.id.tv_p);
				contentText.setTextSize(ScreenMetrics.getHeightUnit40());
				contentText.setPadding(0, 0, 0, (int) ScreenMetrics.screenHeight / 50);
				commentIcon = (ImageView) itemView.findViewById(R.id.iv_cmment);
				commentIcon.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 20f);
				usernameText = (TextView) itemView.findViewById(R.id.tv_username);
				usernameText.setTextSize(ScreenMetrics.getHeightUnit55B());
				likeHintText = (TextView) itemView.findViewById(R.id.tv_zan_rouse);
				likeHintText.setTextSize(ScreenMetrics.getHeightUnit40());

				LinearLayout.LayoutParams tvLuodianBottom = (LinearLayout.LayoutParams) likeHintText.getLayoutParams();
				tvLuodianBottom.setMargins(0, 0, (int) ScreenMetrics.screenWidth / 15, 0);

				timeText = (TextView) itemView.findViewById(R.id.tv_time);
				timeText.setTextSize(ScreenMetrics.getHeightUnit65());
				timeText.setPadding((int) (ScreenMetrics.screenWidth / 12f), 0, 0, 0);
				likeCountText = (TextView) itemView.findViewById(R.id.zan_tv_count);
				likeCountText.setTextSize(ScreenMetrics.getHeightUnit45());
				likeBox = (CheckBox) itemView.findViewById(R.id.rb_zan);
				likeBox.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 20f);
				likeBox.getLayoutParams().height = (int) (ScreenMetrics.screenWidth / 20f);

				itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_pl);
				replyContainer = (LinearLayout) itemView.findViewById(R.id.fl_rp);
				LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) replyContainer.getLayoutParams();
				layoutParams1.setMargins((int) (ScreenMetrics.screenWidth / 10f), 0, (int) ScreenMetrics.screenWidth / 15, 0);

				sortSpinner = (Spinner) itemView.findViewById(R.id.spr_news_pl);
				(((LinearLayout.LayoutParams) (sortSpinner.getLayoutParams())))
						.setMargins(0, 0, (int) (ScreenMetrics.screenWidth / 100f), 0);
				sortSpinner.setSelection(0);
				sortSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
						getResources().getStringArray(R.array.select);
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
			}
		}

		/**
		 * Inflates without a parent, so the row's layout params come from the holder constructor
		 * rather than from the layout's root.
		 */
		public CommentViewHolder createItemHolder(ViewGroup parent, int viewType) {
			View itemView = View.inflate(getActivity(), R.layout.item_news_pl, null);
			CommentViewHolder holder = new CommentViewHolder(itemView);
			return holder;
		}

		/**
		 * Rebinds every part of a recycled row: name, time line, content, avatar, like box, like
		 * count and reply rows. The click listeners capture this position.
		 */
		public void bindItemView(CommentViewHolder holder, final int position) {
			final List<NewsPLBean.CommentsBean.ReplyCommentsBean> reply_comments = comments.get(position).getReply_comments();
			// The itemLayout section is hidden for every row.
			holder.itemLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(comments.get(position).getNickname()) && !comments.get(position).getNickname().contains("null")) {
				holder.usernameText.setText(comments.get(position).getNickname());
			} else {
				holder.usernameText.setText(getString(R.string.anonymity));
			}
			// Builds the formatted time, six spaces, the reply count, the revert string and ">".
			// The timestamp must be a numeric string, or Long.parseLong throws.
			String textAll = DateUtils.gettime(Long.parseLong(comments.get(position).getTimestamp())) + "      " + comments.get(position).getReply_count() + getString(R.string.revert) + ">";
			if (comments.get(position).getReply_count() == 0) {
				holder.timeText.setText(textAll);
			} else {
				// When there are replies, the last five characters of the line are tinted #438eff.
				UiUtils.setTextForegroundColor(textAll, "#438eff", holder.timeText, textAll.length() - 5, textAll.length());
			}
			UiUtils.expandViewTouchDelegate(holder.timeText);
			// Without replies the time line opens the reply popup, otherwise the reply detail page
			holder.timeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (comments.get(position).getReply_count() == 0) {
						showCommentPopup(comments.get(position).getId());
						// Records the row so that a reply message with arg1 1 in CommentHandler is
						// added to this comment.
						replyCommentPosition = position;
					} else {
						// Records the row so the like listener set in initView writes changes from
						// the detail page back to it.
						replyTargetPosition = position;
						Intent intent = new Intent(getActivity(), NewsPLActivity.class);
						intent.putExtra("newid", AppState.selectedCourse.getGlobal_id());
						intent.putExtra("id", comments.get(position).getId());
						intent.putExtra("data", (Serializable) comments.get(position));
						// The detail page gets the count and checked state as this row shows them,
						// overrides included.
						intent.putExtra("count", holder.likeCountText.getText().toString());
						intent.putExtra("zanStaus", holder.likeBox.isChecked());
						startActivity(intent);

					}
				}
			});
			holder.likeHintText.setText(comments.get(position).getContent());
			loadAvatar(comments.get(position), holder.avatar);

			// The tags carry the position that the check listener reads back as p.
			holder.likeBox.setTag(position);
			holder.likeCountText.setTag(position);
			// Clearing the listener before setChecked keeps a recycled holder from firing the
			// previous row's listener and sending a like request.
			holder.likeBox.setOnCheckedChangeListener(null);
			holder.likeBox.setChecked(likeStates.get(position, comments.get(position).isLikes_status()));

			holder.likeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
					int p = (int) compoundButton.getTag();
					selectedComment = comments.get(position);
					playLikeAnimation(holder.likeBox);
					if (checked) {
						if (!CheckNetwork.isConnectedToNet(getActivity())) {
							ToastUtils.showToast(getActivity(), getString(R.string.thumb_fail));
							holder.likeBox.setChecked(!checked);
							return;
						}
						// The override is stored before the request is sent, so the row keeps its
						// new state on rebind; a failed request only shows a toast.
						likeStates.put(p, true);
						sendLikeRequest(true, comments.get(p).getId(), AppState.selectedCourse.getGlobal_id());

						// Counts are worked out from the bean's values at load time. With a count
						// of 7 and likes_status false, checking shows 8 and unchecking shows 7
						// again. With status true, unchecking shows 6 and checking shows 7.
						int i = comments.get(p).getLikes_count() + 1;
						if (comments.get(position).isLikes_status()) {
							holder.likeCountText.setText(String.valueOf(comments.get(p).getLikes_count()));
							likeCounts.put(p, comments.get(p).getLikes_count());
						} else {
							holder.likeCountText.setText(String.valueOf(i));
							likeCounts.put(p, comments.get(p).getLikes_count() + 1);
						}
					} else {

						if (!CheckNetwork.isConnectedToNet(getActivity())) {
							holder.likeBox.setChecked(!checked);
							ToastUtils.showToast(getActivity(), getString(R.string.cancel_thumb_fail));
							return;
						}
						likeStates.put(p, false);
						sendLikeRequest(false, comments.get(p).getId(), AppState.selectedCourse.getGlobal_id());
						if (comments.get(position).isLikes_status()) {
							holder.likeCountText.setText(String.valueOf(comments.get(p).getLikes_count() - 1));
							likeCounts.put(p, comments.get(p).getLikes_count() - 1);
						} else {
							holder.likeCountText.setText(String.valueOf(comments.get(p).getLikes_count()));
							likeCounts.put(p, comments.get(p).getLikes_count());

						}
					}
				}

			});

			// SparseArray is untyped, so the override or fallback comes back as an Object and is
			// printed with String.valueOf.
			Object likeCount = likeCounts.get(position, comments.get(position).getLikes_count());
			holder.likeCountText.setText(String.valueOf(likeCount));

			// The container is cleared first. The child count then stays below the reply count on
			// every pass, so each reply gets exactly one row.
			if (reply_comments != null && reply_comments.size() > 0) {
				if (holder.replyContainer.getChildCount() > 0) {
					holder.replyContainer.removeAllViews();
				}
				for (int i1 = 0; i1 < reply_comments.size(); i1++) {
					if (holder.replyContainer.getChildCount() < reply_comments.size()) {
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_pinglun, null);
						fillReplyView(view, reply_comments.get(i1), position, i1);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// Vertical margins are screenHeight / 700, which is 2 pixels on a
						// 1920-pixel-high screen.
						layoutParams.setMargins(0, (int) ScreenMetrics.screenHeight / 700, 0, (int) ScreenMetrics.screenHeight / 700);
						holder.replyContainer.addView(view, layoutParams);
					}
				}
			} else {
				if (holder.replyContainer.getChildCount() > 0) {
					holder.replyContainer.removeAllViews();
				}
			}
			// The comment icon opens the reply popup for this row in every case, unlike the time
			// line.
			holder.commentIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCommentPopup(comments.get(position).getId());
					replyCommentPosition = position;
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null or empty list gives 0 rows.
			if (comments == null || comments.size() == 0) {
				return 0;
			}
			return comments.size();
		}

		/**
		 * The id is the position, so ids shift whenever a comment is inserted at the top.
		 */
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
			return createItemHolder(parent, viewType);
		}
	}

	/**
	 * Scales the box to 1.2 and back on both axes together over 500 ms. It runs on each toggle,
	 * including toggles that are reverted because the device is offline.
	 */
	private void playLikeAnimation(CheckBox likeCheck) {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(500);
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(likeCheck, "scaleY", 1f, 1.2f, 1f),
				ObjectAnimator.ofFloat(likeCheck, "scaleX", 1f, 1.2f, 1f)
		);
		animatorSet.start();
	}

	/**
	 * Loads the comment's avatar URL as a circular image through GlideUtils.
	 */
	private void loadAvatar(NewsPLBean.CommentsBean item, ImageView avatar) {
		GlideUtils.LoadCircleImage(getActivity(), item.getAvatar_url(), avatar);
	}

	/**
	 * The first call builds the comments URL from the selected course's global id. Later calls use
	 * the next_cursor of the last page. An empty cursor ends paging: recyclerView.refreshComplete() is called
	 * and no request is made.
	 */
	private void loadComments() {
		if (commentPage != null) {
			nextCursor = commentPage.getNext_cursor();
			if (TextUtils.isEmpty(nextCursor)) {  //如果后面没有数据
				recyclerView.refreshComplete();
				return;
			}
		} else {
			nextCursor = ApiUrls.newsV2AltUrl + AppState.selectedCourse.getGlobal_id() + "/comments";
		}

		// The request runs through HttpUtls, and the result comes back through the listener below.
		HttpUtls.getResultData(nextCursor, new HttpUtls.ResultListener() {
			@Override
			public void onSuccess(String str) {

				try {
					// The parsed page replaces commentPage, so the next call reads this page's
					// cursor.
					commentPage = (NewsPLBean) DataUtils.parseJson(str, new TypeToken<NewsPLBean>() {
					}.getType(), getActivity());
					if (commentPage == null) {
						emptyTipView.setVisibility(View.INVISIBLE);
						return;
					}
					// Comments parsed after onDestroy are not added to the list.
					if (destroyed) {
						return;
					}

					comments.addAll(commentPage.getComments());
					emptyTipView.setVisibility(View.INVISIBLE);
					// If the list is still empty after appending, a left-aligned black hint that
					// cannot be clicked is shown instead of the list.
					if (comments == null || comments.size() <= 0) { //如果为空
						emptyTipView.setVisibility(View.VISIBLE);
						emptyTipView.setText(getString(R.string.tem_course_none_pl));
						emptyTipView.setGravity(Gravity.TOP | Gravity.LEFT);
						emptyTipView.setTextColor(Color.BLACK);
						emptyTipView.setClickable(false);
					} else if (commentAdapter == null) {
						commentAdapter = new CommentAdapter(comments);
						recyclerView.setAdapter(commentAdapter);
						recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
					} else {
						commentAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
				// Ends the load-more indicator of the list.
				recyclerView.refreshComplete();

			}

			@Override
			public void onFailure() {
				emptyTipView.setVisibility(View.INVISIBLE);
				if (destroyed) {
					return;
				}
				// When an earlier page exists, only a toast is shown and the loaded comments stay.
				if (commentPage != null) {
					if (nextCursor == null) {
						ToastUtils.showToast(getActivity(), getString(R.string.already_all_load_suc));
					} else {
						ToastUtils.showToast(getActivity(), getString(R.string.loading_fail));
					}
				} else {
					try {
						if (commentPage == null) {
							emptyTipView.setVisibility(View.VISIBLE);
							emptyTipView.setText(getString(R.string.new_fail));
							emptyTipView.setGravity(Gravity.CENTER);
							emptyTipView.setTextColor(0xff33b7fe);
							// Tapping the hint retries the first load
							emptyTipView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									emptyTipView.setVisibility(View.VISIBLE);
									emptyTipView.setText(getString(R.string.loading));
									emptyTipView.setTextColor(0xff33b7fe);
									emptyTipView.setClickable(false);
									// commentPage is still null here, so the retry builds the
									// first-page URL again.
									loadComments();
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				recyclerView.refreshComplete();
			}
		});
	}

	/**
	 * Chooses the URL by state: newsCommentsUrl for a like and newsLikeUrl for an unlike, each
	 * followed by /newId/mId/likes. A parsed map is sent to the handler with what 8. A null parse
	 * sends what 5, with arg1 1 for a like and 2 for an unlike. Exceptions are printed and send no
	 * message. Each toggle starts its own thread, so there is no ordering between quick toggles.
	 */
	private void sendLikeRequest(final boolean likeState, final String mId, String newId) {
		final String url;
		if (likeState) {
			url = ApiUrls.newsCommentsUrl + newId + "/" + mId + "/likes";
		} else {
			url = ApiUrls.newsLikeUrl + newId + "/" + mId + "/likes";
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					String str = postForResponse(url);
					HashMap<String, Object> map = (HashMap<String, Object>) DataUtils.parseJson(str, new TypeToken<HashMap<String, Object>>() {
					}.getType(), null);

					if (map != null) {
						Message message = Message.obtain();
						message.obj = map;
						message.what = 8;
						handler.sendMessage(message);
					} else {
						Message message = Message.obtain();
						if (!likeState) {
							message.arg1 = 2;
						} else {
							message.arg1 = 1;
						}
						message.what = 5;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Position of the row most recently opened in the reply detail page.
	 */
	private int replyTargetPosition;

	/**
	 * The last comment whose like box was toggled. It is static, so all instances share it.
	 */
	private static NewsPLBean.CommentsBean selectedComment;

	/**
	 * One handler per fragment. onAttach gives it to the host activity, and each CommentPopup
	 * receives it.
	 */
	private Handler handler = new CommentHandler(this);
	CommentPopup commentPopup;
	/**
	 * Row that receives the next reply. It is static, so all instances of the fragment share it.
	 */
	private static int replyCommentPosition;

	/**
	 * Creates a new popup on each call, with the course id, the comment id and the handler, and
	 * shows it at the bottom of the activity's comment frame layout.
	 */
	public void showCommentPopup(String mId) {
		commentPopup = new CommentPopup(getActivity(), AppState.selectedCourse.getGlobal_id(), mId, handler);
		commentPopup.showAtLocation((View) (getActivity()).findViewById(R.id.fragment_comment_frame_dv_layout), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Set in onDestroy; load callbacks and CommentHandler return early once it is true.
	 */
	boolean destroyed = false;

	/**
	 * Reaches the fragment through a WeakReference and ignores messages once the fragment is gone
	 * or destroyed. what 6 follows a comment action, with arg1 0 for a new comment and arg1 1 for
	 * a reply. what 5 reports a failed like or unlike, and what 8 carries the server's answer.
	 */
	public class CommentHandler extends Handler {
		private WeakReference<CoursePlFragemnt1> fragmentRef;

		public CommentHandler(CoursePlFragemnt1 fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CoursePlFragemnt1 fragment = fragmentRef.get();
			if (fragment != null && !fragment.destroyed) {
				//评论操作之后的处理
				if (msg.what == 6) {
					UiUtils.hideSoftInput(fragment.getActivity());
					//如果是评论新闻，则通知评论页更新。
					if (msg.arg1 == 0) {
						NewsPLBean.CommentsBean dataBean = (NewsPLBean.CommentsBean) msg.obj;

						fragment.comments.add(0, dataBean);
						if (fragment.commentAdapter == null) {
							// The first comment posted on an empty list hides the hint and creates
							// the adapter.
							CoursePlFragemnt1.this.emptyTipView.setVisibility(View.INVISIBLE);
							fragment.commentAdapter = new CommentAdapter(fragment.comments);
							fragment.recyclerView.setAdapter(fragment.commentAdapter);
							fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false));
						} else {
							// The like overrides are kept by position, so they move down one place
							// with the comments below the new one.
							SparseBooleanArray states = new SparseBooleanArray();
							SparseArray counts = new SparseArray();
							// For example, overrides at positions {0: true, 3: false} become {1:
							// true, 4: false}.
							for (int i = 0; i < fragment.commentAdapter.likeStates.size(); i++) {
								states.put(fragment.commentAdapter.likeStates.keyAt(i) + 1, fragment.commentAdapter.likeStates.valueAt(i));
							}
							for (int i = 0; i < fragment.commentAdapter.likeCounts.size(); i++) {
								counts.put(fragment.commentAdapter.likeCounts.keyAt(i) + 1, fragment.commentAdapter.likeCounts.valueAt(i));
							}
							fragment.commentAdapter.likeStates = states;
							fragment.commentAdapter.likeCounts = counts;
							fragment.commentAdapter.notifyDataSetChanged();
						}
					}

					//如果是回复评论之后
					if (msg.arg1 == 1) {
						NewsPLBean.CommentsBean.ReplyCommentsBean statements = (NewsPLBean.CommentsBean.ReplyCommentsBean) msg.obj;
						statements.setReply_to_name(fragment.comments.get(replyCommentPosition).getUsername());
						statements.setReply_to_name(fragment.comments.get(replyCommentPosition).getUsername());
						// The reply goes to the front of that comment's reply list and its count
						// rises by one, so the rebind shows the tinted reply line.
						fragment.comments.get(replyCommentPosition).getReply_comments().add(0, statements);
						fragment.comments.get(replyCommentPosition).setReply_count(fragment.comments.get(replyCommentPosition).getReply_count() + 1);

						fragment.commentAdapter.notifyDataSetChanged();//回复评价
						// Stores the current time string in the static
						// ReadDetailActivity.endTime1.
						ReadDetailActivity.endTime1 = DateUtils.getTimeString();
					}
					// The host activity's pinglun view is shown again; a failed cast or a null
					// field is ignored.
					try {
						((Kecheng_playcontent) fragment.getActivity()).pinglun.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
				}

				//点赞和取消点赞失败。
				if (msg.what == 5) {
					if (msg.arg1 == 1) {
						ToastUtils.showToast(fragment.getActivity(), CoursePlFragemnt1.this.getString(R.string.thumb_fail));
					} else if (msg.arg1 == 2) {
						ToastUtils.showToast(fragment.getActivity(), CoursePlFragemnt1.this.getString(R.string.cancel_thumb_fail));
					}
				}

				//点赞和取消点赞成功。
				if (msg.what == 8) {
					HashMap<String, Object> map = (HashMap) msg.obj;
					// The toast follows the likes_status the server returns, not the checkbox
					// state.
					Boolean statu = Boolean.valueOf(Boolean.parseBoolean(map.get("likes_status").toString()));
					if (statu) {
						ToastUtils.showToast(fragment.getActivity(), CoursePlFragemnt1.this.getString(R.string.thumb_suc));
					} else {
						ToastUtils.showToast(fragment.getActivity(), CoursePlFragemnt1.this.getString(R.string.cancel_thumb_suc));
					}
				}
			}
		}
	}

	@Override
	protected void onUserVisible() {
	}

	@Override
	protected void onUserInvisible() {
	}

	/**
	 * Order matters: recyclerView and emptyTipView must be assigned before loadComments runs,
	 * because its callbacks use both.
	 */
	@Override
	protected void initView(View mRoot) {
		// Writes like changes from the reply detail page into both the bean and the overrides of
		// the row at replyTargetPosition, then rebinds.
		NewsPLActivity.setLisener(new NewsPLActivity.OnDianZanListener() {
			@Override
			public void onLikeChanged(int likesCount, Boolean liked_status) {
				if (commentAdapter != null) {
					try {
						comments.get(replyTargetPosition).setLikes_count(likesCount);
						comments.get(replyTargetPosition).setLikes_status(liked_status);
						commentAdapter.likeStates.put(replyTargetPosition, liked_status);
						commentAdapter.likeCounts.put(replyTargetPosition, likesCount);
						commentAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		recyclerView = (XRecyclerView) mRoot.findViewById(R.id.rv_list);
		recyclerView.setPadding((int) ScreenMetrics.screenWidth / 50, (int) ScreenMetrics.screenHeight / 100,
				(int) ScreenMetrics.screenWidth / 50, 0);
		// Pull-to-refresh is off and onRefresh is empty, so only load-more pulls trigger further
		// pages.
		recyclerView.setPullRefreshEnabled(false);
		emptyTipView = (TextView) mRoot.findViewById(R.id.tv_learning_record);
		emptyTipView.setTextSize(ScreenMetrics.getHeightUnit45());
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				loadComments();
			}
		});
		// The centered loading hint stays until the first response hides it or replaces it.
		emptyTipView.setVisibility(View.VISIBLE);
		emptyTipView.setText(getString(R.string.loading));
		emptyTipView.setGravity(Gravity.CENTER);
		emptyTipView.setTextColor(0xff33b7fe);
		loadComments();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_kecheng;
	}

	/**
	 * The host activity must be a Kecheng_playcontent, or the cast throws ClassCastException; it
	 * receives the handler before super.onAttach runs.
	 */
	@Override
	public void onAttach(Activity activity) {
		((Kecheng_playcontent) activity).setPinglunHandler(handler);
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		// Marks the fragment so that later network callbacks and handler messages are ignored.
		destroyed = true;
		super.onDestroy();
	}

	public CoursePlFragemnt1() {
		// Sets the tag field of BaseFragment for this fragment.
		tag = "MainFragment4";
	}

}
