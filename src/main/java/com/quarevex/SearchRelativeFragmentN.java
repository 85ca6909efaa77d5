/*
 * Hosts the results page for one search as a pager with a tab indicator. The keyword, search
 * source and hot keys come from the arguments. Four result fragments are built, each receiving the
 * same keyword and hot keys. The selected tab is kept in AppState.searchTabIndex, so later result
 * pages open on the same tab. Each search is also logged with its source.
 */
package com.quarevex;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.foxconniqdemo.R;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.view.TabPageIndicatorSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SearchRelativeFragmentN extends Fragment implements ViewPager.OnPageChangeListener {
    private String keywords;
    private String from;
    private TabPageIndicatorSearch tabIndicator;

    /**
     * Static and shared by every instance; onActivityCreated copies its reference into history.
     */
    private static ArrayList<LinkedHashMap<Integer, HashMap<String, Object>>> pendingHistory;

    private List<LinkedHashMap<Integer, HashMap<String, Object>>> history;
    View rootView;
    boolean destroyed = false;
    List<Fragment> fragments = new ArrayList<>();

    private TabPagerAdapter pagerAdapter;
    private String searchType;
    String[] hotKeys;

    /**
     * Logs the search with its keyword and result flag. For example, from "HotSearch" adds the
     * hot-search label and logs the path {"Search", "HotSearch"}. If from matches none of the
     * three sources, searchType keeps its earlier value, which starts as null.
     */
    private void reportSearch() {
        HashMap<String, String> vars = new HashMap<String, String>();
        vars.put("KeyWord", keywords);
        vars.put("Result", AppState.searchResultFlag);
        if ("HistorySearch".equals(from)) {
            AppState.addFunction("历史搜索");
            searchType = "HistorySearch";
        }
        if ("HotSearch".equals(from)) {
            AppState.addFunction("热门搜索");
            searchType = "HotSearch";
        }
        if ("InputSearch".equals(from)) {
            AppState.addFunction("输入搜索");
            searchType = "InputSearch";
        }
        BigDataUploader.logBigData(new String[]{"Search", searchType}, vars);
    }

    private void setupPager() {
        // Clearing first keeps a repeated call from adding a second set of pages.
        fragments.clear();
        SearchCourseNFragment searchRenFragment = SearchCourseNFragment.newInstance(keywords, hotKeys);
        fragments.add(searchRenFragment);

        SearchNewsFragment searchNewsFragment = SearchNewsFragment.newInstance(keywords,hotKeys);
        fragments.add(searchNewsFragment);

        SearchSubjectFragment searchSubjectFragment = SearchSubjectFragment.newInstance(keywords,hotKeys);
        fragments.add(searchSubjectFragment);

        SearchCommentFragment searchCommentFragment = SearchCommentFragment.newInstance(keywords,hotKeys);
        fragments.add(searchCommentFragment);


        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getActivity(), keywords, fragments);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.vp_content);
        pager.setAdapter(pagerAdapter);
        // A limit of 4 keeps all four pages alive, so switching tabs does not destroy and rebuild
        // them.
        pager.setOffscreenPageLimit(4);
        tabIndicator = (TabPageIndicatorSearch) rootView.findViewById(R.id.ti_number);
        tabIndicator.setVisibility(View.VISIBLE);
        tabIndicator.setViewPager(pager);
        tabIndicator.setOnPageChangeListener(this);
        // Reopens the tab last chosen in any search-results page.
        tabIndicator.setCurrentItem(AppState.searchTabIndex);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects the arguments to have been set; getArguments() returning null would throw here.
        keywords = getArguments().getString("keywords");
        from = getArguments().getString("from");
        hotKeys = getArguments().getStringArray("hotKey");
        // The labels are cleared before reportSearch adds the current source, so only one search
        // label is present at a time.
        resetTracking();
        history = pendingHistory;
        setupPager();
        // The flag is set before reportSearch, which reads it into the logged "Result" value.
        AppState.searchResultFlag = "Y";
        reportSearch();
    }

    /**
     * Removes the feature labels this screen and related screens add to AppState, including all
     * three search-source labels.
     */
    private void resetTracking() {
        AppState.removeFunction("专区");
        AppState.removeFunction("视频播放");
        AppState.removeFunction("输入搜索");
        AppState.removeFunction("热门搜索");
        AppState.removeFunction("历史搜索");
        AppState.removeFunction("专题");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_ren, null);
        }
        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Saving the index here is what setupPager later restores.
        AppState.searchTabIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
