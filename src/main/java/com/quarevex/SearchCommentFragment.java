/*
 * Shows paged search results for a keyword in a recycler list, fetching pages from a search
 * endpoint as the user scrolls. The first load waits until the view has been created and the page
 * is visible; later pages come from the list's load-more callback and are appended to one shared
 * list. When the first response is empty, a no-result message appears with tappable keyword tags,
 * taken from the arguments or fetched from a hot-keyword endpoint, and each tag opens a new
 * search. Tapping a result stores its category and company in AppState, requests the genre list,
 * and opens the course list screen when that list is non-empty.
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
import com.bean.NextBean_D;
import com.bean.User_Info;
import com.app.config.ApiUrls;
import com.app.config.ServerUrls;
import com.domain.CourseCategoryBean;
import com.domain.SerchRelativeBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.SearchActivity;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_project;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.net.HttpRequestTask;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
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

public class SearchCommentFragment extends Fragment {
    String encodedKeyword;
    /**
     * Null until the first non-empty page arrives. From then on it is the same list object the
     * adapter was built with, so later pages are appended in place rather than replacing it.
     */
    List<SerchRelativeBean.commentBean> comments;
    CommentAdapter commentAdapter;
    XRecyclerView recyclerView;
    LinearLayout emptyLayout;
    private TextView noRecordText;
    View rootView;
    /**
     * Starts at -1 because loadComments increments before sending, so the first request asks for
     * page 0, the next for page 1, and so on.
     */
    int currentPage = -1;
    /**
     * Cleared only when a later page comes back empty while an adapter exists. Once false,
     * load-more sends no request.
     */
    boolean hasMore = true;
    String companyId;
    TextView hotSearchView;
    /**
     * These two fields belong to each instance. newInstance stores them in the fragment arguments,
     * and onCreateView reads them back.
     */
    private String[] fallbackTags;
    private String searchKeyword;
    private FlowLayout flowLayout;

    private int initialPage = 1;


    /**
     * Set in onDestroy. The async callbacks check it and stop before touching views or showing
     * toasts.
     */
    boolean destroyed = false;
    private FrameLayout searchContainer;

    public SearchCommentFragment(){}

    /**
     * The tags may be null or empty. In that case an empty first result falls back to
     * loadHotKeywords instead of showing tags from the arguments.
     */
    public static SearchCommentFragment newInstance(String keyword, String[] keywordTags){
        SearchCommentFragment fragment = new SearchCommentFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putStringArray("tags", keywordTags);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null){
            searchKeyword = args.getString("keyword");
            fallbackTags = args.getStringArray("tags");
        }
        // The first inflated root is kept and returned on later calls instead of inflating again.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_searchr,null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_list);
        // Only load-more is used. onRefresh below does nothing, so pull-to-refresh is switched
        // off.
        recyclerView.setPullRefreshEnabled(false);

        noRecordText = (TextView) rootView.findViewById(R.id.tv_learning_record);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_s);
        searchContainer = (FrameLayout) rootView.findViewById(R.id.fl_search);
        hotSearchView = (TextView) rootView.findViewById(R.id.tv_hotserach);
        noRecordText.setTextSize(ScreenMetrics.getHeightUnit45());
        hotSearchView.setTextSize(ScreenMetrics.getHeightUnit45());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // With nothing left to fetch, no request is made. The list is told loading has
                // finished and the user gets the all-loaded toast.
                if (!hasMore){
                    recyclerView.refreshComplete();
                    ToastUtils.showToast(getContext(),getString(R.string.already_all_load_suc));
                } else {
                    loadComments();
                }
            }
        });
    }

    /**
     * Called only for the first non-empty page. It creates the adapter over the given list and
     * attaches a vertical linear layout.
     */
    private void setupComments(List<SerchRelativeBean.commentBean> beans){
        commentAdapter = new CommentAdapter(beans);
        recyclerView.setAdapter(commentAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /*
     *做标签布局的方法
     */
    private void showKeywordTags(String[] hotkeywordstags) {
        // A new FlowLayout is built on each call and stored in the field. Both callers then add it
        // to searchContainer right away.
        flowLayout = new FlowLayout(getActivity());
        // Spacing scales with the screen. On a 1080 x 1920 screen, the top padding is 1920/60 = 32
        // px, the horizontal gap is 1080/50 = 21 px and the vertical gap is 1920/100 = 19 px.
        int pd = (int) (ScreenMetrics.screenHeight/60);
        flowLayout.setPadding(0,pd,0,0);
        flowLayout.setHorizontalSpacing((int) (ScreenMetrics.screenWidth/50));
        flowLayout.setVerticalSpacing((int) (ScreenMetrics.screenHeight/100));
        for (int i = 0; i < hotkeywordstags.length; i++) {
            final TextView view = new TextView(getActivity());
            view.setTextSize(ScreenMetrics.getHeightUnit50());
            view.setTextColor(Color.parseColor("#ff000000"));
            // Each tag's padding is also screen-relative. At 1080 x 1920 that is 1080/80 = 13 px
            // on the sides and 1920/200 = 9 px top and bottom.
            int pd2 = (int) (ScreenMetrics.screenWidth/80);
            int pd3 = (int) (ScreenMetrics.screenHeight/200);
            view.setPadding(pd2,pd3,pd2,pd3);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getCurrentFocus can return null when nothing has focus. The resulting
                    // exception is swallowed, so the tag click still starts the search.
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                    }
                    // The tag's text becomes the search key for a new SearchActivity. It is read
                    // at click time, so setting the text after the listener is fine. An empty
                    // string is sent if the text is null.
                    startActivity(new Intent(getActivity(), SearchActivity.class)
                            .putExtra("key", view.getText() != null ? view.getText().toString() : ""));
                }
            });
            view.setBackgroundResource(R.drawable.border_theme_tx);
            view.setGravity(Gravity.CENTER);
            view.setText((hotkeywordstags[i]));
            flowLayout.addView(view);
        }
    }


    /**
     * The adapter keeps the list reference it is given, so items the fragment appends to its
     * comments list appear after notifyDataSetChanged.
     */
    class CommentAdapter extends RecyclerView.Adapter{

        private List<SerchRelativeBean.commentBean> comments;
        public CommentAdapter(List<SerchRelativeBean.commentBean> mData){
            this.comments = mData;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CommentViewHolder) holder,position);
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        public CommentViewHolder inflateHolder(ViewGroup parent, int viewType){
            View view = View.inflate(getContext(), R.layout.item_collect_zhuanti, null);
            CommentViewHolder holder = new CommentViewHolder(view);
            return holder;
        }

        public void bindHolder(CommentViewHolder holder, final int position){
            holder.titleText.setText(comments.get(position).getName());
            // The cover URL is the genrePhotoUrl prefix with the item's photo value appended.
            holder.coverImage.setImageURI(Uri.parse(ApiUrls.genrePhotoUrl+comments.get(position).getPhoto()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears six fixed tracked-function entries in AppState before the new
                    // navigation is recorded.
                    resetTracking();
                    AppState.companyId = "" + comments.get(position).getCompanyId();

                    CourseCategoryBean categoryBean = new CourseCategoryBean();
                    categoryBean.setCategoryId(comments.get(position).getGenreId());
                    categoryBean.setName("" + comments.get(position).getName());
                    // The category, name, level and company are copied into a fresh bean, which
                    // replaces AppState.categoryBean for the next screen.
                    categoryBean.setLevel(Integer.parseInt("" + comments.get(position).getLevel()));
                    categoryBean.setCompanyId(Integer.parseInt(AppState.companyId));

                    AppState.categoryBean = categoryBean;

                    // The course list opens only when the category id and the level are both
                    // non-zero. Otherwise AppState is still updated, but no request is made.
                    if (categoryBean.getCategoryId() != 0 && categoryBean.getLevel() != 0) {
                        openCourseList(categoryBean.getCompanyId(), getContext());
                    }
                }
            });
        }

        class CommentViewHolder extends RecyclerView.ViewHolder{
            View itemView;
            SimpleDraweeView coverImage;
            TextView titleText;
            public CommentViewHolder(View itemView){
                super(itemView);
                this.itemView = itemView;

                coverImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_topic);
                // The cover height is a quarter of the screen height, for example 1920/4 = 480 px.
                coverImage.getLayoutParams().height = (int) (ScreenMetrics.screenHeight /4);
                coverImage.setPadding((int) (ScreenMetrics.screenWidth/50),(int) (ScreenMetrics.screenHeight/80),(int) (ScreenMetrics.screenWidth/50),0);

                titleText = (TextView) itemView.findViewById(R.id.tv_topic);
                titleText.setTextSize(ScreenMetrics.getHeightUnit40());
                // The cast assumes the title's parent in this item layout is a RelativeLayout.
                RelativeLayout.LayoutParams wordparams= (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                titleText.setPadding((int)ScreenMetrics.screenWidth/15,(int) ScreenMetrics.screenHeight/100,(int) ScreenMetrics.screenWidth/15,(int) ScreenMetrics.screenHeight/80);
                // The title gets width/15 as both padding and margin on each side. At a width of
                // 1080 that is 72 px each.
                wordparams.setMargins((int) (ScreenMetrics.screenWidth/15),0,(int) (ScreenMetrics.screenWidth/15),0);
            }
        }
    }


    private void loadComments(){
        // The page advances before the request is sent and is rolled back on failure, so the
        // next load-more asks for the same page again.
        currentPage++;
        try {
            // The keyword is URL-encoded as UTF-8 before going into the request parameters.
            encodedKeyword = URLEncoder.encode(searchKeyword, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        String api = ApiUrls.searchCourse2Url;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "G");
        params.put("key", encodedKeyword);
        params.put("page",currentPage+"");
        HttpUtls.getOkGoData(getActivity(), api, params, new HttpUtls.ResultListener() {

            @Override
            public void onSuccess(String result) {
                // The progress dialog is dismissed on every response. This includes load-more
                // pages, where loadWhenReady never showed one.
                ProgressDialogUtils.dismissProgressDialog();
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }
                // The destroyed check comes after the dialog and keyboard cleanup, so those still
                // run after the fragment is gone.
                if (destroyed) {
                    return;
                }
                List<SerchRelativeBean.commentBean> comments = (List<SerchRelativeBean.commentBean>) DataUtils.parseJson(result, new TypeToken<List<SerchRelativeBean.commentBean>>() {}.getType(), getContext());
                if(comments!=null&&comments.size()> 0){
                    // Later pages are appended to the existing list and the adapter is refreshed.
                    // The first non-empty page builds the adapter instead.
                    if (SearchCommentFragment.this.comments !=null && SearchCommentFragment.this.comments.size()>0){
                        SearchCommentFragment.this.comments.addAll(comments);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        setupComments(comments);
                        SearchCommentFragment.this.comments = comments;
                    }
                }else {
                    // No adapter means the very first page was empty, so the empty state is shown.
                    // With an adapter, an empty page means paging has reached the end.
                    if (commentAdapter == null){
                        String keywordsWithNoResult = getString(R.string.sorry_none_content)+ "\n\n."+getString(R.string.please_input_ensure)+ "\n\n."+getString(R.string.change_other_keyword) ;
                        UiUtils.setTextRelativeSizeSpan1(keywordsWithNoResult, 0.8f, noRecordText, 12, keywordsWithNoResult.length());
                        emptyLayout.setVisibility(View.VISIBLE);
                        // Tags from the arguments take priority. The hot-keyword request is made
                        // only when they are null or empty.
                        if(fallbackTags != null && fallbackTags.length > 0){
                            showKeywordTags(fallbackTags);
                            searchContainer.addView(flowLayout);
                        } else {
                            loadHotKeywords();
                        }
                    } else {
                        hasMore = false;
                        ToastUtils.showToast(getContext(),getString(R.string.already_all_load_suc));
                    }
                }
                // Reached on every success path that does not return early, ending the list's
                // loading state.
                recyclerView.refreshComplete();
            }

            @Override
            public void onFailure() {
                // For example, if the first load fails, the page goes -1 to 0 and back to -1, so a
                // retry asks for page 0 again.
                currentPage--;
                ProgressDialogUtils.dismissProgressDialog();
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }
                if (destroyed) {
                    return;
                }
                ToastUtils.showToast(getContext(),getString(R.string.new_fail));
                recyclerView.refreshComplete();
            }
        }
        );

    }

    /**
     * These two flags gate the first load. Each is set by its own lifecycle event and read
     * together in loadWhenReady.
     */
    private boolean viewCreated = false;
    boolean userVisible = false;
    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        loadWhenReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            userVisible = true;
            loadWhenReady();
        } else {
            userVisible = false;
        }
    }

    // Loads only once both the view exists and the page is visible.
    private void loadWhenReady(){
        // Both flags are reset after loading. Hiding and re-showing the page alone does not
        // reload, because viewCreated stays false until the view is created again.
        if(viewCreated && userVisible){
            ProgressDialogUtils.displayProgressDialog(getContext(),getString(R.string.loading));
            loadComments();
            viewCreated = false;
            userVisible = false;
        }
    }

    private void loadHotKeywords() {
        companyId = UserInfoUtil.getCompanyId(getActivity());
        final HashMap<String, String> params2 = new HashMap<String, String>();
        // Falls back to company "1" when no company id is stored for the user.
        if(TextUtils.isEmpty(companyId))
            companyId = "1";
        params2.put("CompanyId",companyId);
        com.utils.HttpUtls.getResult(MyApplication.getContext(), ApiUrls.searchKdSendUrl, params2, new com.utils.HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String result) {
                if (destroyed) {
                    return;
                }
                if(!TextUtils.isEmpty(result)){
                    // The response is read as a comma-separated list; for example "a,b,c" gives
                    // three tags. A null or empty response adds nothing to the screen.
                    String[] hotkeywordstags = result.split(",");
                    //热词标签显示方法
                    showKeywordTags(hotkeywordstags);//调用热词标签显示的方法
                    searchContainer.addView(flowLayout);
                }
            }

            @Override
            public void onFailure() {
                // A failure only checks destroyed and otherwise leaves the empty state without
                // tags.
                if (destroyed) {
                    return;
                }
            }
        });
    }

    /**
     * Called from a result click before its course list is opened.
     */
    private void resetTracking() {
        AppState.removeFunction("\u4e13\u533a");
        AppState.removeFunction("\u89c6\u9891\u64ad\u653e");
        AppState.removeFunction("\u8f93\u5165\u641c\u7d22");
        AppState.removeFunction("\u70ed\u95e8\u641c\u7d22");
        AppState.removeFunction("\u5386\u53f2\u641c\u7d22");
        AppState.removeFunction("\u4e13\u9898");
    }

    //打开课程分类列表。
    public void openCourseList(final int companyId, final Context context) {
        String site= ServerUrls.genreListUrl;
        String params;
        // UserName is added to the query suffix only when a user is logged in. CompanyId is always
        // present.
        if (User_Info.getUser() != null){
            params = "&CompanyId=" + companyId + "&&UserName=" + User_Info.getUser();
        } else {
            params = "&CompanyId=" + companyId;
        }
        HttpRequestTask task=new HttpRequestTask(params,new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A null response, the text "null" in any case, or an empty JSON array is ignored
                // without any message to the user.
                if ((response!=null)&&(!response.equalsIgnoreCase("null"))&&(!response.equals("[]"))){
                    Gson gson = new Gson();
                    // The parsed list is kept in AppState.genreList for the next screen to read.
                    AppState.genreList = gson.fromJson(response, new TypeToken<List<NextBean_D>>() {}.getType());
                    if(AppState.genreList!=null&&AppState.genreList.size()>0) {
                        // companyId is set again to the requested company before launching the list
                        // screen.
                        AppState.companyId = "" + companyId;
                        context.startActivity(new Intent(context, Theme_kechenglist_project.class));
                    }
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(context, context.getString(R.string.new_fail));
            }
        });
        // Runs asynchronously against genreListUrl with the query suffix built above. The passed
        // context is used later in the callback to start the activity or show the failure toast.
        task.execute(site);
    }
}
