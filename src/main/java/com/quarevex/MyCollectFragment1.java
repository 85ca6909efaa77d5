/*
 * Shows the signed-in user's collected courses as a paged list, with a delete action on each row.
 * onActivityCreated sets up the XRecyclerView and makes the first loadCourses call, and onLoadMore
 * asks for further pages while hasMore stays true. The first non-empty page builds
 * CollectCourseAdapter through setupAdapter, and the adapter's items are the same list object as
 * courses, so later pages appended to courses and rows removed from items change both. The adapter
 * is also the ChildLookup that CourseTouchListener uses to find rows and their delete width. The
 * destroyed flag, set in onDestroy, stops late network callbacks from touching views.
 */
package com.quarevex;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.domain.StudyTaskCourseBean;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fox.widght.CourseTouchListener;
import com.fox.widght.CourseTouchListener.ChildLookup;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MyCollectFragment1 extends Fragment{

    /**
     * onCreateView inflates this only once, so a recreated view gets the same tree back.
     */
    View rootView;
    XRecyclerView recyclerView;
    TextView emptyView;
    CollectCourseAdapter adapter;
    /**
     * Stays null until the first non-empty page arrives, and from then on is the same list the
     * adapter holds as items.
     */
    List<StudyTaskCourseBean> courses;
    /**
     * Set in onAttachedToRecyclerView; the ChildLookup methods read it, so they only work after
     * the adapter is attached.
     */
    private RecyclerView attachedRecyclerView;

    /**
     * Starts at -1 so the first increment in loadCourses requests page 0.
     */
    int pageIndex = -1;
    /**
     * Cleared when a page comes back empty after the adapter exists; onLoadMore then stops sending
     * requests.
     */
    boolean hasMore = true;
    boolean destroyed = false;

    /**
     * The page number is bumped before the request is sent, and onFailure rolls it back. For
     * example, the first call sends page 0 and the second sends page 1; if page 1 fails the
     * counter returns to 0, so the next load-more asks for page 1 again.
     */
    private void loadCourses(){
        HashMap<String, String> params = new HashMap<>();
        // The user name goes under the Course key; removeCourse uses the same bookCollectUrl with
        // a CourseId key instead.
        params.put("Course", UserInfoUtil.getUserName(getContext()));
        pageIndex += 1;
        params.put("Page", "" + pageIndex);
        HttpUtls.getResult(getContext(), ApiUrls.bookCollectUrl, params, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String response) {
                // The dialog is dismissed before the destroyed check, so a dialog opened before
                // destruction is still closed.
                ProgressDialogUtils.dismissProgressDialog();
                if(destroyed){
                    return;
                }

                List<StudyTaskCourseBean> tmp = (List<StudyTaskCourseBean>) DataUtils.parseJson(response,
                        new TypeToken<List<StudyTaskCourseBean>>(){}.getType(), getContext());
                // A null result from parseJson is handled the same way as an empty page.
                if(tmp != null && tmp.size() > 0){
                    // New rows go on the end of the shared list. If courses is null, or has been
                    // emptied by deletions, a fresh adapter is built over tmp instead.
                    if(courses != null && courses.size() > 0){
                        courses.addAll(tmp);
                        adapter.notifyDataSetChanged();
                    }else{
                        setupAdapter(tmp);
                        courses = tmp;
                    }
                }else{
                    // A null adapter means no page has ever held data, so the empty message is
                    // shown; otherwise the end of the list has been reached.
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
                // Ends XRecyclerView's loading state on every success path.
                recyclerView.refreshComplete();
            }

            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                if(destroyed){
                    return;
                }
                recyclerView.refreshComplete();
                // Undoes the increment from loadCourses so the failed page is asked for again.
                pageIndex -= 1;
                // The retry message is shown only when nothing has loaded yet. Tapping it resets
                // the counter to -1 and reloads page 0.
                if(courses == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.networkp_fresh));
                    emptyView.setGravity(Gravity.CENTER);
                    emptyView.setTextColor(Color.parseColor("#3e8bff"));
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pageIndex = -1;
                            ProgressDialogUtils.displayProgressDialog(getContext(), getString(R.string.loading));
                            loadCourses();
                            emptyView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends a comma-joined value of user name, course id and the letter N. The item is read from
     * data right away, so the caller must call this before removing that position; the delete
     * click does so. The row is not put back if the server rejects the delete.
     */
    private void removeCourse(final int position, final List<StudyTaskCourseBean> data){
        HashMap<String, String> params = new HashMap<>();
        params.put("CourseId", UserInfoUtil.getUserName(getContext()) + "," + data.get(position).getCourseId() + ",N");
        HttpUtls.getResult(getContext(), ApiUrls.bookCollectUrl, params, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String response) {
                // Any response body other than this exact literal is treated as a failed delete
                // and shown as a toast.
                if(!"sucess".equals(response)){
                    if(destroyed){
                        return;
                    }
                    ToastUtils.showToast(getContext(), getString(R.string.delete_fail));
                }
            }

            @Override
            public void onFailure() {
                if(destroyed){
                    return;
                }
                ToastUtils.showToast(getContext(), getString(R.string.new_fail));

            }
        });
    }



    /**
     * Registers three function labels with AppState, then logs a Browse/CollectSelected event
     * carrying the course id. stopTracking removes the same three labels in onDestroy.
     */
    private void trackCourseClick(StudyTaskCourseBean course){
        // 统计被点击的课程
        HashMap<String, String> data = new HashMap<>();
        data.put("CourseID", "" + course.getCourseId());
        AppState.addFunction("我的收藏");
        AppState.addFunction("收藏列表");
        AppState.addFunction("视频播放");
        // 统计行为数据
        BigDataUploader.logBigData(
                new String[]{"Browse", "CollectSelected"}, data
        );
    }

    /**
     * The list passed in becomes the adapter's items, so it must be the same object that courses
     * refers to.
     */
    private void setupAdapter(List<StudyTaskCourseBean> courses){
        adapter = new CollectCourseAdapter(courses);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Besides binding rows, it answers CourseTouchListener's lookups for the row under a touch
     * point and the width of that row's delete area.
     */
    class CollectCourseAdapter extends RecyclerView.Adapter implements ChildLookup {

        private List<StudyTaskCourseBean> items;

        public CollectCourseAdapter(List<StudyTaskCourseBean> items){
            this.items = items;
        }

        @Override
        public int getDeleteWidth(RecyclerView.ViewHolder vh){
            if(vh.itemView instanceof LinearLayout){
                ViewGroup container = (ViewGroup)vh.itemView;
                if (container.getChildCount() == 2){
                    return container.getChildAt(1).getLayoutParams().width;
                }
                else{
                    return 0;
                }
            }else{
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder getChildViewHolder(View childView){
            return attachedRecyclerView.getChildViewHolder(childView);
        }

        @Override
        public View findChildView(float x, float y) {
            return attachedRecyclerView.findChildViewUnder(x, y);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCourseViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCourseViewHolder((CollectCourseViewHolder) holder, position);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Stored before the touch listener is created, because the listener's lookups read
            // this field.
            attachedRecyclerView = recyclerView;
            attachedRecyclerView.addOnItemTouchListener(
                    new CourseTouchListener(attachedRecyclerView.getContext(), this));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public CollectCourseViewHolder createCourseViewHolder(ViewGroup parent, int viewType){
            // Inflated with a null parent, so the root's layout params are lost; the view holder
            // constructor sets them again.
            View itemView = View.inflate(getContext(), R.layout.item_collect_kecheng, null);
            return new CollectCourseViewHolder(itemView);
        }

        @SuppressWarnings("deprecation")
        public void bindCourseViewHolder(CollectCourseViewHolder vh, final int position){

            // Hides the separator on the last row. Both branches are set because holders are
            // recycled.
            if (position == items.size() - 1){
                vh.separator.setVisibility(View.GONE);
            } else{
                vh.separator.setVisibility(View.VISIBLE);
            }

            vh.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The server request comes first, while position still indexes the removed
                    // item. Only then is the row dropped locally and the whole list redrawn.
                    removeCourse(position, items);
                    items.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });

            vh.titleView.setText(items.get(position).getName());

            double price = items.get(position).getPrice();
            // A price of 0 shows the free label in gray. A nonzero price with a discount strictly
            // between 0 and 1 shows the original price struck through in gray plus the discounted
            // price. For example, 200 with a discount of 0.8 shows 160 via DataUtils.getDouble.
            // Any other discount shows the plain price in red.
            if(price != 0){
                vh.priceView.setText("¥" + price);
                vh.priceView.setTextColor(Color.RED);
                float discount = items.get(position).getDisCount();
                if(discount > 0f && discount < 1f){
                    vh.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    vh.discountPriceView.setVisibility(View.VISIBLE);
                    vh.priceView.setTextColor(getResources().getColor(R.color.gray_C0C0C0));
                    vh.discountPriceView.setText("¥" + DataUtils.getDouble(price * discount));

                    // When the price is at least 1000 and the study text is longer than 11
                    // characters, the discount styling is undone and only the original price
                    // shows, in red.
                    if (price>=1000&&items.get(position).getStudyOrVisit()!=null&&items.get(position).getStudyOrVisit().length()>11){
                        // setFlags replaces every paint flag, which also clears anti-aliasing, so
                        // that is switched back on right after.
                        vh.priceView.getPaint().setFlags(0);
                        vh.discountPriceView.setVisibility(View.GONE);
                        vh.priceView.setTextColor(Color.RED);
                        vh.priceView.getPaint().setAntiAlias(true);
                    }
                }else{
                    vh.discountPriceView.setVisibility(View.GONE);
                    // Clears a strike-through left by an earlier discounted item bound to this
                    // recycled holder.
                    vh.priceView.getPaint().setFlags(0);
                    vh.priceView.getPaint().setAntiAlias(true);//防止锯齿
                    vh.priceView.setTextColor(Color.RED);
                }
            }else{
                vh.priceView.getPaint().setFlags(0);
                vh.priceView.getPaint().setAntiAlias(true);
                vh.discountPriceView.setVisibility(View.GONE);
                vh.priceView.setText(getString(R.string.free));
                vh.priceView.setTextColor(getResources().getColor(R.color.gray_C0C0C0));
            }
            // The cover address is coursePhotoUrl with the photo value appended.
            vh.coverImage.setImageURI(Uri.parse(ApiUrls.coursePhotoUrl +
                    items.get(position).getPhoto()));
            vh.studyInfoView.setText(items.get(position).getStudyOrVisit());
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), Kecheng_playcontent.class);
                    // The bean is passed as Serializable under the key "data", which the player reads.
                    // The cast throws if StudyTaskCourseBean does not implement Serializable.
                    intent.putExtra("data", (Serializable) items.get(position));
                    startActivity(intent);

                    // Logs the click after the player activity has been started.
                    trackCourseClick(items.get(position));
                }
            });


            // INVISIBLE keeps the container's space when either the exam flag or the credit value
            // is 0. Otherwise the credit value is shown with a resource suffix, along with the
            // credit type code.
            if(items.get(position).getExam() == 0 || items.get(position).getCreditValue() == 0){
                vh.examContainer.setVisibility(View.INVISIBLE);
            }else{
                vh.examContainer.setVisibility(View.VISIBLE);

                vh.creditView.setText(items.get(position).getCreditValue() + getString(R.string.xf));
                vh.creditTypeView.setText(items.get(position).getCreditTypeCode());
            }


        }

        class CollectCourseViewHolder extends RecyclerView.ViewHolder{

            View itemView;
            SimpleDraweeView coverImage;
            TextView titleView;
            TextView priceView;
            TextView discountPriceView;
            TextView studyInfoView;
            LinearLayout separator;
            LinearLayout examContainer;
            TextView creditView;
            TextView creditTypeView;
            LinearLayout deleteButton;
            /**
             * Sizes the row's views from the screen size in ScreenMetrics, not from values in the
             * layout.
             */
            public CollectCourseViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;


                itemView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                coverImage = (SimpleDraweeView)itemView.findViewById(R.id.imageView1);
                // Cover width is screenWidth / 2.6 / 4 * 3.5. On a 1080-pixel screen that is about
                // 363.46, truncated to 363.
                double width = (int) ScreenMetrics.screenWidth;
                double scaledWidth = width / 2.6 / 4 * 3.5;
                int width1 = (int) scaledWidth;
                // The height truncates before an integer division: 363 / 16 = 22, and 22 * 9 =
                // 198, so the cover is roughly 16:9.
                int height1 = (int) ((int)ScreenMetrics.screenWidth / 2.6 / 4 * 3.5) / 16 * 9;
                RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
                        width1,height1);
                // The left margin is width/50 and the top and bottom margins are height/70; on a
                // 1080-wide screen the left margin is 21.
                lp.setMargins((int)ScreenMetrics.screenWidth/50,(int)ScreenMetrics.screenHeight/70,0,(int)ScreenMetrics.screenHeight/70);
                coverImage.setLayoutParams(lp);
                titleView = (TextView)itemView.findViewById(R.id.textView3);
                titleView.setTextSize(ScreenMetrics.getHeightUnit40());

                //根据一些比时的和距离来设定距离顶部的距离
                double imageTopMargin = ScreenMetrics.screenWidth / 70f;
                double imageHeight = ScreenMetrics.screenWidth / 2.6 / 4 * 3.5;
                // With a 1080 width, 15.43 + 363.46 truncates to 378; 378 / 50 = 7 by integer
                // division, and 7 * 6 = 42 pixels of top padding.
                int bt = (int) (imageTopMargin + imageHeight) / 50 * 6;
                titleView.setPadding((int)ScreenMetrics.screenWidth/30,bt,0,0);
                priceView = (TextView)itemView.findViewById(R.id.textView4);
                priceView.setTextSize(ScreenMetrics.getWidthUnit35());
                priceView.setPadding((int)ScreenMetrics.screenWidth/30,0,0,0);
                deleteButton = (LinearLayout)itemView.findViewById(R.id.ll_delete);
                TextView textView = (TextView)itemView.findViewById(R.id.tv_delete);
                textView.setTextSize(ScreenMetrics.getHeightUnit40());
                discountPriceView = (TextView)itemView.findViewById(R.id.textViewp);
                discountPriceView.setTextSize(ScreenMetrics.getWidthUnit35());
                discountPriceView.setPadding((int)ScreenMetrics.screenWidth/50,0,0,0);
                studyInfoView = (TextView)itemView.findViewById(R.id.textView6);
                studyInfoView.setTextSize(ScreenMetrics.getWidthUnit35());
                studyInfoView.setPadding(0,0,(int)(ScreenMetrics.screenWidth/50f),0);
                separator = (LinearLayout)itemView.findViewById(R.id.list_item_public_lix);
                ViewGroup.LayoutParams separatorParams = separator.getLayoutParams();
                // Changes the existing params object in place, making the separator 1 pixel tall.
                separatorParams.height = 1;
                creditView = (TextView)itemView.findViewById(R.id.tv_ques);
                creditView.setTextSize(ScreenMetrics.getWidthUnit35());
                creditTypeView = (TextView)itemView.findViewById(R.id.tv_score);
                creditTypeView.setTextSize(ScreenMetrics.getWidthUnit35());
                examContainer = (LinearLayout)itemView.findViewById(R.id.ll_st);
                // Top padding is width/50 minus width/70; on a 1080 screen that is 21.6 − 15.43,
                // giving 6.
                int num = (int)(ScreenMetrics.screenWidth/50f-ScreenMetrics.screenWidth/70f);
                examContainer.setPadding((int)ScreenMetrics.screenWidth/30, num, 0, 0);
            }

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tree is reused across calls and inflated without a parent.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_kecheng, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (XRecyclerView)rootView.findViewById(R.id.rv_list);
        // With pull-to-refresh off, loading is triggered only from the load-more footer, so the
        // empty onRefresh is never relied on.
        recyclerView.setPullRefreshEnabled(false);
        emptyView = (TextView)rootView.findViewById(R.id.tv_learning_record);
        emptyView.setPadding((int)ScreenMetrics.screenWidth/20,(int)(ScreenMetrics.screenHeight/50),0,0);
        emptyView.setTextSize(ScreenMetrics.getHeightUnit40());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if(hasMore){
                    loadCourses();
                }else{
                    // Still ends the footer's loading state, so it does not keep spinning once
                    // everything is loaded.
                    recyclerView.refreshComplete();
                    ToastUtils.showToast(getContext(), getString(R.string.already_all_load_suc));
                }
            }
        });
        // The dialog shown here is dismissed by whichever callback of the first request runs.
        ProgressDialogUtils.displayProgressDialog(getContext(), getString(R.string.loading));
        loadCourses();
    }


    @Override
    public void onDestroy() {
        // Set first, so callbacks still pending from now on return without touching views.
        destroyed = true;
        stopTracking();
        super.onDestroy();
    }



    /**
     * Undoes the three AppState registrations made by trackCourseClick.
     */
    private void stopTracking(){
        AppState.removeFunction("我的收藏");
        AppState.removeFunction("收藏列表");
        AppState.removeFunction("视频播放");
    }
}
