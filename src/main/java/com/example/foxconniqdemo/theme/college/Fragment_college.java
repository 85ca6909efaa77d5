/*
 * Shows a grid of courses for one category, re-sorts it with three tabs, lets the user pick
 * another category in a three-level drop-down panel, and pages in more courses on pull-up. At view
 * creation the category tree is taken from AppState.nextListB or fetched by chooseLableData and
 * parsed by parseCategories. locateSelection then turns the current category id into selection
 * indices, and alertParams turns those into paramsInfo, which loadCourses and loadMore send to the
 * course filter URL. Network callbacks post codes to handler, which installs the adapter, shows
 * tips and reapplies the last sort; panel picks also arrive there as what 1 and go to selectLevel.
 * setViewPager must be called before the view is created.
 */
package com.example.foxconniqdemo.theme.college;

import Listview.AbPullToRefreshView2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.mybaseadpate_public;
import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_tj;
import com.bean.NextBean_A;
import com.bean.NextBean_B;
import com.bean.User_Info;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.Activity_CL.Theme_collegeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.norbevik.JsonParser;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.HttpUtls;
import com.utils.ToastUtils;
import com.view.ThemeGridBuilder;
import com.view.WrapContentHeightViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Fragment_college extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	WrapContentHeightViewPager pager;
	private TextView tabZh,tabRq,tabPf,tabSx,tvTip;
	private GridView gridView;
	private ProgressDialog progressDialog;
	/**
	 * Set in onAttach and shared by every instance. alertParams, resetTabColors, showFilterMenu
	 * and the popup's dismiss listener use it without a null check, so they rely on the fragment
	 * being attached.
	 */
	public static Theme_collegeActivity themeActivity;
	private static String [] savedName=new String [3];
	private static int [] savedIndex=new int[3];
	/**
	 * Index of the last chosen sort tab, 0 to 2, one less than the which value sortCourses takes.
	 * Handler code 161 uses it to re-sort a freshly loaded first page.
	 */
	private int sortNode=0;
	private ScrollView paixuScrollview;
	private LinearLayout container;
	/**
	 * Null until a page arrives, and set back to null on an empty first page. Handler code 0 uses
	 * null to choose the clickable retry tip over a toast.
	 */
	private List<Kecheng_tj> courseList = null;
	/**
	 * Next page number for loadMore. alertParams resets it to 0, handler code 161 sets it to 1
	 * after a first page, and each non-empty further page adds one; while it is 0, loadMore
	 * requests nothing.
	 */
	private int page=0;
	/**
	 * Pay value sent with course queries. flags keeps the value used by the last load, so
	 * alertParams can tell when it changed.
	 */
	private String cream="free";
	private static ArrayList<String> retrival=null;
	private ArrayList<NextBean_B> list1=new ArrayList<>();
	private PopupWindow popupWindow;
	private ArrayList<NextBean_B> list2=new ArrayList<>();
	private ArrayList<NextBean_B> list3=new ArrayList<>();
	private NextBean_B platform;
	private mybaseadpate_public adapter;
	private ThemeGridBuilder gridBuilder;
	private int kcatrgry=0;
	/**
	 * Category names keyed CategoryName1 to CategoryName3, filled by alertParams from selection;
	 * they are added to every course query and to the log attributes in onItemClick.
	 */
	private HashMap<String, String> paramsInfo = new HashMap<String, String>();
	/**
	 * Category tree with the all entries that parseCategories inserts at each level; selection
	 * holds indices into it.
	 */
	private List<NextBean_A> list;
	/**
	 * Query signature that alertParams builds from the selected names; retrivalFlag keeps the one
	 * used by the last load.
	 */
	private String lastFlag=null;
	private String retrivalFlag=null;
	private String flags="free";
	/**
	 * Becomes true once the filter popup has been opened, after which item clicks are logged as
	 * ReSelected and add one more function tag.
	 */
	private boolean ifShowTv=false;

	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes come from the network callbacks in loadCourses, loadMore and chooseLableData.
			// For what 1, arg1 is the level and arg2 the index, as selectLevel reads them.
			switch (msg.what) {
				case 0:
					// Request failed. With nothing loaded yet, the tip becomes a blue, clickable
					// retry link and the grid is emptied; otherwise the current grid stays and
					// only a toast is shown.
					if(courseList == null){
						showTip(getString(R.string.network_fresh));
						tvTip.setTextColor(0xff33b7fe);
						tvTip.setClickable(true);
						gridView.setAdapter(null);
					}else{
						Toast.makeText(getActivity(), getString(R.string.new_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					break;
			case 1:
					// kcatrgry takes the picked id, so the next showFilterPopup builds its panels
					// around it.
					kcatrgry=AppState.selectedFilterId;
					selectLevel(kcatrgry,msg.arg1,msg.arg2);
					break;
				default:
					switch(msg.what){
						case 161:
							// First page arrived, so the next loadMore asks for page 1. A new
							// adapter replaces the old one, and a non-default sort is reapplied as
							// sortNode+1; with sortNode 0 the server order is kept.
							page=1;
							adapter = new mybaseadpate_public(getActivity(),courseList,0);
							gridView.setAdapter(adapter);
							if(sortNode!=0){
								sortCourses(sortNode+1);
							}
							break;
						case 162:
							// Empty first page: the tip shows a plain, non-clickable message and
							// the grid is cleared.
							showTip(getString(R.string.series_tem_course_other));
							tvTip.setTextColor(Color.BLACK);
							tvTip.setClickable(false);
							Toast.makeText(getActivity(), getString(R.string.series_tem_course), Toast.LENGTH_SHORT).show();
							gridView.setAdapter(null);
							break;
						case 16:
							// Sent by loadMore when a further page comes back empty.
							Toast.makeText(getActivity(), getString(R.string.data_allload_suc), Toast.LENGTH_SHORT).show();
							break;
					}
					break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		// The host must be a Theme_collegeActivity, or this cast throws.
		themeActivity=(Theme_collegeActivity)activity;
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		// The reference is static, so it is cleared only while it still points at this host.
		if(themeActivity==getActivity()){
			themeActivity=null;
		}
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		int which;
		// Each tab maps to the which value of showFilterMenu: 1 to 3 sort the grid and 4 opens the
		// category popup. Clicks on any other view are ignored.
		switch(v.getId()){
			case R.id.theme_kechenglist_zh:
				which = 1;
				break;

			case R.id.theme_kechenglist_rq:
				which =2;
				break;

			case R.id.theme_kechenglist_pf:
				which =3;
				break;

			case R.id.theme_kechenglist_sx:
				which=4;
				break;

			default:
				return;
		}

		showFilterMenu(which, v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v=inflater.inflate(R.layout.fragment_college1, container,false);
		progressDialog = new ProgressDialog(getActivity(),R.style.dialog);
		gridView = (GridView) v.findViewById(R.id.theme_kechenglist_gridview2);
		tabZh = (TextView) v.findViewById(R.id.theme_kechenglist_zh);
		tabRq = (TextView) v.findViewById(R.id.theme_kechenglist_rq);
		tabPf = (TextView) v.findViewById(R.id.theme_kechenglist_pf);
		tabSx = (TextView) v.findViewById(R.id.theme_kechenglist_sx);
		tvTip = (TextView) v.findViewById(R.id.theme_kechenglist_tv);
		tvTip.setTextSize(ScreenMetrics.getHeightUnit45());
		tvTip.setTextColor(Color.BLACK);
		// Left and top padding are both a fortieth of the screen height.
		tvTip.setPadding((int) (ScreenMetrics.screenHeight/40),(int) (ScreenMetrics.screenHeight/40),0,0);
		tvTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the tip. If the category tree exists, only the course query is
				// repeated; otherwise the tree is fetched first, and that fetch then loads the
				// courses.
				if(list!=null&&list.size()>0){
					loadCourses();
				}else{
					chooseLableData();
				}
			}
		});
        tabZh.setTextSize(ScreenMetrics.getHeightUnit45());
        tabRq.setTextSize(ScreenMetrics.getHeightUnit45());
        tabPf.setTextSize(ScreenMetrics.getHeightUnit45());
        tabSx.setTextSize(ScreenMetrics.getHeightUnit45());
		try{
			tabPf.setText(getString(R.string.xf));
			gridView.setOnItemClickListener(this);
			// A null AppState.categoryBean lands in the NullPointerException branch, which shows a
			// toast and closes the activity.
			kcatrgry=AppState.categoryBean.getCategoryId();
			highlightTab(tabZh);
			bindTabListeners();
			list=AppState.nextListB;
			// A cached tree skips the category request, and alertParams then loads the first page.
			if(list!=null&&list.size()>0){
				locateSelection(kcatrgry);
				alertParams();
			}else{
				chooseLableData();
			}
		}catch (NullPointerException e){
			e.printStackTrace();
			ToastUtils.showToast(getActivity(), getString(R.string.please_fresh_current_view));
			getActivity().finish();
		}catch(Exception e){
			e.printStackTrace();
			ToastUtils.showToast(getActivity(), getString(R.string.please_fresh_current_view));
			getActivity().finish();
		}
		// Needs pager to have been set through setViewPager before the view is created.
		pager.setObjectForPosition(v, 0);
		gridView.setFocusable(false);
		return v;
	}

	@Override
	public void onDestroyView() {
		kcatrgry=0;
		// Removes the function tags that onItemClick adds in either branch.
		AppState.removeFunction("视频播放");
		AppState.removeFunction("课程列表");
		AppState.removeFunction("筛选");
		AppState.removeFunction("专区");
		super.onDestroyView();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppState.setCourseList(courseList);
		// The course is taken by grid position. This matches what the grid shows because every
		// adapter in this class is built on courseList.
		AppState.selectedCourse = courseList.get(position);
		String []actins=null;
		// Clicks after the filter popup has been opened log ReSelected and add one more function
		// tag; other clicks log Selected.
		if(ifShowTv){
			AppState.addFunction("筛选");
			actins=new String []{"Browse","ReSelected"};
		}
		if(actins==null){
			actins=new String []{"Browse","Selected"};
		}
		AppState.addFunction("课程列表");
		AppState.addFunction("视频播放");
		HashMap<String,String> attrs = new HashMap<String,String>();
		attrs.put("CourseID",""+AppState.selectedCourse.getCourseId());
		// Copies as many category names as alertParams stored. For example, with two entries
		// CategoryName1 and CategoryName2 go along with CourseID; any other size sends CourseID
		// alone.
		switch(paramsInfo.size()){
			case 1:
				attrs.put("CategoryName1",paramsInfo.get("CategoryName1"));
				break;
			case 2:
				attrs.put("CategoryName1",paramsInfo.get("CategoryName1"));
				attrs.put("CategoryName2",paramsInfo.get("CategoryName2"));
				break;
			case 3:
				attrs.put("CategoryName1",paramsInfo.get("CategoryName1"));
				attrs.put("CategoryName2",paramsInfo.get("CategoryName2"));
				attrs.put("CategoryName3",paramsInfo.get("CategoryName3"));
				break;
		}
		BigDataUploader.logBigData(actins,attrs);
		Intent intent = new Intent(getActivity(),Kecheng_playcontent.class);
		startActivity(intent);
	}
	
	/**
	 * Handles a pick at index in panel level 1, 2 or 3. It trims the deeper panels, records the
	 * index with -1 below it, rebuilds the child lists and adds the next panel. When there is
	 * nothing deeper it dismisses the popup instead, and the dismiss listener then reloads through
	 * alertParams.
	 */
	private void selectLevel(int categoryId,int level,int index){
		// Drop the panels below the level that was just picked
		if((container.getChildCount() >= level)&&level!=3){
			// Child positions follow levels. With three panels and a level 1 pick, children 2 and
			// 1 are removed and panel 0 stays; a level 3 pick removes nothing because the popup
			// closes.
			for(int i=container.getChildCount()-1;i>=level;i--){
				container.removeViewAt(i);
			}
		}
		switch(level){
			case 1:
				selection[0]=index;
				selection[1]=-1;
				selection[2]=-1;
				rebuildLevels(index);
				if(list2!=null&&list2.size()>0){
					// The new panel is titled with the picked name and starts with no highlight
					// (-1).
					container.addView(gridBuilder.createThemeView(list2,list1.get(selection[0]).getName(), level+1,handler,-1));
				}else{
					popupWindow.dismiss();
				}
				break;
			case 2:
				selection[1]=index;
				selection[2]=-1;
				rebuildLevels(index);
				if(list3!=null&&list3.size()>0){
					container.addView(gridBuilder.createThemeView(list3,list2.get(selection[1]).getName(), level+1,handler,-1));
				}else{
					popupWindow.dismiss();
				}
				break;
			case 3:
				selection[2]=index;
				popupWindow.dismiss();
				break;
		}
		// Scrolls the popup to its bottom so the newly added panel is in view.
		scrollHandler.sendEmptyMessage(1);
	}
	
	private void highlightTab(TextView v){
		// Every call also sets tabSx's height to a 35th of the screen height, whichever tab is
		// passed.
		tabSx.getLayoutParams().height=(int)ScreenMetrics.screenHeight/35;
		v.setTextColor(0xff33b7fe);
	}

	/**
	 * Returns a yyyy-MM-dd date as seconds since the epoch, read in the default time zone. Null,
	 * blank or unparseable text gives 0.
	 */
	public static long parseDateSeconds(String str){
		if(str==null||(str!=null&&str.trim().equals(""))){
			return 0;
		}
		long returnValue = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = sdf.parse(str);
			returnValue = d.getTime()/1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Finds categoryId in list at the depth given by AppState.categoryBean.getLevel() and stores
	 * its path in selection, with -1 for deeper levels. For example, a level 2 match at
	 * list[3].next[1] gives {3, 1, -1}. If nothing matches, or the level is not 1 to 3, selection
	 * keeps its previous values.
	 */
	private void locateSelection(int categoryId) throws NullPointerException{
		switch(AppState.categoryBean.getLevel()){
			case 1:
				for(int i=0;i<list.size();i++){
					if(list.get(i).getId()==categoryId){
						selection[0]=i;selection[1]=selection[2]=-1;break;
					}
				}

				break;
			case 2:
				boolean ff=false;
				for(int i=0;i<list.size();i++){
					for(int j=0;j<list.get(i).getNext().size();j++){

						if(list.get(i).getNext().get(j).getId()==categoryId){
							selection[0]=i;selection[1]=j;selection[2]=-1;
							ff=true;break;
						}
					}
					if(ff)break;
				}
				break;
			case 3:
				ff=false;
				for(int i=0;i<list.size();i++){
					for(int j=0;j<list.get(i).getNext().size();j++){
						for(int k=0;k<list.get(i).getNext().get(j).getNext().size();k++){
							if(list.get(i).getNext().get(j).getNext().get(k).getId()==categoryId){
								selection[0]=i;selection[1]=j;selection[2]=k;
								ff=true;
								break;
							}
						}
						if(ff)break;
					}
					if(ff)break;
				}
				break;
		}
	}

	/**
	 * Replaces list with the parsed tree. For a top-level category with id 12, the new first child
	 * is an all entry with id 10011, and each of its real children gets a first child whose id is
	 * its own plus 9999.
	 */
	private void parseCategories(String resultJson) {
		Gson gson = new Gson();
		list = gson.fromJson(resultJson, new TypeToken<List<NextBean_A>>() {
		}.getType());
		// Every level gets an "all" entry in front, with an id offset by 9999
		StringBuffer sB = new StringBuffer();
		String platform = "{\"Next\":[],\"Name\":\""+getString(R.string.string_all)+"\",\"Id\":9999,\"Photo\":\"def.png\"}";
		NextBean_A bean = gson.fromJson(sB.append(platform).toString(), NextBean_A.class);
		list.add(0, bean);
		// Starts at 1 to skip the inserted top-level all entry, which gets no children; the inner
		// loop starts at 1 for the same reason.
		for (int i = 1; i < list.size(); i++) {
			sB = new StringBuffer();
			String level2All = "{\"Next\":[],\"Name\":\""+getString(R.string.string_all)+"\",\"Id\":" + (list.get(i).getId() + 9999) + ",\"Photo\":\"def.png\"}";
			NextBean_A.NextBeanX beanX = gson.fromJson(sB.append(level2All).toString(), NextBean_A.NextBeanX.class);
			list.get(i).getNext().add(0, beanX);
			for (int j = 1; j < list.get(i).getNext().size(); j++) {
				sB = new StringBuffer();
				String level3All = "{\"Next\":[],\"Name\":\""+getString(R.string.string_all)+"\",\"Id\":" + (list.get(i).getNext().get(j).getId() + 9999) + ",\"Photo\":\"def.png\"}";
				NextBean_A.NextBeanX.NextBean beanXX = gson.fromJson(sB.append(level3All).toString(), NextBean_A.NextBeanX.NextBean.class);
				list.get(i).getNext().get(j).getNext().add(0, beanXX);
			}
		}
	}

	private void hideTipView(){
		tvTip.setVisibility(View.GONE);
	}

	private void showTipView(){
		tvTip.setVisibility(View.VISIBLE);
	}

	private void showTip(String str){
		tvTip.setText(str);
		showTipView();
	}
	/**
	 * Shows one panel per selected level with its pick highlighted, plus an unhighlighted panel
	 * for the next level when that level has entries. For selection {2, 0, -1}, that means panels
	 * 1 and 2 highlighted at 2 and 0, and panel 3 only if list3 is not empty.
	 */
	private void buildFilterPanel(int id) throws NullPointerException{
		System.currentTimeMillis();
		locateSelection(id);
		buildLevelLists();
		if (selection[2] != -1) {
			container.addView(gridBuilder.createThemeView(list1, getString(R.string.kc_classify), 1,handler, selection[0]));
			container.addView(gridBuilder.createThemeView(list2, list1.get(selection[0]).getName(), 2,handler, selection[1]));
			container.addView(gridBuilder.createThemeView(list3, list2.get(selection[1]).getName(), 3,handler, selection[2]));
		} else if (selection[1] != -1) {
			container.addView(gridBuilder.createThemeView(list1, getString(R.string.kc_classify), 1,handler, selection[0]));
			container.addView(gridBuilder.createThemeView(list2, list1.get(selection[0]).getName(), 2,handler, selection[1]));
			if (list3 != null && list3.size() > 0) {
				container.addView(gridBuilder.createThemeView(list3, list2.get(selection[1]).getName(), 3,handler, -1));
			}
		} else {
			container.addView(gridBuilder.createThemeView(list1, getString(R.string.kc_classify), 1,handler, selection[0]));
			if (list2 != null && list2.size() > 0) {
				container.addView(gridBuilder.createThemeView(list2, list1.get(selection[0]).getName(), 2,handler, -1));
			}
		}
	}

	/**
	 * Turns selection into paramsInfo, lastFlag and the location path shown on themeActivity, then
	 * reloads from page 0. The first call always reloads because retrivalFlag starts null.
	 */
	private void alertParams(){
		if(paramsInfo==null||paramsInfo.size()==0){
		}else{
			paramsInfo.clear();
		}
		// An all entry at the deepest selected level is left out of paramsInfo and the path but
		// still appears in lastFlag, so picking it still counts as a change.
		if(selection[2]!=-1){
			lastFlag="&CategoryName1="+list.get(selection[0]).getName()+"&CategoryName2="+list.get(selection[0]).getNext().get(selection[1]).getName()+"&CategoryName3="+list.get(selection[0]).getNext().get(selection[1]).getNext().get(selection[2]).getName();
			paramsInfo.put("CategoryName1", list.get(selection[0]).getName());
			paramsInfo.put("CategoryName2", list.get(selection[0]).getNext().get(selection[1]).getName());
			if(list.get(selection[0]).getNext().get(selection[1]).getNext().get(selection[2]).getName().equalsIgnoreCase(getString(R.string.string_all))){
				themeActivity.setlocation(paramsInfo.get("CategoryName1")+"/"+paramsInfo.get("CategoryName2"));
			}else {
				paramsInfo.put("CategoryName3", list.get(selection[0]).getNext().get(selection[1]).getNext().get(selection[2]).getName());
				themeActivity.setlocation(paramsInfo.get("CategoryName1")+"/"+paramsInfo.get("CategoryName2")+"/"+paramsInfo.get("CategoryName3"));
			}
		}else if(selection[1]!=-1){
			paramsInfo.put("CategoryName1", list.get(selection[0]).getName());
			if(list.get(selection[0]).getNext().get(selection[1]).getName().equalsIgnoreCase(getString(R.string.string_all))){
				themeActivity.setlocation(paramsInfo.get("CategoryName1"));
			}else{
				paramsInfo.put("CategoryName2", list.get(selection[0]).getNext().get(selection[1]).getName());
				themeActivity.setlocation(paramsInfo.get("CategoryName1")+"/"+paramsInfo.get("CategoryName2"));
			}
			lastFlag="&CategoryName1="+list.get(selection[0]).getName()+"&CategoryName2="+list.get(selection[0]).getNext().get(selection[1]).getName();
		}else{
			paramsInfo.put("CategoryName1", list.get(selection[0]).getName());
			lastFlag="&CategoryName1="+list.get(selection[0]).getName();
			themeActivity.setlocation(paramsInfo.get("CategoryName1"));
		}
		// Reload only when the category or the pay filter changed
		if(retrivalFlag==null||(!retrivalFlag.equals(lastFlag)||!flags.equals(cream))){
			page=0;
			loadCourses();
			retrivalFlag=lastFlag;
			flags=cream;
		}
	}

    /**
     * Requests page number page with CompanyId and paramsInfo. Pay is added unless the top-level
     * pick is the inserted all entry, found by comparing its name with R.string.string_all.
     */
    private void loadCourses(){
        HashMap<String,String> params = new HashMap<>();
        params.put("CompanyId",""+AppState.companyId);
        params.putAll(paramsInfo);
        params.put("page",""+page);
        if (!list.get(selection[0]).getName().equalsIgnoreCase(getString(R.string.string_all))) {
            params.put("Pay",  cream);
        }
        // The dialog may already be up from chooseLableData, so it is shown only when it is not
        // showing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.customprogressdialog2);
        }
        HttpUtls.getResult(getActivity(), ServerUrls.courseFilterUrl, params, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                progressDialog.dismiss();
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                // Both "[]" and "[ ]" count as empty. An empty reply clears courseList so that
                // code 162 shows the empty tip.
                if (result != null && !result.equals("[]") && !result.equals("[ ]") && result.length() > 0) {
                    hideTipView();
                    if (courseList != null) {
                        courseList = null;
                    }
                    courseList = JsonParser.parseKechengTj(result);
                    handler.sendEmptyMessage(161);
                } else if (result == null || result.equals("[]") || result.equals("[ ]") || result.length() == 0) {
                    courseList = null;
                    handler.sendEmptyMessage(162);
                }
            }
        });
    }
	
	private void bindTabListeners(){
		tabZh.setOnClickListener(this);
		tabRq.setOnClickListener(this);
		tabPf.setOnClickListener(this);
		tabSx.setOnClickListener(this);
	}

	private void resetTabColors(){
		// Resets the three sort tabs here and their copies on themeActivity; the fourth tab is
		// reset by the popup's dismiss listener.
		tabZh.setTextColor(Color.BLACK);
		tabRq.setTextColor(Color.BLACK);
		tabPf.setTextColor(Color.BLACK);
		themeActivity.tx_zh.setTextColor(Color.BLACK);
		themeActivity.tx_rq.setTextColor(Color.BLACK);
		themeActivity.tx_pf.setTextColor(Color.BLACK);
	}
	/**
	 * Path of the current pick as indices into list for levels 1 to 3. -1 marks a level with no
	 * pick, and before any match all three are 0.
	 */
	private int [] selection=new int[3];

	/**
	 * Copies id, name and photo into list1 for the top level, list2 for the children of the
	 * selected top entry, and list3 for the children of the selected second-level entry. list2 is
	 * also filled when only the top is picked, so its panel can be offered unhighlighted.
	 */
	public void buildLevelLists(){
		list1.clear();
		list2.clear();
		list3.clear();
		for (int i=0;i<list.size();i++){
			platform=new NextBean_B();
			platform.setId(list.get(i).getId());
			platform.setName(list.get(i).getName());
			platform.setPhoto(list.get(i).getPhoto());
			list1.add(platform);
		}
		if(selection[1]!=-1||(selection[0]!=-1&&list.get(selection[0]).getNext().size()>0)){
			for (int i=0;i<list.get(selection[0]).getNext().size();i++) {
				platform = new NextBean_B();
				platform.setId(list.get(selection[0]).getNext().get(i).getId());
				platform.setName(list.get(selection[0]).getNext().get(i).getName());
				platform.setPhoto(list.get(selection[0]).getNext().get(i).getPhoto());
				list2.add(platform);
			}
		}
		if(selection[2]!=-1||(selection[1]!=-1&&list.get(selection[0]).getNext().get(selection[1]).getNext().size()>0)){
			for (int j=0;j<list.get(selection[0]).getNext().get(selection[1]).getNext().size();j++){
				platform = new NextBean_B();
				platform.setId(list.get(selection[0]).getNext().get(selection[1]).getNext().get(j).getId());
				platform.setName(list.get(selection[0]).getNext().get(selection[1]).getNext().get(j).getName());
				platform.setPhoto(list.get(selection[0]).getNext().get(selection[1]).getNext().get(j).getPhoto());
				list3.add(platform);
			}
		}

	}

	/**
	 * Works like buildLevelLists but keeps list1, for picks made in the open popup; list3 is
	 * filled only when a level 2 index is set.
	 */
	public void rebuildLevels(int i){
		list2.clear();
		list3.clear();
		if(selection[0]!=-1){
			for(int ij=0;ij<list.get(selection[0]).getNext().size();ij++){
				platform = new NextBean_B();
				platform.setId(list.get(selection[0]).getNext().get(ij).getId());
				platform.setName(list.get(selection[0]).getNext().get(ij).getName());
				platform.setPhoto(list.get(selection[0]).getNext().get(ij).getPhoto());
				list2.add(platform);
			}
		}
		if(selection[1]!=-1){
			for(int ij=0;ij<list.get(selection[0]).getNext().get(selection[1]).getNext().size();ij++){
				platform = new NextBean_B();
				platform.setId(list.get(selection[0]).getNext().get(selection[1]).getNext().get(ij).getId());
				platform.setName(list.get(selection[0]).getNext().get(selection[1]).getNext().get(ij).getName());
				platform.setPhoto(list.get(selection[0]).getNext().get(selection[1]).getNext().get(ij).getPhoto());
				list3.add(platform);
			}
		}
	}

	/**
	 * Fetches the category tree for AppState.companyId, adding UserName when a user is stored. On
	 * success the tree is parsed, cached in AppState.nextListB, located and passed to alertParams.
	 * The dialog stays open so that loadCourses, if called, dismisses it when its request ends; a
	 * null body or the text null takes the failure path.
	 */
	public void chooseLableData(){
		String locationurl=ServerUrls.categoryListUrl;
		String params;
		if(User_Info.getUser()!=null){
			params="&CompanyId="+AppState.companyId+"&&UserName="+User_Info.getUser();
		}else{
			params="&CompanyId="+AppState.companyId;
		}
		progressDialog.show();
		progressDialog.setContentView(R.layout.customprogressdialog2);
		new HttpRequestTask(params, new HttpRequestTask.ResponseCallback() {
			
			@Override
			public void onSuccess(final String data) {
                if(data==null||data.equalsIgnoreCase("null")){
                    progressDialog.dismiss();
                    handler.sendEmptyMessage(0);
                    return;
                }
				parseCategories(data);
					AppState.nextListB=list;
					locateSelection(kcatrgry);
					alertParams();
			}
			
			@Override
			public void onFailure() {
				progressDialog.dismiss();
				handler.sendEmptyMessage(0);
			}
		}).execute(locationurl);
	}

	public void showFilterMenu(int which, View v) {
		// which 1 to 3 highlight the chosen tab here and on themeActivity, sort by date, by
		// getStudy or by the third key, and store which minus one in sortNode. which 4 opens the
		// popup only once the category tree exists.
		switch(which){
			case 1:
				resetTabColors();
				highlightTab(tabZh);
				highlightTab(themeActivity.tx_zh);
				sortCourses(1);
				sortNode=0;
				break;

			case 2:
				resetTabColors();
				highlightTab(tabRq);
				highlightTab(themeActivity.tx_rq);
				sortCourses(2);
				sortNode=1;
				break;

			case 3:
				resetTabColors();
				highlightTab(tabPf);
				highlightTab(themeActivity.tx_pf);
				sortCourses(3);
				sortNode=2;
				break;

			case 4:
				if(list!=null){
					ifShowTv=true;
					showFilterPopup(v);
				}else{
					Toast.makeText(themeActivity, getString(R.string.preject_tem_none_course_l), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Fetches page number page with the same parameters as loadCourses and advances page on a
	 * non-empty reply. onLoadFinish is called on every path, so the pull view leaves its loading
	 * state.
	 */
	public void loadMore(final AbPullToRefreshView2 mAbPullToRefreshView){
        if(page!=0){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("CompanyId", AppState.companyId);
            params.putAll(paramsInfo);
            params.put("page",page+"");
            if (!list.get(selection[0]).getName().equalsIgnoreCase(getString(R.string.string_all))) {
                params.put("Pay",  cream);
            }
            HttpUtls.getResult(themeActivity, ServerUrls.courseFilterUrl, params,
                    new HttpUtls.ResultListener() {

                        @Override
                        public void onSuccess(final String result) {
                            // Only "[]" counts as the end here, and page is not advanced, so the
                            // next pull asks for the same page again.
                            if (result == null || result.equals("[]")) {
                                handler.sendEmptyMessage(16);
                            }else{
                                hideTipView();
                                page = page + 1;
                                // With no list yet, this page starts a new list and adapter;
                                // otherwise it is appended and the adapter notified, unsorted.
                                if (courseList == null) {
                                    courseList = JsonParser.parseKechengTj(result);
                                    adapter = new mybaseadpate_public(themeActivity, courseList,0);
                                    gridView.setAdapter(adapter);
                                } else {
                                    courseList.addAll(JsonParser.parseKechengTj(result));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            mAbPullToRefreshView.onLoadFinish();

                        }

                        @Override
                        public void onFailure() {
                            handler.sendEmptyMessage(0);
                            mAbPullToRefreshView.onLoadFinish();
                        }
                    });
        }else{
            mAbPullToRefreshView.onLoadFinish();
        }
    }

	/**
	 * Opens a full-width drop-down under v holding the panels built for kcatrgry. A
	 * NullPointerException while building is swallowed and keeps whatever panels were already
	 * added.
	 */
	public void showFilterPopup(View v){
		View paixuView = LayoutInflater.from(getActivity()).inflate(R.layout.theme_kechenglist_select, null);
		popupWindow = new PopupWindow(paixuView, (int)ScreenMetrics.screenWidth,LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.blue));
		popupWindow.setOutsideTouchable(true);
		highlightTab((TextView)v);
		popupWindow.showAsDropDown(v);
		paixuScrollview = (ScrollView) paixuView.findViewById(R.id.theme_kechenglist_select_sv);
		container = (LinearLayout) paixuView.findViewById(R.id.theme_kechenglist_select_li1);
		if(container.getChildCount()!=0){
			container.removeAllViews();
		}
		gridBuilder = new ThemeGridBuilder(getActivity());
		try{
			buildFilterPanel(kcatrgry);
		}catch (NullPointerException e){
		}
		scrollHandler.sendEmptyMessage(1);
		// Runs on a final pick or a touch outside. It restores the fourth tab's colour and calls
		// alertParams, which reloads only if the pick changed.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				tabSx.setTextColor(Color.BLACK);
				themeActivity.tx_sx.setTextColor(Color.BLACK);
				if(list!=null&& list.size()>0){
					alertParams();
				}
			}
		});

	}

	Handler scrollHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The scroll is posted again so it runs in a later pass of the message loop, after the
			// views just added.
			if(msg.what==1){
				post(new Runnable() {
					@Override
					public void run() {
						paixuScrollview.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		}
	};

	public void setViewPager(WrapContentHeightViewPager pager){
		this.pager=pager;
	}

	/**
	 * Orders courseList in descending order by one key: 1 is the publish date in seconds, 2 is
	 * getStudy(), and 3 is getStars() over getStar()+1 when tabPf shows R.string.pf, otherwise
	 * getCreditValue(), counted as 0 when getExam() is 0. Lists with 0 or 1 items are left alone.
	 */
	public void sortCourses(int which) {
		List<Kecheng_tj> kecheng_tjs = new ArrayList<>();
		if(courseList!=null&&courseList.size()>1){
			int[] indexes = new int[courseList.size()];
			for(int i1 = 0;i1<indexes.length;i1++){
				indexes[i1] = i1;
			}
			// Exchange sort on an index array: each later item with a larger key swaps into slot
			// i. Keys 3, 5, 4 give indexes 1,0,2 after the first swap and 1,2,0 after the second,
			// so the order becomes 5, 4, 3.
			for(int i = 0; i<indexes.length; i++){
				for(int j = i+1; j<indexes.length; j++){
					switch(which){
						case 1:
							if(parseDateSeconds(courseList.get(indexes[j]).getPublishDate())>parseDateSeconds(courseList.get(indexes[i]).getPublishDate())){
								int temp;
								temp = indexes[i];
								indexes[i] = indexes[j];
								indexes[j] = temp;
							}
							break;
						case 2:
							if(courseList.get(indexes[j]).getStudy()>courseList.get(indexes[i]).getStudy()){
								int temp;
								temp = indexes[i];
								indexes[i] = indexes[j];
								indexes[j] = temp;
							}
							break;
						case 3:
							if(tabPf.getText().toString().equalsIgnoreCase(getString(R.string.pf))){
								// The +1 keeps the divisor non-zero for a course whose getStar()
								// is 0.
								double r1 = (courseList.get(indexes[j]).getStars()/(courseList.get(indexes[j]).getStar()+1));
								double r2 = (courseList.get(indexes[i]).getStars()/(courseList.get(indexes[i]).getStar()+1));
								if(r1>r2){
									int temp;
									temp = indexes[i];
									indexes[i] = indexes[j];
									indexes[j] = temp;
								}
							}else{
								Double credit1=new Double(0), credit2=new Double(0);
								if(courseList.get(indexes[j]).getExam()!=0){
									credit1=new Double(courseList.get(indexes[j]).getCreditValue());
								}
								if(courseList.get(indexes[i]).getExam()!=0){
									credit2=new Double(courseList.get(indexes[i]).getCreditValue());
								}
								if(credit1.compareTo(credit2)>0){
									int temp;
									temp = indexes[i];
									indexes[i] = indexes[j];
									indexes[j] = temp;
								}
							}
							break;
					}
				}
			}
			for(int i1 = 0;i1<indexes.length;i1++){
				kecheng_tjs.add(courseList.get(indexes[i1]));
			}
			courseList.clear();
			for(int i1 = 0;i1<indexes.length;i1++){
				courseList.add(kecheng_tjs.get(i1));
			}
			courseList = kecheng_tjs;
			// A new adapter on the sorted list keeps onItemClick positions in step with the grid.
			adapter = new mybaseadpate_public(getActivity(),courseList,0);
			gridView.setAdapter(adapter);
		}
	}
	
	
}
