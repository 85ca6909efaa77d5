/*
 * Shows the user's collected topics as a paged list of cover images with titles, and opens
 * Kecheng_series for a tapped topic. onActivityCreated makes the first loadTopics call, and
 * onLoadMore asks for more pages while hasMore is true. The first non-empty page builds
 * TopicAdapter over topics through setupAdapter; later pages are appended to that shared list and
 * announced as a range insert. The destroyed flag, set in onDestroy, stops late callbacks from
 * touching views.
 */
package com.quarevex;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.config.ApiUrls;
import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.domain.CommentCourseBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.Second_class.Kecheng_series;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MyCollectFragment2 extends Fragment {

    View rootView;
    XRecyclerView recyclerView;
    TopicAdapter adapter;
    /**
     * Null until the first non-empty page, then the same list object as the adapter's items.
     */
    List<CommentCourseBean> topics;
    boolean hasMore = true;
    /**
     * Starts at -1 so the first request asks for page 0; a failure rolls it back so the same page
     * is requested again.
     */
    int pageIndex = -1;
    boolean destroyed = false;
    private TextView emptyView;

    private void loadTopics(){
        HashMap<String, String> params = new HashMap<>();
        // The user name goes under the Project key on the same bookCollectUrl.
        params.put("Project", UserInfoUtil.getUserName(getContext()));
        pageIndex += 1;
        params.put("Page", "" + pageIndex);
        HttpUtls.getResult(getContext(), ApiUrls.bookCollectUrl, params, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String response) {

                ProgressDialogUtils.dismissProgressDialog();
                if(destroyed){
                    return;
                }

                List<CommentCourseBean> tmp = (List<CommentCourseBean>) DataUtils.parseJson(response,
                        new TypeToken<List<CommentCourseBean>>(){}.getType(), getContext());
                if(tmp != null && tmp.size() > 0){
                    if(topics != null && topics.size() > 0){
                        topics.addAll(tmp);
                        // Inserts start at the old size. For example, 10 existing topics plus 5
                        // new ones give a size of 15, so 5 items are inserted at position 10.
                        adapter.notifyItemRangeInserted(topics.size() - tmp.size(), tmp.size());
                    }else{
                        // Assigned before setupAdapter so that topics and the adapter's items are
                        // the same list.
                        topics = tmp;
                        setupAdapter(topics);
                    }

                }else{
                    // A null adapter means no page has ever held data, so the empty message is
                    // shown instead of the end-of-list toast.
                    if(adapter == null){
                        emptyView.setText(getString(R.string.uncollect_you));
                        emptyView.setGravity(Gravity.TOP | Gravity.LEFT);
                        emptyView.setTextColor(Color.parseColor("#000000"));
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        hasMore = false;
                        ToastUtils.showToast(getContext(), getString(R.string.already_all_load_suc));
                    }
                }
                recyclerView.refreshComplete();
            }

            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                // The rollback happens before the destroyed check, so even a late failure restores
                // the counter.
                pageIndex -= 1;
                if(destroyed){
                    return;
                }
                recyclerView.refreshComplete();

                // The retry message appears only when nothing has loaded; tapping it resets the
                // counter to -1 and reloads from page 0.
                if(topics == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.networkp_fresh));
                    emptyView.setGravity(Gravity.CENTER);
                    emptyView.setTextColor(Color.parseColor("#3e8bff"));
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pageIndex = -1;
                            ProgressDialogUtils.displayProgressDialog(getContext(), getString(R.string.loading));
                            loadTopics();
                            emptyView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    private void setupAdapter(List<CommentCourseBean> data){
        adapter = new TopicAdapter(data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Binds only a cover and a title per row; it has no delete or swipe handling.
     */
    class TopicAdapter extends RecyclerView.Adapter {

        private List<CommentCourseBean> items;

        public TopicAdapter(List<CommentCourseBean> items){
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTopicViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTopicViewHolder((TopicViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public TopicViewHolder createTopicViewHolder(ViewGroup parent, int viewType){
            // Inflated without a parent, so the sizes set in the view holder come from
            // ScreenMetrics.
            View itemView = View.inflate(getContext(), R.layout.item_collect_zhuanti, null);
            return new TopicViewHolder(itemView);
        }

        public void bindTopicViewHolder(TopicViewHolder vh, final int position){
            vh.titleView.setText(items.get(position).getName());
            // The cover address is projectLargeUrl with the photo value appended.
            vh.coverImage.setImageURI(Uri.parse(ServerUrls.projectLargeUrl
                    + items.get(position).getPhoto()));
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), Kecheng_series.class);
                    // The bean goes to Kecheng_series as a Serializable under the key data1; the
                    // cast throws if CommentCourseBean is not Serializable.
                    intent.putExtra("data1", (Serializable) items.get(position));
                    startActivity(intent);
                }
            });
        }

        class TopicViewHolder extends RecyclerView.ViewHolder{
            View itemView;
            SimpleDraweeView coverImage;
            TextView titleView;
            public TopicViewHolder(View itemView){
                super(itemView);
                this.itemView = itemView;
                coverImage = (SimpleDraweeView)itemView.findViewById(R.id.iv_topic);
                ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
                // Changes the existing params in place so the cover is a quarter of the screen
                // height.
                layoutParams.height = (int)(ScreenMetrics.screenHeight/4);
                coverImage.setPadding((int)(ScreenMetrics.screenWidth/50),(int)(ScreenMetrics.screenHeight/100),(int)(ScreenMetrics.screenWidth/50),0);
                titleView = (TextView)itemView.findViewById(R.id.tv_topic);
                titleView.setTextSize(ScreenMetrics.getHeightUnit40());
                // The cast assumes the title sits in a RelativeLayout; the margins below are
                // changed through this same params object.
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
                titleView.setPadding((int)ScreenMetrics.screenWidth/15,(int)ScreenMetrics.screenHeight/100,(int)ScreenMetrics.screenWidth/15,(int)ScreenMetrics.screenHeight/80);
                layoutParams1.setMargins((int)(ScreenMetrics.screenWidth/15),0,(int)(ScreenMetrics.screenWidth/15),0);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tree is inflated once and reused when the view is recreated.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_kecheng, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (XRecyclerView)rootView.findViewById(R.id.rv_list);
        emptyView = (TextView)rootView.findViewById(R.id.tv_learning_record);
        emptyView.setPadding((int)ScreenMetrics.screenWidth/20,(int)(ScreenMetrics.screenHeight/50),0,0);
        emptyView.setTextSize(ScreenMetrics.getHeightUnit40());
        // With pull-to-refresh off, the empty onRefresh is never needed, and loading only comes
        // from load-more.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if(hasMore){
                    loadTopics();
                }else{
                    recyclerView.refreshComplete();
                    ToastUtils.showToast(getContext(), getString(R.string.already_all_load_suc));
                }
            }
        });
        // The dialog is dismissed by whichever callback of the first request runs.
        ProgressDialogUtils.displayProgressDialog(getContext(), getString(R.string.loading));
        loadTopics();
    }


    @Override
    public void onDestroy() {
        // Makes callbacks still pending from now on return early; this fragment has no AppState
        // labels to clear.
        destroyed = true;
        super.onDestroy();
    }
}
