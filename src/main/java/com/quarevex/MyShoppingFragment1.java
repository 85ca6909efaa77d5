/*
 * Shows the user's shopping cart as a list of courses, each row with a checkbox, a discounted
 * price, a swipe-revealed delete button and the course image, plus a select-all control, a running
 * total and a checkout popup. Loading takes two requests: loadCourseIds fetches the raw cart
 * response and splits it into ids, then loadCourseDetails sends that raw response to the course
 * list URL and loadCourseList builds a fresh ShoppingAdapter over the parsed beans. The selection
 * is kept in selectedIds as id strings, which the adapter's bind and click code, the select-all
 * button and the checkout button all read and change. Deletion subtracts from the number shown in
 * totalPriceView, so that text also serves as the stored total. The payment popup sends messages
 * back through messageHandler, and a static payment listener clears the selection and reloads the
 * cart.
 */
package com.quarevex;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.domain.StudyTaskCourseBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.wxapi.WXPayEntryActivity;
import com.app.state.ScreenMetrics;
import com.app.state.AppState;
import com.google.gson.reflect.TypeToken;
import com.app.config.ApiUrls;
import com.fox.widght.CourseTouchListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norrarex.util.CourseCategoryHelper;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;
import com.view.PayPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的购物车fragment
 */
public class MyShoppingFragment1 extends Fragment {
	View rootView;
	XRecyclerView recyclerView;
	ShoppingAdapter adapter;
	// 学习历程
	TextView learningRecordView;
	// 总价格
	TextView totalPriceView;
	TextView manageButton;
	// 全选 按钮
	TextView selectAllButton;
	// 全选图片
	ImageView selectAllImage;
	/**
	 * Ids split from the cart response; the select-all button does nothing while this is still
	 * null, i.e. before the first successful cart load.
	 */
	ArrayList<String> courseIds;
	ArrayList<String> allCourseIds;
	/**
	 * Selected course ids kept as strings and matched against "" + getCourseId(); checkout joins
	 * them in list order.
	 */
	ArrayList<String> selectedIds = new ArrayList<>();
	List<StudyTaskCourseBean> courses;
	/**
	 * Read from the "courseid" argument; when a bound row has this id and select-all is off, that
	 * row is preselected and the total set to its price, then the field becomes -1 so this happens
	 * once.
	 */
	int courseId;
	/**
	 * totalPrice accumulates the select-all sum, while selectedTotal is rebuilt from scratch on
	 * each checkbox click.
	 */
	double totalPrice;
	double selectedTotal;
	/**
	 * Set in onAttachedToRecyclerView and used by the touch listener's child lookups.
	 */
	private RecyclerView attachedRecyclerView;
	/**
	 * selectAllMode makes bindItem add each row it binds to selectedIds; selectAllChecked only
	 * gates the select-all button and tracks its icon state.
	 */
	private boolean selectAllMode = false;
	boolean selectAllChecked = false;
	// 结算规则弹窗
	private PayPopupWindow paymentPopup;
	/**
	 * Raw cart response, later sent unchanged as the CourseId parameter of the course list
	 * request.
	 */
	String responseData;
	boolean refreshing = false;
	/**
	 * Handed to PayPopupWindow so the popup can report back on this fragment's thread.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Resets all selection state before reloading, so rows rebound from the new data start
			// unchecked.
			case 18:
				AppState.cartUpdated = true;
				// 重新加载购物车数据
				selectedIds.clear();
				selectAllMode = false;
				selectAllChecked = false;
				loadCourseIds();
				break;
			// Undoes dimBackground only once the popup is no longer showing.
			case 19:
				if (paymentPopup != null) {
					if (!paymentPopup.isShowing()) {
						restoreBackground();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Static, so they are shared by every instance; initImageLoader overwrites the config and
	 * options on each call.
	 */
	public static ImageLoader imageLoader;
	public static DisplayImageOptions displayOptions;
	public static ImageLoaderConfiguration loaderConfig;

	/**
	 * Also implements ChildLookup, so CourseTouchListener can find the row under a touch and ask
	 * how wide its delete area is.
	 */
	class ShoppingAdapter extends RecyclerView.Adapter implements CourseTouchListener.ChildLookup {

		private List<StudyTaskCourseBean> courses;
		boolean dirty = false;
		/**
		 * Holds the selection while a deletion refreshes the list; the next bindItem call moves it
		 * back into selectedIds.
		 */
		private ArrayList<String> pendingIds = new ArrayList<>();

		public ShoppingAdapter(List<StudyTaskCourseBean> courses) {
			this.courses = courses;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemView(parent, viewType);
		}

		public CourseViewHolder createItemView(ViewGroup parent, int viewType) {
			// Inflated with no parent, which is why CourseViewHolder sets the item's layout params
			// itself.
			View view = View.inflate(getContext(), R.layout.item_shopping_unsecuss, null);

			return new CourseViewHolder(view);
		}

		@Override
		public int getDeleteWidth(RecyclerView.ViewHolder holder) {
			if (holder.itemView instanceof LinearLayout) {
				ViewGroup layout = (ViewGroup) holder.itemView;
				if (layout.getChildCount() == 2) {
					View secondChild = layout.getChildAt(1);
					return secondChild.getLayoutParams().width;
				}
			}

			return 0;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((CourseViewHolder) holder, position);
		}

		public void bindItem(CourseViewHolder holder, final int position) {

			// Only the first row shows the header text with the number of courses in the cart.
			if (position == 0) {
				holder.infoView.setVisibility(View.VISIBLE);
				holder.infoView.setText(getString(R.string.string_photo5_l) + courses.size() + getString(R.string.door_course));
			} else {
				holder.infoView.setVisibility(View.GONE);
			}
			if (pendingIds != null && pendingIds.size() > 0) {
				selectedIds.addAll(pendingIds);
				pendingIds.clear();
			}
			// 全选模式
			if (selectAllMode) {
				// Select-all mode adds each row's id as it is bound, if it is not already present.
				if (!selectedIds.contains("" + courses.get(position).getCourseId())) {
					selectedIds.add("" + courses.get(position).getCourseId());
				}
			}
			// 单个立即购买之情况
			if (courseId != -1 && courses.get(position).getCourseId() == courseId && !selectAllMode) {

				selectedIds.add("" + (courses.get(position).getCourseId()));
				// 加载总价
				double price = courses.get(position).getPrice();
				float disCount = courses.get(position).getDisCount();

				// A discount applies only when strictly between 0 and 1; price 200 with disCount
				// 0.8 gives 160, while disCount 0 or 1 leaves 200.
				if (0 < disCount && disCount < 1) {
					price = price * disCount;
				}
				totalPriceView.setText("" + DataUtils.getDouble(price));
				courseId = -1;
			}
			// 置删除键的点击事件
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					double selectedPrice = courses.get(position).getPrice();
					float disCount = courses.get(position).getDisCount();

					int courseId = courses.get(position).getCourseId();
					courses.remove(position);

					// Double.parseDouble here needs totalPriceView to hold a plain number, and it
					// throws otherwise.
					if (selectedIds != null && selectedIds.contains("" + courseId)) {
						selectedIds.remove("" + courseId);
						if (0 < disCount && disCount < 1) {
							selectedPrice = selectedPrice * disCount;
						}
						double totalprice = Double.parseDouble(totalPriceView.getText().toString()) - selectedPrice;
						totalPriceView.setText("" + DataUtils.getDouble(totalprice));
					}
					pendingIds.addAll(selectedIds);
					selectedIds.clear();
					adapter.notifyDataSetChanged();
					deleteCourse(position, "" + courseId);
				}
			});
			// Toggles this row in selectedIds, syncs the select-all icon, then rebuilds the total
			// by matching every selected id against every course. Example: ids "3" and "7" with
			// prices 100 (no discount) and 50 at 0.5 give 125.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					int clickedId = courses.get(position).getCourseId();
					if (selectedIds.contains("" + clickedId)) {
						selectAllMode = false;
						selectedIds.remove("" + clickedId);
						// Any uncheck leaves fewer selected ids than courses when the list was
						// fully selected, so the select-all state and icon are cleared.
						if (selectedIds.size() != courses.size()) {
							selectAllChecked = false;
							selectAllMode = false;
							selectAllImage.setImageResource(R.drawable.uncheacked);
						}

						holder.checkBox.setImageResource(R.drawable.uncheacked);
						selectedTotal = 0;

							for (int j = 0; j < selectedIds.size(); j++) {
								for (int m = 0; m < courses.size(); m++) {
									int id = courses.get(m).getCourseId();
									double selectedPrice = courses.get(m).getPrice();
									float disCount = courses.get(m).getDisCount();

									if (Integer.parseInt(selectedIds.get(j)) == id) {
										if (0 < disCount && disCount < 1) {
											selectedPrice = selectedPrice * disCount;
										}
										selectedTotal += selectedPrice;
									}

								}
							}

					} else {
						int addedId = courses.get(position).getCourseId();
						selectedIds.add("" + addedId);
						// Checking the last unchecked row makes the counts equal, which turns the
						// select-all icon on.
						if (selectedIds.size() == courses.size()) {
							selectAllChecked = true;
							selectAllImage.setImageResource(R.drawable.cheacked);
						}

						holder.checkBox.setImageResource(R.drawable.cheacked);
						selectedTotal = 0;
						for (int j = 0; j < selectedIds.size(); j++) {

							for (int m = 0; m < courses.size(); m++) {
								int id = courses.get(m).getCourseId();
								double selectedPrice = courses.get(m).getPrice();
								float disCount = courses.get(m).getDisCount();

								if (Integer.parseInt(selectedIds.get(j)) == id) {
									if (0 < disCount && disCount < 1) {
										selectedPrice = selectedPrice * disCount;
									}
									selectedTotal += selectedPrice;
								}

							}
						}
					}
					totalPriceView.setText("" + DataUtils.getDouble(selectedTotal));
				}
			});
			// Rebinding sets the checkbox from selectedIds, so the checkbox icon always follows
			// the shared list rather than the recycled view.
			if (selectedIds != null && selectedIds.contains("" + courses.get(position).getCourseId())) {
				holder.checkBox.setImageResource(R.drawable.cheacked);
			} else {

				holder.checkBox.setImageResource(R.drawable.uncheacked);
			}
			// 全选
			if (courses.size() == selectedIds.size() && courses.size() > 0) {

				selectAllImage.setImageResource(R.drawable.cheacked);
			} else {

				selectAllImage.setImageResource(R.drawable.uncheacked);
			}
			// 置courseitem值
			holder.nameView.setTag(courses.get(position));
			holder.nameView.setText(courses.get(position).getName());

			// 价格
			double price = courses.get(position).getPrice();
			// The discounted price is computed from this rounded value, and the original is shown
			// struck through beside it.
			double pricedata = DataUtils.getDouble(price);
			holder.priceView.setText(getString(R.string.tariff) + pricedata + "￥");
			float disCount = courses.get(position).getDisCount();

			if (0 < disCount && disCount < 1) {
				holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.oldPriceView.setVisibility(View.VISIBLE);
				holder.oldPriceView.setText(getString(R.string.tariff) + pricedata + "￥");
				holder.priceView.setText(getString(R.string.tariff) + DataUtils.getDouble((pricedata * disCount)) + "￥");
			} else {
				holder.oldPriceView.setVisibility(View.GONE);
				// Resets priceView's paint flags to 0, so no strike-through remains on it when a
				// discount is absent.
				holder.priceView.getPaint().setFlags(0);
			}
			// 设置课程图片
			String imageUrl = ApiUrls.coursePhotoUrl + courses.get(position).getPhoto();
			displayImage(imageUrl, holder.courseImage);

		}

		@Override
		public int getItemCount() {
			return courses.size();
		}

		class CourseViewHolder extends RecyclerView.ViewHolder {

			TextView priceView;
			TextView nameView;
			ImageView courseImage;
			TextView infoView;
			ImageView checkBox;
			TextView oldPriceView;
			LinearLayout deleteLayout;
			ImageView deleteButton;

			View itemView;

			public CourseViewHolder(View itemView) {
				super(itemView);
				this.itemView = itemView;
				/** 条目布局 **/
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Top margin is an integer fiftieth of the screen height, e.g. 1920 gives 38.
				itemParams.setMargins(0, (int) ScreenMetrics.screenHeight / 50, 0, 0);

				itemView.setLayoutParams(itemParams);
				// 课程图片
				courseImage = (ImageView) itemView.findViewById(R.id.imageView1);
				courseImage.setDrawingCacheEnabled(true);
				// For a 1080 wide screen, 1080 / 2.6 / 4 * 3.5 ≈ 363.46 gives width 363; height is
				// 363 / 16 = 22 by integer division, times 9 = 198, roughly 16:9.
				double courseIwit = (int) ScreenMetrics.screenWidth / 2.6 / 4 * 3.5;
				int courseIhit = (int) courseIwit / 16 * 9;
				RelativeLayout.LayoutParams cours = new RelativeLayout.LayoutParams((int) courseIwit, courseIhit);
				cours.setMargins((int) ScreenMetrics.screenWidth / 50, (int) ScreenMetrics.screenWidth / 50, 0, 0);
				courseImage.setLayoutParams(cours);

                /** 课程名称 **/
				nameView = (TextView) itemView.findViewById(R.id.textView3);
				nameView.setTextSize(ScreenMetrics.getHeightUnit45());
				nameView.setPadding((int) ScreenMetrics.screenWidth / 30, (int) ScreenMetrics.screenHeight / 35, 0, 0);
				/** 课程价格 **/
				priceView = (TextView) itemView.findViewById(R.id.textView4);
				priceView.setTextSize(ScreenMetrics.getHeightUnit45());
				priceView.setPadding((int) ScreenMetrics.screenWidth / 30, (int) (ScreenMetrics.screenHeight / 45.0F), 0, 0);
				/** 旧价格 **/
				oldPriceView = (TextView) itemView.findViewById(R.id.textViewp);
				oldPriceView.setTextSize(ScreenMetrics.getHeightUnit45());
				oldPriceView.setPadding((int) ScreenMetrics.screenWidth / 30, (int) (ScreenMetrics.screenHeight / 45.0F), 0, 0);

				/** 删除按钮 **/
				deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete);
				// On a 1080 wide screen the delete box is 180 by 270.
				int deletWidth = (int) ScreenMetrics.screenWidth / 6;
				int deletheight = (int) ScreenMetrics.screenWidth / 4;
				LinearLayout.LayoutParams dlt = new LinearLayout.LayoutParams(deletWidth, deletheight);
				dlt.setMargins((int) ScreenMetrics.screenWidth / 50, (int) ScreenMetrics.screenWidth / 100, 0, 0);
				deleteLayout.setLayoutParams(dlt);

				TextView delettext = (TextView) itemView.findViewById(R.id.tv_delete);
				delettext.setTextSize(ScreenMetrics.getHeightUnit40());

				infoView = (TextView) itemView.findViewById(R.id.kecheng);
				infoView.setTextSize(ScreenMetrics.getHeightUnit40());
				// Header height is a twentieth of the screen height.
				infoView.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 20);
				infoView.setPadding((int) (ScreenMetrics.screenWidth / 25), 0, 0, 0);
				checkBox = (ImageView) itemView.findViewById(R.id.xuanz);
				LinearLayout.LayoutParams chbx = (LinearLayout.LayoutParams) checkBox.getLayoutParams();

				deleteButton = (ImageView) itemView.findViewById(R.id.delete);

			}
		}

		@Override
		public View findChildView(float x, float y) {
			View v = attachedRecyclerView.findChildViewUnder(x, y);
			return v;
		}

		@Override
		public RecyclerView.ViewHolder getChildViewHolder(View childView) {
			return attachedRecyclerView.getChildViewHolder(childView);
		}

		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			super.onAttachedToRecyclerView(recyclerView);
			attachedRecyclerView = recyclerView;

			CourseTouchListener touchListener = new CourseTouchListener(attachedRecyclerView.getContext(), this);

			attachedRecyclerView.addOnItemTouchListener(touchListener);
		}
	}

	/**
	 * Posts UserName and Del (the course id) to the cart URL and only toasts the outcome; the row
	 * is already removed locally before this runs.
	 */
	private void deleteCourse(int position, String courseId_str) {
		HashMap<String, String> params = new HashMap<>();
		params.put("CourseId", UserInfoUtil.getUserName(getContext()));
		// The id string goes through Integer.parseInt, so it must be numeric or this throws.
		int courseId = Integer.parseInt(courseId_str);
		// 创建参数集合对象

		String url = ApiUrls.shoppingCartUrl;
		HashMap<String, String> map = new HashMap<>();
		map.put("UserName", UserInfoUtil.getUserName(getContext()));
		map.put("Del", courseId + "");

		HttpUtls.getResult(getContext(), url, map, new HttpUtls.ResultListener() {
			@Override
			public void onSuccess(String response) {
				if (destroyed)
					return;
				ToastUtils.showToast(getContext(), getString(R.string.delete_suc));
			}

			@Override
			public void onFailure() {
				if (destroyed)
					return;
				ToastUtils.showToast(getContext(), getString(R.string.delete_fail));

			}
		});
	}

	/**
	 * Parses the response into course beans; an empty or null result only dismisses the dialog and
	 * leaves the current adapter in place.
	 */
	private void loadCourseList(String url, HashMap<String, String> params) {
		HttpUtls.getResult(getContext(), url, params, new HttpUtls.ResultListener() {
			@Override
			public void onSuccess(String response) {
				if (destroyed)
					return;

				List<StudyTaskCourseBean> data = DataUtils.parseJson(response, new TypeToken<List<StudyTaskCourseBean>>() {
				}.getType(), getContext());
				if (data == null || data.size() == 0) {
					ProgressDialogUtils.dismissProgressDialog();
					return;
				}
				courses = data;

				ProgressDialogUtils.dismissProgressDialog();
				// A new adapter per load also starts with an empty pendingIds.
				adapter = new ShoppingAdapter(courses);
				recyclerView.setAdapter(adapter);
				recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
			}

			@Override
			public void onFailure() {
				ProgressDialogUtils.dismissProgressDialog();
				if (destroyed)
					return;
				ToastUtils.showToast(getActivity(), getString(R.string.new_fail));
			}
		});
	}

	/**
	 * Replaces courses with an empty list before the request; the request carries responseData as
	 * its CourseId value.
	 */
	private void loadCourseDetails(ArrayList list) {

		courses = new ArrayList<>();
		String url = ApiUrls.courseListUrl;
		HashMap<String, String> params = new HashMap<>();
		params.put("CourseId", responseData);
		loadCourseList(url, params);
	}

	private void dimBackground() {
		// Dims the activity window to 0.6 alpha while the payment popup is shown; handler message
		// 19 restores it.
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = 0.6f;
		getActivity().getWindow().setAttributes(params);
	}

	private void restoreBackground() {
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = 1f;
		getActivity().getWindow().setAttributes(params);
	}

	private void initViews() {
		initImageLoader();
		recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_list);
		totalPriceView = (TextView) rootView.findViewById(R.id.zongq);

		// 结算按钮
		manageButton = (TextView) rootView.findViewById(R.id.gj);
		manageButton.setTextSize(ScreenMetrics.getHeightUnit40());
		// Checkout joins the selected ids with commas, e.g. ["3","7"] gives "3,7", and passes
		// category and genre names plus the displayed total to the popup; with nothing selected
		// the click does nothing.
		manageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				StringBuffer buffer = new StringBuffer();
				if (selectedIds.size() > 0) {
					buffer.append(selectedIds.get(0));
					for (int i = 1; i < selectedIds.size(); i++) {
						buffer.append("," + selectedIds.get(i));
					}

					// 向购买窗口添加关闭半透明效果接听器
					dimBackground();
					paymentPopup = new PayPopupWindow(getActivity(), messageHandler, buffer.toString(), CourseCategoryHelper.buildCategoryNamesForCourses(courses,
							selectedIds), CourseCategoryHelper.buildGenreNamesForCourses(courses, selectedIds), totalPriceView.getText().toString());
					paymentPopup.showAtLocation((View) getActivity().findViewById(R.id.rv_list), Gravity.BOTTOM, 0, 0);
				}

			}
		});

		// 总价格
		totalPriceView.setTextSize(ScreenMetrics.getHeightUnit40());
		selectAllImage = (ImageView) rootView.findViewById(R.id.zgx);
		selectAllButton = (TextView) rootView.findViewById(R.id.qx);
		selectAllButton.setTextSize(ScreenMetrics.getHeightUnit40());
		TextView qpay = (TextView) rootView.findViewById(R.id.q);
		qpay.setTextSize(ScreenMetrics.getHeightUnit40());
		TextView bs = (TextView) rootView.findViewById(R.id.zj);
		bs.setTextSize(ScreenMetrics.getHeightUnit40());

		// Only acts when select-all is not already checked; it clears the selection, turns on
		// selectAllMode, then adds every id and sums discounted prices, e.g. 100 plus 50 at 0.5
		// gives 125.0.
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 全选要判断未选择全选之前已经勾选的部分课程，避免重复。
				if (!selectAllChecked) {

					if (courseIds == null || adapter == null) {
						return;
					}

					// 当选择全部的时候 就不追加 课程ID
					selectAllImage.setImageResource(R.drawable.cheacked);
					selectAllImage.invalidate();
					selectedIds.clear();
					totalPrice = 0;
					selectAllMode = true;
					selectAllChecked = true;
					adapter.notifyDataSetChanged();
					// 总价
					for (int i = 0; i < courses.size(); i++) {
						selectedIds.add("" + courses.get(i).getCourseId());
						double price = courses.get(i).getPrice();
						float disCount = courses.get(i).getDisCount();
						if (0 < disCount && disCount < 1) {
							price = price * disCount;
						}
						totalPrice += price;

					}
					double dprice = DataUtils.getDouble(totalPrice);

					totalPriceView.setText(dprice + "");
					// Scrolls to the last row; every row's id was already added above.
					recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
				}

			}

		});
		// Both pull gestures are turned off, so the loading listener below is reached only if a
		// refresh or load-more is triggered otherwise.
		recyclerView.setPullRefreshEnabled(false);
		recyclerView.setLoadingMoreEnabled(false);
		// 学习历程项
		learningRecordView = (TextView) rootView.findViewById(R.id.tv_learning_record);
		learningRecordView.setPadding((int) ScreenMetrics.screenWidth / 20, (int) (ScreenMetrics.screenHeight / 50.0F), 0, 0);
		learningRecordView.setTextSize(ScreenMetrics.getHeightUnit40());
		// 设置刷新监听
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// While hasMore stays true, a load-more reloads the whole cart rather than a next
				// page.
				if (hasMore) {
					loadCourseIds();
				} else {
					recyclerView.refreshComplete();
					ToastUtils.showToast(getContext(), getString(R.string.already_all_load_suc));
				}
			}
		});
	}

	boolean hasMore = true;
	boolean destroyed = false;

	/**
	 * 加载的课程
	 */
	private void loadCourseIds() {
		// The progress dialog shown here is dismissed on every early return below and, on the full
		// path, by loadCourseList.
		ProgressDialogUtils.displayProgressDialog(getContext(), getString(R.string.loading));
		String url = ApiUrls.shoppingCartUrl;
		HashMap<String, String> params = new HashMap<>();
		params.put("UserName", UserInfoUtil.getUserName(getContext()));
		HttpUtls.getResult(getContext(), url, params, new HttpUtls.ResultListener() {
			@Override
			public void onSuccess(String response) {
				// An empty response disables the checkout and select-all buttons.
				if (TextUtils.isEmpty(response)) {
					// 没有数据
					ProgressDialogUtils.dismissProgressDialog();

					manageButton.setEnabled(false);
					selectAllButton.setEnabled(false);
					return;
				}
				// The literal response "Error" gets the no-courses toast instead of a parse.
				if ("Error".equals(response)) {
					ProgressDialogUtils.dismissProgressDialog();
					if (destroyed)
						return;
					ToastUtils.showToast(getContext(), getString(R.string.none_course));
					return;
				}
				responseData = response;
				// 加载该用户的所有课程ID
				String ls_s[] = DataUtils.splitD(getContext(), response);

				if (ls_s == null || ls_s.length <= 0) {
					ProgressDialogUtils.dismissProgressDialog();
					return;
				}

				courseIds = new ArrayList<String>();

				for (int i = 0; i < ls_s.length; i++) {
					courseIds.add(ls_s[i]);
				}
				allCourseIds = courseIds;

				// 依据课程编号查询课程信息
				loadCourseDetails(courseIds);
			}

			@Override
			public void onFailure() {
				ProgressDialogUtils.dismissProgressDialog();
				try {
					if (destroyed)
						return;
					ToastUtils.showToast(getContext(), getString(R.string.new_fail));
				} catch (Exception e) {

				}
				// Ends any loading indicator the list is showing.
				recyclerView.refreshComplete();
			}
		});

	}

	public void initImageLoader() {
		// Every image uses the same placeholder for loading, empty URL and failure, decodes as
		// RGB_565, rounds corners with radius 10 and caches in memory.
		loaderConfig = ImageLoaderConfiguration.createDefault(getContext());
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ad_01)
													.showImageForEmptyUri(R.drawable.ad_01)
													.showImageOnFail(R.drawable.ad_01)
													.bitmapConfig(Bitmap.Config.RGB_565)
													.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
													.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
													.cacheInMemory(true)
													.build();
	}

	public void displayImage(String imageUrl, ImageView imageView) {
		// 1.获取ImageLoder句柄，单例模式
		imageLoader = ImageLoader.getInstance();
		// 2.有必要进行配置，否则报错
		if (!imageLoader.isInited()) { // 使用ImageLoaderConfiguration类对ImageLoader进行配置
			imageLoader.init(loaderConfig);
		}
		// 3.将URL和控件关联显示图片

		imageLoader.displayImage(imageUrl, imageView, displayOptions);

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// getArguments() must be non-null here; a missing "courseid" key yields 0.
		courseId = getArguments().getInt("courseid");
		initViews();
		loadCourseIds();
		// The payment listener is set statically; a successful payment clears the selection and
		// reloads the cart.
		WXPayEntryActivity.setLisener(new WXPayEntryActivity.PaySuccessListener() {
			@Override
			public void onPaySuccess() {
				selectedIds.clear();
				loadCourseIds();
				selectAllMode = false;
				selectAllChecked = false;
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept in rootView and returned again when the view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_kecheng3, null);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Set before super.onDestroy so network callbacks still in flight see it and skip their
		// toasts.
		destroyed = true;
		super.onDestroy();
	}

}
