/*
 * Shows the user's saved news articles in a vertically scrolling XRecyclerView, fetched page by
 * page over HTTP. onActivityCreated sets up the list and its load-more listener, shows a progress
 * dialog and asks for the first page. loadData builds the URL from either the fixed favorites
 * endpoint or the previous response's next cursor, then hands the parsed response to NewsAdapter.
 * The fragment and the adapter share one news list, so later pages are appended in place and the
 * adapter only needs to be notified. Tapping a row opens ReadDetailActivity with the article's
 * fields, and a destroyed flag makes late HTTP callbacks do nothing but close the dialog.
 */
package com.quarevex;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.domain.newsBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReadDetailActivity;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.utils.DataUtils;
import com.utils.DateUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;

import java.util.List;

public class MyCollectNewsFragment extends Fragment {

    /**
     * Inflated once and kept for the fragment's lifetime, so onCreateView returns the same view
     * instance each time it is called.
     */
    View rootView;

    XRecyclerView recyclerView;

    /**
     * Latest parsed response. loadData reads its next cursor for the following page, and after an
     * append it holds the combined list.
     */
    newsBean newsResult;
    NewsAdapter newsAdapter;
    /**
     * After the first page this is the same list object that the adapter's newsData returns, so
     * appending here grows the adapter's data too. It stays null until a page succeeds, and
     * onFailure uses that to decide whether to show the retry view.
     */
    List<newsBean.NewsBean> news;
    TextView emptyView;

    /**
     * Set to false only when a response fails to parse into a newsBean while an adapter already
     * exists. After that, onLoadMore skips the request.
     */
    boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent ignores the layout root's own layout params. Later calls
        // return the cached view without inflating again.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_kecheng,null);
        }
        return rootView;
    }

    /**
     * Checked at the top of both HTTP callbacks, so a response that arrives after onDestroy does
     * not touch the views.
     */
    boolean destroyed = false;

    @Override
    public void onDestroy() {
        destroyed = true;
        stopTracking();
        super.onDestroy();
    }

    /**
     * Removes three fixed entries from AppState's function stack each time this fragment is
     * destroyed.
     */
    private void stopTracking() {
        AppState.removeFunction("我的收藏");
        AppState.removeFunction("收藏列表");
        AppState.removeFunction("视频播放");
    }

    /**
     * Copies the article's URL, id, headline, like status, like count and comment count into
     * separate extras before starting the detail screen.
     */
    private void openNewsDetail(newsBean.NewsBean newsBean){
        Intent intent = new Intent(getActivity(), ReadDetailActivity.class);
        intent.putExtra("url",newsBean.getNews_url());
        intent.putExtra("id",newsBean.getId());
        intent.putExtra("title",newsBean.getHeadline());
        intent.putExtra("likestatus",newsBean.isLikes_status());
        intent.putExtra("likes_count",newsBean.getLikes_count());
        intent.putExtra("comment_count",newsBean.getComment_count());
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_list);
        // Pull-to-refresh is off. New data only arrives through the listener's onLoadMore() callback below,
        // which requests the next page.
        recyclerView.setPullRefreshEnabled(false);
        // Serves as both the empty-state message and the retry prompt. Its left padding is a
        // twentieth of the screen width and its top padding a fiftieth of the height, e.g. 54 and
        // 38 px on a 1080×1920 screen.
        emptyView = (TextView) rootView.findViewById(R.id.tv_learning_record);
        emptyView.setPadding((int) ScreenMetrics.screenWidth/20,(int) (ScreenMetrics.screenHeight/50),0,0);
        emptyView.setTextSize(ScreenMetrics.getHeightUnit40());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            // With hasMore false, no request is made. The list's refreshComplete() is still called and the
            // end-of-list toast is shown.
            @Override
            public void onLoadMore() {
                if(!hasMore){
                    recyclerView.refreshComplete();
                    ToastUtils.showToast(getContext(),getString(R.string.already_all_load_suc));
                }else {
                    loadData(true);
                }
            }
        });
        // The dialog is dismissed by whichever callback the first request triggers.
        ProgressDialogUtils.displayProgressDialog(getContext(),getString(R.string.loading));
        loadData(false);
    }

    private void setupAdapter(newsBean newsData){
        newsAdapter = new NewsAdapter(newsData);
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
    }

    /**
     * isLoadMore false asks the favorites endpoint for the first page. isLoadMore true follows
     * newsResult's next cursor, so it must only run after a first page has been parsed. An empty
     * cursor ends paging locally, with the end-of-list toast and no request.
     */
    private void loadData(final boolean isLoadMore){
        String url = "";
        if(!isLoadMore){
            url = ApiUrls.newsSaveUrl+"favorites";
        }else {
            url = newsResult.getNext_cursor();
            if(TextUtils.isEmpty(url)){
                ToastUtils.showToast(getContext(),getString(R.string.already_all_load_suc));
                recyclerView.refreshComplete();
                return;
            }
        }
        // Both callbacks dismiss the progress dialog before the destroyed check, so the dialog
        // closes even when the fragment is already gone.
        HttpUtls.getResultData(url, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                if(destroyed)return;
                recyclerView.refreshComplete();
                // A failure replaces the list with a tappable blue retry message only when no page
                // has ever loaded. A failed load-more just stops the footer's loading state.
                if(news == null){
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.networkp_fresh));
                    emptyView.setGravity(Gravity.CENTER);
                    emptyView.setTextColor(Color.parseColor("#3e8bff"));
                    // A tap on the retry text shows the dialog again, restarts from the first page
                    // and hides the message.
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProgressDialogUtils.displayProgressDialog(getContext(),getString(R.string.loading));
                            loadData(false);
                            emptyView.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissProgressDialog();
                if(destroyed)return;
                 // The response is parsed through Gson's TypeToken for newsBean, and a null result
                 // is treated as having no data.
                 newsResult = (newsBean) DataUtils.parseJson(result,new TypeToken<newsBean>() {}.getType(),null);
                if(newsResult != null){
                    // A load-more with existing items appends the new page to the shared list and
                    // stores that list in the new response, so the adapter and the next cursor
                    // lookup both see the full set. Every other success, including a load-more
                    // while the list is still empty, rebuilds the adapter from this response.
                    if(isLoadMore && news != null && news.size() > 0){
                        news.addAll(newsResult.getNews());
                        newsResult.setNews(news);
                        newsAdapter.notifyDataSetChanged();
                    }else {
                        setupAdapter(newsResult);
                        news = newsResult.getNews();
                    }
                }else {
                    // With no adapter yet, a null parse means nothing is saved, and the black,
                    // top-left "not collected" text is shown. With an adapter in place, it ends
                    // paging instead.
                    if(newsAdapter == null){
                        emptyView.setText(getString(R.string.uncollect_you));
                        emptyView.setGravity(Gravity.TOP|Gravity.LEFT);
                        emptyView.setTextColor(Color.parseColor("#000000"));
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        hasMore = false;
                        ToastUtils.showToast(getContext(),getString(R.string.already_all_load_suc));
                    }
                }
                // Runs on every success path, so the XRecyclerView footer always leaves its
                // loading state.
                recyclerView.refreshComplete();
            }
        });
    }

    /**
     * Reads items from the newsBean it was built with. That bean's getNews() list is the
     * fragment's shared news list, so getItemCount follows later appends.
     */
    class NewsAdapter extends RecyclerView.Adapter{

        private newsBean newsData;
        public NewsAdapter(newsBean newsData) {
            this.newsData = newsData;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent,viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem(((NewsViewHolder) holder),position);
        }

        @Override
        public int getItemCount() {
            return newsData == null ? 0 : newsData.getNews().size();
        }

        /**
         * Picks a view type by image count: one image gives -1, three give -2, none gives -4, and
         * any other count falls back to the default type. createItemView handles -1 and the
         * default type the same way.
         */
        public int getItemViewType(int position){
            List<?> imgesUrl = newsData.getNews().get(position).getImages();
            if(imgesUrl.size() == 1){
                return -1;
            }else if(imgesUrl.size() == 3){
                return -2;
            }else if(imgesUrl.size() == 1){
                return -3;
            }else if(imgesUrl.size() == 0){
                return -4;
            }
            return super.getItemViewType(position);
        }

        /**
         * Types -2, -3 and -4 each map to their own layout, and every other type gets
         * fragment_readitem3. The holder then looks up whichever image views that layout contains.
         */
        public NewsViewHolder createItemView(ViewGroup parent,int type){
            View item = null;

            if(type == -2){
                 item = View.inflate(getContext(), R.layout.fragment_readitem1,null);
            }else if(type == -3){
                 item = View.inflate(getContext(),R.layout.fragment_readitem2,null);
            }else if(type == -4){
                 item = View.inflate(getContext(),R.layout.fragment_readitem4,null);
            }else {
                 item = View.inflate(getContext(),R.layout.fragment_readitem3,null);
            }

                NewsViewHolder viewHolder = new NewsViewHolder(item);
                return viewHolder;
        }

        /**
         * The author line joins the author, the page views with the read suffix, and the timestamp
         * formatted by DateUtils.gettime1. The timestamp string must parse as a long, or
         * Long.parseLong throws out of binding.
         */
        public void bindItem(final NewsViewHolder holder,final int position){
            holder.titleView.setText(newsData.getNews().get(position).getHeadline());
            holder.authorView.setText(newsData.getNews().get(position).getAuthor()+"   "+newsData.getNews().get(position).getPage_view()+
                    getString(R.string.person_read)+"   "+ DateUtils.gettime1(Long.parseLong(newsData.getNews().get(position).getTimestamp())));
            final List<?> imgesUrl = newsData.getNews().get(position).getImages();
            // The listener captures the bind position, and each rebind replaces it with the
            // current position.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNewsDetail(newsData.getNews().get(position));
                }
            });
            // Each image slot loads in its own try block. A layout without that slot has a null
            // view, which is skipped. An image list shorter than the slot index throws
            // IndexOutOfBoundsException, which is caught so the later slots still load.
            try {
                if(holder.imageView1 != null) {
                    // Glide.with(fragment) ties the request to this fragment's lifecycle. SOURCE
                    // caches the original download, and ad_01 is shown while loading and on error.
                    Glide.with(MyCollectNewsFragment.this)
                            .load(imgesUrl.get(0))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .centerCrop()
                            .placeholder(R.drawable.ad_01)
                            .error(R.drawable.ad_01)
                            .into(holder.imageView1);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if(holder.imageView2 != null) {
                    Glide.with(MyCollectNewsFragment.this)
                            .load(imgesUrl.get(1))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .centerCrop()
                            .placeholder(R.drawable.ad_01)
                            .error(R.drawable.ad_01)
                            .into(holder.imageView2);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if(holder.imageView3 != null) {
                    Glide.with(MyCollectNewsFragment.this)
                            .load(imgesUrl.get(2))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .centerCrop()
                            .placeholder(R.drawable.ad_01)
                            .error(R.drawable.ad_01)
                            .into(holder.imageView3);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Caches the item's views and sizes its image views for the current screen. Fields for
         * views that the inflated layout lacks stay null.
         */
        class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            private TextView titleView;
            private ImageView imageView1;
            private ImageView imageView2;
            private ImageView imageView3;
            private View rootView;
            private TextView authorView;
            private RelativeLayout imageContainer;

            public NewsViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;

                TypedValue typedValue = new TypedValue();
                // Resolving selectableItemBackground from the activity theme gives each row the
                // theme's touch-feedback background.
                getActivity().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
                itemView.setBackgroundResource(typedValue.resourceId);

                titleView = (TextView) itemView.findViewById(R.id.read_tv_title);
                titleView.setTextSize(ScreenMetrics.getHeightUnit40());
                imageView1 = (ImageView) itemView.findViewById(R.id.iv_res);
                authorView = (TextView) itemView.findViewById(R.id.tv_autor);
                authorView.setTextSize(ScreenMetrics.getHeightUnit65());

                // The image container and every image view get the same height,
                // (screenWidth-14)/4.4444. On a 1080-pixel-wide screen that is 1066/4.4444 ≈
                // 239.85, truncated to 239 px.
                imageContainer = (RelativeLayout) itemView.findViewById(R.id.ll_item3);
                if(imageContainer != null){
                    ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
                    params.height = (int) ((ScreenMetrics.screenWidth-14)/4.4444);
                }
                if(imageView1 != null){
                    ViewGroup.LayoutParams params = imageView1.getLayoutParams();
                    params.height = (int) ((ScreenMetrics.screenWidth-14)/4.4444);
                }

                imageView2 = (ImageView) itemView.findViewById(R.id.iv_res1_2);
                if(imageView2 != null){
                    ViewGroup.LayoutParams params = imageView2.getLayoutParams();
                    params.height = (int) ((ScreenMetrics.screenWidth-14)/4.4444);
                }

                imageView3 = (ImageView) itemView.findViewById(R.id.iv_res1_3);
                if(imageView3 != null){
                    ViewGroup.LayoutParams params = imageView3.getLayoutParams();
                    params.height = (int) ((ScreenMetrics.screenWidth-14)/4.4444);
                }
            }

            @Override
            public void onClick(View v) {
                openNewsDetail(newsData.getNews().get(getAdapterPosition()-1));

            }
        }
    }

}
