/*
 * Builds a paged strip of course categories for offline use, two per page, from the list given to
 * the constructor. Construction inflates the offline layout, builds every page with one dot per
 * page in loadPages, then attaches an adapter that serves those prebuilt views to the ViewPager.
 * Tapping an item's photo stores the category in AppState and opens Theme_offlineActivity for
 * category id 1; any other category shows a toast instead. The dot row is always hidden, yet dots
 * are still switched as pages change, so currentPage tracks the page on screen.
 */
package com.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.config.ApiUrls;
import com.domain.CourseCategoryBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.Activity_CL.Theme_offlineActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class OfflineCategoryPager implements ViewPager.OnPageChangeListener
{
    /**
     * Callback for taps on an item's outer container; it receives the absolute category index.
     */
    public interface ItemClickListener
    {
        void onItemClick(int position);
    }


    /**
     * 网格适配器类
     */
    class OfflinePagerAdapter extends PagerAdapter
    {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Pages are built once and kept in pages, so this only detaches the view;
            // instantiateItem adds the same view again later.
            container.removeView((View) object);
        }


        @Override
        public int getCount()
        {
            // Computed in loadPages before setupPager attaches this adapter.
            return pageCount;
        }
        
        
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The page view itself is the item key, matched by identity in isViewFromObject.
            View grid_page = pages.get(position);
            container.addView(grid_page);
            return grid_page;
        }
        
        
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
    }


    
    // 每页显示的item个数
    private int pageSize = 2;
    
    /**
     * Filled by loadPages; pageCount is itemCount / pageSize rounded up.
     */
    private int itemCount = 0;
    private int pageCount;
    /** 当前页 */
    private int currentPage = 0;

    /** view集合 */
    private ArrayList<View> pages;

    /** 布局 */
    private View rootView;
    private Activity activity;
    /**
     * The constructor's list; positions used in binding and in image taps index into it.
     */
    private List<CourseCategoryBean> categories;
    private ViewPager viewPager;
    private LinearLayout pointContainer;

    private ImageLoaderConfiguration imageLoaderConfig;
    private DisplayImageOptions displayOptions;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this pager.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            // What 0 shows the netskip_fail toast; other codes are ignored.
            case 0:
                Toast.makeText(activity, activity.getString(R.string.netskip_fail), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };

    /**
     * 构造函数
     */
    public OfflineCategoryPager(Activity activity, List<CourseCategoryBean> data)
    {
        this.activity = activity;
        categories = data;

        // Order matters: initViews creates viewPager and pointContainer, which loadPages and
        // setupPager then use.
        initViews();
        loadPages(categories);
        setupPager();
    }
    

    /**
     * 设置控件或数据
     */
    private void addCategoryItem(LinearLayout itemView, final int position)
    {
        // position is the absolute index into categories, not the index within the page.
        LinearLayout categroyitem = new LinearLayout(activity);
        // The outer container forwards taps to listener, while the image below has its own
        // handler.
        bindItemClick(categroyitem, position);
        categroyitem.setOrientation(LinearLayout.VERTICAL);
        
        SimpleDraweeView categroyimage =new SimpleDraweeView(activity);
		// The bean's photo value is appended directly to categoryPhotoUrl.
		categroyimage.setImageURI(Uri.parse(ApiUrls.categoryPhotoUrl + categories.get(position).getPhoto()));
        
		categroyimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppState.addFunction("快捷");
				AppState.categoryBean = categories.get(position);
				// The bean is stored in AppState before this check in both cases. Category id 1
				// opens the offline theme screen, while any other id, e.g. 3, shows the
				// tem_none_class toast.
				if (AppState.categoryBean.getCategoryId() == 1)
              	{
				activity.startActivity(new Intent(activity, Theme_offlineActivity.class));
				} else {
					Toast.makeText(activity, activity.getString(R.string.tem_none_class), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
        TextView categroytext = new TextView(activity);
        categroytext.setText(categories.get(position).getName());
        // No maximum line count is set, so long names wrap instead of being cut off.
        categroytext.setTextSize(ScreenMetrics.getHeightUnit45());
        categroytext.setTextColor(Color.parseColor("#88000000"));
        categroytext.setGravity(Gravity.CENTER);
        categroyitem.addView(categroyimage);
        categroyitem.addView(categroytext);

        // The cast works because addView has already given the image LinearLayout parameters.
        LinearLayout.LayoutParams image_lp = (LinearLayout.LayoutParams) categroyimage.getLayoutParams();
        // The image is a square one fourteenth of screen height, e.g. 1400 px gives 100 x 100,
        // with side margins of one sixteenth of screen width.
        image_lp.width = (int) (ScreenMetrics.screenHeight / 14);
        image_lp.height = (int) (ScreenMetrics.screenHeight / 14);
        image_lp.setMargins((int) ScreenMetrics.screenWidth / 16, 0, (int) (ScreenMetrics.screenWidth / 16), 0);

        itemView.addView(categroyitem);
    }

    /**
     * 加载页面
     */
    private void loadPages(List<CourseCategoryBean> list)
    {
        initImageLoader();

        itemCount = list.size();
        pages = new ArrayList<View>();

        // Ceiling division with two per page: 5 items gives 5 % 2 = 1, so 5 / 2 + 1 = 3 pages; 4
        // items gives 2; an empty list gives 0.
        pageCount = itemCount % pageSize == 0 ? itemCount / pageSize : itemCount / pageSize + 1;

        for (int i = 0; i < pageCount; ++i)
        {
            LinearLayout itemView = (LinearLayout) View.inflate(activity, R.layout.item_view, null);
            // Pages below itemCount / pageSize are full; the last one takes the remainder. For 5
            // items, pages 0 and 1 hold indices 0 to 3 and page 2 holds index 4.
            if (i < itemCount / pageSize)
            {
                for (int j = 0; j < pageSize; j++)
                {
                    addCategoryItem(itemView, i * pageSize + j);
                }
            } else
            {
                for (int j = 0; j < itemCount % pageSize; j++)
                {
                    addCategoryItem(itemView, i * pageSize + j);
                }
            }

            pages.add(itemView);
            // 添加底部导航的点
            View pointView = new View(activity);
            pointView.setBackgroundResource(R.drawable.selector_bg_point);

            // Dots are 15 by 15 px, and each dot after the first gets a 10 px left gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            if (i != 0)
            {
                params.leftMargin = 10;
            }
            pointView.setEnabled(false);// 初始状态为不选中
            pointContainer.addView(pointView, params);// 将childview(点) 添加到父容器内
        }
        // Hidden for any page count, but the dots stay in the container, so onPageSelected can
        // still switch them.
        pointContainer.setVisibility(View.GONE);
    }

    private void initViews()
    {
        // Uses the offline variant of the category layout; its area is then set to one sixth of
        // screen height.
        rootView = View.inflate(activity, R.layout.categroy_view_offline, null);
        RelativeLayout rl_categroy = (RelativeLayout) rootView.findViewById(R.id.rl_categroy);
        rl_categroy.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 6);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Page changes come back to onPageSelected here, which keeps currentPage current.
        viewPager.setOnPageChangeListener(this);
        pointContainer = (LinearLayout) rootView.findViewById(R.id.ll_point_container);
    }

    private ItemClickListener listener;

    private void bindItemClick(LinearLayout itemView, final int position)
    {
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // listener is null unless assigned, and then a tap on the container does nothing.
                if (listener != null)
                {
                    listener.onItemClick(position);
                }
            }
        });
    }


    private void setupPager()
    {
        // Dot 0, when loadPages built any dots, and currentPage are set before the adapter
        // is attached.
        if (pointContainer.getChildCount() > 0)
        {
            pointContainer.getChildAt(0).setEnabled(true);// 设置第一个点的状态
        }
        currentPage = 0;
        // The adapter is attached after dot 0 is enabled and currentPage is reset, so the first
        // onPageSelected finds them in step.
        viewPager.setAdapter(new OfflinePagerAdapter());
    }


    public View getRootView()
    {
        // Returns the view inflated in initViews, with its pager already set up by the
        // constructor.
        return rootView;
    }


    private void initImageLoader()
    {
        // The display options show home_icon while loading, for an empty URI and on failure,
        // decode as RGB_565, stretch exactly and cache in memory.
        imageLoaderConfig = ImageLoaderConfiguration.createDefault(activity);

        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.home_icon)
                                                          .showImageForEmptyUri(R.drawable.home_icon)
                                                          .showImageOnFail(R.drawable.home_icon)
                                                          .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片以如何的编码方式显示
                                                          .cacheInMemory(true).build();
    }


    /**
     * 当滚动状态改变时调用
     */
    @Override
    public void onPageScrollStateChanged(int state)
    {

    }


    /**
     * 当当前页面被滚动时调用
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }


    /**
     * 当新页面被选中时调用
     */
    @Override
    public void onPageSelected(int position)
    {
        // Turns off the dot of the page that was current, then turns on the new one; both indices
        // must name existing dots.
        pointContainer.getChildAt(currentPage).setEnabled(false);// 将之前的点置为不可用
        pointContainer.getChildAt(position).setEnabled(true);// 设置当前点状态
        currentPage = position;// 确定新的当前位置
    }

}
