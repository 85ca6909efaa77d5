/*
 * Abstract news-list fragment: subclasses decide what loadData does, and onActivityCreated calls
 * it before wiring pull-to-refresh and load-more to loadNews. selectCategory records
 * categoryIndex, clears the current rows and calls loadCategory. loadCategory first shows any JSON
 * cached in Read_Activity.lruJsonCache under the user name plus the category id, then requests
 * that category from ApiUrls.newsFeedSlashUrl and caches the raw reply. State is shared in three
 * places: newsData is the same object the NewsAdapter renders, visitedPositions is static, and
 * category ids come from the static ReadHotFragment.categories. Tapping a row opens
 * ReadDetailActivity and logs the view through BigDataUploader.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication.MyApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.domain.NewsListBean;
import com.domain.newsBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReadDetailActivity;
import com.example.foxconniqdemo.Read_Activity;
import com.app.state.ScreenMetrics;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.google.gson.reflect.TypeToken;
import com.app.config.ApiUrls;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.utils.DataUtils;
import com.utils.DateUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 资讯列表页面
 */
public abstract class ReadBaseFragment extends Fragment {
    View rootView;
    XRecyclerView recyclerView;
    /**
     * Position of the selected category; it picks the cache key, the refresh URL, and which
     * network replies loadCategory keeps.
     */
    private int categoryIndex;

    NewsAdapter adapter;
    /**
     * The current list data. NewsAdapter holds this same object, so clearing or extending its news
     * list changes what is shown once notifyDataSetChanged runs.
     */
    newsBean newsData;

    boolean destroyed = false;
    /**
     * URL of the latest loadNews request; its failure handler also reads it to choose a message.
     */
    String nextPageUrl = null;
    /**
     * Static, so it is shared by every instance of every subclass while the class is loaded. A
     * position added here after a non-empty load is skipped by later selectCategory calls.
     */
    public static Set<Integer> visitedPositions = new HashSet<>();
    /**
     * Called from onActivityCreated after onCreateView has found recyclerView, and before the
     * loading listener is set.
     */
    public abstract void loadData();

    /**
     * categoryIndex is updated before the visited check, so a skipped position still redirects
     * refresh and the stale-reply filter to itself.
     */
    public void selectCategory(final NewsListBean bean, final int position) {
        this.categoryIndex = position;
        if (visitedPositions.contains(position)) return;

        // Both branches do the same thing. When a list is already shown, its news list is emptied
        // in place and the shared adapter is redrawn before new data arrives.
        if (position!=0) {
            if (recyclerView != null&& adapter!=null&&newsData!=null) {
                recyclerView.removeAllViews();
                newsData.getNews().clear();
                adapter.notifyDataSetChanged();
            }
        }else {
            if (recyclerView != null&& adapter!=null&&newsData!=null) {
                recyclerView.removeAllViews();
                newsData.getNews().clear();
                adapter.notifyDataSetChanged();
            }
        }
        loadCategory(position, bean);
    }

    /**
     * The cache key pairs the user name with the id of the category at categoryIndex in
     * ReadHotFragment.categories, while the request uses bean at position; selectCategory makes
     * the two positions equal before calling. A cache hit is shown at once, but the request is
     * still sent.
     */
    private void loadCategory(final int position, final NewsListBean bean) {
            //首先判断本地数据是否有冷归存储
            String jsonStr = Read_Activity.lruJsonCache.getAsString(UserInfoUtil.getUserName(MyApplication.getContext())+ReadHotFragment.categories.getCategories().get(categoryIndex).getId());
            // A cached list counts as loaded only when it parses to at least one item; it is then
            // marked visited and rendered.
            if (jsonStr!=null){
                newsData=(newsBean)DataUtils.parseJson(jsonStr,new TypeToken<newsBean>(){}.getType(),getActivity());
                if (newsData!=null&&newsData.getNews()!=null&&newsData.getNews().size()>0){
                    visitedPositions.add(position);
                    showNews(newsData);
                }
            }else {
                // With no cache, a progress dialog is shown for every position except 0.
                if (position!=0)
                ProgressDialogUtils.displayProgressDialog(getContext(),getString(R.string.loading));
            }

            HttpUtls.getResultData(ApiUrls.newsFeedSlashUrl + bean.getCategories().get(position).getId(), new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before the stale check, so the dialog also closes when the reply is
                // dropped.
                ProgressDialogUtils.dismissProgressDialog();
                // A reply for a category that is no longer selected is dropped.
                if (position != categoryIndex) return;
                // newsData is replaced by the parsed reply even when it has no items. Only a
                // non-empty reply gets a new adapter and a cache entry, so an empty one leaves the
                // previous adapter and its rows in place.
                newsData = (newsBean) DataUtils.parseJson(result, new TypeToken<newsBean>() {}.getType(), null);
                if (newsData != null&&newsData.getNews()!=null&&newsData.getNews().size()>0) {
                    visitedPositions.add(position);
                    showNews(newsData);
                    // The raw reply string is cached, so the next loadCategory for this user and
                    // category can show it before the network answers.
                    Read_Activity.lruJsonCache.put(UserInfoUtil.getUserName(MyApplication.getContext())+ReadHotFragment.categories.getCategories().get(categoryIndex).getId(), result);

                }
            }

            @Override
            public void onFailure() {
                // Failures are not filtered by category, so a late failure for an earlier category
                // still shows the toast.
                ToastUtils.showToast(getActivity(),getString(R.string.new_fail));
                ProgressDialogUtils.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadNews(newsData, true);
            }

            @Override
            public void onLoadMore() {
                loadNews(newsData, false);
            }
        });
        // Renders data left from an earlier view of this fragment, or a cached list that
        // loadCategory already parsed; this may rebuild an adapter that loadCategory just set.
        if (newsData != null) {
            showNews(newsData);
        }
    }

    /**
     * Each call builds a new adapter over the given object and sets a new vertical layout manager.
     */
    private void showNews(newsBean newsBean) {
            adapter = new NewsAdapter(newsBean);
            recyclerView.setAdapter(adapter);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }

    /**
     * A refresh rebuilds the first-page URL from categoryIndex. Loading more uses next_cursor as
     * the full URL, and an empty cursor (or no data yet) ends paging without a request.
     */
    private void loadNews(newsBean news, final boolean refresh) {
        if (refresh) {
            nextPageUrl = ApiUrls.newsFeedSlashUrl + ReadHotFragment.categories.getCategories().get(categoryIndex).getId();
        } else {
            nextPageUrl = news == null ? null : news.getNext_cursor();
            if (TextUtils.isEmpty(nextPageUrl)) {
                ToastUtils.showToast(getActivity(), getString(R.string.already_all_load_suc));
                recyclerView.refreshComplete();
                return;
            }
        }
        HttpUtls.getResultData(nextPageUrl, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                // Both loadMoreComplete and refreshComplete run, so the XRecyclerView leaves
                // whichever loading state started the request.
                ToastUtils.showToast(getActivity(), refresh ? getString(R.string.refresh_fails) : (nextPageUrl == null ? getString(R.string.already_all_load_suc) : getString(R.string.loading_fail)));
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                // Closes a dialog that loadCategory may have opened.
                ProgressDialogUtils.dismissProgressDialog();
                newsBean newsBean = (newsBean) DataUtils.parseJson(result, new TypeToken<newsBean>() {}.getType(), null);
                // Pages are merged into the existing newsData object, which the adapter also
                // holds. A refresh clears it first; a null newsData or a reply that does not
                // parse drops the response.
                if (newsData != null && newsBean != null) {
                    if (refresh) {
                        newsData.getNews().clear();
                        // Refresh example: with 40 items shown and a 20-item first page, the list
                        // becomes those 20 items and the cursors come from the new page.
                        newsData.getNews().addAll(0, newsBean.getNews());
                        newsData.setNext_cursor(newsBean.getNext_cursor());
                        newsData.setPrevious_cursor(newsBean.getPrevious_cursor());
                        ToastUtils.showToast(getActivity(), getString(R.string.refresh_dones));
                    } else {
                        // Load-more example: 20 items plus a 20-item page gives 40. If the new
                        // next_cursor is empty, the next onLoadMore stops without sending a
                        // request.
                        newsData.getNews().addAll(newsBean.getNews());
                        newsData.setNext_cursor(newsBean.getNext_cursor());
                        newsData.setPrevious_cursor(newsBean.getPrevious_cursor());
                    }
                    adapter.notifyDataSetChanged();
                }
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            }
        });
    }


    /**
     * Renders newsData by reference and chooses a row layout from each item's image count.
     */
    class NewsAdapter extends RecyclerView.Adapter {

        private newsBean news;

        public NewsAdapter(newsBean news) {
            this.news = news;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((NewsHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return news == null ? 0 : news.getNews().size();
        }

        @Override
        public int getItemViewType(int position) {
            // The image count maps to a view type: 1 gives -1, 3 gives -2, 0 gives -4, and any
            // other count falls back to the default type 0. createHolder uses fragment_readitem1
            // for -2 and fragment_readitem4 for -4, while -1 and 0 both use fragment_readitem3;
            // e.g. a two-image item gets fragment_readitem3.
            List<?> list = news.getNews().get(position).getImages();
            if (list.size() == 1)
                return -1;
            if (list.size() == 3)
                return -2;
            if (list.size() == 1)
                return -3;
            if (list.size() == 0)
                return -4;
            return super.getItemViewType(position);
        }

        public NewsHolder createHolder(ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == -2) {
                view = View.inflate(getContext(), R.layout.fragment_readitem1, null);
            } else if (viewType == -3) {
                view = View.inflate(getContext(), R.layout.fragment_readitem2, null);
            }
            else if (viewType == -4) {
                view = View.inflate(getContext(), R.layout.fragment_readitem4, null);
            }else {
                view = View.inflate(getContext(), R.layout.fragment_readitem3, null);
            }
            return new NewsHolder(view);
        }


        /**
         * The author line joins the author, the view count with the person_read suffix, and the
         * date from DateUtils.getStandardDate, separated by three spaces. Any exception there is
         * printed, and the title stays set.
         */
        public void bindHolder(NewsHolder holder, final int position) {
            holder.title.setText(news.getNews().get(position).getHeadline());
            try {
                holder.authorText.setText(news.getNews().get(position).getAuthor() + "   " + news.getNews().get(position).getPage_view() + getString(R.string.person_read)+"   "+
                        DateUtils.getStandardDate(news.getNews().get(position).getTimestamp(),getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final List<?> urls = news.getNews().get(position).getImages();


            // The listener captures the position bound now and opens that item's detail page.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(news.getNews().get(position));
                }
            });
            // Each image slot loads only if the layout has that ImageView, using the URL at index
            // 0, 1 or 2. For an item with fewer images, get throws and the catch leaves that slot
            // without a new load. Glide caches the source image on disk, center-crops it, and
            // shows ad_01 while loading or on error.
            try {
                if (holder.imageLeft!=null)
                Glide.with(ReadBaseFragment.this).load(urls.get(0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().placeholder(R.drawable.ad_01).error(R.drawable.ad_01).into(holder.imageLeft);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (holder.imageMiddle!=null)
                    Glide.with(ReadBaseFragment.this).load(urls.get(1)).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().placeholder(R.drawable.ad_01).error(R.drawable.ad_01).into(holder.imageMiddle);
            } catch (Exception e) {
                e.printStackTrace();
            }try {
                if (holder.imageRight!=null)
                    Glide.with(ReadBaseFragment.this).load(urls.get(2)).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().placeholder(R.drawable.ad_01).error(R.drawable.ad_01).into(holder.imageRight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        class NewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView imageLeft;
            private ImageView imageMiddle;
            private ImageView imageRight;
            private TextView title;
            private TextView authorText;
            private RelativeLayout itemLayout;
            private View root;

            public NewsHolder(View root) {
                super(root);
                this.root = root;
                // Resolves selectableItemBackground from the activity theme so that rows show the
                // standard press feedback.
                TypedValue typedValue=new TypedValue();
                getActivity().getTheme().resolveAttribute(R.attr.selectableItemBackground,typedValue, true);
                root.setBackgroundResource(typedValue.resourceId);

                title = (TextView) root.findViewById(R.id.read_tv_title);
                title.setTextSize(ScreenMetrics.getHeightUnit40());

                imageLeft = (ImageView) root.findViewById(R.id.iv_res);
                authorText = (TextView) root.findViewById(R.id.tv_autor);
                authorText.setTextSize(ScreenMetrics.getHeightUnit65());

                itemLayout = (RelativeLayout) root.findViewById(R.id.ll_item3);
                if (itemLayout!=null) {
                    ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
                    // The container and each image present use the height (screenWidth - 14) /
                    // 4.4444; e.g. on a 1080 px screen, 1066 / 4.4444 = 239.85, truncated to 239
                    // px. Views missing from the inflated layout come back null and are skipped.
                    layoutParams.height = (int) ((ScreenMetrics.screenWidth - 14) / 4.4444);
                }
                if (imageLeft != null) {
                    ViewGroup.LayoutParams layoutParams = imageLeft.getLayoutParams();
                    layoutParams.height = (int) ((ScreenMetrics.screenWidth - 14) / 4.4444);
                }

                imageMiddle = (ImageView) root.findViewById(R.id.iv_res1_2);
                if (imageMiddle != null) {
                    ViewGroup.LayoutParams layoutParams = imageMiddle.getLayoutParams();
                    layoutParams.height = (int) ((ScreenMetrics.screenWidth - 14) / 4.4444);
                }
                imageRight = (ImageView) root.findViewById(R.id.iv_res1_3);
                if (imageRight != null) {
                    ViewGroup.LayoutParams layoutParams = imageRight.getLayoutParams();
                    layoutParams.height = (int) ((ScreenMetrics.screenWidth - 14) / 4.4444);
                }


            }

            @Override
            public void onClick(View v) {
                openDetail(news.getNews().get(getAdapterPosition()-1));
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_re, null);
        }
        // Padding is reapplied on every call: a fiftieth of the width on the left and right and a
        // fiftieth of the height on top, e.g. 21 px and 38 px for 1080 x 1920, with none at the
        // bottom.
        rootView.setPadding((int) (ScreenMetrics.screenWidth / 50f),(int)(ScreenMetrics.screenHeight/50f),(int) (ScreenMetrics.screenWidth / 50f),0);
        // Looked up here, so recyclerView exists before onActivityCreated runs loadData.
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_list);
        return rootView;
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
    }

    /**
     * Passes the item's URL, id, title, like and favorite state, counts and description. imageUrl
     * is added only when the item has at least one image, taken from the first image's toString().
     * The view is logged after the activity is started.
     */
    private void openDetail(newsBean.NewsBean newsBean) {
        Intent intent = new Intent(getActivity(), ReadDetailActivity.class);
        intent.putExtra("url", newsBean.getNews_url());
        intent.putExtra("id", newsBean.getId());
        intent.putExtra("title",newsBean.getHeadline());
        intent.putExtra("likestatus", newsBean.isLikes_status());
        intent.putExtra("likes_count", newsBean.getLikes_count());
        intent.putExtra("comment_count", newsBean.getComment_count());
        intent.putExtra("collectStatus",newsBean.isFavorite_status());

        intent.putExtra("desc",newsBean.getDescription());
        if (newsBean.getImages() != null && newsBean.getImages().size()>0){
            intent.putExtra("imageUrl",newsBean.getImages().get(0).toString());
        }
        startActivity(intent);
        reportArticleView(newsBean.getId());
    }

    /**
     * Logs a ReadArticle / SelectedArticle event with the article id and the current
     * AppState.defaultSort as its classification.
     */
    private void reportArticleView(String articleId) {
        HashMap<String,String> map = new HashMap<>();
        map.put("ArticleId",articleId);
        map.put("Classify", AppState.defaultSort);
        BigDataUploader.logBigData(new String[]{"ReadArticle","SelectedArticle"},map);
    }
}
