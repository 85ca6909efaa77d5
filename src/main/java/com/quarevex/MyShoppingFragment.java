/*
 * Shows the signed-in user's purchased courses as a list, one row per order. onActivityCreated
 * finds the views, shows a progress dialog and calls loadShoppingCart. That method sends the user
 * name to ApiUrls.purchasedListUrl, parses the JSON reply into ShoppingCarSucessBean objects, and
 * either builds the adapter or appends to the list the adapter already holds. Each row, when
 * bound, starts its own request for course details, and a tag on the name view lets a late reply
 * find out whether the row still shows that course. The destroyed flag, set in onDestroy, stops
 * every callback before it touches views after teardown.
 */
package com.quarevex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.domain.ShoppingCarSucessBean;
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
import com.utils.UserInfoUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyShoppingFragment extends Fragment {
    
    XRecyclerView recyclerView;
    ShoppingCartAdapter adapter;
    int currentPosition = -1;
    List<ShoppingCarSucessBean> shoppingList;
    TextView emptyView;
    /**
     * Cleared when a reply brings no rows after the adapter already exists.
     */
    boolean hasMore = true;
    
    /**
     * Set first thing in onDestroy; both request callbacks return early when it is true.
     */
    boolean destroyed = false;
    
    /**
     * Fetches the purchase list in a single request. A non-empty reply fills or extends the list,
     * and an empty or unparseable one shows the empty view or an "all loaded" toast.
     */
    private void loadShoppingCart() {
        HashMap<String, String> pairs = new HashMap<>();
        
        String userName = UserInfoUtil.getUserName(getContext());
        pairs.put("UserName", userName);
        
        HttpUtls.getResult(getContext(), ApiUrls.purchasedListUrl, pairs, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before the destroyed check, so the dialog opened in onActivityCreated
                // is closed even when the fragment is already gone.
                ProgressDialogUtils.dismissProgressDialog();
                
                if (destroyed) {
                    return;
                }

                // The anonymous TypeToken subclass keeps the generic element type, which a plain
                // List class would lose to erasure, so the parser can build ShoppingCarSucessBean
                // objects.
                Type type = new TypeToken<List<ShoppingCarSucessBean>>() {
                }.getType();
                // A null result from the parser falls into the same branch as an empty list.
                List<ShoppingCarSucessBean> list = (List<ShoppingCarSucessBean>) DataUtils.parseJson(result, type, getContext());

                // The first non-empty reply hands its list to a new adapter and keeps the same
                // object in shoppingList. Later replies addAll into that shared list and then
                // notify, so the adapter sees the new rows.
                if (list != null && list.size() > 0) {
                    if (shoppingList != null && shoppingList.size() > 0) {
                        shoppingList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        initAdapter(list);
                        shoppingList = list;
                    }
                } else {
                    // No adapter means nothing has ever loaded, so the empty view stands for the
                    // whole screen. Otherwise the rows already shown stay and only a toast
                    // appears.
                    if (adapter == null) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        hasMore = false;
                        ToastUtils.showToast(getContext(), getString(R.string.already_all_load_suc));
                    }
                }

                // Ends XRecyclerView's loading state on success, just as the failure path does.
                recyclerView.refreshComplete();
            }

            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                
                if (destroyed) {
                    return;
                }
                
                ToastUtils.showToast(getContext(), getString(R.string.new_fail));
                recyclerView.refreshComplete();
            }
        });
    }

    /**
     * Adds the same three labels that endPageTracking removes in onDestroy, then logs the selected
     * course ID under Browse/CartSelected.
     */
    private void reportCourseSelected(StudyTaskCourseBean courseBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("CourseID", courseBean.getCourseId() + "");

        AppState.addFunction("购物车");
        AppState.addFunction("购物车列表");
        AppState.addFunction("视频播放");

        BigDataUploader.logBigData(new String[] { "Browse", "CartSelected" }, map);
    }

    /**
     * Takes the list object as given, so later changes to shoppingList show up in the adapter.
     */
    private void initAdapter(List<ShoppingCarSucessBean> shoppingCart) {
        adapter = new ShoppingCartAdapter(shoppingCart);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Kept across calls so that a second onCreateView returns the view already built. It is
     * inflated with a null parent, so the container's layout params are not applied.
     */
    View rootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_kecheng, null);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Depends on onCreateView having set rootView first. Pull-to-refresh and load-more are
        // both off, so the single load below is the only one this screen starts.
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_list);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        
        emptyView = (TextView) rootView.findViewById(R.id.tv_learning_record);
        // Padding scales with the screen. For example, a 1080×1920 screen gives 54 px on the left
        // and 38 px on top, since 1920/50 = 38.4 is truncated.
        emptyView.setPadding((int)ScreenMetrics.screenWidth / 20, (int)(ScreenMetrics.screenHeight / 50f), 0, 0);
        emptyView.setTextSize(ScreenMetrics.getHeightUnit40());
        emptyView.setText(getString(R.string.none_buy_book));

        recyclerView.setLoadingMoreEnabled(false);
        
        // The dialog is dismissed by whichever callback of loadShoppingCart runs.
        ProgressDialogUtils.displayProgressDialog(getContext(), getString(R.string.loading));
        loadShoppingCart();
    }

    /**
     * The flag is set before anything else, so replies that arrive during or after teardown return
     * without using the views.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        endPageTracking();
        super.onDestroy();
    }

    private void endPageTracking() {
        AppState.removeFunction("购物车");
        AppState.removeFunction("购物车列表");
        AppState.removeFunction("视频播放");
    }

    /**
     * Holds the same list object as shoppingList, so getItemCount grows when the fragment appends.
     */
    class ShoppingCartAdapter extends RecyclerView.Adapter {
        
        private List<ShoppingCarSucessBean> items;
        /**
         * Each successful details reply adds its position. A row that is bound again adds its
         * position again, so entries can repeat.
         */
        private List<Integer> loadedPositions;
        
        public ShoppingCartAdapter(List<ShoppingCarSucessBean> items) {
            this.items = items;
            loadedPositions = new ArrayList<>();
        }

        class ShoppingViewHolder extends RecyclerView.ViewHolder {

            TextView courseNameView;
            SimpleDraweeView courseImage;
            TextView orderNumberView;
            TextView payTimeView;
            ImageView payTypeIcon;
            TextView priceView;
            TextView gotoLearnButton;
            
            View rootView;

            public ShoppingViewHolder(View itemView) {
                super(itemView);

                rootView = itemView;
                // Rows are inflated without a parent, so their layout params are set here. The top
                // margin is screen height/100, which is 19 px on a 1920-high screen.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.setMargins(0, (int)(ScreenMetrics.screenHeight / 100f), 0, 0);
                itemView.setLayoutParams(params2);

                orderNumberView = (TextView) itemView.findViewById(R.id.dingdannum);
                orderNumberView.setTextSize(ScreenMetrics.getHeightUnit50());
                payTimeView = (TextView)itemView.findViewById(R.id.time);
                payTimeView.setTextSize(ScreenMetrics.getHeightUnit50());
                payTypeIcon = (ImageView)itemView.findViewById(R.id.zhifutype);

                LinearLayout linearLayout = (LinearLayout)itemView.findViewById(R.id.ll_d);
                // Row strip height is screen height/20, for example 96 px at 1920.
                linearLayout.getLayoutParams().height = (int)(ScreenMetrics.screenHeight / 20f);

                courseImage = (SimpleDraweeView)itemView.findViewById(R.id.imageView1);
                // Image width: 1080/2.6/4*3.5 ≈ 363.46, truncated to 363. Height repeats that 363,
                // then integer-divides by 16 (giving 22) and multiplies by 9, giving 198, so the
                // ratio is close to 16:9 rather than exact.
                int imageWidth = (int) ((int) ScreenMetrics.screenWidth / 2.6 / 4 * 3.5);
                int imageHeight = ((int) ((int) ScreenMetrics.screenWidth / 2.6 / 4 * 3.5) / 16 * 9);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                imageParams.setMargins((int) ScreenMetrics.screenWidth / 50, (int) ScreenMetrics.screenWidth / 50, 0, 0);
                courseImage.setLayoutParams(imageParams);

                courseNameView = (TextView) itemView.findViewById(R.id.textView3);
                courseNameView.setTextSize(ScreenMetrics.getHeightUnit40());
                courseNameView.setPadding((int)ScreenMetrics.screenWidth / 30, 0, 0, 0);
                priceView = (TextView)itemView.findViewById(R.id.textView4);
                priceView.setTextSize(ScreenMetrics.getHeightUnit45());
                priceView.setPadding((int)ScreenMetrics.screenWidth / 30, 0, 0, 0);

                gotoLearnButton = (TextView) itemView.findViewById(R.id.xuexi);
                // The button size comes from the screen. At 1080×1920 the width is 108 px and the
                // height is 1920/23 ≈ 83 px.
                gotoLearnButton.getLayoutParams().width = (int)(ScreenMetrics.screenWidth / 10f);
                gotoLearnButton.getLayoutParams().height = (int)(ScreenMetrics.screenHeight / 23f);
                gotoLearnButton.setText(getString(R.string.goto_learn));
                gotoLearnButton.setTextSize(ScreenMetrics.getHeightUnit45());
            }
        }

        /**
         * Fetches the details for one row's course. The reply is used only if the holder's tag
         * still equals the course ID at that position, so a holder recycled to another row while
         * the request ran is left alone.
         */
        private void loadCourseInfo(final ShoppingViewHolder holder, final int position, final String url, final HashMap<String, String> pairs) {
            HttpUtls.getResult(getContext(), url, pairs, new HttpUtls.ResultListener() {
                @Override
                public void onSuccess(String result) {
                    Type type = new TypeToken<List<StudyTaskCourseBean>>() {
                    }.getType();
                    final List<StudyTaskCourseBean> list = (List<StudyTaskCourseBean>) DataUtils.parseJson(result, type, getContext());

                    loadedPositions.add(position);

                    // The tag is set by onBindViewHolder right after this request starts. The cast
                    // unboxes the stored course ID for comparison.
                    if ((int)holder.courseNameView.getTag() == items.get(position).getCourseId()) {
                        //课程已下架
                        if (list == null || list.size() < 1) {
                            ToastUtils.showToast(getContext(), getString(R.string.course_downed));
                            return;
                        }

                        // Only the first returned course is used, for the name, the photo URL and
                        // the click target.
                        holder.courseNameView.setText(list.get(0).getName());
                        holder.courseImage.setImageURI(Uri.parse(ApiUrls.coursePhotoUrl + list.get(0).getPhoto()));
                        holder.gotoLearnButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), Kecheng_playcontent.class);
                                // The course bean is passed under the key "data" and must be
                                // Serializable for this cast to succeed.
                                intent.putExtra("data", (Serializable) list.get(0));
                                startActivity(intent);

                                reportCourseSelected(list.get(0));
                            }
                        });
                    }
                }

                @Override
                public void onFailure() {
                    // A failure is not retried; the row stays blank.
                }
            });
        }

        @Override
        public ShoppingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, which is why the holder constructor builds the row's
            // own LinearLayout params.
            View view = View.inflate(getContext(), R.layout.item_shopping_sucess, null);
            ShoppingViewHolder holder = new ShoppingViewHolder(view);
            return holder;
        }

        /**
         * Blanks the image and name, starts the details request, then tags the name view with the
         * course ID. The order, price, time and pay icon are filled straight from the purchase
         * bean.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShoppingViewHolder shoppingHolder = (ShoppingViewHolder) holder;

            String url = ApiUrls.courseListUrl;
            HashMap<String, String> pairs = new HashMap<>();
            pairs.put("CourseId", items.get(position).getCourseId() + "");

            // Reset before the request starts, so a recycled holder does not keep showing the
            // previous course while the new details load.
            shoppingHolder.courseImage.setImageURI("");
            shoppingHolder.courseNameView.setText("");

            loadCourseInfo(shoppingHolder, position, url, pairs);
            shoppingHolder.courseNameView.setTag(items.get(position).getCourseId());

            double price = items.get(position).getPrice();

            String timeString = items.get(position).getGmt_payment();
            // Only the first element of the split time is shown.
            String[] dateDispaly = DataUtils.splitK(getContext(), timeString);

            shoppingHolder.payTimeView.setText(dateDispaly[0]);
            // The price is appended as a double, so 10 shows as "10.0" and 9.9 as "9.9", followed
            // by the currency sign.
            shoppingHolder.priceView.setText(getString(R.string.ensure_pay_money) + price + "￥");
            shoppingHolder.orderNumberView.setText(getString(R.string.order_number) + items.get(position).getTrade_no());

            // equals is called on getPayType(), so it must not be null. Any value other than
            // "ALIPAY" gets the second icon.
            if (items.get(position).getPayType().equals("ALIPAY")) {
                shoppingHolder.payTypeIcon.setImageResource(R.drawable.zfb_selected);
            } else {
                shoppingHolder.payTypeIcon.setImageResource(R.drawable.wx_selected);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
