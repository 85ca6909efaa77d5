/*
 * Shows a swipeable full-screen gallery of the image URLs from the "urls" extra, starting at the
 * "index" extra, with a one-based "current/total" counter. Each page view is tagged with its
 * position. When the start page is instantiated, or a swipe settles, the activity finds that view
 * and points the shared imageView field at its SubsamplingScaleImageView. If that view holds no
 * image yet, Glide downloads the file, which is sized for long or GIF images, and a bitmap copy
 * goes through a QR decode. Per-position decode results decide what the long-press dialog offers.
 */
package com.example.foxconniqdemo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.utils.DataUtils;
import com.utils.DialogUtil;
import com.view.BaseAnimCloseViewPager;
import com.view.RoundProgressBar;

import java.io.File;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;

public class SelectPicActivity extends BaseActivity {

    private BaseAnimCloseViewPager vp;
    /**
     * These are the URLs returned by DataUtils.splitD; the adapter and the counter treat a null
     * result as zero pages.
     */
    private String[] strings;
    private RoundProgressBar pb;
    private ProgressBar pb_bar;
    /**
     * Tracks the page on screen; the save action in the long-press dialog reads it.
     */
    private int index1 = 0;
    private int firstDisplayImageIndex = 0;
    /**
     * Set in onPageSelected and cleared in onPageScrolled, so each selection loads its page once,
     * after the scroll comes to rest.
     */
    private boolean newPageSelected = false;
    private boolean canDrag = false;//是否可以拖动图片
    /**
     * Points at the SubsamplingScaleImageView of the page last resolved by updateCurrentImageView;
     * setImageView and longPic act on whichever page it refers to when they run.
     */
    SubsamplingScaleImageView imageView;
    PhotoView photoView;
    /**
     * Keyed by page position: mHashMap records whether a QR code was found, and mHashMap1 holds
     * the decoded string or "". The adapter's constructor creates both maps.
     */
    private HashMap<Integer,Boolean> mHashMap;
    private SparseArray<String> mHashMap1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);

        vp = (BaseAnimCloseViewPager) findViewById(R.id.vp_pic);
        FrameLayout ll_bg = (FrameLayout) findViewById(R.id.ll_bg);
        pb_bar = (ProgressBar) findViewById(R.id.pb_bar);
        // The top padding is 7% of the screen height, for example 1920 * 7 / 100 = 134 px.
        int barH = (int) ScreenMetrics.screenHeight * 7 / 100;
        ll_bg.setPadding(0, barH, 0, 0);
        LinearLayout ll_bg1 = (LinearLayout) findViewById(R.id.ll_bg1);
        // 从intent里取出index的值，若无值取默认的0
        int index = index1 = getIntent().getIntExtra("index", 0);
        strings = DataUtils.splitD(this, getIntent().getStringExtra("urls"));
        firstDisplayImageIndex = getIntent().getIntExtra("index", firstDisplayImageIndex);
        // The start index is capped at the number of URLs, for example index 9 with 5 URLs becomes
        // 5, and it becomes 0 when there are no URLs.
        firstDisplayImageIndex = Math.min(firstDisplayImageIndex, strings == null ? 0 : strings.length);

        final TextView tv_pic_count = (TextView) findViewById(R.id.tv_pic_count);
        vp.setAdapter(new PicPagerAdapter());
        // The counter is one-based: index 2 with 5 URLs reads "3/5".
        tv_pic_count.setText((index + 1) + "/" + (strings == null ? 0 : strings.length));
        vp.setCurrentItem(firstDisplayImageIndex);
        vp.setdView(ll_bg, ll_bg1, tv_pic_count);
        tv_pic_count.setTextSize(ScreenMetrics.getHeightUnit45());

        pb = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        // Both the animated close and the view close finish with the same fade transition as
        // tapping the image.
        vp.setiAnimClose(new BaseAnimCloseViewPager.IAnimClose() {
            @Override
            public void onAnimClose() {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onViewClose(View view) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        //ViewPager设置监听器
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Loading waits until the offset returns to 0 after a selection, so the new page
                // is set up once the swipe has settled rather than mid-scroll.
                if (0 == positionOffset && newPageSelected) {
                    newPageSelected = false;
                    onViewPagerSelected(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                index1 = position;
                tv_pic_count.setText((position + 1) + "/" + (strings == null ? 0 : strings.length));
                newPageSelected = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 解析图片 获取其中二维码 有参数返回 true
     */
    private boolean decodeImage(final int position, Bitmap bitmap) {

        // Every ARGB pixel is copied into an int array for ZXing, so memory grows with the image:
        // a 1080 x 1920 bitmap needs 2,073,600 ints, about 8 MB. HybridBinarizer converts the
        // luminance to black and white before QRCodeReader searches it.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            // When no code is found the reader throws NotFoundException, which is caught, and the
            // fallback below then stores "" and returns false.
            Result result = reader.decode(binaryBitmap);
            if (result != null){
                // This stored string is what the dialog's open action later parses as a URI.
                mHashMap1.put(position,result.toString());
                return true;
            }else {
                mHashMap1.put(position,"");
                return false;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }


        // Each failure path records an empty string, so after any completed decode mHashMap1 has
        // an entry for the position.
        mHashMap1.put(position,"");
        return false;
    }

    /**
     * 显示变换后的新图
     */
    private void setImageView(final int position) {
        //判断是否有可显示的图片
        if (!imageView.hasImage() && !imageView.isReady()) {
            // Only a page that neither holds an image nor is ready gets set up, so returning to an
            // already loaded page neither reloads it nor reruns the decode.
            canDrag = false;
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // mHashMap is filled later by the Glide callback below; until that callback
                    // has stored an entry for this position, the dialog is shown as non-QR.
                    boolean isQR = Boolean.TRUE.equals(mHashMap.get(position));
                    DialogUtil.showPhotoDialog(SelectPicActivity.this,isQR);
                    DialogUtil.setOnCleanAllLisener(new DialogUtil.CleanAllLisener() {
                        @Override
                        public void cleanAll() {
                            try {
                                //执行打开
                                Intent it = new Intent(Intent.ACTION_VIEW);
                                // Hands the decoded string to whichever app handles it. A failure,
                                // such as having no matching activity, is caught and printed.
                                it.setData(Uri.parse(mHashMap1.get(position)));
                                SelectPicActivity.this.startActivity(it);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void edit() {
                            // index1 is the page shown: the opened index, then each selected page.
                            DataUtils.saveFile(SelectPicActivity.this, strings[index1], pb);
                        }
                    });
                    return true;
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectPicActivity.this.finish();
                    SelectPicActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }
            });
            // Each page runs two Glide loads: longPic displays the downloaded file, while the
            // bitmap load here feeds decodeImage and records whether a QR code was found for this
            // position.
            longPic(strings[position]);
            Glide.with(SelectPicActivity.this).load(strings[position]).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    boolean isQR = decodeImage(position,bitmap);
                    mHashMap.put(position,isQR);
                }
            });

        }
    }

    /**
     * 处理长图片问题
     */
    private void longPic(final String url) {
        // The view is captured now because the imageView field may point to another page by the
        // time the download completes.
        final SubsamplingScaleImageView pageView = imageView;
        pb_bar.setVisibility(View.VISIBLE);
        // Zoom is allowed up to 15x, with the custom minimum scale kept until the image type is
        // known.
        imageView.setMaxScale(15.0f);
        imageView.setZoomEnabled(true);
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        Glide.with(this).load(url).downloadOnly(new SimpleTarget<File>() {

            @Override
            public void onResourceReady(final File resource, GlideAnimation<? super File> glideAnimation) {
                final SubsamplingScaleImageView imageView = pageView;
                // The whole file is decoded only to read its width and height. A file that cannot
                // be decoded hides the spinner and leaves the page empty.
                Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());// 获取缓存的第一帧Bitmap
                if (bitmap == null) {
                    pb_bar.setVisibility(View.GONE);
                    return;
                }
                int imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();
                WindowManager wm = (WindowManager) SelectPicActivity.this.getSystemService(Context.WINDOW_SERVICE);
                int screenHeight = wm.getDefaultDisplay().getHeight();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(resource.getAbsolutePath(), options);
                String mimeType = options.outMimeType;
                String type = "";
                if (TextUtils.isEmpty(mimeType)) {
                    type = getString(R.string.unknow_picture);
                } else {
                    // Strips the "image/" prefix, so "image/jpeg" gives "jpeg" and "image/gif"
                    // gives "gif"; with no MIME type, the localized unknown-picture string is used
                    // instead.
                    type = mimeType.substring(6, mimeType.length());
                }
                Log.d("image type -> ", type);
                // A GIF is loaded as a single bitmap, so only a still frame is shown.
                if (type.contains("gif")) {
                    Glide.with(SelectPicActivity.this).load(url).asBitmap().placeholder(R.drawable.ad_01).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.ad_01).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap gif, GlideAnimation<? super Bitmap> animation) {
                            imageView.setImage(ImageSource.bitmap(gif));
                        }
                    });
                } else {
                    // An image counts as long when it is at least one screen tall and its integer
                    // height/width ratio is 3 or more. For example, 1000 x 3200 (ratio 3)
                    // qualifies, while 1000 x 2900 (ratio 2) does not.
                    if ((imageHeight >= screenHeight)
                            && ((imageHeight / imageWidth) >= 3)) {

                        imageView
                                .setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        // Both branches open at scale screenWidth / imageWidth, anchored at the
                        // top-left, so the image fills the width: a 540 px wide image on a 1080 px
                        // screen opens at 2x.
                        imageView
                                .setImage(
                                        ImageSource.uri(Uri.fromFile(resource)),
                                        new ImageViewState(
                                                ScreenMetrics.screenWidth * 1.0F
                                                        / imageWidth,
                                                new PointF(0, 0), 0));
                    } else {
                        imageView
                                .setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);

                        imageView
                                .setImage(
                                        ImageSource.uri(Uri.fromFile(resource)),
                                        new ImageViewState(
                                                ScreenMetrics.screenWidth * 1.0F
                                                        / imageWidth,
                                                new PointF(0, 0), 0));
                        // Only images that are not long get double-tap zoom that jumps straight to
                        // the center.
                        imageView
                                .setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE);
                    }
                }
                // In the GIF case the spinner is hidden once the bitmap load has been started, not
                // when it finishes.
                pb_bar.setVisibility(View.GONE);
            }
        });
    }

    private void onViewPagerSelected(int position) {
        updateCurrentImageView(position);
        setImageView(position);
    }

    protected void updateCurrentImageView(final int position) {
        // The page view is looked up by the position tag set in instantiateItem. If it is not
        // attached yet, the lookup repeats on the next animation frame until it is found.
        View currentView = vp.findViewWithTag(position);
        if (currentView == null) {
            ViewCompat.postOnAnimation(vp, new Runnable() {
                @Override
                public void run() {
                    updateCurrentImageView(position);
                }
            });
        } else {
            imageView = (SubsamplingScaleImageView) currentView.findViewById(R.id.imageView);
            vp.setCurrentShowView(imageView);
        }
    }

    class PicPagerAdapter extends PagerAdapter {

        private View currentView;

        public PicPagerAdapter() {
            // The maps are created together with the adapter in onCreate, so they exist before any
            // page can start a load or a decode.
            mHashMap = new HashMap<>();
            mHashMap1 = new SparseArray<>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = (View) object;
            container.removeView(v);
        }

        @Override
        public int getCount() {
            return strings == null ? 0 : strings.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View _view = View.inflate(SelectPicActivity.this, R.layout.adapter_viewpage_pic, null);
            container.addView(_view);
            // This tag is what updateCurrentImageView searches for.
            _view.setTag(position);

            // Only the start page triggers a load here; every other page waits for onPageSelected
            // followed by a settled scroll.
            if (position == firstDisplayImageIndex) {
                onViewPagerSelected(position);
            }

            return _view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentView = (View) object;
        }
    }

    @Override
    protected void onPause() {
        AppState.onAppPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppState.onUserLogin();
        super.onResume();
    }


}
