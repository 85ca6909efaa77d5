/*
 * Shows search results for one keyword as a paged list of topics, loading the first page only once
 * the view exists and the page is visible, and later pages when the list asks for more. The first
 * non-empty page creates the adapter over a list that later pages are appended to, so the adapter
 * and the subjects field share one list. A search with no results shows an empty notice and
 * keyword tags, taken from the arguments or fetched for the user's company; tapping a tag opens a
 * new search. Tapping a topic opens its series screen and records tracking labels and an analytics
 * event.
 */
package com.quarevex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.domain.SerchRelativeBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.SearchActivity;
import com.example.foxconniqdemo.Second_class.Kecheng_series;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UiUtils;
import com.utils.UserInfoUtil;
import com.view.FlowLayout;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class SearchSubjectFragment extends Fragment {
    View rootView;
    XRecyclerView recyclerView;
    private TextView recordTitle;
    private FrameLayout searchContainer;
    private FlowLayout flowLayout;
    TextView hotSearchTitle;
    LinearLayout emptyLayout;
    SubjectAdapter adapter;
    /**
     * Index of the last page requested; -1 means none yet, so the first loadPage sends page 0.
     */
    int page = -1;
    /**
     * Cleared when a later page comes back empty; onLoadMore then stops sending requests and only
     * shows the all-loaded toast.
     */
    boolean hasMore = true;
    private String searchKeyword;
    /**
     * Last successful URL encoding of searchKeyword; if encoding throws, the previous value is
     * sent again.
     */
    String encodedKeyword;
    /**
     * Tags shown when the first search returns nothing; when null or empty, tags are fetched from
     * the server instead.
     */
    private String[] fallbackKeywords;
    /**
     * Once the first page is shown this is the same list object the adapter holds, so addAll here
     * also changes what the adapter displays.
     */
    List<SerchRelativeBean.subjectBean> subjects;
    String companyId;
    /**
     * Set in onDestroy and checked by each network callback before it touches views or the
     * context.
     */
    boolean destroyed = false;


    /**
     * Both values go into the fragment's arguments, so each instance keeps the keyword and
     * fallback list it was created with.
     */
    public static SearchSubjectFragment newInstance(String keyword, String[] keywords) {
        SearchSubjectFragment fragment = new SearchSubjectFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putStringArray("keywords", keywords);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_s);
        searchContainer = (FrameLayout) rootView.findViewById(R.id.fl_search);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_list);
        // Only loading more is used; onRefresh below is empty.
        recyclerView.setPullRefreshEnabled(false);
        recordTitle = (TextView) rootView.findViewById(R.id.tv_learning_record);
        hotSearchTitle = (TextView) rootView.findViewById(R.id.tv_hotserach);
        recordTitle.setTextSize(ScreenMetrics.getHeightUnit45());
        hotSearchTitle.setTextSize(ScreenMetrics.getHeightUnit45());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

                // refreshComplete is still called so the list leaves its loading state even though
                // no request is sent.
                if (!hasMore) {
                    recyclerView.refreshComplete();
                    ToastUtils.showToast(getContext(), getString(R.string.already_all_load_suc));
                    return;
                }
                // Its callbacks call refreshComplete when the response arrives, on success and on
                // failure, unless the fragment was destroyed.
                loadPage();

            }
        });
    }

    /**
     * Binds subject beans to topic cards; it keeps the list reference it is given, so appends to
     * that list appear after notifyDataSetChanged.
     */
    class SubjectAdapter extends RecyclerView.Adapter {
        private List<SerchRelativeBean.subjectBean> items;

        public SubjectAdapter(List<SerchRelativeBean.subjectBean> items) {
            this.items = items;
        }

        public SubjectViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout_ attributes on the item root are not
            // applied and RecyclerView supplies default layout parameters.
            View rootView = View.inflate(getContext(), R.layout.item_collect_zhuanti, null);
            SubjectViewHolder holder = new SubjectViewHolder(rootView);
            return holder;
        }

        public void bindHolder(SubjectViewHolder holder, final int position) {
            holder.title.setText(items.get(position).getName());
            // The photo path is appended to ServerUrls.projectLargeUrl to form the image address.
            holder.cover.setImageURI(Uri.parse(ServerUrls.projectLargeUrl + items.get(position).getPhoto()));
            holder.rootItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Old tracking labels are cleared before onSubjectSelected adds new ones, so
                    // labels from earlier taps do not pile up.
                    resetTracking();
                    Intent intent = new Intent(getContext(), Kecheng_series.class);
                    // position is the value captured at bind time; the bean at that index is
                    // passed whole under the data2 extra and then used for tracking.
                    intent.putExtra("data2", items.get(position));
                    getContext().startActivity(intent);
                    onSubjectSelected(items.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((SubjectViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        class SubjectViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView cover;
            TextView title;
            View rootItem;

            public SubjectViewHolder(View itemView) {
                super(itemView);
                rootItem = itemView;
                cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_topic);
                // Sizes come from ScreenMetrics when the holder is built; on a 1080x1920 screen
                // the cover is 480 tall with side padding 21 and top padding 24.
                ViewGroup.LayoutParams coverParams = cover.getLayoutParams();
                coverParams.height = (int) (ScreenMetrics.screenHeight / 4f);
                cover.setPadding((int) (ScreenMetrics.screenWidth / 50f), (int) (ScreenMetrics.screenHeight / 80f), (int) (ScreenMetrics.screenWidth / 50f), 0);

                title = (TextView) itemView.findViewById(R.id.tv_topic);
                title.setTextSize(ScreenMetrics.getHeightUnit40());
                // The cast needs the title's parent in item_collect_zhuanti to be a
                // RelativeLayout; any other parent throws ClassCastException.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
                // The int cast applies to the screen size before dividing, so this is integer
                // division: width 1080 gives 72, height 1920 gives 19 and 24.
                title.setPadding((int) ScreenMetrics.screenWidth / 15, (int) ScreenMetrics.screenHeight / 100, (int) ScreenMetrics.screenWidth / 15, (int) ScreenMetrics.screenHeight / 80);
                params.setMargins((int) (ScreenMetrics.screenWidth / 15f), 0, (int) (ScreenMetrics.screenWidth / 15f), 0);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleHint = true;
            loadIfReady();
        } else {
            visibleHint = false;
        }
    }

    boolean visibleHint = false;
    /**
     * Called only for the first non-empty page; it builds a new adapter over the given list and
     * sets a vertical layout manager.
     */
    private void showSubjects(List<SerchRelativeBean.subjectBean> subjects) {
        adapter = new SubjectAdapter(subjects);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Builds a new FlowLayout into the flowLayout field on each call but does not attach it; the
     * caller adds it to searchContainer.
     */
    private void showKeywordTags(String[] keywords) {
        flowLayout = new FlowLayout(getActivity());
        flowLayout.setPadding(0, (int) (ScreenMetrics.screenHeight / 60f), 0, 0);
        flowLayout.setHorizontalSpacing((int) (ScreenMetrics.screenWidth / 50f));
        flowLayout.setVerticalSpacing((int) (ScreenMetrics.screenHeight / 100f));
        for (int i = 0; i < keywords.length; i++) {
            final TextView tagView = new TextView(getActivity());
            tagView.setTextSize(ScreenMetrics.getHeightUnit50());
            tagView.setTextColor(Color.parseColor("#ff000000"));
            tagView.setPadding((int) (ScreenMetrics.screenWidth / 80f), (int) (ScreenMetrics.screenHeight / 200f), (int) (ScreenMetrics.screenWidth / 80f), (int) (ScreenMetrics.screenHeight / 200f));
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getCurrentFocus can return null when nothing has focus; the resulting
                        // exception is swallowed so the new search still starts.
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                    }
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    // The text is read when clicked, so it is the keyword set further down, not an
                    // empty value.
                    intent.putExtra("key", tagView.getText() != null ? tagView.getText().toString() : "");
                    startActivity(intent);
                }
            });
            tagView.setBackgroundResource(R.drawable.border_theme_tx);
            tagView.setGravity(Gravity.CENTER);
            tagView.setText(keywords[i]);
            flowLayout.addView(tagView);
        }

    }

    /**
     * page is advanced before the request is sent and stepped back if the request fails.
     */
    private void loadPage() {
        // Advanced first so the request carries the next index; onFailure undoes it so a retry
        // asks for the same page.
        page++;
        try {
            // A null keyword makes encode throw; the exception is only printed.
            encodedKeyword = URLEncoder.encode(searchKeyword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = ApiUrls.searchCourse2Url;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "P");
        params.put("key", encodedKeyword);
        params.put("page", page + "");
        HttpUtls.getOkGoData(getActivity(), url, params, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String json) {
                // The progress dialog shown by loadIfReady is dismissed on every response, before
                // the destroyed check.
                ProgressDialogUtils.dismissProgressDialog();
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }
                // Checked after the dialog and keyboard are handled, so those still run after
                // destruction but no views are updated.
                if (destroyed) {
                    return;
                }

                List<SerchRelativeBean.subjectBean> subjects = (List<SerchRelativeBean.subjectBean>) DataUtils.parseJson(json, new TypeToken<List<SerchRelativeBean.subjectBean>>() {
                }.getType(), getContext());
                if (subjects != null && subjects.size() > 0) {
                    // An empty field means no results are shown yet, so this page creates the
                    // adapter; otherwise it is appended, e.g. pages of 10 and 10 give a shared
                    // list of 20.
                    if (SearchSubjectFragment.this.subjects == null || SearchSubjectFragment.this.subjects.size() <= 0) {
                        showSubjects(subjects);
                        SearchSubjectFragment.this.subjects = subjects;
                    } else {
                        SearchSubjectFragment.this.subjects.addAll(subjects);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A null adapter means no page has ever returned results, so the whole search
                    // is empty; a non-null adapter means the results simply ran out.
                    if (adapter == null) {
                        // The three messages are joined, each separated by a blank line and a dot,
                        // into one notice shown in recordTitle.
                        String s = getString(R.string.sorry_none_content) + "\n\n." +
                                getString(R.string.please_input_ensure) + "\n\n." +
                                getString(R.string.change_other_keyword);
                        UiUtils.setTextRelativeSizeSpan1(s, 0.8f, recordTitle, 12, s.length());
                        emptyLayout.setVisibility(View.VISIBLE);
                        // Argument keywords come first; company keywords are requested only when
                        // none were passed.
                        if (fallbackKeywords != null && fallbackKeywords.length > 0) {
                            showKeywordTags(fallbackKeywords);
                            searchContainer.addView(flowLayout);
                        } else {
                            loadCompanyKeywords();
                        }
                    } else {
                        hasMore = false;
                        ToastUtils.showToast(getContext(), getString(R.string.already_all_load_suc));
                    }

                }

                // Ends the load-more state whether or not any items arrived.
                recyclerView.refreshComplete();
            }

            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }
                // Undone before the destroyed check so the page index stays in step even after
                // destruction.
                page--;
                if (destroyed) {
                    return;
                }
                ToastUtils.showToast(getContext(), getString(R.string.new_fail));
                recyclerView.refreshComplete();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated only once; if the fragment's view is created again, the same view tree is
            // returned.
            rootView = inflater.inflate(R.layout.fragment_searchr, null);
        }
        return rootView;
    }

    /**
     * Records the chosen topic in AppState and logs a Search/PanelSelected event carrying the
     * search keyword and the chosen name.
     */
    private void onSubjectSelected(SerchRelativeBean.subjectBean subject){
        AppState.selectedClickType = sourceId;
        AppState.selectedValue = subject.getName();
        HashMap<String,String> params = new HashMap<>();
        params.put("KeyWord",searchKeyword);
        params.put("Selected",subject.getName());
        // At most one search-type label is added, matching AppState.searchSource; the topic label at
        // the end is always added.
        if("HistorySearch".equals(AppState.searchSource)){
            AppState.addFunction("历史搜索");
        }
        if("HotSearch".equals(AppState.searchSource)){
            AppState.addFunction("热门搜索");
        }
        if("InputSearch".equals(AppState.searchSource)){
            AppState.addFunction("输入搜索");
        }
        AppState.addFunction("专题");
        BigDataUploader.logBigData(new String[]{"Search","PanelSelected"},params);
    }
    private void resetTracking() {
        // Every label this screen uses is removed, whichever one is recorded.
        AppState.removeFunction("专区");
        AppState.removeFunction("视频播放");
        AppState.removeFunction("输入搜索");
        AppState.removeFunction("热门搜索");
        AppState.removeFunction("历史搜索");
        AppState.removeFunction("专题");

    }

    /**
     * Set in onViewCreated and cleared once loadIfReady starts the first request.
     */
    private boolean pendingLoad = false;
    // Loads only once the view has been created and the page is visible to the user.
    private void loadIfReady() {
        if (pendingLoad && visibleHint ) {
            ProgressDialogUtils.displayProgressDialog(getContext(), getString(R.string.loading));
            loadPage();
            // Both flags are cleared, so later visibility changes do not load again; further pages
            // come only from onLoadMore.
            pendingLoad = false;
            visibleHint = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before loadIfReady, whose loadPage encodes searchKeyword.
        if (getArguments() != null) {
            searchKeyword = getArguments().getString("keyword");
            fallbackKeywords = getArguments().getStringArray("keywords");
        }
        this.pendingLoad = true;
        loadIfReady();
    }

    /**
     * Written into AppState.selectedClickType when a topic is tapped.
     */
    private int sourceId = 2;

    private void loadCompanyKeywords() {
        companyId = UserInfoUtil.getCompanyId(getActivity());
        HashMap<String, String> params = new HashMap<>();
        // An empty company id falls back to "1".
        if (TextUtils.isEmpty(companyId)) {
            companyId = "1";
        }
        params.put("CompanyId", companyId);

        HttpUtls.getResult(MyApplication.getContext(), ApiUrls.searchKdSendUrl, params, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String json) {
                if (destroyed) {
                    return;
                }

                if (!TextUtils.isEmpty(json)) {
                    // The response is read as one comma-separated list, e.g. "a,b,c" gives three
                    // tags; an empty response adds none.
                    String[] keywords = json.split(",");
                    showKeywordTags(keywords);
                    searchContainer.addView(flowLayout);

                }

            }

            @Override
            public void onFailure() {
                if (destroyed) {
                    return;
                }
            }
        });
    }


}
