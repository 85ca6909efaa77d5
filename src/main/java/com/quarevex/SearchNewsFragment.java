/*
 * Shows news search results for one keyword as a paged list inside a tabbed search screen.
 * newInstance stores the keyword and hot-search tags in the arguments, and onViewCreated reads
 * them back. The first page is requested only once the view exists and the tab has been reported
 * visible. loadNews then fetches one page per call: it builds the adapter on the first non-empty
 * page and appends later pages. If nothing has been found at all, it instead shows a suggestion
 * panel with tappable tags, taken from the arguments or fetched from the server. The destroyed
 * flag lets late network callbacks return before they touch views.
 */
package com.quarevex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.app.config.ApiUrls;
import com.app.state.ScreenMetrics;
import com.domain.newsBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReadDetailActivity;
import com.example.foxconniqdemo.SearchActivity;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.utils.DataUtils;
import com.utils.DateUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UiUtils;
import com.utils.UserInfoUtil;
import com.view.FlowLayout;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class SearchNewsFragment extends Fragment {

    /**
     * Each instance's own values, stored by newInstance in the fragment arguments and read back
     * in onViewCreated.
     */
    private String keyword;
    private String[] hotTags;
    private View rootView;
    private XRecyclerView recyclerView;
    private NewsAdapter adapter;
    /**
     * Starts at -1 because loadNews increments before building the request, so the first request
     * sends page 0. A failed request decrements it again, so the next load asks for the same page.
     */
    private int page = -1;
    /**
     * Cleared once a page comes back empty after the adapter exists; from then on onLoadMore only
     * shows the all-loaded toast and sends no request.
     */
    private boolean hasMore = true;
    /**
     * The same list object the adapter was built with, so pages appended here show up after
     * notifyDataSetChanged without a new adapter.
     */
    private List<newsBean.NewsBean> newsList;
    /**
     * Re-encoded on each loadNews call; if encoding throws, the value from the previous call (null
     * on the first call) is sent.
     */
    private String encodedKeyword;
    private TextView historyTitle;
    TextView hotSearchTitle;
    private boolean destroyed = false;
    LinearLayout suggestionLayout;
    private FrameLayout flowContainer;
    /**
     * visibleHint and viewCreated together gate the first load, because setUserVisibleHint and
     * onViewCreated can arrive in either order.
     */
    private boolean visibleHint = false;
    private boolean viewCreated = false;

    /**
     * Stores the values in the fragment arguments; see the note on keyword.
     */
    public static SearchNewsFragment newInstance(String key, String[] hotKeys) {
        SearchNewsFragment fragment = new SearchNewsFragment();
        Bundle args = new Bundle();
        args.putString("keyword", key);
        args.putStringArray("keywords", hotKeys);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called only for the first non-empty page. Assigning adapter here also makes it non-null,
     * which loadNews later uses to tell "no results at all" from "no more results".
     */
    private void setupList(List<newsBean.NewsBean> list) {
        adapter = new NewsAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Requests the next page of news results for the keyword (type "N") and handles the reply. The
     * progress dialog shown by loadIfReady is dismissed in both callbacks.
     */
    private void loadNews() {
        page++;
        try {
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = ApiUrls.searchCourse2Url;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "N");
        params.put("page", page + "");
        params.put("key", encodedKeyword);
        HttpUtls.getOkGoData(getActivity(), url, params, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                // Undo the increment so the failed page is requested again on the next load-more.
                page--;
                try {
                    // Hiding the keyboard is wrapped in a try because getActivity() or
                    // getCurrentFocus() can return null; any failure is ignored.
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {

                }
                // The check comes after the dialog and keyboard are dismissed, so the dialog still
                // closes after onDestroy, while views and toasts are skipped.
                if (destroyed) {
                    return;
                }
                ToastUtils.showToast(getContext(), getString(R.string.new_fail));
                // Ends the list's current load state so that later load-more events can fire.
                recyclerView.refreshComplete();
            }

            @Override
            public void onSuccess(String string) {
                ProgressDialogUtils.dismissProgressDialog();
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {

                }
                if (destroyed) {
                    return;
                }
                // The anonymous TypeToken subclass keeps the generic element type, so the parser
                // can build a list of NewsBean rather than of raw maps.
                Type type = new TypeToken<List<newsBean.NewsBean>>() {
                }.getType();
                List<newsBean.NewsBean> newsLists = (List<newsBean.NewsBean>) DataUtils.parseJson(string, type, getContext());
                // Three outcomes: items plus an existing list are appended; items with no list yet
                // create the adapter; an empty or null result is handled below.
                if (null != newsLists && newsLists.size() > 0) {
                    if (newsList != null && newsList.size() > 0) {
                        newsList.addAll(newsLists);
                        adapter.notifyDataSetChanged();
                    } else {
                        setupList(newsLists);
                        newsList = newsLists;
                    }
                } else {
                    // A null adapter means no page has ever returned items, so the search found
                    // nothing and the suggestion panel is shown instead of the list.
                    if (null == adapter) {
                        String s = getString(R.string.sorry_none_content) + "\n\n." + getString(R.string.please_input_ensure) + "\n\n." + getString(R.string.change_other_keyword);
                        UiUtils.setTextRelativeSizeSpan1(s, 0.8f, historyTitle, 12, s.length());
                        suggestionLayout.setVisibility(View.VISIBLE);
                        // Tags passed in through the arguments are used first; only when there are
                        // none are they fetched from the server.
                        if (hotTags != null && hotTags.length > 0) {
                            addTagViews(hotTags);
                            // addTagViews assigns the flowLayout field, so it has to run before
                            // this addView.
                            flowContainer.addView(flowLayout);
                        } else {
                            loadTags();
                        }
                    } else {
                        // The adapter exists, so an empty page means every result has already been
                        // loaded.
                        hasMore = false;
                        ToastUtils.showToast(getContext(), getString(R.string.already_all_load_suc));
                    }
                }
                recyclerView.refreshComplete();
            }
        });
    }

    /**
     * Adapter over the result list. Each item's view type is chosen from its image count and
     * selects one of four layouts. Every type is bound through the same NewsViewHolder, whose
     * image slots stay null when the layout lacks them.
     */
    class NewsAdapter extends RecyclerView.Adapter {

        private List<newsBean.NewsBean> newsList;

        public NewsAdapter(List<newsBean.NewsBean> datas) {
            this.newsList = datas;
        }

        /**
         * Maps view types to layouts. With three images the type is -2 and the layout is
         * fragment_readitem1; with none it is -4 and fragment_readitem4. With one image the type
         * is -1, and other counts fall to the default type; both use fragment_readitem3.
         */
        public NewsViewHolder createItemView(ViewGroup parent, int type) {
            View view;
            if (type == -2) {
                view = View.inflate(getContext(), R.layout.fragment_readitem1, null);
            } else if (type == -3) {
                view = View.inflate(getContext(), R.layout.fragment_readitem2, null);
            } else if (type == -4) {
                view = View.inflate(getContext(), R.layout.fragment_readitem4, null);
            } else {
                view = View.inflate(getContext(), R.layout.fragment_readitem3, null);
            }
            return new NewsViewHolder(view);
        }

        /**
         * Fills the title, the author line with view count and formatted time, the click handler,
         * and up to three thumbnails. The timestamp must be a numeric string, because
         * Long.parseLong throws on anything else.
         */
        public void bindItem(NewsViewHolder holder, final int position) {
            newsBean.NewsBean news = newsList.get(position);
            holder.title.setText(newsList.get(position).getHeadline());
            String timestamp = newsList.get(position).getTimestamp();
            String author = newsList.get(position).getAuthor();
            String revistaCount = newsList.get(position).getPage_view() + "";
            String gettime = DateUtils.gettime(Long.parseLong(timestamp));
            String gettime1 = DateUtils.gettime1(Long.parseLong(timestamp));
            holder.author.setText(author + "   " + gettime);
            holder.author.setText(author + "   " + revistaCount + getString(R.string.person_read) + "   " + gettime1);
            final List<?> images = news.getImages();
            // The listener captures this bind's position and opens the detail screen for that
            // item.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(newsList.get(position));
                }
            });
            // Each slot loads in its own try, so an image index missing from the list is logged
            // without stopping the other slots. Slots the layout lacks are null and skipped.
            // DiskCacheStrategy.SOURCE makes Glide cache the downloaded source data.
            try {
                if (holder.thumbnail1 != null)
                    Glide.with(SearchNewsFragment.this).load(images.get(0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().placeholder(R.drawable.ad_01).error(R.drawable.ad_01).into(holder.thumbnail1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (holder.thumbnail2 != null)
                    Glide.with(SearchNewsFragment.this).load(images.get(1)).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().placeholder(R.drawable.ad_01).error(R.drawable.ad_01).into(holder.thumbnail2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (holder.thumbnail3 != null)
                    Glide.with(SearchNewsFragment.this).load(images.get(2)).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().placeholder(R.drawable.ad_01).error(R.drawable.ad_01).into(holder.thumbnail3);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // A null list reports zero items instead of throwing.
            return newsList == null ? 0 : newsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            List<?> images = newsList.get(position).getImages();
            if (images.size() == 1) {//size == 1 --> 单图
                return -1;
            } else if (images.size() == 3) {//size == 3 --三图
                return -2;
            } else if (images.size() == 1) {//size == 1 -- 单图
                return -3;
            } else if (images.size() == 0) {//size == 0 -- 无图
                return -4;
            } else {
                return super.getItemViewType(position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemView returns a NewsViewHolder for every view type.
            NewsViewHolder homeViewHolder = (NewsViewHolder) holder;
            bindItem(homeViewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            NewsViewHolder viewHolder = createItemView(parent, viewType);
            return viewHolder;
        }

        /**
         * Looks up the views once per inflated item and sizes the image areas from the screen
         * width.
         */
        class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView thumbnail1;
            private ImageView thumbnail2;
            private ImageView thumbnail3;
            private TextView title;
            private TextView author;
            private View container;
            private RelativeLayout itemLayout;

            public NewsViewHolder(View itemView) {
                super(itemView);
                container = itemView;
                // Resolves the theme's selectableItemBackground so that tapping an item gives the
                // standard press feedback.
                TypedValue outValue = new TypedValue();
                getActivity().getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
                itemView.setBackgroundResource(outValue.resourceId);
                title = (TextView) itemView.findViewById(R.id.read_tv_title);
                title.setTextSize(ScreenMetrics.getHeightUnit40());
                thumbnail1 = (ImageView) itemView.findViewById(R.id.iv_res);
                author = (TextView) itemView.findViewById(R.id.tv_autor);
                author.setTextSize(ScreenMetrics.getHeightUnit65());
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.ll_item3);
                // Not every layout has this container or these image views, so each is
                // null-checked. The height is (screenWidth - 14) / 4.4444; for example, a width of
                // 1080 gives 1066 / 4.4444 ≈ 239 px.
                if (null != itemLayout) {
                    ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
                    params.height = (int) ((ScreenMetrics.screenWidth - 14) / 4.4444);
                }

                if (null != thumbnail1) {
                    ViewGroup.LayoutParams params = thumbnail1.getLayoutParams();
                    params.height = (int) ((ScreenMetrics.screenWidth - 14) / 4.4444);
                }
                thumbnail2 = (ImageView) itemView.findViewById(R.id.iv_res1_2);

                if (null != thumbnail2) {
                    ViewGroup.LayoutParams params = thumbnail2.getLayoutParams();
                    params.height = (int) ((ScreenMetrics.screenWidth - 14) / 4.4444);
                }
                thumbnail3 = (ImageView) itemView.findViewById(R.id.iv_res1_3);
                if (null != thumbnail3) {
                    ViewGroup.LayoutParams params = thumbnail3.getLayoutParams();
                    params.height = (int) ((ScreenMetrics.screenWidth - 14) / 4.4444);
                }
            }

            @Override
            public void onClick(View v) {
                openDetail(newsList.get(getAdapterPosition() - 1));
            }
        }
    }

    /**
     * Starts ReadDetailActivity with the item's url, id, headline, like status, like count and
     * comment count as intent extras.
     */
    private void openDetail(newsBean.NewsBean news) {
        Intent intent = new Intent(getActivity(), ReadDetailActivity.class);
        intent.putExtra("url", news.getNews_url());
        intent.putExtra("id", news.getId());
        intent.putExtra("title", news.getHeadline());
        intent.putExtra("likestatus", news.isLikes_status());
        intent.putExtra("likes_count", news.getLikes_count());
        intent.putExtra("comment_count", news.getComment_count());
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up in rootView, which onCreateView keeps across view recreation.
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_list);
        recyclerView.setPullRefreshEnabled(false);
        suggestionLayout = (LinearLayout) rootView.findViewById(R.id.ll_s);
        flowContainer = (FrameLayout) rootView.findViewById(R.id.fl_search);
        historyTitle = (TextView) rootView.findViewById(R.id.tv_learning_record);
        hotSearchTitle = (TextView) rootView.findViewById(R.id.tv_hotserach);
        historyTitle.setTextSize(ScreenMetrics.getHeightUnit45());
        hotSearchTitle.setTextSize(ScreenMetrics.getHeightUnit45());
        // Pull-to-refresh is off, so onRefresh() is left empty, and onLoadMore() handles loading more.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Once hasMore is false, load-more only ends the loading state and shows a toast,
                // and no request is sent.
                if (!hasMore) {
                    recyclerView.refreshComplete();
                    ToastUtils.showToast(getContext(), getString(R.string.already_all_load_suc));
                    return;
                }
                loadNews();
            }
        });
    }

    /**
     * Whichever of onViewCreated and setUserVisibleHint(true) comes second triggers the load. Both
     * flags are then reset, so a later visibility change alone does not start another initial
     * load.
     */
    private void loadIfReady() {
        if (viewCreated && visibleHint) {
            ProgressDialogUtils.displayProgressDialog(getContext(), getString(R.string.loading));
            loadNews();
            viewCreated = false;
            visibleHint = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated hierarchy is cached in rootView and returned again when the view is
        // recreated, so the list and its state are kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_searchr, null);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments can be absent; keyword and hotTags then stay null.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
            hotTags = getArguments().getStringArray("keywords");
        }
        viewCreated = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint only clears the flag, so the load waits for the tab to become visible
        // again.
        if (isVisibleToUser) {
            visibleHint = true;
            loadIfReady();
        } else {
            visibleHint = false;
        }
    }

    /**
     * Built by addTagViews and then attached to flowContainer by the caller.
     */
    private FlowLayout flowLayout;
    /**
     * Set by loadTags; it falls back to "1" when the stored value is empty.
     */
    String companyId;

    /**
     * Builds one bordered, centered TextView per tag inside a new FlowLayout, with spacing taken
     * from the screen size. On a 1080 × 1920 screen the top padding is 32, horizontal spacing 21,
     * vertical spacing 19, and tag padding 13 at the sides and 9 above and below.
     */
    private void addTagViews(String[] tags) {
        flowLayout = new FlowLayout(getActivity());
        flowLayout.setPadding(0, (int) (ScreenMetrics.screenHeight / 60f), 0, 0);
        flowLayout.setHorizontalSpacing((int) (ScreenMetrics.screenWidth / 50f));
        flowLayout.setVerticalSpacing((int) (ScreenMetrics.screenHeight / 100f));
        for (int i = 0; i < tags.length; i++) {
            final TextView tagView = new TextView(getActivity());
            tagView.setTextSize(ScreenMetrics.getHeightUnit50());
            tagView.setTextColor(Color.parseColor("#ff000000"));
            tagView.setPadding((int) (ScreenMetrics.screenWidth / 80f),
                    (int) (ScreenMetrics.screenHeight / 200f),
                    (int) (ScreenMetrics.screenWidth / 80f),
                    (int) (ScreenMetrics.screenHeight / 200f));
            // Tapping a tag hides the keyboard and opens a new SearchActivity with the tag text as
            // the "key" extra.
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {

                    }
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("key", tagView.getText() != null ? tagView.getText().toString() : "");
                    startActivity(intent);
                }
            });
            tagView.setBackgroundResource(R.drawable.border_theme_tx);
            tagView.setGravity(Gravity.CENTER);
            tagView.setText(tags[i]);
            flowLayout.addView(tagView);
        }
    }

    /**
     * Fetches hot-search tags for the user's company and treats the reply as a comma-separated
     * list; "a,b,c" becomes three tags. An empty reply or a failure leaves the panel without tags.
     */
    private void loadTags() {
        companyId = UserInfoUtil.getCompanyId(getActivity());
        HashMap<String, String> parms = new HashMap<String, String>();
        if (TextUtils.isEmpty(companyId)) {
            companyId = "1";
        }
        parms.put("CompanyId", companyId);
        // Uses the application context for the request, not the fragment's activity.
        HttpUtls.getResult(com.MyApplication.MyApplication.getContext(),
                ApiUrls.searchKdSendUrl, parms,
                new HttpUtls.ResultListener() {

                    @Override
                    public void onSuccess(String string) {
                        if (destroyed) {
                            return;
                        }
                        if (!TextUtils.isEmpty(string)) {
                            String[] strings = string.split(",");
                            addTagViews(strings);
                            flowContainer.addView(flowLayout);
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
