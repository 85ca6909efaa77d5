/*
 * Shows the details of the course held in AppState.selectedCourse: name, credit, rating, summary,
 * tags, and a price area that shows either a bought or free label or a shopping-cart button. If
 * the course record lacks a first category name, initView first fetches the full record and posts
 * message 1 to detailHandler, which runs fillCourseData. fillCourseData binds the views, fills
 * them and ends in setupPriceView. For a paid course not yet bought, setupPriceView fetches the
 * cart ids, which posts message 2 to cartHandler, which then builds the cart button. Clicks on
 * that button and the replies to an add request come back to cartHandler as messages 1, 16 or 17,
 * and these share cartCourseIds and the cart views.
 */
package com.telnolio.glycuresis.ui.mian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.Kecheng_tj;
import com.bean.User_Info;
import com.net.HttpRequestTask;
import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.MyShoppingCarActivity;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.app.state.ScreenMetrics;
import com.app.state.AppState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.config.ServerUrls;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.telnolio.glycuresis.customviewgroup.BaseFragment;
import com.view.FlowLayout;
import com.view.RatingBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Course-detail page fragment; every view field is bound by bindViews, so none of them may be
 * touched before fillCourseData has run.
 */
public class MainFragment1 extends BaseFragment {
	private View cartView;

	private TextView buyText;
	private LinearLayout row1, row2, row3, priceLayout;
	private RatingBar ratingBar;
	private TextView row1Text1, row1Text2, row1Text3, ratingValueText;
	private TextView creditText;
	private SimpleDraweeView coverImage, secondImage;
	private TextView authorName, authorIntro;
	private LinearLayout infoLayout, cartLayout;
	private TextView row2Text1, summaryText, expandText;
	private TextView studyText;
	private TextView row2Text5;
	private TextView sourceText, authorText;
	private TextView row3Text1, row3Text2, row3Text3, row3Text4, row3Text5;
	private LinearLayout row1Inner;
	private Kecheng_playcontent activity;
	/**
	 * Summary line count measured after layout; the expand toggle restores this many lines.
	 */
	private int lineCount = 0;
	/**
	 * Set by showBuyView for paid courses; only showCartView reads it.
	 */
	private boolean buyShown = false;
	private FlowLayout tagLayout;
	private List<String> tags = new ArrayList<String>();
	private FrameLayout tagContainer;
	/**
	 * Course ids in the user's cart as strings, taken from a comma-separated server reply; null
	 * when not logged in or the reply was missing or "Error". cartHandler appends to it after a
	 * successful add.
	 */
	private String[] cartCourseIds = null;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Hands the fetched course back to the thread whose looper this Handler was created on, so
	 * fillCourseData touches views there and not on the request callback.
	 */
	private Handler detailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					fillCourseData();
				} catch (NullPointerException e) {

				}
				break;
			}
		}
	};
	private TextView addOneText;
	private TextView cartCountText;
	private SimpleDraweeView cartIcon;

	public MainFragment1() {
		// The tag field is inherited from BaseFragment.
		tag = "MainFragment1";
	}

	/**
	 * 添加标签组件
	 */
	private void addTagViews(String[] courseTags, FrameLayout tagLayout) {
		FlowLayout flowLayout = new FlowLayout(activity);
		this.tagLayout = flowLayout;
		flowLayout.setPadding(0, (int) (ScreenMetrics.screenHeight / 50.0f), (int) (ScreenMetrics.screenWidth / 40.0f), 0);
		flowLayout.setHorizontalSpacing((int) (ScreenMetrics.screenWidth / 50.0f));
		flowLayout.setVerticalSpacing((int) (ScreenMetrics.screenHeight / 100.0f));
		for (int i = 0; i < courseTags.length; i++) {
			TextView tag = new TextView(activity);
			tag.setTextSize(ScreenMetrics.getHeightUnit45());
			tag.setTextColor(0xFF696969);
			tag.setBackgroundResource(R.drawable.shuaixuan_listview_selected_2);
			tag.setPadding((int) (ScreenMetrics.screenWidth / 80.0f), (int) (ScreenMetrics.screenHeight / 200.0f),
					(int) (ScreenMetrics.screenWidth / 80.0f), (int) (ScreenMetrics.screenHeight / 200.0f));
			if (tagLayout != tagContainer) {
				tag.setBackgroundResource(R.drawable.border_theme_tx);
				tag.setGravity(Gravity.CENTER);
			}
			tag.setText(courseTags[i]);
			flowLayout.addView(tag);
		}
	}

	/**
	 * Looks up every view in rootView and sizes its text from ScreenMetrics; this runs again on
	 * each fillCourseData call.
	 */
	private void bindViews() {
		row1 = (LinearLayout) rootView.findViewById(R.id.fragment1_li1);
		row2 = (LinearLayout) rootView.findViewById(R.id.fragment1_li2);
		row3 = (LinearLayout) rootView.findViewById(R.id.fragment1_li3);
		row1Inner = (LinearLayout) rootView.findViewById(R.id.fragment1_li1_li1);
		priceLayout = (LinearLayout) rootView.findViewById(R.id.fragment1_li1_li1_li);
		tagContainer = (FrameLayout) rootView.findViewById(R.id.fragment1_li1_li1_rey);
		infoLayout = (LinearLayout) rootView.findViewById(R.id.fragment1_li1_li2);
		row1Text1 = (TextView) rootView.findViewById(R.id.fragment1_li1_tx1);
		row1Text2 = (TextView) rootView.findViewById(R.id.fragment1_li1_re1_tx2);
		row1Text3 = (TextView) rootView.findViewById(R.id.fragment1_li1_re1_tx3);
		ratingValueText = (TextView) rootView.findViewById(R.id.fragment1_li1_re1_rb1_value);
		coverImage = (SimpleDraweeView) rootView.findViewById(R.id.fragment1_li1_re1_sdv);
		secondImage = (SimpleDraweeView) rootView.findViewById(R.id.fragment1_li1_re1_sdv2);
		creditText = (TextView) rootView.findViewById(R.id.fragment1_li1_re1_tx5);
		authorName = (TextView) rootView.findViewById(R.id.fragment1_li2_author);
		authorIntro = (TextView) rootView.findViewById(R.id.fragment1_li2_author_indru);
		ratingBar = (RatingBar) rootView.findViewById(R.id.fragment1_li1_re1_rb1);
		row2Text1 = (TextView) rootView.findViewById(R.id.fragment1_li2_tx1);
		summaryText = (TextView) rootView.findViewById(R.id.fragment1_li2_tx2);
		expandText = (TextView) rootView.findViewById(R.id.fragment1_li2_tx3);
		studyText = (TextView) rootView.findViewById(R.id.fragment1_li2_tx4);
		row2Text5 = (TextView) rootView.findViewById(R.id.fragment1_li2_tx5);
		row3Text1 = (TextView) rootView.findViewById(R.id.fragment1_li3_tx1);
		row3Text2 = (TextView) rootView.findViewById(R.id.fragment1_li3_tx2);
		row3Text3 = (TextView) rootView.findViewById(R.id.fragment1_li3_tx3);
		row3Text4 = (TextView) rootView.findViewById(R.id.fragment1_li3_tx4);
		row3Text5 = (TextView) rootView.findViewById(R.id.fragment1_li3_tx5);

		sourceText = (TextView) rootView.findViewById(R.id.fragment1_li1_re1_kcly);
		authorText = (TextView) rootView.findViewById(R.id.fragment1_li1_re1_js);

		ratingBar.setStarImageSize(ScreenMetrics.getHeightStep());
		// Lets the rating bar's width wrap its stars instead of using the width set in the layout.
		ratingBar.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
		ratingBar.setStarPadding(ScreenMetrics.getDoubleDensity());

		row1Text1.setTextSize(ScreenMetrics.getHeightUnit35B());
		row1Text2.setTextSize(ScreenMetrics.getHeightUnit50());
		row1Text3.setTextSize(ScreenMetrics.getHeightUnit50());
		ratingValueText.setTextSize(ScreenMetrics.getHeightUnit50());
		creditText.setTextSize(ScreenMetrics.getHeightUnit50());

		row2Text1.setTextSize(ScreenMetrics.getHeightUnit35B());
		summaryText.setTextSize(ScreenMetrics.getHeightUnit50());
		expandText.setTextSize(ScreenMetrics.getHeightUnit50());
		studyText.setTextSize(ScreenMetrics.getHeightUnit35B());
		row2Text5.setTextSize(ScreenMetrics.getHeightUnit50());

		row3Text1.setTextSize(ScreenMetrics.getHeightUnit35B());
		row3Text2.setTextSize(ScreenMetrics.getHeightUnit50());
		row3Text3.setTextSize(ScreenMetrics.getHeightUnit50());
		row3Text4.setTextSize(ScreenMetrics.getHeightUnit35B());
		row3Text5.setTextSize(ScreenMetrics.getHeightUnit50());

		sourceText.setTextSize(ScreenMetrics.getHeightUnit50());
		authorText.setTextSize(ScreenMetrics.getHeightUnit50());

	}

	/**
	 * 加载课程详情信息（当AppState.selectedCourse只有部分数据时）
	 */
	private void loadCourseDetail() {
		String url1 = ServerUrls.courseListUrl;
		String urlparam1 = "&CourseId=" + AppState.selectedCourse.getCourseId();
		new HttpRequestTask(urlparam1, new HttpRequestTask.ResponseCallback() {
			@Override
			public void onSuccess(String json) {
				// Only a non-null, non-"[]" reply is parsed, so list.get(0) has an element to read
				// in the usual case.
				if (json != null && !json.equals("[]")) {
					List<Kecheng_tj> list = new Gson().fromJson(json, new TypeToken<List<Kecheng_tj>>() {
					}.getType());
					AppState.selectedCourse = list.get(0);
					// Posting the message, instead of filling the views here, moves the work onto
					// the handler's thread.
					detailHandler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onFailure() {
				// A failure leaves selectedCourse with its partial data, as a "[]" reply does.
			}
		}).execute(new String[] { url1 });
	}

	/**
	 * 获取并分割标签
	 */
	private void splitTags() {
		String tagStr = AppState.selectedCourse.getTags();
		String[] tagArr = tagStr.split(",");
		for (int i = 0; i < tagArr.length; i++) {
			tags.add(tagArr[i]);
		}
	}

	/**
	 * 设置价格相关界面
	 */
	private void setupPriceView() {
		LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams((int) (ScreenMetrics.screenWidth / (4.0f)), LinearLayout.LayoutParams.WRAP_CONTENT);
		priceLayout.setLayoutParams(priceParams);
		row1Text1.setLayoutParams(new LinearLayout.LayoutParams((int) (ScreenMetrics.screenWidth * (3.0f) / (4.0f)), LinearLayout.LayoutParams.WRAP_CONTENT));
		priceLayout.setPadding(0, 0, (int) (ScreenMetrics.screenWidth / 20.0f), 0);
		boolean isNeedAddCart = false;
		// A fresh label and a fresh cart view are made on every call, so showBuyView can rebuild
		// the area.
		buyText = new TextView(getActivity());
		cartView = LayoutInflater.from(getActivity()).inflate(R.layout.shop_cart, null);
		// A price of 0 means a free course, so the red label gets the free text and no cart is
		// offered.
		if (AppState.selectedCourse.getPrice() != (0)) {
			buyText.setTextColor(Color.RED);
			boolean isBuy = false;
			if (User_Info.getUser() != null) {
				// The purchase flag is stored per user and course under a key such as
				// "buy_username=u1courseid=12"; Boolean.parseBoolean(null) is false, so a missing
				// key reads as not bought.
				isBuy = prefs.getBoolean("buy_" + ("username=" + User_Info.getUser() + "courseid=" + AppState.selectedCourse.getCourseId()),
						Boolean.parseBoolean(null));
			} else {
				isBuy = false;
			}
			// Only when neither the stored flag nor AppState.courseBought shows a purchase is the
			// cart offered; the label is then not added, and the cart view arrives later through
			// message 2.
			if (isBuy == false && !AppState.courseBought) {
				isNeedAddCart = true;
				loadCartCourseIds();
			} else {
				buyText.setText(getString(R.string.have_bought));
				buyText.setTextColor(0xFF1DD328);
				isNeedAddCart = false;
			}
		} else {
			buyText.setText(getString(R.string.free_course));
		}
		buyText.setTextSize(ScreenMetrics.getHeightUnit45());
		LinearLayout.LayoutParams buyTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buyTextParams.setMargins(0, (int) (ScreenMetrics.screenHeight / 80), (int) (ScreenMetrics.screenWidth / 48), (int) (ScreenMetrics.screenHeight / 80));
		buyText.setLayoutParams(buyTextParams);
		buyText.setGravity(Gravity.RIGHT);
		buyText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// Adds the label only in the bought or free case; in the cart case the slot is left for
		// cartView.
		if (isNeedAddCart == false) {
			buyText.setMaxLines(1);
			priceLayout.addView(buyText);
		}
	}

	/**
	 * 显示购物车
	 */
	private void showCartView() {
		activity.big_data_5S("Buy", "AddCart");
		addOneText = (TextView) cartView.findViewById(R.id.addOne_tv);
		cartLayout = (LinearLayout) cartView.findViewById(R.id.shop_cart_li);
		cartCountText = (TextView) cartView.findViewById(R.id.shop_cart_data);
		cartIcon = (SimpleDraweeView) cartView.findViewById(R.id.shop_cart_icon);
		cartCountText.setTextSize(ScreenMetrics.getHeightUnit65());
		addOneText.setTextSize(ScreenMetrics.getHeightUnit65());
		final LinearLayout.LayoutParams cartIconParams = new LinearLayout.LayoutParams((int) (ScreenMetrics.screenHeight / 16.0f),
				(int) (ScreenMetrics.screenHeight / 16.0f), 53.0f);
		// The count badge is a square, with each side (density + 1) times the text size unit.
		cartCountText.getLayoutParams().width = (int) ((ScreenMetrics.density + 1) * ScreenMetrics.getHeightUnit65());
		cartCountText.getLayoutParams().height = (int) ((ScreenMetrics.density + 1) * ScreenMetrics.getHeightUnit65());
		cartIconParams.setMargins(0, 0, 0, 0);
		cartIcon.setLayoutParams(cartIconParams);
		// A null id list hides the badge; otherwise it shows how many ids there are.
		if (cartCourseIds != null) {
			cartCountText.setText(cartCourseIds.length + "");
		} else {
			cartCountText.setVisibility(View.GONE);
		}
		try {

			// Removes the last child before adding, so repeated calls replace the cart view
			// instead of stacking copies; any exception from removing or adding is dropped.
			if (priceLayout != null && priceLayout.getChildCount() > 0)
				priceLayout.removeViewAt(priceLayout.getChildCount() - 1);
			priceLayout.addView(cartView);
		} catch (Exception e) {
		}
		cartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each stored id is parsed as an integer and compared with the current course id;
				// a match means the course is already in the cart.
				boolean isDuplicated = false;
				if (cartCourseIds != null) {
					for (int i = 0; i < cartCourseIds.length; i++) {
						if (Integer.parseInt(cartCourseIds[i]) == AppState.selectedCourse.getCourseId()) {
							isDuplicated = true;
							break;
						}
					}
				}
				// A course already in the cart opens the cart screen with its id; otherwise an add
				// request is sent.
				if (isDuplicated) {
					Toast.makeText(activity, getString(R.string.shopped_cart), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(activity, MyShoppingCarActivity.class);
					intent.putExtra("courseid", AppState.selectedCourse.getCourseId());
					startActivity(intent);
				} else {
					addToCart();
				}
			}
		});
		if (buyShown || User_Info.getUser() == null) {
		} else {
			if (AppState.purchaseEnabled) {
			} else {
			}
		}
	}

	/**
	 * 从服务器同步购物车课程ID数据
	 */
	private void loadCartCourseIds() {
		if (User_Info.getUser() != null) {
			String url1 = ServerUrls.shoppingCartUrl;
			String urlparam1 = "UserName=" + User_Info.getUser();
			new HttpRequestTask(urlparam1, new HttpRequestTask.ResponseCallback() {
				@Override
				public void onSuccess(String json) {
					if (json != null && !json.equalsIgnoreCase("Error")) {
						cartCourseIds = json.split(",");
					} else {
						cartCourseIds = null;
					}
					cartHandler.sendEmptyMessage(2);
				}

				@Override
				public void onFailure() {
					cartHandler.sendEmptyMessage(2);
				}
			}).execute(new String[] { url1 });
		} else {
			cartCourseIds = null;
			cartHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * 添加课程到服务器的购物车
	 */
	private void addToCart() {
		if (User_Info.getUser() != null) {
			String url1 = ServerUrls.shoppingCartUrl;
			String urlparam1 = "UserName=" + User_Info.getUser() + "&CompanyId=" + AppState.companyId + "&CourseIds=" + AppState.selectedCourse.getCourseId();
			new HttpRequestTask(urlparam1, new HttpRequestTask.ResponseCallback() {
				@Override
				public void onSuccess(String json) {
					Handler handler;
					int what;
					if (json != null && json.equalsIgnoreCase("Success")) {
						handler = cartHandler;
						what = 1;
					} else {
						handler = cartHandler;
						what = 16;
					}
					handler.sendEmptyMessage(what);
				}

				@Override
				public void onFailure() {
					cartHandler.sendEmptyMessage(17);
				}
			}).execute(new String[] { url1 });
		} else {
			Toast.makeText(activity, getString(R.string.add_course_shop_cart_login), Toast.LENGTH_SHORT).show();
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
	}

	@Override
	protected void onUserInvisible() {
	}

	@Override
	protected void initView(View rootView1) {
		// A missing or empty first category name is treated as a partial record that needs the
		// full fetch before the views can be filled.
		if (AppState.selectedCourse.getCategoryName1() == null || AppState.selectedCourse.getCategoryName1().length() < 1) {
			loadCourseDetail();
		} else {
			try {
				fillCourseData();
			} catch (NullPointerException e) {
			}
		}
	}

	@Override
	protected void onUserVisible() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment1;
	}

	/**
	 * Applies the results of cart requests: 16 and 17 show failure toasts, 1 plays the "add one"
	 * animation and grows the count, and 2 builds the cart view.
	 */
	private Handler cartHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 16:
				Toast.makeText(activity, getString(R.string.add_shopping_cart_fail), Toast.LENGTH_SHORT).show();
				break;
			case 17:
				Toast.makeText(activity, getString(R.string.new_fail), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.add_score_anim);
				addOneText.setVisibility(View.VISIBLE);
				addOneText.startAnimation(animation);
				// Hides the "add one" text again one second after the animation starts.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						addOneText.setVisibility(View.GONE);
					}
				}, 1000);
				if (cartCourseIds != null) {
					// Grows the array by one and appends the new id; for example ["3","7"] becomes
					// ["3","7","12"] and the badge shows 3.
					String[] newids = new String[cartCourseIds.length + 1];
					System.arraycopy(cartCourseIds, 0, newids, 0, cartCourseIds.length);
					newids[newids.length - 1] = AppState.selectedCourse.getCourseId() + "";
					cartCourseIds = newids;
				} else {
					cartCourseIds = new String[] { AppState.selectedCourse.getCourseId() + "" };
				}
				cartCountText.setVisibility(View.VISIBLE);
				cartCountText.setText(cartCourseIds.length + "");
				break;
			case 2:
				showCartView();
				break;
			}
		}
	};

	/**
	 * 显示购买相关界面
	 */
	public void showBuyView() {
		if (AppState.selectedCourse.getPrice() != (0)) {
			buyShown = true;
			Log.e("buy_layout_view", "true:" + cartView + "," + cartView.getVisibility());
			if (cartView != null) {
				cartView.setVisibility(View.VISIBLE);
				if (priceLayout != null && priceLayout.getChildCount() > 0)
					priceLayout.removeViewAt(priceLayout.getChildCount() - 1);
				setupPriceView();
			}
		}
	}

	/**
	 * prefs must be set before setupPriceView reads the purchase flag, and bindViews must run
	 * before any view is filled.
	 */
	public void fillCourseData() throws NullPointerException {
		prefs = getActivity().getSharedPreferences("is_learn", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		bindViews();
		row1Text2.setText("(" + AppState.selectedCourse.getCreditTypeCode() + ")");
		// Credit value is shown only for courses whose exam field is non-zero; otherwise a fixed
		// 0.0 is shown.
		if (AppState.selectedCourse.getExam() != 0) {
			creditText.setText(AppState.selectedCourse.getCreditValue() + getString(R.string.xf));
		} else {
			creditText.setText("0.0" + getString(R.string.xf));
		}
		ratingBar.reset();
		// getStar is the rater count and getStars the score total; a count of 0 shows 0 and skips
		// the division. Otherwise a quotient of 4.5 is shown as "4.5" plus the score suffix.
		if (AppState.selectedCourse.getStar() == 0) {
			ratingBar.setStar(0);
			ratingValueText.setText("0" + getString(R.string.string_fen));
		} else {
			ratingBar.setStar(AppState.selectedCourse.getStars() / AppState.selectedCourse.getStar());
			DecimalFormat df = new DecimalFormat("#.0");
			ratingValueText.setText(df.format(AppState.selectedCourse.getStars() / AppState.selectedCourse.getStar()) + getString(R.string.string_fen));
		}
		row1Text3.setText("/" + getString(R.string.string_photo5) + AppState.selectedCourse.getStar() + getString(R.string.person_pl));
		coverImage.setImageURI(Uri.parse("res://drawable/2131231337"));
		secondImage.setImageURI(Uri.parse("res://drawable/2131231338"));
		row1Text1.setText(AppState.selectedCourse.getName());
		sourceText.setText(getString(R.string.course_ly) + AppState.selectedCourse.getSourceName());
		authorText.setText(getString(R.string.teach_water) + AppState.selectedCourse.getAuthor());
		row2Text1.setText(getString(R.string.course_induce_s) + ":");
		studyText.setText(getString(R.string.sydx));
		// Deferred with post because getLineCount is only known after the TextView has been laid
		// out; the expand link appears only when the summary needs more than two lines.
		summaryText.post(new Runnable() {
			@Override
			public void run() {
				lineCount = summaryText.getLineCount();
				if (lineCount > 2) {
					expandText.setVisibility(View.VISIBLE);
				} else
					expandText.setVisibility(View.GONE);
			}
		});
		expandText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lineCount = summaryText.getLineCount();
				// The label acts as the state: when it shows pack_up, the summary is cut back to
				// two lines; otherwise it is opened to the measured line count.
				if (expandText.getText().equals(getString(R.string.pack_up))) {
					expandText.setText(getString(R.string.pack_close));
					summaryText.setLines(2);
				} else {
					expandText.setText(getString(R.string.pack_up));
					summaryText.setLines(lineCount);
				}
			}
		});
		row2Text5.setText(AppState.selectedCourse.getSuitCrowd());
		summaryText.setText(AppState.selectedCourse.getSummary());
		splitTags();
		// addTagViews sets this.tagLayout, which the next line then adds, so the two calls must
		// stay in this order.
		addTagViews(AppState.selectedCourse.getTags().split(","), tagContainer);
		tagContainer.addView(this.tagLayout);
		setupPriceView();
	}

	@Override
	public void onAttach(Activity activity1) {
		// Any host activity other than Kecheng_playcontent makes this cast throw
		// ClassCastException.
		activity = (Kecheng_playcontent) activity1;
		super.onAttach(activity1);
	}

	@Override
	public void onResume() {
		try {
			// Credit views are hidden when no credit types are known, either null or a single
			// empty entry, and shown again otherwise. A NullPointerException, as when the views
			// are not yet bound, is caught and ignored.
			if (AppState.creditTypes == null || (AppState.creditTypes.length == 1 && AppState.creditTypes[0].length() == 0)) {
				row1Text2.setVisibility(View.GONE);
				creditText.setVisibility(View.GONE);
				coverImage.setVisibility(View.GONE);
			} else {
				row1Text2.setVisibility(View.VISIBLE);
				creditText.setVisibility(View.VISIBLE);
				coverImage.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) {
		}
		super.onResume();
	}

}
