/*
 * Shows paged course search results for a stored keyword in an XRecyclerView, fetching one page
 * per request and appending later pages to the same list. loadSearchResults posts the keyword,
 * option, company and page, then builds the adapter from the first non-empty page; later pages are
 * added to that list and the adapter is told to refresh. Each bound row and each click runs
 * checkPermission, which writes its result into the shared permitted and locked fields. That
 * result picks the title tag, the colours, and whether a click opens the course or shows a
 * restriction dialog. Clicks are also logged through BigDataUploader.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.bean.User_Info;
import com.domain.StudyTaskCourseBean;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UiUtils;
import com.utils.UserInfoUtil;
import com.view.RoundedTagSpan;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class SearchResultFragment extends Fragment {
    XRecyclerView recyclerView;
    /**
     * Static, so its value is shared by every instance of this fragment.
     */
    private static String keyword;
    SearchAdapter adapter;
    List<StudyTaskCourseBean> courseList;
    TextView learningRecordView;
    View rootView;
    /**
     * Starts at -1 because loadSearchResults increments it before each request, so the first page
     * requested is 0.
     */
    int page = -1;
    /**
     * Set false once a page after the first comes back empty; onLoadMore then stops sending
     * requests.
     */
    boolean hasMore = true;
    /**
     * Set in onDestroy so that callbacks arriving later skip their UI work.
     */
    boolean destroyed = false;
    String encodedKeyword;
    /**
     * Scratch results of checkPermission. Callers reset both to false first, because
     * checkPermission sets only one of them on each path.
     */
    private boolean permitted = false;
    private boolean locked = false;
    /**
     * Loads the next page and merges it into the list. Both callbacks dismiss the progress dialog
     * and end the XRecyclerView loading state.
     */
    private void loadSearchResults() {
        // The page is incremented before the request, so the first call sends page 0 and every
        // later call asks for the next number. A failed request steps it back so it is asked again.
        page ++;
        try {
            // If encoding throws, encodedKeyword keeps its previous value, which is null before
            // any encode has succeeded.
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request sends option 0 when AppState.searchOptionZero is set and 1 otherwise.
        int option = AppState.searchOptionZero ? 0 : 1;
        String path = AppState.companyMode == 0 ? ApiUrls.courseSearchUrl : ApiUrls.courseSearchUrl;
        HashMap<String, String> map = new HashMap<String, String>();
        // The two branches differ only in CompanyId: the literal "1" when companyMode is 0,
        // otherwise the company id stored for the user.
        if (AppState.companyMode==0){
            map.put("CompanyId", "1");
            map.put("key", encodedKeyword);
            map.put("option", option + "");
            map.put("page", page + "");
        }else {
            map.put("CompanyId", UserInfoUtil.getCompanyId(getContext()));
            map.put("key", encodedKeyword);
            map.put("option", option + "");
            map.put("page", page + "");
        }
        HttpUtls.getOkGoData(getActivity(), path, map, new HttpUtls.ResultListener() {


            @Override
            public void onSuccess(String s) {
                ProgressDialogUtils.dismissProgressDialog();
                // The progress dialog is dismissed before this check, so it still closes if the
                // fragment has already been destroyed.
                if (destroyed) return;
                Type type = new TypeToken<List<StudyTaskCourseBean>>() {}.getType();
                List<StudyTaskCourseBean> items = (List<StudyTaskCourseBean>) DataUtils.parseJson(s, type, getContext());
                if (items != null && items.size() > 0) {
                    // The first non-empty page becomes both the adapter's list and courseList, as
                    // one shared object. Because of this, the addAll below also changes what the
                    // adapter shows, and notifyDataSetChanged is enough to display it.
                    if (courseList == null || courseList.size()<=0) {
                        setupAdapter(items);
                        courseList = items;
                    } else {
                        courseList.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty first result shows the "no content" toast and leaves hasMore true.
                    // An empty later page marks the end of the results instead.
                    if (adapter == null)
                        ToastUtils.showToast(getContext(), getString(R.string.noneser_content));
                    else {
                        hasMore = false;
                        ToastUtils.showToast(getContext(),getString(R.string.already_all_load_suc));
                    }
                }
                recyclerView.refreshComplete();
            }

            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                // Stepped back before the destroyed check, so the counter is corrected even when
                // no UI work follows, and the next load asks for the same page again.
                page --;
                if (destroyed) return;
                ToastUtils.showToast(getContext(), getString(R.string.new_fail));
                recyclerView.refreshComplete();
            }

        });
    }

    /**
     * Shows a dialog that cannot be cancelled. Reason 2 shows the inside_none_read message; any
     * other value shows secret_none_read. The close button does nothing beyond dismissing the
     * dialog.
     */
    private void showReadRestrictionDialog(int reason)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage(getString( (reason == 2) ? R.string.inside_none_read :R.string.secret_none_read));
        builder.setPositiveButton(getString( R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void setupAdapter(List<StudyTaskCourseBean> items)
    {
        // Runs only for the first non-empty page. The adapter keeps the same list reference that
        // onSuccess then stores in courseList.
        adapter = new SearchAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Decides whether the current user may open a course and reports the result through the locked
     * and permitted fields. Any isPermit value other than "Y", ignoring case, sets locked.
     * Otherwise permitted is set when the course's company ids share at least one id with the
     * user's list.
     */
    public void checkPermission(StudyTaskCourseBean course)
    {
        if (course.getIsPermit().equalsIgnoreCase("Y")) {
            {
                String[] cids;
                // With belongCompanyIds "5,7" and companyId 9, the string "5,7,9" splits into
                // ["5","7","9"]. Without belongCompanyIds, the array holds only the companyId.
                cids = (course.getBelongCompanyIds() != null) ?
                        (course.getBelongCompanyIds()+","+course.getCompanyId()).split(","):
                        new String[] { course.getCompanyId() + "" };
                boolean found = false;
                try
                {
                    // With no logged-in user, a course counts as permitted only if one of its ids
                    // is "1".
                    if (null == User_Info.getUser())
                    {
                        for (int i = 0; i<cids.length; ++i)
                        {
                            if (cids[i].equals("1"))
                                found = true;
                        }
                    }
                    else {
                        String[] cids1;
                        // "1" is always put first in the user's list, so a course belonging to
                        // company 1 matches for every user. For example, user ids "3,7" become
                        // ["1","3","7"], which matches the "7" in ["5","7","9"].
                        cids1 = ("1,"+UserInfoUtil.getCompanyIds2(MyApplication.getContext())).split(",");
                        for (int i = 0; i<cids.length; ++i)
                        {
                            for (int j=0; j<cids1.length; ++j)
                                if (cids1[j].equals(cids[i]))
                                    found = true;
                        }
                    }
                } catch (Exception e) {}
                // An exception in the block above is swallowed, so permitted takes whatever value
                // found had reached when it was thrown.
                permitted = found;
            }
        } else {
            locked = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view hierarchy reuses the same rootView and
        // keeps its list and adapter.
        if (rootView == null) rootView = inflater.inflate(R.layout.fragment_kecheng, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_list);
        // Only load-more is active, which is why onRefresh below is left empty.
        recyclerView.setPullRefreshEnabled(false);
        learningRecordView = (TextView) rootView.findViewById(R.id.tv_learning_record);
        learningRecordView.setPadding((int)ScreenMetrics.screenWidth /20, (int) (ScreenMetrics.screenHeight /50), 0, 0);
        learningRecordView.setTextSize(ScreenMetrics.getHeightUnit40());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Each scroll to the bottom requests the next page until an empty page clears
                // hasMore.
                if (hasMore)
                    loadSearchResults();
                else {
                    recyclerView.refreshComplete();
                    ToastUtils.showToast(getContext(),getString(R.string.already_all_load_suc));
                }
            }
        });
        // Shown before the first load. Both request callbacks dismiss it.
        ProgressDialogUtils.displayProgressDialog(getContext(),getString(R.string.loading));

        loadSearchResults();
    }

    @Override
    public void onDestroy() {
        // Set before calling super, so any request callback that runs afterwards sees the fragment
        // as destroyed.
        destroyed = true;
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        // Resets the function labels in AppState when the view goes away: the three search-source
        // labels are added and the three labels added by the click reports are removed.
        AppState.addFunction("历史搜索");
        AppState.addFunction("热门搜索");
        AppState.addFunction("输入搜索");
        AppState.removeFunction("标签");
        AppState.removeFunction("学分");
        AppState.removeFunction("课程列表");
        super.onDestroyView();
    }

    class SearchAdapter extends RecyclerView.Adapter {
        private List<StudyTaskCourseBean> courses;

        /**
         * Holds the same list as courseList, so appends made in onSuccess show up here.
         */
        public SearchAdapter(List<StudyTaskCourseBean> items) {courses = items;}

        class CourseViewHolder extends RecyclerView.ViewHolder {
            TextView indexTag;
            TextView titleView;
            SimpleDraweeView coverImage;
            TextView subtitleView;
            TextView priceView;
            TextView originalPriceView;
            TextView studyOrVisitView;
            LinearLayout deleteLayout;
            LinearLayout dividerView;
            View itemView;

            public CourseViewHolder(View convertView) {
                super(convertView);
                itemView = convertView;
                // Full width with wrapped height, because the row is inflated with a null parent
                // and would otherwise have no layout params from a parent.
                itemView.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                coverImage = (SimpleDraweeView) itemView .findViewById(R.id.imageView1);
                // Cover width is screenWidth / 2.6 / 4 * 3.5. For 1080 this is about 363.46; the
                // cast to int gives 363. The height is then 363 / 16 * 9 in integer division, 22 *
                // 9 = 198, which is close to 16:9 but a little short.
                int heightR = (int) (((int) ScreenMetrics.screenWidth) / 2.6 / 4 * 3.5);
                heightR = heightR / 16 * 9;
                RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
                        (int) (((int) ScreenMetrics.screenWidth) / 2.6 / 4 * 3.5), heightR);
                coverParams.setMargins(((int) ScreenMetrics.screenWidth / 50), ((int) ScreenMetrics.screenWidth / 50), 0, ((int) ScreenMetrics.screenWidth / 50));
                coverImage.setLayoutParams(coverParams);
                titleView = (TextView) itemView .findViewById(R.id.textView3);
                titleView.setTextSize(ScreenMetrics.getHeightUnit40());
                // Top padding is (screenWidth/50 + cover width)/50*9. For 1080 this is (21.6 +
                // 363.46) / 50 * 9 ≈ 69 px.
                titleView.setPadding(0, (int) ((ScreenMetrics.screenWidth / 50.0F) + ScreenMetrics.screenWidth / 2.6 / 4 * 3.5) / 50 * 9, 0, 0);
                indexTag = (TextView) itemView.findViewById(R.id.index_tag);
                indexTag.setVisibility(View.VISIBLE);
                indexTag.setTextSize(ScreenMetrics.getHeightUnit40());
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)indexTag.getLayoutParams();

                param.setMargins((int)ScreenMetrics.screenWidth /30,(int) ScreenMetrics.screenHeight /35, 0, 0);
                subtitleView = (TextView) itemView .findViewById(R.id.textView5);
                subtitleView.setTextSize(ScreenMetrics.getHeightUnit45());
                subtitleView.setPadding(((int) ScreenMetrics.screenWidth / 30), ((int) ScreenMetrics.screenHeight / 100), ((int) ScreenMetrics.screenWidth / 15), 0);
                priceView = (TextView) itemView .findViewById(R.id.textView4);
                priceView.setTextSize(ScreenMetrics.getWidthUnit35());
                priceView.setPadding(((int) ScreenMetrics.screenWidth / 30), 0, 0, 0);
                originalPriceView = (TextView) itemView .findViewById(R.id.textViewp);
                originalPriceView.setTextSize(ScreenMetrics.getWidthUnit35());
                originalPriceView.setPadding(((int) ScreenMetrics.screenWidth / 50), 0, 0, 0);
                deleteLayout = (LinearLayout) itemView .findViewById(R.id.ll_delete);
                ((TextView) itemView.findViewById(R.id.tv_delete)).setTextSize(ScreenMetrics.getHeightUnit40());

                studyOrVisitView = (TextView) itemView .findViewById(R.id.textView6);
                studyOrVisitView.setTextSize(ScreenMetrics.getWidthUnit35());
                studyOrVisitView.setPadding(0, 0, (int) ((ScreenMetrics.screenWidth / 50.0F)), 0);
                dividerView = (LinearLayout) itemView.findViewById(R.id.list_item_public_lix);
                ViewGroup.LayoutParams lp = dividerView.getLayoutParams();
                // Changes the divider's existing layout params in place, giving it a height of one
                // pixel.
                lp.height = 1;
            }
        }

        /**
         * Logs a click under the "SearchR"/"CreditSelected" or "SearchR"/"TabSelected" event,
         * depending on AppState.creditSelected. It also adds the label for the search source and
         * the labels for the chosen path. Available is "NO" when the course could not be opened.
         */
        private void reportTabSelection(int courseId, boolean contentNotReadable)
        {
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("KeyWord", AppState.selectedKeyword);
            map.put("Selected", AppState.selectedValue);
            map.put("CourseId", courseId + "");
            map.put("Available", contentNotReadable ? "NO" : "YES");
            if ("HistorySearch".equals(AppState.searchSource)) AppState.addFunction("历史搜索");
            if ("HotSearch".equals(AppState.searchSource)) AppState.addFunction("热门搜索");
            if ("InputSearch".equals(AppState.searchSource)) AppState.addFunction("输入搜索");
            if (AppState.creditSelected) {
                AppState.addFunction("学分");
                AppState.addFunction("课程列表");
                AppState.addFunction("视频播放");
                BigDataUploader.logBigData(new String[]{"SearchR","CreditSelected"}, map);
            }
            else {
                AppState.addFunction("标签");
                AppState.addFunction("课程列表");
                AppState.addFunction("视频播放");
                BigDataUploader.logBigData(new String[]{"SearchR","TabSelected"}, map);
            }
        }

        /**
         * Like reportTabSelection, but used when AppState.courseSearchMode is set. It sends no
         * Selected value and always logs "CourseMSelected".
         */
        private void reportCourseSelection(int courseId, boolean contentNotReadable)
        {
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("KeyWord",AppState.selectedKeyword );
            map.put("CourseId", courseId + "");
            map.put("Available", contentNotReadable ? "NO" :"YES" );
            if ("HistorySearch".equals(AppState.searchSource)) AppState.addFunction("历史搜索");
            if ("HotSearch".equals(AppState.searchSource)) AppState.addFunction("热门搜索");
            if ("InputSearch".equals(AppState.searchSource)) AppState.addFunction("输入搜索");
            AppState.addFunction("视频播放");
            BigDataUploader.logBigData(new String[]{"SearchR", "CourseMSelected"}, map);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CourseViewHolder holder = new CourseViewHolder(View.inflate(SearchResultFragment.this.getContext(), R.layout.item_collect_kecheng, null));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            CourseViewHolder ccHolder = (CourseViewHolder) holder;
            // Because the flags are fields of the fragment, they must be reset before every check,
            // or a result from an earlier row would carry over.
            permitted = false; locked = false;
            checkPermission(courses.get(position));
            if (locked)
            {
                // Each branch sets the index tag's width to zero, so the tag takes no space even
                // though the view holder made it visible.
                ccHolder.indexTag.getLayoutParams().width = 0;
                SpannableString textSpannable = new SpannableString(getString(R.string.secret) + courses.get(position).getName());
                if (UiUtils.isZh(MyApplication.getContext())) {
                    RoundedTagSpan tagSpan = new RoundedTagSpan(Color.parseColor("#c01000"), Color.parseColor("#FFFFFF"));
                    // The tag span covers the first two characters when UiUtils.isZh is true and
                    // the first six otherwise. This places it over the start of the title, where
                    // the R.string.secret text was put.
                    textSpannable.setSpan(tagSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ccHolder.titleView.setText(textSpannable);
                }
                else {
                    RoundedTagSpan tagSpan = new RoundedTagSpan(Color.parseColor("#c01000"), Color.parseColor("#FFFFFF"));
                    textSpannable.setSpan(tagSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ccHolder.titleView.setText(textSpannable);
                }
            }
            else if (permitted)
            {
                ccHolder.indexTag.getLayoutParams().width = 0;
                ccHolder.titleView.setText(courses.get(position).getName());
            }
            else
            {
                ccHolder.indexTag.getLayoutParams().width = 0;
                SpannableString textSpannable = new SpannableString(getString(R.string.inside) + courses.get(position).getName());
                if (UiUtils.isZh(MyApplication.getContext())) {
                    // Same layout as the locked branch, but it uses R.string.inside with a
                    // different tag colour for courses the user's companies do not match.
                    RoundedTagSpan tagSpan = new RoundedTagSpan(Color.parseColor("#ff8040"), Color.parseColor("#FFFFFF"));
                    textSpannable.setSpan(tagSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ccHolder.titleView.setText(textSpannable);
                }
                else {
                    RoundedTagSpan tagSpan = new RoundedTagSpan(Color.parseColor("#ff8040"), Color.parseColor("#FFFFFF"));
                    textSpannable.setSpan(tagSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ccHolder.titleView.setText(textSpannable);
                }
            }



            // Hides the divider under the last row only. It must be set in both cases because view
            // holders are recycled.
            if (position == (courses.size() - 1)) {
                ((CourseViewHolder) holder).dividerView.setVisibility(View.GONE);
            } else {
                ((CourseViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
            }
            // A price of 0 shows the "free" text in grey. Any other price is shown in red.
            double prices = courses.get(position).getPrice();
            if (prices != 0) {
                ((CourseViewHolder) holder).priceView.setText("¥" + prices);
                ((CourseViewHolder) holder).priceView.setTextColor(Color.RED);
                float discount = courses.get(position).getDisCount();
                // A discount strictly between 0 and 1 strikes through the full price and shows the
                // discounted price next to it. For example, a price of 200 with a discount of 0.8
                // shows 160 in the second view.
                if (0 < discount && discount<1)
                {
                    ((CourseViewHolder) holder).priceView.getPaint()
                            .setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    ((CourseViewHolder) holder).originalPriceView.setVisibility(View.VISIBLE);
                    ((CourseViewHolder) holder).priceView.setTextColor(getResources().getColor(R.color.gray_C0C0C0));
                    ((CourseViewHolder) holder).originalPriceView.setText("¥"
                            + DataUtils.getDouble(discount * prices));
                    // For a price of 1000 or more, when the studyOrVisit text is longer than 11
                    // characters, the discounted price is hidden and the full price goes back to
                    // plain red, so the two prices are not shown together.
                    if (prices >= 1000 && null != courses.get(position).getStudyOrVisit() && courses.get(position).getStudyOrVisit().length() > 11) {
                        ((CourseViewHolder) holder).priceView.getPaint()
                                .setFlags(0);
                        ((CourseViewHolder) holder).originalPriceView.setVisibility(View.GONE);
                        ((CourseViewHolder) holder).priceView.setTextColor(Color.RED);  ((CourseViewHolder) holder).priceView.getPaint().setAntiAlias(true);
                    }
                }else {
                    ((CourseViewHolder) holder).originalPriceView.setVisibility(View.GONE);
                    ((CourseViewHolder) holder).priceView.getPaint()
                            .setFlags(0); ((CourseViewHolder) holder).priceView.getPaint().setAntiAlias(true);
                    ((CourseViewHolder) holder).priceView.setTextColor(Color.RED);
                }
            } else {
                ((CourseViewHolder) holder).priceView.getPaint()
                        .setFlags(0); ((CourseViewHolder) holder).priceView.getPaint().setAntiAlias(true);
                ((CourseViewHolder) holder).originalPriceView.setVisibility(View.GONE);
                ((CourseViewHolder) holder).priceView.setText(getString( R.string.free));
                ((CourseViewHolder) holder).priceView.setTextColor(getResources().getColor(R.color.gray_C0C0C0));
            }

            ((CourseViewHolder) holder).studyOrVisitView.setText(courses.get(position).getStudyOrVisit());
            ((CourseViewHolder) holder).coverImage.setImageURI(Uri.parse(ApiUrls.coursePhotoUrl + courses.get(position).getPhoto()));
            ((CourseViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flags are worked out again at click time, because later binds overwrite
                    // the fields after this row was bound.
                    permitted = false; locked = false;
                    checkPermission(courses.get(position));
                    if (locked)
                        showReadRestrictionDialog(1);
                    else if (!permitted)
                        showReadRestrictionDialog(2);
                    else {
                        Intent in = new Intent(getContext(), Kecheng_playcontent.class);
                        // The course is passed as a Serializable extra, and "from" tells the
                        // course screen that it was opened from search.
                        in.putExtra("dat", (Serializable) courses.get(position));
                        in.putExtra("from", "search");
                        getContext().startActivity(in);
                    }
                    // The click is reported whether or not the course opened, and the "Available"
                    // value records which case happened.
                    if (AppState.courseSearchMode) {
                        reportCourseSelection(courses.get(position).getCourseId(),locked || !permitted);
                    }
                    else {
                        reportTabSelection(courses.get(position).getCourseId(), locked || !permitted);
                    }
                }
            });

            // Unavailable rows are greyed out and available rows are set back to black. Both cases
            // are needed because recycled holders keep their old colours.
            if (locked || !permitted) {
                ((CourseViewHolder) holder).titleView.setTextColor(Color.parseColor("#ffc0c0c0"));
                ((CourseViewHolder) holder).subtitleView.setTextColor(Color.parseColor("#ffc0c0c0"));
                ((CourseViewHolder) holder).studyOrVisitView.setTextColor(Color.parseColor("#ffc0c0c0"));
            } else {
                ((CourseViewHolder) holder).titleView.setTextColor(Color.parseColor("#ff000000"));
                ((CourseViewHolder) holder).subtitleView.setTextColor(Color.parseColor("#ff000000"));
                ((CourseViewHolder) holder).studyOrVisitView.setTextColor(Color.parseColor("#ff000000"));
            }
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so the count grows when later pages are appended.
            return courses.size();
        }
    }
}
