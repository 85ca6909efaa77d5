/*
 * Static Android UI helpers. They cover a Chinese-locale check, styled spans over index ranges of
 * a TextView's text, touch-area changes installed on a view's parent, soft keyboard hiding, unit
 * conversion between dp and pixels, a top drawable for TextViews, and a click throttle. The span
 * helpers each build a new SpannableString and set it on the TextView, replacing any earlier
 * styling. Two helpers use the application context from MyApplication rather than a passed one.
 * The click throttle keeps one static timestamp shared by every caller.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.MyApplication.MyApplication;
import com.app.state.ScreenMetrics;

import java.util.Locale;

public class UiUtils {
    /**
     * 判断是否是中文
     * @param context
     * @return
     */
    public static boolean isZh(Context context) {
        // Only the language part of the locale is checked, so any Chinese region counts as
        // Chinese.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }
    /**
     * 设置文字指定区间的颜色,非中文环境下只设置文字
     */
    public static void setTextForegroundColor(String mytext, String mycolor, TextView mycipin, int min, int max) {
        // Outside Chinese the text is shown plain and the colour and range are ignored.
        if(!isZh(MyApplication.getContext())){
            mycipin.setText(mytext);
        }else{
            SpannableString redSpan = new SpannableString(mytext);
            // Color.parseColor throws IllegalArgumentException on an unparseable colour, and
            // setSpan needs 0 <= min <= max <= length; with INCLUSIVE_EXCLUSIVE the char at max is
            // not coloured, so min 0 and max 3 on "abcdef" colours only "abc".
            redSpan.setSpan(new ForegroundColorSpan(Color.parseColor(mycolor)), min, max, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mycipin.setText(redSpan);
        }
    }
    /**
     * 恢复View扩展的触摸区域
     * 扩展触摸区域很简单,就是事件的传递；
     * 假设现在有个希望增大触摸区域的View A，它的父布局是B。
     * */
    public static void restoreViewTouchDelegate(final View view) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // An empty rectangle gives a delegate that matches no touch, and since a parent
                // holds a single TouchDelegate this replaces whatever expansion was installed
                // before.
                Rect bounds = new Rect();
                bounds.setEmpty();
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }
    /**
     * 增大某个View的有效点击区域大小
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // Posting to the parent's queue defers this until after the pending layout pass,
                // so getHitRect returns the view's laid-out bounds in parent coordinates.
                Rect bounds = new Rect();
                // Enables the view as a side effect of expanding it.
                view.setEnabled(true);
                view.getHitRect(bounds);
                // Offsets are raw pixels; with 30 on each side, a view whose hit rect is left 10,
                // top 10, right 110, bottom 50 becomes left -20, top -20, right 140, bottom 80.
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                // The parent keeps one delegate, so expanding a second child of the same parent
                // replaces the first child's expansion.
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }
    /**
     * 增大某个View的有效点击区域大小
     */
    public static void expandViewTouchDelegate(final View view) {
        // Uses 30 pixels on every side, not density-scaled, so the extra area looks smaller on
        // dense screens.
        expandViewTouchDelegate(view, 30, 30, 30, 30);
    }
    /**
     * 隐藏软键盘
     * @param activity
     */
    public static void hideSoftInput(Activity activity) {
        // If no view has focus, getCurrentFocus returns null and the resulting exception is caught
        // and printed, so the call quietly does nothing.
        try {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The argument is in dp. 16 at density 2.0 gives 32 px.
     */
    public static float dip2px(Context context, float dp) {
        return applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
    }
    /**
     * Converts a value in the given TypedValue unit to pixels; any unit not listed returns 0. pt
     * uses 1/72 inch and mm uses 1/25.4 inch, so 72 pt, or 25.4 mm, at xdpi 320 gives 320 px.
     */
    public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return value * metrics.xdpi * (1.0f / 72);
            case TypedValue.COMPLEX_UNIT_IN:
                return value * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value * metrics.xdpi * (1.0f / 25.4f);
        }
        return 0;
    }
    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources;
        // A null context falls back to the system resources, whose metrics describe the default
        // display.
        if (context == null){
            resources = Resources.getSystem();
        }else {
            resources = context.getResources();
        }
        return resources.getDisplayMetrics();
    }
    public static float px2dip(Context context, float px) {
        // Inverse of dip2px with no rounding: 32 px at density 2.0 gives 16 dp.
        final float scale = getDisplayMetrics(context).density;
        float dp = px / scale;
        return dp;
    }
    /**
     * 带删除线的tv
     * @param mytext  内容
     * @param mycipin 控件设置
     * @param a 开始
     * @param b 结束
     */
    public static void setTextStrikethroughSpan(String mytext, TextView mycipin,int a,int b) {
        SpannableString spannableString = new SpannableString(mytext);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // Indices follow the same bounds rule as the colour span above; the char at b is not
        // struck through.
        spannableString.setSpan(strikethroughSpan, a,b, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mycipin.setText(spannableString);
    }

    /**
     * 带下划线<u></U>的TV
     * @param mytext 内容
     * @param mycipin 控件
     * @param a 开始
     * @param b 结束
     */
    public static void setTextUnderlineSpan(String mytext, TextView mycipin, int a, int b) {
        SpannableString spannableString = new SpannableString(mytext);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, a, b, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mycipin.setText(spannableString);
    }
    /**
     * 带上角标的TV
     * @param mytext 内容
     * @param mycipin 控件
     * @param a 开始
     * @param b 结束
     */
    public static void setTextSuperscriptSpan(String mytext, TextView mycipin,int a,int b) {
        SpannableString spannableString = new SpannableString(mytext);
        // The parcel comes from the shared pool, is used only to construct the span and is
        // returned with recycle() straight after.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(6);
        SuperscriptSpan superscriptSpan = new SuperscriptSpan(parcel);
        parcel.recycle();
        spannableString.setSpan(superscriptSpan, a,b, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mycipin.setText(spannableString);
    }

    /**
     * 渲染字体大小和颜色(黑色)
     * @param mytext 完整的内容
     * @param size 字体相对大小
     * @param mycipin 控件
     * @param min tv渲染的开始下标
     * @param max tv渲染的结束下标
     */
    public static void setTextRelativeSizeSpan(String mytext, float size, TextView mycipin, int min, int max) {
        SpannableString spannerstring = new SpannableString(mytext);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(size);
        spannerstring.setSpan(relativeSizeSpan, min, max, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The styled range is always drawn black here, whatever colour the TextView has.
        spannerstring.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), min, max, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mycipin.setText(spannerstring);
    }
    public static void setTextRelativeSizeSpan1(String mytext, float size, TextView mycipin, int min, int max) {
        SpannableString spannerstring = new SpannableString(mytext);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(size);
        spannerstring.setSpan(relativeSizeSpan, min, max, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Same as setTextRelativeSizeSpan but draws the range in grey.
        spannerstring.setSpan(new ForegroundColorSpan(Color.parseColor("#a3a3a3")), min, max, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mycipin.setText(spannerstring);
    }
    /**
     * 渲染字体大小和颜色,结束下标后的一个字符使用第二个大小
     * @param mytext 完整的内容
     * @param size 区间内字体相对大小
     * @param size2 结束下标处字符的相对大小
     * @param mycipin 控件
     * @param min tv渲染的开始下标
     * @param max tv渲染的结束下标
     */
    public static void setTextRelativeSizeSpan3(String mytext, float size,float size2, TextView mycipin, int min, int max) {
        SpannableString spannerstring = new SpannableString(mytext);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(size);
        RelativeSizeSpan relativeSizeSpan2 = new RelativeSizeSpan(size2);
        // The second size covers exactly the one char at max, so max must be below the text length
        // or setSpan throws; for "12.5%" with min 0 and max 4, "12.5" gets size and "%" gets
        // size2.
        spannerstring.setSpan(relativeSizeSpan, min, max, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannerstring.setSpan(relativeSizeSpan2, max, max+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Both branches colour the range; only the Chinese branch also greys the char at max,
        // which otherwise keeps the view's own colour.
        if(!isZh(MyApplication.getContext())){
            spannerstring.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA601")), min, max, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }else{
            spannerstring.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA601")), min, max, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannerstring.setSpan(new ForegroundColorSpan(Color.parseColor("#A8A8A8")), max, max+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mycipin.setText(spannerstring);
    }
    /**
     * 渲染字体大小和颜色,区间包含结束下标处的字符
     * @param mytext 完整的内容
     * @param size 字体相对大小
     * @param mycipin 控件
     * @param min tv渲染的开始下标
     * @param max tv渲染的结束下标
     */
    public static void setTextRelativeSizeSpan4(String mytext, float size, TextView mycipin, int min, int max) {
        SpannableString spannerstring = new SpannableString(mytext);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(size);
        // Adding 1 makes the range include max itself, so min 2 and max 4 style indices 2, 3 and
        // 4; max must be below the text length.
        spannerstring.setSpan(relativeSizeSpan, min, max+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannerstring.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA601")), min, max+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mycipin.setText(spannerstring);
    }


    /**
     * 带背景色mBackSpan
     * @param mytext  内容
     * @param mycolor 颜色
     * @param mycipin 控件设置
     * @param a 开始
     * @param b 结束
     */
    public static void setTextBackgroundColorSpan(String mytext, String mycolor, TextView mycipin,int a,int b) {
        SpannableString redSpan = new SpannableString(mytext);
        BackgroundColorSpan mBackSpan = new BackgroundColorSpan(Color.parseColor(mycolor));
        // Marks the range from a up to but not including b with the parsed background colour.
        redSpan.setSpan(mBackSpan, a, b, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mycipin.setText(redSpan);
    }
    public static void setDrawableTop(TextView tv, int imgid, Context context) {
        Drawable drawableTop = context.getResources().getDrawable(imgid);
        // setCompoundDrawables uses the bounds as given, so without setBounds the drawable would
        // have no size and would not appear.
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        tv.setCompoundDrawables(null, drawableTop, null, null);
        // Top padding is the stored screen height divided by 3.2, e.g. 1920 gives 600 px; the
        // other three paddings are reset to 0, and the padding is 0 if ScreenMetrics.screenHeight
        // has not been set.
        tv.setPadding(0, (int) (ScreenMetrics.screenHeight / 3.2), 0, 0);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    //防止短时间内多次点击
    private static long lastClickTime;
    /**
     * Minimum gap in milliseconds between allowed clicks.
     */
    private final static int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * lastClickTime starts at 0, so the first call is allowed, and every caller shares the one
     * timestamp, so a click on one control can block another.
     */
    public static boolean isClickAllowed() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // The timestamp is updated even when the click is refused, so each refused tap restarts
        // the window: after an allowed tap at 0 ms, taps at 2000 and 4000 ms are both refused,
        // since each is only 2000 ms after the one before.
        lastClickTime = currentClickTime;
        if (elapsedTime >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

}
