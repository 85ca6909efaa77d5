/*
 * Runs the search screen: it shows saved search history and server-provided hot keywords as
 * tappable word chips, and opens a result fragment for a chosen keyword. The search button, the
 * keyboard search action, a tapped chip and an incoming intent with a "key" extra all run the same
 * steps. Each hides the keyboard, stores the trimmed keyword in keyword/keyword1 and URL-encodes
 * it into encode. It then calls searach() to add the text to history, then relativeResouce() to
 * show a SearchRelativeFragmentN in fl_replace. Back handling pops that fragment or finishes, and
 * analytics are sent through BigDataUploader with marker strings kept in AppState.
 */
package com.example.foxconniqdemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.MyApplication.FragmentBaseActivity;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.quarevex.SearchRelativeFragmentN;
import com.quarevex.SearchResultFragment;
import com.utils.DialogUtil;
import com.utils.DialogUtil.OnButClickLisener;
import com.utils.HttpUtls;
import com.utils.HttpUtls.ResultListener;
import com.utils.SharedPreferenceUtil;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;
import com.view.FlowLayout;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The activity registers itself as the text watcher and key listener of the search box, and as the
 * click listener for the back and trash icons.
 */
public class SearchActivity extends FragmentBaseActivity implements TextWatcher,OnClickListener,OnKeyListener{

	private AutoCompleteTextView autoCompleteTextView;
	private ImageView imageView;
	private FrameLayout frameLayout;
	private FlowLayout flowLayout;
	private FrameLayout hotSearchFrameLayout;
	/**
	 * Holds the transaction last begun by relativeResouce; back handling only checks it for null
	 * before popping.
	 */
	FragmentTransaction fragmentTransaction;
	SearchResultFragment fragment;
	/**
	 * The result fragment currently on the back stack; it is non-null only between relativeResouce
	 * and a back press, which pops it and clears it.
	 */
	SearchRelativeFragmentN fragments;
	FrameLayout replace;
	private String[] data;
	ImageView ivDelect;
	RelativeLayout rl;
	private String keyword;
	private String keyword1;
	/**
	 * The URL-encoded keyword; each search path calls searach and relativeResouce only when it is
	 * non-null.
	 */
	private String encode;
	/**
	 * The source tag of the current search, one of historySearch, hotSearch or nomarSearch; it
	 * goes to the fragment as "from" and selects the marker in sendfinishBigData.
	 */
	private String search;
	private String historySearch = "HistorySearch";	private String hotSearch = "HotSearch";
	private String nomarSearch ="InputSearch";
	boolean tagFragment = false;
	boolean isFirst = false;
	String[] hotData;
	/**
	 * Set in onDestroy so that network callbacks arriving later leave the views alone.
	 */
	boolean isDestroy = false;
	String companyId;
	/**
	 * Text of the last tapped chip; searach falls back to it when the box is empty and then clears
	 * it.
	 */
	String searchKey;  //存储数据
	int size1;
	/**
	 * Codes 0 to 3 are compared with AppState.selectedClickType in sendfinishBigData; the -1 set
	 * by removeBigData matches none of them.
	 */
	private int courseClick = 0;		//课程分类
	private int commentClick = 1;			//专区
	private int sbjectClick = 2;			//专题
	private int tagClick = 3;				//标签
	/**
	 * Requests the hot keywords for the user's company, using "1" when no company id is stored.
	 * The reply is split on commas, so "java,android" yields two chips.
	 */
	private void getDataFromServer(){
		companyId = UserInfoUtil.getCompanyId(this);
		HashMap<String, String> parameters = new HashMap<String, String>() ;
		if(TextUtils.isEmpty(companyId)){
			companyId = "1";
		}
		parameters.put("CompanyId", companyId) ;
		HttpUtls.getResult(getApplicationContext(), ApiUrls.searchKdSendUrl, parameters, new ResultListener() {
			@Override
			public void onSuccess(String result) {
				if(isDestroy){
					return ;
				}
				if(!  TextUtils.isEmpty(result)){
					hotData = result.split(",");
					// setData1 replaces the flowLayout field with a newly built layout, so adding
					// the field right after adds the hot-keyword chips.
					setData1(hotData,hotSearchFrameLayout);	
					hotSearchFrameLayout.addView(flowLayout);
				}
			}

			@Override
			public void onFailure() {
				if(isDestroy){
					return ;
				}
				ToastUtils.showToast(SearchActivity.this, getString(R.string.please_link_net));
			}

		}) ;
	}
	String search_data;
	/**
	 * Loads history from the "search_data" preference as a comma-joined string. If it is empty,
	 * both the history frame and its header rl are hidden. Callers must remove any earlier child
	 * first, because this adds a new FlowLayout.
	 */
	private void initData() {
		search_data = SharedPreferenceUtil.getString(this, "search_data", "");
		if(!TextUtils.isEmpty(search_data)){
			setData(search_data.split(","),frameLayout);
			frameLayout.addView(flowLayout);
			frameLayout.setVisibility(View.VISIBLE);
			rl.setVisibility(View.VISIBLE);
		}else {
			frameLayout.setVisibility(View.GONE);
			rl.setVisibility(View.GONE);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	/**
	 * Emptying the box while results are shown hides the result container and resets
	 * AppState.searchPageIndex. Any non-empty text brings back the clear icon.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String keywords = autoCompleteTextView.getText().toString().trim();
		if(TextUtils.isEmpty(keywords)){
			if(replace.getVisibility() == View.VISIBLE){
				if(fragmentTransaction != null){
					if(fragment != null){
						fragmentTransaction.remove(fragment);
					}
				}
				replace.setVisibility(View.GONE);
				AppState.searchPageIndex = 0;
			}
		}else{
			if(ivDelect != null && ivDelect.getVisibility()==View.GONE){
				ivDelect.setVisibility(View.VISIBLE);
			}
		
		}

	}

	/**
	 * Finds the views, sizes padding and text as fractions of ScreenMetrics, and wires every
	 * search trigger. For example, a 1080-pixel-wide screen gives the search box 1080/40 = 27
	 * pixels of left padding.
	 */
	private void initView() {
		frameLayout = (FrameLayout) findViewById(R.id.fl_search);//搜索记录
		ImageView first_icon = (ImageView) findViewById(R.id.first_01);//back
		ImageView five_icon = (ImageView) findViewById(R.id.iv_delete);//垃圾桶
		five_icon.setPadding(0,(int) (ScreenMetrics.screenHeight/100f), (int) (ScreenMetrics.screenWidth/50f), 0);
		five_icon.setOnClickListener(this);
		first_icon.setOnClickListener(this);
		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.first_02);//搜索框
		autoCompleteTextView.setPadding((int) (ScreenMetrics.screenWidth/40f),0, 0, 0);
		autoCompleteTextView.setTextSize(ScreenMetrics.getHeightUnit45());
		autoCompleteTextView.setOnKeyListener(this);
		autoCompleteTextView.addTextChangedListener(this);
		imageView = (ImageView) findViewById(R.id.first_03);
		// Only tapping the box marks the next search as typed input. The button and keyboard paths
		// keep whatever tag was set last.
		autoCompleteTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search = nomarSearch;
			}
		});
		hotSearchFrameLayout = (FrameLayout) findViewById(R.id.fl_hot_search);
		imageView.setOnClickListener(this);
		TextView tv_serch = (TextView) findViewById(R.id.tv_serch);//搜索提示
		tv_serch.setTextSize(ScreenMetrics.getHeightUnit40());
		tv_serch.setPadding((int)ScreenMetrics.screenWidth/80,(int) (ScreenMetrics.screenHeight/100f), 0, 0);
		TextView tv_hotserach = (TextView) findViewById(R.id.tv_hotserach);//热门搜索提示
		tv_hotserach.setTextSize(ScreenMetrics.getHeightUnit40());
		tv_hotserach.setPadding((int)ScreenMetrics.screenWidth/80,(int) (ScreenMetrics.screenHeight/100f), 0, 0);
		replace = (FrameLayout) findViewById(R.id.fl_replace);
		rl = (RelativeLayout) findViewById(R.id.rl_zuij) ;
		ivDelect = (ImageView) findViewById(R.id.iv_dele) ;
		// The clear icon is 4.6% of the screen height; on a 1920-pixel screen that is 1920*46/1000
		// = 88 pixels.
		ivDelect.getLayoutParams().height = (int) (ScreenMetrics.screenHeight* 46.0f / 1000.0f) ;
		ivDelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(! TextUtils.isEmpty(autoCompleteTextView.getText())){
					// Setting empty text fires onTextChanged, which also hides an open result
					// container.
					autoCompleteTextView.setText("");
					ivDelect.setVisibility(View.GONE);
					
				}
			}
		});
		TextView search =(TextView) findViewById(R.id.tv_search);
		search.setTextSize(ScreenMetrics.getHeightUnit45());
		search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Searches only when the box has text; the keyboard path below has no such check.
				if(! TextUtils.isEmpty(autoCompleteTextView.getText())){
					try {
						InputMethodManager imm = (InputMethodManager) autoCompleteTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
				        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				   	 	keyword = autoCompleteTextView.getText().toString().trim(); 	//保存数据

				        keyword1 = keyword;
				        try
				        {
				   	     // Uses form encoding, so a space becomes "+": for example, "java basics"
				   	     // becomes "java+basics".
				   	     encode = URLEncoder.encode (keyword, "UTF-8"); 
				        }catch( Exception e ){ 
				        	e.printStackTrace(); 
				        }
				        if(encode != null){
							// searach runs first so history is saved and searchKey cleared before
							// the fragment opens.
							searach();
				        	relativeResouce(encode);
				        }
					} catch (Exception e) {
					}
				}
			}
			
		});
		autoCompleteTextView.setOnEditorActionListener(new OnEditorActionListener() {
			   @Override
			   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			      // Only the keyboard's search action is handled and consumed with true; other
			      // actions return false and keep their default behaviour.
			      if(actionId == EditorInfo.IME_ACTION_SEARCH){
			    	  	try {
							InputMethodManager imm = (InputMethodManager) autoCompleteTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
					        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			    	  	keyword = autoCompleteTextView.getText().toString().trim(); 	//保存数据
				        keyword1 = keyword;
			    	  	try
				        {
				        	encode = URLEncoder.encode (keyword, "UTF-8"); 
				        }catch( Exception e ){ 
				        	e.printStackTrace(); 
				        }
				        if(encode != null){
							searach();
							// An empty keyword still passes through searach, which shows the
							// please_input_content toast when searchKey is also empty, but no
							// fragment opens.
							if (!TextUtils.isEmpty(keyword)) {
				        		relativeResouce(encode);
							}
				        }
										      return true;
						} catch (Exception e2) {
							return false;
						}
			      }
			      return false;
			   }
			});

	}
	/**
	 * Removes views left in the container and pops the previous fragment's back-stack entry, then
	 * adds a fresh fragment. Its bundle holds keyword1, the source tag and hotData, which is still
	 * null if the hot keywords have not arrived. commitAllowingStateLoss lets the commit proceed
	 * even after the activity state is saved.
	 */
	private void relativeResouce(String key) {
		//清除搜索界面 再进行加载
		if(replace != null && replace.getChildCount() > 0){
			replace.removeAllViews();
		}
		isFirst = false;
		if(fragments != null){
			getSupportFragmentManager().popBackStack();
		}
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragments = new SearchRelativeFragmentN();
		
		Bundle bundle = new Bundle();//潜入数据
		bundle.putString("keywords", keyword1);
		bundle.putString("from", search);
		bundle.putStringArray("hotKey", hotData);
		fragments.setArguments(bundle);
		// Put on the back stack so back handling can remove it with popBackStack.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.add(R.id.fl_replace, fragments);
		fragmentTransaction.commitAllowingStateLoss();
		replace.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Adds the untrimmed box text, or else searchKey, to the front of the history, then saves and
	 * redraws it. The duplicate test is a substring check on the joined string: with history
	 * "android,java", the text "and" is not added.
	 */
	private void searach() {
		String text = autoCompleteTextView.getText().toString();
		if(TextUtils.isEmpty(text)){
			text = searchKey;
		}
		
		if(!TextUtils.isEmpty(text) || !TextUtils.isEmpty(searchKey)){
			if(!search_data.contains(text)){
				// With history "java", adding "kotlin" gives "kotlin,java". With empty history it
				// gives "kotlin,", and split drops the trailing empty entry.
				search_data = text+","+search_data;
				SharedPreferenceUtil.setString(this, "search_data",search_data);
				// The old chip layout is removed first, or initData would stack a second one in
				// the frame.
				if(frameLayout.getChildCount() > 0){
					frameLayout.removeView(frameLayout.getChildAt(0));
				}
				initData();
			}
			// Cleared so a later search with an empty box does not reuse this chip's text.
			searchKey = null;
		}else{
			ToastUtils.showToast(this, getString(R.string.please_input_content));
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_01:
			// Works like onBackPressed: it closes the open result fragment if there is one and
			// otherwise finishes.
			if(replace.getVisibility() == View.VISIBLE){
				if(fragmentTransaction != null){
					if(fragments != null){
						getSupportFragmentManager().popBackStack();
						fragments = null;
						sendFinshResultFragementBigData();
					}
				}
				replace.setVisibility(View.GONE);
			}else {
				finish();
			}
			AppState.searchPageIndex = 0;
			break;

		case R.id.iv_delete:
			 DialogUtil.showDialog(this, getString(R.string.ifdelete_search_note), getString(R.string.okay), getString(R.string.cancel));
			 // The history is cleared in the negative-button callback; the positive callback does
			 // nothing.
			 DialogUtil.setOnButClickLisener(new OnButClickLisener() {
				 @Override
				public void onPositiveClickLisener() {
				}
				 
				@Override
				public void onNegativeClickLisener() {
					SharedPreferenceUtil.deleteAll(SearchActivity.this);
					if(frameLayout.getChildCount() > 0){
						FlowLayout flowLayout = (FlowLayout) frameLayout.getChildAt(0);
						flowLayout.clearViews();
					}
					// Resetting the in-memory string means the next searach builds history from
					// empty rather than from entries just deleted.
					search_data = "";
					frameLayout.setVisibility(View.GONE);
					rl.setVisibility(View.GONE);
				}
			});
			break;

		default:
			break;
		}
		
	}
	 /**
	  * Builds one chip per history entry. Tapping a chip puts its text in the box, records it in
	  * searchKey, tags the search as history and runs the common search steps. Border and
	  * centering apply only when the target frame is not the history frame, so history chips stay
	  * plain.
	  */
	 private void setData(String[] arr, FrameLayout frameLayout) {
		 flowLayout = new FlowLayout(this);
		 // For example, on a 1080x1920 screen this gives 27 pixels of side padding and 38 pixels
		 // of top padding.
		 flowLayout.setPadding((int) (ScreenMetrics.screenWidth/40f),(int) (ScreenMetrics.screenHeight/50f), (int) (ScreenMetrics.screenWidth/40f), 0);  
		 flowLayout.setHorizontalSpacing((int) (ScreenMetrics.screenWidth/50f));
		 flowLayout.setVerticalSpacing((int) (ScreenMetrics.screenHeight/100f));
		 for (int i = 0; i < arr.length; i++) {  
			 final TextView textView = new TextView(this);  
			 textView.setTextSize(ScreenMetrics.getHeightUnit45());
			 textView.setTextColor(Color.parseColor("#ff000000"));
			 textView.setPadding((int) (ScreenMetrics.screenWidth/80f), (int) (ScreenMetrics.screenHeight/200f), (int) (ScreenMetrics.screenWidth/80f), (int) (ScreenMetrics.screenHeight/200f));
			 textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(SearchActivity.this.INPUT_METHOD_SERVICE);  
				        imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception e1) {
					}
					autoCompleteTextView.setText(textView.getText().toString());
					searchKey = textView.getText().toString();
					autoCompleteTextView.setSelection(autoCompleteTextView.length());
					search = historySearch;
					keyword = autoCompleteTextView.getText().toString().trim(); 	//保存数据
					keyword1 = keyword;
				        try
				        {
				        	encode = URLEncoder.encode (keyword, "UTF-8"); 
				        }catch( Exception e ){ 
				        	e.printStackTrace(); 
				        }
				        if(encode != null){
							searach();
				        	relativeResouce(encode);
				        }
				}
			});
			 if(frameLayout != this.frameLayout){
				 textView.setBackgroundResource(R.drawable.border_theme_tx);
				 textView.setGravity(Gravity.CENTER);
			 }
			 textView.setText(arr[i]);
			 flowLayout.addView(textView); 
		 }
	 }
	 /**
	  * Same as setData except that tapped chips tag the search as hot; called with the hot frame,
	  * so these chips get the border and centering.
	  */
	 private void setData1(String[] arr, FrameLayout frameLayout) {
		 flowLayout = new FlowLayout(this);
		 flowLayout.setPadding((int) (ScreenMetrics.screenWidth/40f),(int) (ScreenMetrics.screenHeight/50f), (int) (ScreenMetrics.screenWidth/40f), 0);
		 flowLayout.setHorizontalSpacing((int) (ScreenMetrics.screenWidth/50f));
		 flowLayout.setVerticalSpacing((int) (ScreenMetrics.screenHeight/100f));
		 for (int i = 0; i < arr.length; i++) {  
			 final TextView textView = new TextView(this);  
			 textView.setTextSize(ScreenMetrics.getHeightUnit45());
			 textView.setTextColor(Color.parseColor("#ff000000"));
			 textView.setPadding((int) (ScreenMetrics.screenWidth/80f), (int) (ScreenMetrics.screenHeight/200f), (int) (ScreenMetrics.screenWidth/80f), (int) (ScreenMetrics.screenHeight/200f));
			 textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(SearchActivity.this.INPUT_METHOD_SERVICE);  
				         imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception e1) {
					}
						autoCompleteTextView.setText(textView.getText().toString());
						searchKey = textView.getText().toString();
						autoCompleteTextView.setSelection(autoCompleteTextView.length());
						search = hotSearch;
						keyword = autoCompleteTextView.getText().toString().trim(); 	//保存数据
						keyword1 = keyword;
				        try
				        {
				        	encode = URLEncoder.encode (keyword, "UTF-8"); 
				        }catch( Exception e ){ 
				        	e.printStackTrace(); 
				        }
				        if(encode != null){
							searach();
				        	relativeResouce(encode);
				        }
				}
			});
			 if(frameLayout != this.frameLayout){
				 textView.setBackgroundResource(R.drawable.border_theme_tx);
				 textView.setGravity(Gravity.CENTER);
			 }
			 textView.setText(arr[i]);
			 flowLayout.addView(textView); 
		 }
	 }
	@Override
	protected void onDestroy() {
		// Set before logging so pending network callbacks return early. sendfinishBigData already
		// calls removeBigData, so the next call repeats that cleanup.
		isDestroy = true;
		sendfinishBigData();
		removeBigData();
		super.onDestroy();
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false lets every key event continue to normal handling.
		return false;
	}
	@Override
	public void onBackPressed() {
		// A pop and a Return2 log happen only when both fragmentTransaction and fragments are set.
		// Otherwise a visible container is just hidden.
		if(replace.getVisibility() == View.VISIBLE){
			if(fragmentTransaction != null){
				if(fragments != null){
					getSupportFragmentManager().popBackStack();
					fragments = null;
					sendFinshResultFragementBigData();
				}
			}
			replace.setVisibility(View.GONE);
		}else {
			finish();
		}
		AppState.searchPageIndex = 0;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because the hot-keyword request and the history loader both use
		// the views it finds.
		setContentView(R.layout.activity_search);
		initView();
		getDataFromServer();
		initData();					
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A "key" extra is searched with the same steps as the button; the source tag is left
		// unchanged.
		String key = intent.getStringExtra("key");
		autoCompleteTextView.setText(key);
		autoCompleteTextView.setSelection(autoCompleteTextView.length());
		try {
			try {
				InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(SearchActivity.this.INPUT_METHOD_SERVICE);  
		         imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
		   	 keyword = autoCompleteTextView.getText().toString().trim(); 	//保存数据
		     keyword1 = keyword;
       try
        {
        	encode = URLEncoder.encode (keyword, "UTF-8"); 
        }catch( Exception e ){ 
        	e.printStackTrace(); 
        }
        if(encode != null){
			searach();
        	relativeResouce(encode);
        }
		} catch (Exception e) {
		}
	}
	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}
	@Override
	protected void onResume() {
		AppState.onUserLogin();
		super.onResume();
		
	}
	
	
	
	
	/**
	 * Logs leaving the result fragment as Search/Return2 with the keyword and any selected value.
	 * Markers are added to AppState before the log call and removed after it, so they exist only
	 * around that call.
	 */
	private void sendFinshResultFragementBigData(){
		//搜索的大数据记录
	     HashMap<String,String> hashMap = new HashMap<String,String>();
	     hashMap.put("KeyWord", keyword);
	     if(AppState.selectedValue != null){
	    	 hashMap.put("Selected", AppState.selectedValue);
	     }
		// "标签" is added only when "学分" is not already in the function stack.
		if(! AppState.functionStack.contains("学分")){
			AppState.addFunction("标签");  
		}
		AppState.addFunction("课程列表"); 
		AppState.removeFunction("视频播放");
		String[] params = {"Search", "Return2"};
		BigDataUploader.logBigData(params, hashMap);
		AppState.removeFunction("历史搜索"); 
		AppState.removeFunction("热门搜索"); 
		AppState.removeFunction("输入搜索"); 
		AppState.removeFunction("标签"); 
		AppState.removeFunction("学分"); 
		AppState.removeFunction("课程列表"); 
	}
	
	/**
	 * Removes the search-related markers and resets selectedClickType to -1 and selectedValue to
	 * null, so the next session starts with no selection.
	 */
	private void removeBigData(){
		AppState.removeFunction("搜索"); 
		AppState.removeFunction("视频播放");
		AppState.removeFunction("输入搜索");
		AppState.removeFunction("热门搜索");
		AppState.removeFunction("历史搜索");
		AppState.removeFunction("专题"); 
		AppState.removeFunction("专区"); 
		AppState.selectedClickType = -1;
		AppState.selectedValue = null;
	}
	/**
	 * Logs the finished search as Search/Return1, with the keyword, AppState.searchResultFlag and any
	 * selected value.
	 */
	private void sendfinishBigData(){
		//搜索的大数据记录

		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("KeyWord", keyword);
		hashMap.put("Result", AppState.searchResultFlag);
		 if(AppState.selectedValue != null){
	    	 hashMap.put("Selected", AppState.selectedValue);
	     }
	
		// All three source markers are removed, then only the one matching search is re-added. The
		// tags differ, so at most one matches, and a null search matches none.
		AppState.removeFunction("输入搜索"); 
		AppState.removeFunction("热门搜索");
		AppState.removeFunction("历史搜索");
		String keyName = "";
		if(historySearch.equals(this.search)){
			keyName = "历史搜索";
			AppState.addFunction(keyName);  //也得主动加
		}if(hotSearch.equals(this.search)){
			keyName = "热门搜索";
			AppState.addFunction(keyName);
		}if(nomarSearch.equals(this.search)){
			keyName = "输入搜索";
			AppState.addFunction(keyName);
		}
		// Course (0) and tag (3) clicks add no marker; area (1) adds "专区" and subject (2) adds
		// "专题".
		if(AppState.selectedClickType == courseClick){
			
		}else if(AppState.selectedClickType == commentClick){ 
			keyName = "专区";
			AppState.addFunction(keyName); 
		}else if(AppState.selectedClickType == sbjectClick){
			keyName = "专题";
			AppState.addFunction(keyName);
		}else if(AppState.selectedClickType == tagClick){
		}
		
		String[] params = {"Search", "Return1"};
		BigDataUploader.logBigData(params, hashMap);
		// Runs after the log call so the markers added above are present only for that call.
		removeBigData();
	}

	
}
