/*
 * Shows course search results for one keyword in a paged, load-more list, and falls back to an
 * empty-state panel of clickable hot-search tags when the first search finds nothing. Loading
 * starts only once both onViewCreated and setUserVisibleHint(true) have run, and loadIfReady joins
 * them. loadCourses then sends page-numbered requests, and each response is either appended to the
 * shared courseList or ends paging. The adapter tints and tags each row by sharing the
 * hasPermission and noPermission fields with checkPermission, so callers must clear both before
 * each check.
 */
package com.quarevex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication.MyApplication;
import com.bean.User_Info;
import com.domain.StudyTaskCourseBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.SearchActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.app.state.ScreenMetrics;
import com.app.state.AppState;
import com.google.gson.reflect.TypeToken;
import com.app.config.ApiUrls;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UiUtils;
import com.utils.UserInfoUtil;
import com.view.FlowLayout;
import com.view.RoundedTagSpan;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class SearchCourseNFragment extends Fragment{
	XRecyclerView recyclerView;
	View rootView;
	CourseAdapter adapter;
	/**
	 * Page counter for the search request; it starts at -1 so the first increment in loadCourses
	 * requests page 0.
	 */
	int page = -1;
	TextView recordTextView,hotSearchTextView;		
	List<StudyTaskCourseBean> courseList;
	LinearLayout emptyLayout;
	/**
	 * Set to false once a later page comes back empty; onLoadMore then stops sending requests.
	 */
	boolean hasMore = true;
	private String keyword;
	private String[] hotTags;
	String encodedKey;
	private FlowLayout flowLayout;
	private FrameLayout flowContainer;
	/**
	 * Set in onDestroy; network callbacks check it so they stop before touching views or resources
	 * of a destroyed fragment.
	 */
	boolean detached = false;
	String companyid;
	/**
	 * visibleFlag and viewCreated are the two readiness flags that loadIfReady needs together; it
	 * clears both after starting a load.
	 */
	boolean visibleFlag = false;
	private boolean viewCreated = false;
	/**
	 * Results written by checkPermission. At most one of them ends up true per check, and both
	 * false means the course is restricted but the user matched no company.
	 */
	private boolean hasPermission = false;
	private boolean noPermission = false;

	/**
	 * The arguments are stored in the fragment's arguments, so each instance keeps its own.
	 */
	public static SearchCourseNFragment newInstance(String keyword, String[] hotKeys) {
		SearchCourseNFragment fragment = new SearchCourseNFragment();
		Bundle args = new Bundle();
		args.putString("keyword", keyword);
		args.putStringArray("keywords", hotKeys);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Flag 2 shows the restricted-to-members message; any other value shows the secret-course
	 * message. The dialog cannot be cancelled, so it closes only through its close button.
	 */
	private void showNoneReadDialog(int flag)
	{
		String tip;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.ic_launcher);
		if (flag == 2) {
			tip = getString(R.string.inside_none_read);
		} else{
			tip = getString(R.string.secret_none_read);
		}
		builder.setMessage(tip);
		builder.setPositiveButton(getString(R.string.close),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * The adapter keeps a reference to the list passed here rather than a copy made in this
	 * method, so later addAll calls on courseList change the adapter's data directly.
	 */
	private void setupAdapter(List<StudyTaskCourseBean> courseList)
	{
		this.adapter = new CourseAdapter(courseList);
		this.recyclerView.setAdapter(adapter);
		LinearLayoutManager manager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
		this.recyclerView.setLayoutManager(manager);
	}

	/**
	 * Builds a new FlowLayout of one TextView per tag and removes any earlier one from the
	 * container first, so repeated calls do not stack layouts. The new layout is not attached
	 * here; each caller adds it to flowContainer afterwards.
	 */
	private void buildTagFlow(final String[] tags)
	{
		if (this.flowLayout != null) {
			this.flowContainer.removeView(this.flowLayout);
		}
		this.flowLayout = new FlowLayout(getActivity());
		// Spacing and padding scale with the screen, for example a 1920-pixel-high screen gives 32
		// px of top padding and 19 px of vertical spacing.
		this.flowLayout.setPadding(0, (int)((ScreenMetrics.screenHeight / 60.0F)), 0, 0);
		this.flowLayout.setHorizontalSpacing((int)(ScreenMetrics.screenWidth/50.0F));
		this.flowLayout.setVerticalSpacing((int)(ScreenMetrics.screenHeight/100.0F));

		for (int i = 0; i < tags.length; i++) {
			final TextView tv = new TextView(getActivity());
			tv.setTextSize(ScreenMetrics.getHeightUnit50());
			tv.setTextColor(Color.parseColor("#ff000000"));

			tv.setPadding((int)(ScreenMetrics.screenWidth / 80.0F), (int)(ScreenMetrics.screenHeight / 200.0F), (int)(ScreenMetrics.screenWidth / 80.0F), (int)(ScreenMetrics.screenHeight / 200.0F));
			tv.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					try {
						// The try swallows failures when the activity or focused view is already
						// gone.
						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService("input_method");
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception e) {
					}
					// Tapping a tag starts a fresh SearchActivity with the tag's text as the "key"
					// extra, instead of searching again inside this fragment.
					Intent intent = new Intent(getActivity(), SearchActivity.class);
					String text = tv.getText() != null ? tv.getText().toString() : "";
					intent.putExtra("key", text);
					startActivity(intent);
				}
			});
			tv.setBackgroundResource(R.drawable.border_theme_tx);
			tv.setGravity(Gravity.CENTER);
			tv.setText(tags[i]);
			this.flowLayout.addView(tv);
		}
	}

	private void loadCourses()
	{
		// Incremented before sending, so the first request asks for page 0; a failed request
		// steps the counter back so the same page is asked for again.
		this.page += 1;
		try {
			// URLEncoder.encode throws on a null keyword; the exception is caught, and encodedKey
			// then keeps its previous value, which is null on the first call.
			encodedKey = URLEncoder.encode(keyword,"UTF-8");
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		String url = ApiUrls.searchCourse2Url;
		HashMap params = new HashMap();
		params.put("type", "C");
		params.put("page", page + "");
		params.put("key", encodedKey);
		HttpUtls.getOkGoData(getActivity(), url, params, new HttpUtls.ResultListener() {
			public void onFailure()
			{
				// The page is stepped back before the detached check, so the counter is corrected
				// even when the UI is no longer updated.
				SearchCourseNFragment.this.page -= 1;
				ProgressDialogUtils.dismissProgressDialog();
				try {
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService("input_method");
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
				}
				if (detached) return;
				ToastUtils.showToast(getContext(), getString(R.string.new_fail));
				recyclerView.refreshComplete();
			}

			public void onSuccess(String result)
			{
				ProgressDialogUtils.dismissProgressDialog();
				try {
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService("input_method");
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
				}
				if (detached) return;
				// The parsed list may be null or empty, and both cases take the same path below.
				List courseList = (List)DataUtils.parseJson(result, new TypeToken<List<StudyTaskCourseBean>>() {

				}.getType() , getContext());
				if ((courseList != null) && (courseList.size() > 0)) {
					// When a list is already showing, new results are appended to it. Because the
					// adapter holds that same list, notifyDataSetChanged is enough to show them.
					// Otherwise the parsed list becomes both the adapter's data and courseList.
					if ((SearchCourseNFragment.this.courseList != null) && (SearchCourseNFragment.this.courseList.size() > 0)) {
						SearchCourseNFragment.this.courseList.addAll(courseList);
						SearchCourseNFragment.this.adapter.notifyDataSetChanged();
					} else {
						setupAdapter(courseList);
						SearchCourseNFragment.this.courseList = courseList;
					}
				} else if (SearchCourseNFragment.this.adapter == null) {
					StringBuilder sb = new StringBuilder();
					sb.append(getString(R.string.sorry_none_content));
					sb.append("\n");
					sb.append("\n.");
					sb.append(getString(R.string.please_input_ensure));
					sb.append("\n");
					sb.append("\n.");

					sb.append(getString(R.string.change_other_keyword));

					String content = sb.toString();
					// The spacing between the message parts comes from the blank lines appended
					// above; UiUtils then applies a 0.8 relative size over a range of the text
					// that ends at its full length.
					UiUtils.setTextRelativeSizeSpan1(content, 0.8F, recordTextView, 12, content.length());
					emptyLayout.setVisibility(View.VISIBLE);

					// Hot tags passed in the arguments are used directly; only when none were
					// given are they fetched from the server.
					if ((hotTags != null) && (hotTags.length > 0)) {
						buildTagFlow(hotTags);
						flowContainer.addView(flowLayout);
					} else {
						loadHotTags();
					}

				} else {
					SearchCourseNFragment.this.hasMore = false;
					ToastUtils.showToast(getContext(), getString(R.string.already_all_load_suc));
				}

				// Ends the list's loading state for every success path, including an empty page.
				recyclerView.refreshComplete();
			}
		});
	}

	private void loadHotTags() {
		// An empty company id falls back to "1" so the request always carries a CompanyId.
		companyid = UserInfoUtil.getCompanyId(getActivity());
		HashMap params = new HashMap();
		if (TextUtils.isEmpty(this.companyid)) {
			this.companyid = "1";
		}
		params.put("CompanyId", this.companyid);
		// The application context is used here, and the response is treated as a comma-separated
		// list of tags. A failure or an empty body shows no tags.
		HttpUtls.getResult(MyApplication.getContext(), ApiUrls.searchKdSendUrl, params, new HttpUtls.ResultListener() {
			public void onFailure() {
				if (detached) return;
			}

			public void onSuccess(String result) {
				if (detached) return;
				if (!TextUtils.isEmpty(result)) {
					String[] strs = result.split(",");
					buildTagFlow(strs);
					flowContainer.addView(flowLayout);
				}
			}
		});
	}

	private void loadIfReady()
	{
		// Both lifecycle signals must have arrived. The flags are then cleared, so a later
		// visibility change or view re-creation triggers at most one more initial load.
		if ((this.viewCreated) && (this.visibleFlag)) {
			ProgressDialogUtils.displayProgressDialog(getContext(), getString(R.string.loading));
			loadCourses();
			this.viewCreated = false;
			this.visibleFlag = false;
		}
	}

	/**
	 * Works only by setting fields to true, so callers reset hasPermission and noPermission first.
	 * When IsPermit is "Y", the course's ids are BelongCompanyIds plus CompanyId. Example: "5,7"
	 * and 9 give ["5","7","9"]. A user whose stored ids are "7" is checked against ["1","7"] and
	 * matches on 7. Any other IsPermit value sets noPermission.
	 */
	public void checkPermission(StudyTaskCourseBean bean)
	{
		if (bean.getIsPermit().equalsIgnoreCase("Y")) {
			String[] strs = null;
			if (bean.getBelongCompanyIds() != null)
				strs = (bean.getBelongCompanyIds()+","+bean.getCompanyId()).split(",");
			else
				strs = new String[]{"" + bean.getCompanyId()};

			boolean localPermission = false;
			try {
				if (User_Info.getUser() == null) {
					// With no logged-in user, only a course belonging to company "1" counts as
					// permitted.
					for (int k = 0; k < strs.length; k++) {
						if (strs[k].equals("1")) {
							localPermission = true;
						}
					}
				} else {
					// Company "1" is always prepended to the user's own ids, so every logged-in
					// user matches courses of that company.
					String userComIds = "1";
					String localCompanyIds = UserInfoUtil.getCompanyIds2(MyApplication.getContext());
					userComIds = userComIds+","+localCompanyIds;
					String[] userComIdArr = userComIds.split(",");
					for (int i = 0; i < strs.length ;i++) {
						for (int j = 0; j < userComIdArr.length; j++) {
							if (userComIdArr[j].equals(strs[i])) {
								localPermission = true;
							}
						}
					}
				}
			}
			catch (Exception e) {
				// keep whatever permission was found before the failure
			}
			hasPermission = localPermission;
		} else {
			noPermission = true;
		}
	}

	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// rootView is inflated in onCreateView, which runs before this method, so these lookups
		// find the views in the cached layout.
		this.emptyLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_s);
		this.flowContainer = (FrameLayout)this.rootView.findViewById(R.id.fl_search);
		this.recyclerView = ((XRecyclerView)this.rootView.findViewById(R.id.rv_list));
		this.hotSearchTextView = ((TextView)this.rootView.findViewById(R.id.tv_hotserach));
		// Pull-to-refresh is disabled, which is why onRefresh is empty; only load-more drives
		// extra requests.
		this.recyclerView.setPullRefreshEnabled(false);
		this.recordTextView = ((TextView)this.rootView.findViewById(R.id.tv_learning_record));
		this.recordTextView.setTextSize(ScreenMetrics.getHeightUnit45());
		this.hotSearchTextView.setTextSize(ScreenMetrics.getHeightUnit45());
		this.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			public void onRefresh() {
			}

			public void onLoadMore() {
				// After an empty page, load-more only ends the spinner and repeats the "all
				// loaded" toast, with no new request.
				if (!SearchCourseNFragment.this.hasMore) {
					SearchCourseNFragment.this.recyclerView.refreshComplete();
					ToastUtils.showToast(getContext(), getString(R.string.already_all_load_suc));
				} else {
					loadCourses();
				}
			}
		});
	}

	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated layout is cached, so when the view is re-created the same views are
		// returned and keep their state.
		if (this.rootView == null)
			this.rootView = inflater.inflate(R.layout.fragment_searchr,null);
		return rootView;
	}

	public void onDestroy()
	{
		// Set before super.onDestroy so any callback arriving afterwards sees it and returns
		// early.
		this.detached = true;
		super.onDestroy();
	}

	public void onDestroyView()
	{
		// Before the view is torn down, three labels are registered in AppState and three others
		// are removed.
		AppState.addFunction("历史搜索");
		AppState.addFunction("热门搜索");
		AppState.addFunction("输入搜索");
		AppState.removeFunction("标签");
		AppState.removeFunction("学分");
		AppState.removeFunction("课程列表");
		super.onDestroyView();
	}

	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments() != null) {
			// Arguments are read here rather than in onCreate, so keyword and hotTags are set just
			// before the first loadIfReady call that may need them.
			keyword = getArguments().getString("keyword");
			hotTags = getArguments().getStringArray("keywords");
		}
		this.viewCreated = true;
		loadIfReady();
	}

	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// The flag is set before checking, so loadIfReady sees it when the fragment becomes
		// visible. A hidden fragment clears it again and is not loaded.
		this.visibleFlag = true;
		if (isVisibleToUser)
			loadIfReady();
		else
			this.visibleFlag = false;
	}

	/**
	 * Rows are tinted and prefixed from checkPermission's result, and their price area changes
	 * with the course's price and discount.
	 */
	class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder>
	{
		private List<StudyTaskCourseBean> courses;

		public CourseAdapter(List<StudyTaskCourseBean> l)
		{
			this.courses = l;
		}

		public CourseViewHolder createHolder(ViewGroup viewGroup, int viewType)
		{
			View view = View.inflate(SearchCourseNFragment.this.getContext(), R.layout.item_collect_kecheng, null);
			CourseViewHolder holder = new CourseViewHolder(view);
			return holder;
		}

		public void bindHolder(CourseViewHolder holder, final int position)
		{
			// Both flags are cleared before each check, because checkPermission only ever sets one
			// of them to true.
			SearchCourseNFragment.this.hasPermission = false;
			SearchCourseNFragment.this.noPermission = false;
			SearchCourseNFragment.this.checkPermission(courses.get(position));

			RoundedTagSpan rts0;
			SpannableString sps;
			// Secret courses get a red rounded tag over the start of the title, and members-only
			// courses (the last branch) get an orange one. In each branch the index tag's width is
			// set to 0.
			if (SearchCourseNFragment.this.noPermission) {
				holder.indexTag.getLayoutParams().width = 0;
				sps = new SpannableString(getString(R.string.secret)+ courses.get(position).getName());
				if (!UiUtils.isZh(MyApplication.getContext())) {
					rts0 = new RoundedTagSpan(Color.parseColor("#c01000"), Color.parseColor("#FFFFFF"));
					// The tag covers the first 6 chars outside Chinese and 2 in Chinese; the
					// prefix string must be at least that long or setSpan throws.
					sps.setSpan(rts0, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					rts0 = new RoundedTagSpan(Color.parseColor("#c01000"), Color.parseColor("#FFFFFF"));
					sps.setSpan(rts0, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.titleText.setText(sps);
			} else if (SearchCourseNFragment.this.hasPermission) {
				holder.indexTag.getLayoutParams().width = 0;
				holder.titleText.setText(courses.get(position).getName());
			} else {
				holder.indexTag.getLayoutParams().width = 0;
				sps = new SpannableString(getString(R.string.inside)+ courses.get(position).getName());
				if (!UiUtils.isZh(MyApplication.getContext())) {
					rts0 = new RoundedTagSpan(Color.parseColor("#ff8040"), Color.parseColor("#FFFFFF"));
					sps.setSpan(rts0, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					rts0 = new RoundedTagSpan(Color.parseColor("#ff8040"), Color.parseColor("#FFFFFF"));
					sps.setSpan(rts0, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				holder.titleText.setText(sps);
			}

			// The divider is hidden only under the last row, and the else branch restores it on
			// recycled holders.
			if (position == this.courses.size() - 1) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}

			final double price = this.courses.get(position).getPrice();
			// A zero price shows the free label in gray with any strike-through cleared. Each
			// branch resets paint flags and visibility, because holders are reused between rows.
			if (price != 0.0D) {
				holder.priceText.setText("¥" + price);
				holder.priceText.setTextColor(Color.RED);
				float proff = this.courses.get(position).getDisCount();
				// A discount strictly between 0 and 1 strikes through the list price and shows proff * price, e.g. 0.8 * 200 = 160.
				if ((0.0F < proff) && (proff < 1.0F)) {
					holder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					holder.originalPriceText.setVisibility(View.VISIBLE);
					holder.priceText.setTextColor(getResources().getColor(R.color.gray_C0C0C0));
					holder.originalPriceText.setText("¥" + DataUtils.getDouble(proff * price));

					// For prices of 1000 or more whose StudyOrVisit text is longer than 11
					// characters, the discount display is undone again and only the list price is
					// shown, plain and red.
					if ((price >= 1000.0D) && (this.courses.get(position).getStudyOrVisit() != null) && (this.courses.get(position).getStudyOrVisit().length() > 11))
					{
						holder.priceText.getPaint().setFlags(0);
						holder.originalPriceText.setVisibility(View.GONE);
						holder.priceText.setTextColor(Color.RED);
						holder.priceText.getPaint().setAntiAlias(true);
					}

				}
				else
				{
					holder.originalPriceText.setVisibility(View.GONE);
					holder.priceText.getPaint().setFlags(0);
					holder.priceText.getPaint().setAntiAlias(true);
					holder.priceText.setTextColor(Color.RED);
				}

			} else {
				holder.priceText.getPaint().setFlags(0);
				holder.priceText.getPaint().setAntiAlias(true);
				holder.originalPriceText.setVisibility(View.GONE);
				holder.priceText.setText(getString(R.string.free));
				holder.priceText.setTextColor(getResources().getColor(R.color.gray_C0C0C0));
			}

			holder.studyInfoText.setText(this.courses.get(position).getStudyOrVisit());
			holder.coverImage.setImageURI(Uri.parse(ApiUrls.coursePhotoUrl + this.courses.get(position).getPhoto()));
			// The listener captures this row's position and runs the permission check again at tap
			// time. Only permitted courses open the player, with the bean passed as "data" and
			// "search" as "from".
			holder.itemRoot.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) {
					SearchCourseNFragment.this.hasPermission = false;
					SearchCourseNFragment.this.noPermission = false;
					SearchCourseNFragment.this.checkPermission(courses.get(position));

					if (SearchCourseNFragment.this.noPermission) {
						showNoneReadDialog(1);
					} else if (SearchCourseNFragment.this.hasPermission) {
						Intent intent = new Intent(getContext(), Kecheng_playcontent.class);
						intent.putExtra("data", (Serializable)courses.get(position));
						intent.putExtra("from", "search");
						getContext().startActivity(intent);
					} else {
						showNoneReadDialog(2);
					}

				}
			});

			// With the flags cleared before the check, at most one can be true, so this condition
			// is the same as not having permission. Such rows are grayed out.
			if ((SearchCourseNFragment.this.noPermission) || (!SearchCourseNFragment.this.hasPermission))
			{
				holder.titleText.setTextColor(Color.parseColor("#ffc0c0c0"));
				holder.subtitleText.setTextColor(Color.parseColor("#ffc0c0c0"));
				holder.studyInfoText.setTextColor(Color.parseColor("#ffc0c0c0"));
			} else {
				holder.titleText.setTextColor(Color.parseColor("#ff000000"));
				holder.subtitleText.setTextColor(Color.parseColor("#ff000000"));
				holder.studyInfoText.setTextColor(Color.parseColor("#ff000000"));
			}

			// The credit row is hidden, though it still takes up space, when the course has no
			// exam or a zero credit value.
			if ((this.courses.get(position).getExam() == 0) || (this.courses.get(position).getCreditValue() == 0.0D))
			{
				holder.stLayout.setVisibility(View.INVISIBLE);
			} else {
				holder.stLayout.setVisibility(View.VISIBLE);
				holder.quesText.setText(this.courses.get(position).getCreditValue() + getString(R.string.xf));
				holder.scoreText.setText(this.courses.get(position).getCreditTypeCode());
			}
		}

		public int getItemCount() {
			return this.courses.size();
		}

		/**
		 * RecyclerView calls these two methods, which hand off to createHolder and bindHolder.
		 */
		public void onBindViewHolder(SearchCourseNFragment.CourseAdapter.CourseViewHolder viewHolder, int position)
		{
			bindHolder(viewHolder, position);
		}

		public SearchCourseNFragment.CourseAdapter.CourseViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType)
		{
			return createHolder(viewGroup, itemType);
		}

		/**
		 * Caches the row's views and sizes them from the screen dimensions when the holder is
		 * created, so binding only sets content and colors.
		 */
		class CourseViewHolder extends RecyclerView.ViewHolder
		{
			View itemRoot;
			TextView titleText;
			TextView subtitleText;
			TextView priceText;
			TextView originalPriceText;
			TextView indexTag;
			SimpleDraweeView coverImage;
			TextView quesText;
			TextView scoreText;
			TextView studyInfoText;
			LinearLayout stLayout;
			LinearLayout deleteLayout;
			LinearLayout divider;

			public CourseViewHolder(View itemView)
			{
				super(itemView);
				this.itemRoot = itemView;
				itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				this.coverImage = ((SimpleDraweeView)itemView.findViewById(R.id.imageView1));
				// The cover's width is screenWidth / 2.6 / 4 * 3.5 and its height is that width
				// scaled to 16:9 with integer division. For a 1080-pixel width that gives 363 ×
				// 198 (363 / 16 = 22, times 9). The margins after it are screenWidth / 50.
				this.coverImage.setLayoutParams(new RelativeLayout.LayoutParams((int)((int)ScreenMetrics.screenWidth / 2.6D / 4.0D * 3.5D), (int)((int)ScreenMetrics.screenWidth / 2.6D / 4.0D * 3.5D) / 16 * 9));
				((RelativeLayout.LayoutParams)this.coverImage.getLayoutParams()).setMargins((int)ScreenMetrics.screenWidth / 50, (int)ScreenMetrics.screenWidth / 50, 0, (int)ScreenMetrics.screenWidth / 50);
				this.titleText = ((TextView)itemView.findViewById(R.id.textView3));
				this.titleText.setTextSize(ScreenMetrics.getHeightUnit40());
				this.titleText.setPadding(0, (int)(ScreenMetrics.screenWidth / 70.0F + ScreenMetrics.screenWidth / 2.6D / 4.0D * 3.5D) / 50 * 6, 0, 0);
				this.indexTag = ((TextView)itemView.findViewById(R.id.index_tag));
				this.indexTag.setTextSize(ScreenMetrics.getHeightUnit40());
				this.indexTag.setVisibility(View.VISIBLE);
				((RelativeLayout.LayoutParams)this.indexTag.getLayoutParams()).setMargins((int)ScreenMetrics.screenWidth / 30, (int)ScreenMetrics.screenHeight / 35, 0, 0);
				this.subtitleText = ((TextView)itemView.findViewById(R.id.textView5));
				this.subtitleText.setTextSize(ScreenMetrics.getHeightUnit45());
				this.subtitleText.setPadding((int)ScreenMetrics.screenWidth / 30, (int)ScreenMetrics.screenHeight / 100, (int)ScreenMetrics.screenWidth / 15, 0);
				this.priceText = ((TextView)itemView.findViewById(R.id.textView4));
				this.priceText.setTextSize(ScreenMetrics.getWidthUnit35());
				this.priceText.setPadding((int)ScreenMetrics.screenWidth / 30, 0, 0, 0);

				this.originalPriceText = ((TextView)itemView.findViewById(R.id.textViewp));
				this.originalPriceText.setTextSize(ScreenMetrics.getWidthUnit35());
				this.originalPriceText.setPadding((int)ScreenMetrics.screenWidth / 50, 0, 0, 0);

				this.deleteLayout = ((LinearLayout)itemView.findViewById(R.id.ll_delete));
				((TextView)itemView.findViewById(R.id.tv_delete)).setTextSize(ScreenMetrics.getHeightUnit40());
				this.studyInfoText = ((TextView)itemView.findViewById(R.id.textView6));
				this.studyInfoText.setTextSize(ScreenMetrics.getWidthUnit35());
				this.studyInfoText.setPadding(0, 0, (int)(ScreenMetrics.screenWidth / 50.0F), 0);
				this.divider = ((LinearLayout)itemView.findViewById(R.id.list_item_public_lix));
				// The divider is forced to a height of one pixel regardless of the layout file.
				this.divider.getLayoutParams().height = 1;
				this.quesText = ((TextView)itemView.findViewById(R.id.tv_ques));
				this.quesText.setTextSize(ScreenMetrics.getWidthUnit35());
				this.scoreText = ((TextView)itemView.findViewById(R.id.tv_score));
				this.scoreText.setTextSize(ScreenMetrics.getWidthUnit35());
				this.stLayout = ((LinearLayout)itemView.findViewById(R.id.ll_st));
				// The top padding is the difference of two screen-width fractions. For example, a
				// width of 1080 gives 21.6 - 15.4, which truncates to 6 px.
				this.stLayout.setPadding((int)ScreenMetrics.screenWidth / 30, (int)(ScreenMetrics.screenWidth / 50.0F - ScreenMetrics.screenWidth / 70.0F), 0, 0);
			}
		}
	}
}
