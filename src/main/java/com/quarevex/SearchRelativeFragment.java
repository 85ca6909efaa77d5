/*
 * Shows a keyword's search results as stacked sections, read from AppState.lessonPageMaps in
 * onActivityCreated, and logs the search and each later tap through BigDataUploader.
 * SectionAdapter builds one row per result group and picks a layout from that group's "Style"
 * number: 0 courses, 1 and 4 tags or credits, 2 subjects, 3 genres. It hands the group's raw JSON
 * string to a nested CourseListAdapter, which parses that string again on every count and bind.
 * Course rows call checkCoursePermission, which writes the shared hasAccess and noAccess fields
 * that the bind and click code read straight afterwards. Taps on tags go to the
 * OnTagSelectListener; taps on courses, subjects and genres start activities, and these handlers
 * clear tracking labels with resetTracking before they navigate or notify.
 */
package com.quarevex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.bean.NextBean_D;
import com.bean.User_Info;
import com.bumptech.glide.Glide;
import com.domain.CourseCategoryBean;
import com.domain.SerchRelativeBean;
import com.domain.StudyTaskCourseBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.Second_class.Kecheng_series;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_project;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.net.HttpRequestTask;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.DataUtils;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;
import com.view.FlowLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果相关fragment
 */
public class SearchRelativeFragment extends Fragment {
    /**
     * Inflated once in onCreateView and kept, so a recreated view returns the same hierarchy and
     * onActivityCreated finds rv_list inside it.
     */
    View rootView;
    int tabIndex = 0;
    /**
     * Set to the tapped list's viewType just before onTabSelected, which treats 4 as a credit tag
     * and then resets this to 0.
     */
    int sourceType;

    XRecyclerView recyclerView;

    SectionAdapter sectionAdapter;
    /**
     * Element i is a map whose only looked-up key is the Integer i itself, because both
     * onActivityCreated and bindHolder call map.get(index). Its inner map holds "Style" plus a
     * category name mapped to that category's JSON.
     */
    private List<LinkedHashMap<Integer, HashMap<String, Object>>> searchResults;//搜索结果

    /**
     * When null, taps on tags and on the "more" button do nothing.
     */
    OnTagSelectListener tagListener;
    boolean loadEnabled = true;
    /**
     * Scratch results of checkCoursePermission. Callers must reset both to false first, since each
     * branch of that method writes only one of them.
     */
    private boolean hasAccess = false;
    private boolean noAccess = false;

    /**
     * Static, so it is shared by every instance of this fragment; it is assigned from
     * AppState.lessonPageMaps in onActivityCreated.
     */
    private static ArrayList<LinkedHashMap<Integer, HashMap<String, Object>>> cachedResults;

    private String keyword;
    private String from;

    /**
     * Assigned only when from matches one of the three known sources; otherwise the previous value
     * (null on first use) is what gets logged.
     */
    private String searchFrom;

    /**
     * Receives either a tapped tag's text or, from the "more" button, the search keyword itself.
     */
    public interface OnTagSelectListener {
        void onSelected(String tagData);
    }

    /**
     * These numbers are written to AppState.selectedClickType and are not the section Style
     * numbers: tags use Style 1 but TYPE_TAG 3, genres use Style 3.
     */
    private int TYPE_COURSE = 0;
    private int TYPE_PANEL = 1;
    private int TYPE_SUBJECT = 2;
    private int TYPE_TAG = 3;

    /**
     * 搜索后数据上传
     */
    private void reportSearch() {
        // Result comes from AppState.searchResultFlag, which onActivityCreated sets to "Y" or "N"
        // right before calling this.
        HashMap<String, String> vars = new HashMap<String, String>();
        vars.put("KeyWord", keyword);
        vars.put("Result", AppState.searchResultFlag);

        // The three checks are separate ifs, but since from is a single string, at most one of
        // them matches.
        if ("HistorySearch".equals(from)) {
            AppState.addFunction("历史搜索");
            searchFrom = "HistorySearch";
        }
        if ("HotSearch".equals(from)) {
            AppState.addFunction("热门搜索");
            searchFrom = "HotSearch";
        }
        if ("InputSearch".equals(from)) {
            AppState.addFunction("输入搜索");
            searchFrom = "InputSearch";
        }

        // Logged under the path Search / searchFrom, for example Search / HotSearch.
        BigDataUploader.logBigData(new String[]{"Search", searchFrom}, vars);
    }

    /**
     * 提示无权限
     *
     * @param type 1：涉密弹出无查看权限选项；2：涉内弹出无查看权限选项
     *
     */
    private void showNoneReadDialog(int type) {
        // Type 2 selects the inside_none_read message; any other value keeps secret_none_read.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_launcher);
        String att = getString(R.string.secret_none_read);
        if (type == 2) {
            att = getString(R.string.inside_none_read);
        }
        builder.setMessage(att);
        builder.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Not cancelable, so back or an outside tap does not close it; the close button, which
        // dismisses by the dialog's default button behavior, is the way out.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 专题选中后的大数据上传
     *
     * @param data
     */
    private void onSubjectSelected(SerchRelativeBean.subjectBean data) {
        // Records the click kind and the subject name in AppState before logging.
        AppState.selectedClickType = TYPE_SUBJECT;
        AppState.selectedValue = data.getName();

        HashMap<String, String> vars = new HashMap<String, String>();
        vars.put("KeyWord", keyword);
        vars.put("Selected", data.getName());

        if ("HistorySearch".equals(from)) {
            AppState.addFunction("历史搜索");
        }
        if ("HotSearch".equals(from)) {
            AppState.addFunction("热门搜索");
        }
        if ("InputSearch".equals(from)) {
            AppState.addFunction("输入搜索");
        }

        // The "专题" label is added after whichever source label matched.
        AppState.addFunction("专题");
        BigDataUploader.logBigData(new String[]{"Search", "PanelSelected"}, vars);
    }

    /**
     * 课程选中后的大数据上传
     *
     * @param data
     * @param unavailable 是否不可访问
     */
    private void onCourseSelected(StudyTaskCourseBean data, boolean unavailable) {
        // Stores TYPE_COURSE and the course name in AppState, then logs.
        AppState.selectedClickType = TYPE_COURSE;
        AppState.selectedValue = data.getName();

        HashMap<String, String> vars = new HashMap<String, String>();
        vars.put("KeyWord", keyword);
        vars.put("CourseId", "" + data.getCourseId());
        // "YES" when unavailable is false, "NO" otherwise.
        vars.put("Available", !unavailable ? "YES" : "NO");

        if ("HistorySearch".equals(from)) {
            AppState.addFunction("历史搜索");
        }
        if ("HotSearch".equals(from)) {
            AppState.addFunction("热门搜索");
        }
        if ("InputSearch".equals(from)) {
            AppState.addFunction("输入搜索");
        }

        AppState.addFunction("视频播放");
        BigDataUploader.logBigData(new String[]{"Search", "CourseSelected"}, vars);
    }

    /**
     * 标签选中后的大数据上传
     *
     * @param data
     */
    private void onTabSelected(String data) {
        // Unlike the subject and course handlers, this also stores the keyword and source in
        // AppState and clears moreSelected.
        AppState.selectedClickType = TYPE_TAG;
        AppState.selectedValue = data;
        AppState.selectedKeyword = keyword;
        AppState.searchSource = from;
        AppState.moreSelected = false;

        HashMap<String, String> vars = new HashMap<String, String>();
        vars.put("KeyWord", keyword);
        vars.put("Selected", data);

        if ("HistorySearch".equals(from)) {
            AppState.addFunction("历史搜索");
        }
        if ("HotSearch".equals(from)) {
            AppState.addFunction("热门搜索");
        }
        if ("InputSearch".equals(from)) {
            AppState.addFunction("输入搜索");
        }

        String[] action = {"Search", "TabSelected"};
        // 4 is the credit style. For example, a tap in a Style 4 list gives sourceType 4, so the
        // action becomes Search / CreditSelected, creditSelected is set to true and "学分" is added.
        if (sourceType == 4) {
            AppState.creditSelected = true;
            action[1] = "CreditSelected";
            AppState.addFunction("学分");
        } else {
            AppState.creditSelected = false;
            AppState.addFunction("标签");
        }

        BigDataUploader.logBigData(action, vars);

        // Reset so that a later call without a fresh assignment takes the tag path.
        sourceType = 0;
    }

    /**
     * Builds a new SectionAdapter on every call and replaces any earlier one.
     */
    private void setupSections(List<LinkedHashMap<Integer, HashMap<String, Object>>> sections) {
        sectionAdapter = new SectionAdapter(sections);
        recyclerView.setAdapter(sectionAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Removes six labels. "标签" and "学分", which onTabSelected adds, are not among them.
     */
    private void resetTracking() {
        AppState.removeFunction("专区");
        AppState.removeFunction("视频播放");
        AppState.removeFunction("输入搜索");
        AppState.removeFunction("热门搜索");
        AppState.removeFunction("历史搜索");
        AppState.removeFunction("专题");
    }

    //获取专区数据
    public void loadCompanySeries(int companyId, final Context ctx) {
        // Fetches the genre list for one company. On a non-empty result it stores the list in
        // AppState.genreList and opens Theme_kechenglist_project.
        String url = ServerUrls.genreListUrl;

        // Without a user the query is just the company id, for example "&CompanyId=5"; with a
        // user, the user name is appended after it.
        String values = User_Info.getUser() != null ? "&CompanyId=" + companyId + "&&UserName=" + User_Info.getUser() : "&CompanyId=" + companyId;

        HttpRequestTask task = new HttpRequestTask(values, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onFail() {
                // Uses the Context passed in, so the callback does not depend on this fragment
                // still being attached.
                ToastUtils.showToast(ctx, ctx.getString(R.string.new_fail));
            }

            @Override
            public void onSuccess(String data) {

                // A null, "null" or "[]" reply returns early and leaves AppState.genreList
                // unchanged.
                if (data == null || data.equalsIgnoreCase("null") || data.equals("[]")) {
                    return;
                }

                Gson gson = new Gson();
                List<NextBean_D> nextList = gson.fromJson(data, new TypeToken<List<NextBean_D>>() {
                }.getType());
                AppState.genreList = nextList;
                // Navigation happens only for a non-empty list. AppState.genreList is overwritten
                // even when the parsed list is empty.
                if (AppState.genreList != null && AppState.genreList.size() > 0) {
                    ctx.startActivity(new Intent(ctx, Theme_kechenglist_project.class));
                }
            }
        });
        task.execute(url);
    }

    /**
     * Decides whether a course is viewable and writes the result to the shared fields. With
     * isPermit "Y", hasAccess becomes true only when a course company id matches an allowed id.
     * Any other isPermit sets noAccess and leaves hasAccess as it was.
     */
    public void checkCoursePermission(StudyTaskCourseBean data) {
        if (data.getIsPermit().equalsIgnoreCase("Y")) {
            String companyIds = null;
            String ids[] = null;
            if (data.getBelongCompanyIds() != null) {
                // Combines the course's belonging companies with its own company. For example,
                // "3,7" plus companyId 9 gives ["3","7","9"].
                ids = (data.getBelongCompanyIds() + "," + data.getCompanyId()).split(",");
            } else {
                ids = new String[]{"" + data.getCompanyId()};
            }
            boolean has = false;
            try {
                // Without a logged-in user, only company id "1" grants access.
                if (User_Info.getUser() == null) {
                    //无账号：仅绑定ID=1的课程有权访问
                    for (int j = 0; j < ids.length; j++) {
                        if (ids[j].equals("1")) {
                            has = true;
                        }
                    }
                } else {
                    // "1" is prepended, so id 1 also grants access to logged-in users. For
                    // example, user ids "4,7" give ["1","4","7"], which matches course ids
                    // ["3","7","9"] on "7".
                    companyIds = "1" + "," + UserInfoUtil.getCompanyIds2(MyApplication.getContext());
                    // The nested loops do not break; has simply becomes true once any pair
                    // matches.
                    String split2[] = companyIds.split(",");
                    //验证ID
                    for (int i = 0; i < ids.length; i++) {
                        for (int j = 0; j < split2.length; j++) {
                            if (split2[j].equals(ids[i])) {
                                has = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                //出错时保留已得到的结果
            }

            // If an exception was thrown, has keeps whatever the loops had already set before the
            // failure.
            hasAccess = has;
        } else {
            // hasAccess is not touched here, which is why callers clear it first.
            noAccess = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //keyword获取
        keyword = getArguments().getString("keywords");
        from = getArguments().getString("from");

        // Clears earlier navigation labels before a new search result is shown.
        resetTracking();
        //获取缓存在AppState中的各种课程列表数据
        cachedResults = AppState.lessonPageMaps;
        searchResults = cachedResults;

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_list);
        recyclerView.removeAllViews();
        // Pull-to-refresh is turned off; the list only shows the cached results.
        recyclerView.setPullRefreshEnabled(false);//取消下拉刷新

        List<String> strings = new ArrayList<>();
        // With null or empty results nothing is shown and no search event is logged.
        if (searchResults != null && searchResults.size() > 0) {//如果有数据

            // Counts empty groups: for group i it reads key i, and each non-Style entry whose JSON
            // is empty or "[]" adds one entry to strings.
            for (int i = 0; i < searchResults.size(); i++) {//遍历分类组
                LinkedHashMap<Integer, HashMap<String, Object>> map = searchResults.get(i);
                HashMap<String, Object> hashMap = map.get(i);//该分类的结果

                for (Map.Entry<String, Object> m : hashMap.entrySet()) {//获得这些分类下的内容实体
                    if (!"Style".equals(m.getKey())) {
                        String key = m.getKey();//分类名字
                        String json = m.getValue().toString();//这个分类下的内容项目
                        if (TextUtils.isEmpty(json) || json.equals("[]")) {
                            strings.add(json);
                        }
                    }
                }
            }

            String record = "Y";
            // For example, 4 groups that are all empty give 4 == 4, so record becomes "N", a toast
            // is shown and no adapter is set. With 3 of 4 empty, the adapter is set.
            if (strings.size() == searchResults.size()) {//空内容的个数如果等于分组数，那就没数据
                record = "N";
                ToastUtils.showToast(getContext(), getString(R.string.noneser_content));
            } else {
                setupSections(searchResults);
            }

            // Must be set before reportSearch, which reads this flag into the logged Result.
            AppState.searchResultFlag = record;
            reportSearch();

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root takes no layout params from the container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_re, null);
        }
        return rootView;
    }

    boolean destroyed = false;

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Outer list with one row per result group. Each row holds a title, a "more" button and an
     * inner RecyclerView fed by CourseListAdapter.
     */
    class SectionAdapter extends RecyclerView.Adapter {
        private List<LinkedHashMap<Integer, HashMap<String, Object>>> sections;

        public SectionAdapter(List<LinkedHashMap<Integer, HashMap<String, Object>>> sections) {
            this.sections = sections;
        }

        /**
         * Adapter-level fields overwritten on every bind. setupCourseList reads itemJson, so it is
         * only valid when called inside the same bindHolder run that set it.
         */
        String sectionTitle;
        String itemJson;

        /**
         * Tags and credits wrap to their content height and flow across lines.
         */
        private void setupFlowList(SectionViewHolder holder, String data, int type) {
            CourseListAdapter listAdapter = new CourseListAdapter(type, data);
            holder.recycler.setAdapter(listAdapter);
            holder.recycler.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            holder.recycler.setLayoutManager(new FlowLayoutManager());
        }

        /**
         * Subjects and genres scroll horizontally in a strip of fixed height. For example, a
         * screenHeight of 1920 gives 480 px.
         */
        private void setupTagList(SectionViewHolder holder, String data, int type) {
            CourseListAdapter listAdapter = new CourseListAdapter(type, data);
            holder.recycler.setAdapter(listAdapter);
            holder.recycler.getLayoutParams().height = (int) (ScreenMetrics.screenHeight) / 4;

            holder.recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        /**
         * Course lists always use inner view type 0 and grow vertically to fit all rows.
         */
        private void setupCourseList(SectionViewHolder holder, String data) {
            CourseListAdapter listAdapter = new CourseListAdapter(0, data);
            holder.recycler.setAdapter(listAdapter);

            List<StudyTaskCourseBean> courseList;
            courseList = DataUtils.parseJson(itemJson, new TypeToken<List<StudyTaskCourseBean>>() {
            }.getType(), getContext());

            holder.recycler.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            onSetupDone();
        }

        private void onSetupDone() {
        }

        /**
         * Returns the default type, so every row shares one holder kind and createHolder ignores
         * viewType.
         */
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((SectionViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        public SectionViewHolder createHolder(ViewGroup parent, int viewType) {
            View holderView = View.inflate(getContext(), R.layout.item_collect_kecheng1, null);
            SectionViewHolder holder = new SectionViewHolder(holderView);
            return holder;
        }

        public void bindHolder(final SectionViewHolder holder, int position) {
            // The inner map is looked up by the row's own position, matching the indexing rule of
            // searchResults.
            LinkedHashMap<Integer, HashMap<String, Object>> map = sections.get(position);
            HashMap<String, Object> hashMap = map.get(position);//该分类的结果

            // "Style" must be present and numeric, or parseInt throws while binding.
            int style = Integer.parseInt(hashMap.get("Style").toString());//区域索引

            // If a group has several non-Style entries, the last one in HashMap iteration order
            // supplies the title and JSON.
            for (Map.Entry<String, Object> m : hashMap.entrySet()) {
                if (!"Style".equals(m.getKey())) {
                    sectionTitle = m.getKey();//分类
                    itemJson = m.getValue().toString();//这个分类下的内容项目
                }
            }

            //标签 or 学分
            if (style == 1 || style == 4) {
                // Tag and credit groups: the JSON string is split with DataUtils.splitD, and an
                // empty string yields no items.
                String[] data = new String[0];
                if (!TextUtils.isEmpty(itemJson)) {
                    data = DataUtils.splitD(getContext(), itemJson);
                }

                if (data != null && data.length > 0) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(sectionTitle);
                    // Empty groups in this branch and the next ones hide only the header; the
                    // inner list keeps its earlier state.
                    setupFlowList(holder, itemJson, style);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.GONE);
                    holder.moreButton.setVisibility(View.GONE);
                }
            }
            //专题
            else if (style == 2) {
                // Subject groups parse into subjectBean items; a null or empty list hides the
                // header.
                List<SerchRelativeBean.subjectBean> subjectList = null;
                if (!TextUtils.isEmpty(itemJson)) {
                    subjectList = DataUtils.parseJson(itemJson, new TypeToken<List<SerchRelativeBean.subjectBean>>() {
                    }.getType(), getContext());
                }

                if (subjectList != null && subjectList.size() > 0) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    setupTagList(holder, itemJson, style);
                    holder.titleText.setText(sectionTitle);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.GONE);
                    holder.moreButton.setVisibility(View.GONE);
                }
            }
            //专区
            else if (style == 3) {
                // Genre groups parse into commentBean items and share the horizontal strip layout
                // with subjects.
                List<SerchRelativeBean.commentBean> genreList = null;
                if (!TextUtils.isEmpty(itemJson)) {
                    genreList = DataUtils.parseJson(itemJson, new TypeToken<List<SerchRelativeBean.commentBean>>() {
                    }.getType(), getContext());
                }

                if (genreList != null && genreList.size() > 0) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(sectionTitle);
                    setupTagList(holder, itemJson, style);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.GONE);
                    holder.moreButton.setVisibility(View.GONE);
                }
            }
            //课程列表
            else if (style == 0) {
                // Course groups are the only ones that can show the "more" button.
                List<StudyTaskCourseBean> courseList = null;
                if (!TextUtils.isEmpty(itemJson)) {
                    courseList = DataUtils.parseJson(itemJson, new TypeToken<List<StudyTaskCourseBean>>() {
                    }.getType(), getContext());
                }

                if (courseList != null && courseList.size() > 0) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(sectionTitle);

                    // Ten or more courses show "more". Fewer set it INVISIBLE, which still keeps
                    // its space in the layout.
                    if (courseList.size() >= 10) {
                        holder.moreButton.setVisibility(View.VISIBLE);
                        holder.moreButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sets searchMore before notifying the listener, then marks
                                // moreSelected and stores the source; no tracking reset happens
                                // here.
                                if (tagListener != null) {
                                    //更多
                                    AppState.searchMore = true;
                                    // Passes the search keyword itself, not a tag, to the
                                    // listener.
                                    tagListener.onSelected(keyword);

                                    AppState.moreSelected = true;
                                    AppState.searchSource = from;
                                }
                            }
                        });
                    } else {
                        holder.moreButton.setVisibility(View.INVISIBLE);
                    }

                    setupCourseList(holder, itemJson);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.GONE);
                    holder.moreButton.setVisibility(View.GONE);
                }
            }
            //未知分类
            else {
                // Unknown styles also clear and hide the inner list, which the empty branches
                // above do not do.
                holder.titleLayout.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.GONE);
                holder.recycler.removeAllViews();
                holder.recycler.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.GONE);
            }
        }

        class SectionViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView titleText;
            RecyclerView recycler;
            TextView moreButton;
            LinearLayout titleLayout;

            public SectionViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                // One params object is used for both the item view and the title bar, giving each
                // full width and wrapped height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);

                titleText = (TextView) itemView.findViewById(R.id.tv_title_s);
                titleText.setTextSize(ScreenMetrics.getHeightUnit40());
                // Padding scales with the screen. For example, at 1080x1920 the left padding is 21
                // px and the top and bottom padding are 19 px each.
                titleText.setPadding((int) (ScreenMetrics.screenWidth / 50), (int) (ScreenMetrics.screenHeight / 100), 0, (int) (ScreenMetrics.screenHeight / 100));

                recycler = (RecyclerView) itemView.findViewById(R.id.ll_search);
                moreButton = (TextView) itemView.findViewById(R.id.tv_more_but);
                moreButton.setTextSize(ScreenMetrics.getHeightUnit40());
                titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_titt);
                titleLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Inner list for one group. viewType carries the group's Style, and data keeps the raw JSON
     * string, which is parsed again on every count and bind.
     */
    class CourseListAdapter extends RecyclerView.Adapter {
        private int viewType;
        String data;

        public CourseListAdapter(int viewType, String data) {
            this.viewType = viewType;
            this.data = data;
        }

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CourseViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // The row count comes from parsing data for the given style; any other style yields
            // zero rows.
            if (viewType == 0) {
                List<StudyTaskCourseBean> courseList = DataUtils.parseJson(data, new TypeToken<List<StudyTaskCourseBean>>() {
                }.getType(), getContext());
                return courseList.size();
            } else if (viewType == 3) {
                List<SerchRelativeBean.commentBean> genreList = DataUtils.parseJson(data, new TypeToken<List<SerchRelativeBean.commentBean>>() {
                }.getType(), getContext());
                return genreList.size();
            } else if (viewType == 2) {
                List<SerchRelativeBean.subjectBean> subjectList = DataUtils.parseJson(data, new TypeToken<List<SerchRelativeBean.subjectBean>>() {
                }.getType(), getContext());
                return subjectList.size();
            } else if (viewType == 1 || viewType == 4) {
                // Tags and credits count the pieces returned by splitD.
                return DataUtils.splitD(getContext(), data).length;
            } else {
                return 0;
            }
        }

        /**
         * Every style inflates the same item_resouce layout; bindHolder then hides the parts that
         * style does not use.
         */
        public CourseViewHolder createHolder(ViewGroup parent, int viewType) {
            View holderView = View.inflate(getContext(), R.layout.item_resouce, null);
            CourseViewHolder holder = new CourseViewHolder(holderView);
            return holder;
        }

        public void bindHolder(final CourseViewHolder holder, final int position) {
            //课程列表
            if (viewType == 0) {
                // Both flags are cleared before the check, because checkCoursePermission writes
                // only one of them.
                hasAccess = false;
                noAccess = false;
                final List<StudyTaskCourseBean> courseList = DataUtils.parseJson(data, new TypeToken<List<StudyTaskCourseBean>>() {
                }.getType(), getContext());

                checkCoursePermission(courseList.get(position));

                holder.titleText.setText(courseList.get(position).getName());
                holder.timeText.setText(courseList.get(position).getPublishDate());

                //简介按钮只在第10项保留
                if (position != 9) {
                    // Every row except position 9, the tenth, hides the description icon here.
                    holder.moreIcon.setVisibility(View.GONE);
                }

                holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                //是否有观看权限
                if (noAccess) {
                    // A course not marked "Y" shows the secret badge in the shape_course_index1
                    // style.
                    holder.indexText.setVisibility(View.VISIBLE);
                    holder.indexText.setBackgroundResource(R.drawable.shape_course_index1);
                    holder.indexText.setText(getString(R.string.secret));
                } else {
                    // A permitted course with a matching company shows no badge; a permitted
                    // course without a match shows the inside badge.
                    if (hasAccess) {
                        holder.indexText.setVisibility(View.GONE);
                    } else {
                        holder.indexText.setVisibility(View.VISIBLE);
                        holder.indexText.setBackgroundResource(R.drawable.shape_course_index);
                        holder.indexText.setText(getString(R.string.inside));
                    }
                }

                //点击监听
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-evaluates on tap, because binds of other rows may have overwritten
                        // the shared flags since this row was bound.
                        hasAccess = false;
                        noAccess = false;
                        checkCoursePermission(courseList.get(position));
                        // noAccess opens dialog type 2 and a missing match opens type 1; only full
                        // access resets tracking and opens Kecheng_playcontent. The selection is
                        // logged in all three cases, with unavailable true unless access was
                        // granted.
                        try {
                            //进入课程详情
                            //非敏感/秘密课程可访问
                            if (noAccess) {
                                showNoneReadDialog(2);
                            } else if (!hasAccess) {
                                showNoneReadDialog(1);
                            } else {
                                resetTracking();

                                // The course bean goes under "data", with "from" set to "search".
                                Intent intent = new Intent(getContext(), Kecheng_playcontent.class);
                                intent.putExtra("data", courseList.get(position));
                                intent.putExtra("from", "search");
                                getContext().startActivity(intent);
                            }
                            //bigdata
                            onCourseSelected(courseList.get(position), noAccess || !hasAccess ? true : false);
                        } catch (Exception e) {
                        }
                    }
                });

                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverImage.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.titleText.setBackgroundDrawable(new ColorDrawable());
                // Course rows span the full screen width.
                holder.courseLayout.getLayoutParams().width = (int) (ScreenMetrics.screenWidth);

                // Black text only with access and no secret flag; every other case is gray.
                if (hasAccess && !noAccess) {
                    holder.titleText.setTextColor(Color.parseColor("#ff000000"));
                    holder.timeText.setTextColor(Color.parseColor("#ff000000"));
                } else {
                    holder.titleText.setTextColor(Color.parseColor("#ffc0c0c0"));
                    holder.timeText.setTextColor(Color.parseColor("#ffc0c0c0"));
                }
            }
            //专区
            else if (viewType == 3) {
                final List<SerchRelativeBean.commentBean> commentBeanList = DataUtils.parseJson(data, new TypeToken<List<SerchRelativeBean.commentBean>>() {
                }.getType(), getContext());

                // The image URL is the genre photo base plus the item's photo; ad_01 is used both
                // while loading and on error.
                Glide.with(getContext())
                        .load(ApiUrls.genrePhotoUrl + commentBeanList.get(position).getPhoto())
                        .placeholder(R.drawable.ad_01)
                        .crossFade().error(R.drawable.ad_01)
                        .into(holder.coverImage);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetTracking();

                        // The company id is stored as text and parsed back to an int below, so it
                        // must be numeric.
                        AppState.companyIdText = commentBeanList.get(position).getCompanyId() + "";
                        //genre
                        CourseCategoryBean categoryBean = new CourseCategoryBean();
                        categoryBean.setCategoryId(commentBeanList.get(position).getGenreId());
                        categoryBean.setName(commentBeanList.get(position).getName() + "");
                        // The level is turned into a string and then parsed, so a non-numeric
                        // level throws inside this click handler.
                        categoryBean.setLevel(Integer.parseInt(commentBeanList.get(position).getLevel() + ""));
                        categoryBean.setCompanyId(Integer.parseInt(AppState.companyIdText));
                        AppState.categoryBean = categoryBean;

                        // Needs AppState.genreList from an earlier load. Otherwise only a toast is
                        // shown.
                        if (AppState.genreList == null) {
                            // Only the toast appears when no genre list has been loaded before.
                            ToastUtils.showToast(getContext(), getString(R.string.series_tem_course));
                        } else {
                            // A category id of 0 or a level of 0 does nothing, with no request and
                            // no message.
                            if (categoryBean.getCategoryId() != 0 && categoryBean.getLevel() != 0) {
                                loadCompanySeries(categoryBean.getCompanyId(), getContext());
                            }
                        }
                    }
                });

                holder.coverImage.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
            }
            //专题
            else if (viewType == 2) {
                // Subject covers use the project medium image base and the same placeholder as
                // genres.
                final List<SerchRelativeBean.subjectBean> subjectList = DataUtils.parseJson(data, new TypeToken<List<SerchRelativeBean.subjectBean>>() {
                }.getType(), getContext());

                Glide.with(getContext())
                        .load(ServerUrls.projectMediumUrl + subjectList.get(position).getPhoto())
                        .placeholder(R.drawable.ad_01)
                        .crossFade().error(R.drawable.ad_01)
                        .into(holder.coverImage);


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetTracking();
                        // 专题
                        Intent intent_theme = new Intent(getContext(), Kecheng_series.class);
                        // Passes the subject bean under "data2", then logs the selection after
                        // starting Kecheng_series.
                        intent_theme.putExtra("data2", subjectList.get(position));
                        getContext().startActivity(intent_theme);

                        //bigdata
                        onSubjectSelected(subjectList.get(position));
                    }
                });

                holder.coverImage.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
            }
            //标签 or 学分
            else if (viewType == 1 || viewType == 4) {
                // The row text is piece number position from splitD; the click handler below
                // splits the same string again.
                holder.titleText.setText(DataUtils.splitD(getContext(), data)[position]);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tagListener != null) {
                            resetTracking();

                            //不是更多
                            AppState.searchMore = false;
                            // Order matters: the listener gets the tag first, then sourceType is
                            // set so that onTabSelected can tell credit from tag and clear it.
                            tagListener.onSelected(DataUtils.splitD(getContext(), data)[position]);

                            sourceType = viewType;
                            onTabSelected(DataUtils.splitD(getContext(), data)[position]);
                        }
                    }
                });

                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverImage.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);

                // Centered tag text with horizontal padding of width/50 on each side, for example
                // 21 px at a width of 1080.
                holder.titleText.setGravity(Gravity.CENTER);
                holder.titleText.setPadding((int) (ScreenMetrics.screenWidth / 50), 0, (int) (ScreenMetrics.screenWidth / 50), 0);
            }
        }

        class CourseViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView coverImage;
            TextView titleText;
            TextView indexText;
            TextView timeText;
            ImageView moreIcon;

            LinearLayout courseLayout;

            public CourseViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;

                coverImage = (ImageView) itemView.findViewById(R.id.iv_topic);

                LinearLayout searchll = (LinearLayout) itemView.findViewById(R.id.search_ll);
                // The cover is one fifth of the screen height and two thirds of its width, for
                // example 384 by 720 px at 1080x1920.
                coverImage.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 5);
                coverImage.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 1.5);

                titleText = (TextView) itemView.findViewById(R.id.tv_tag);
                titleText.setTextSize(ScreenMetrics.getHeightUnit45());

                indexText = (TextView) itemView.findViewById(R.id.tv_indextag);
                indexText.setTextSize(ScreenMetrics.getHeightUnit45());

                timeText = (TextView) itemView.findViewById(R.id.tv_time);
                timeText.setTextSize(ScreenMetrics.getHeightUnit50());

                courseLayout = (LinearLayout) itemView.findViewById(R.id.ll_couse);
                moreIcon = (ImageView) itemView.findViewById(R.id.iv_desc_more);
            }
        }
    }
}
