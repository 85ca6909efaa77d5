/*
 * Fills course rows for a ListView. Each getView call reuses or builds a holder sized from
 * ScreenMetrics, then writes the cover, title, credit tags, price, content type, study text and an
 * access badge. Before filling a row, getView clears the instance flags is_nb and is_jm and calls
 * is_look, which sets them from the course's permit value and company ids; the badge branch at the
 * end reads them. The flags therefore carry meaning for one row only, within one getView call.
 * Prices are formatted through dec and decText.
 */
package com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication.MyApplication;
import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_tj;
import com.bean.User_Info;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.tools.ImageLoader;
import com.utils.UserInfoUtil;

import java.text.DecimalFormat;
import java.util.List;

public class mybaseadpate_public extends BaseAdapter {
    private List<Kecheng_tj> list;
    private Context context;
    /**
     * When nonzero, getCount reports this value instead of the list size; getView still reads
     * list.get(position), so the value must not exceed the list size.
     */
    private int Count = 0;
    private boolean[] flags;
    private double CreditValue;
    private int Exam;
    private ImageLoader imageHelper = ImageLoader.getInstance();
    private boolean is_nb = false;
    private boolean is_jm = false;

    public mybaseadpate_public(Context context, List<Kecheng_tj> list, int count) {
        this.list = list;
        this.context = context;
        this.Count = count;
        if (list != null && list.size() > 0) {
            flags = new boolean[list.size()];
        }
    }

    @Override
    public int getCount() {
        // With a count of 0 the list must be non-null, because its size is read here.
        return Count != 0 ? Count : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // is_look only ever sets is_jm to true, and sets is_nb only for permitted courses, so both
        // are cleared here first; without this a row would inherit the badge of the row drawn
        // before it.
        is_nb = false;
        is_jm = false;
        PublicViewHolder h;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Runs before the holder work so the flags are ready for the badge branch at the end. A
        // null permit value would throw here, because is_look calls equalsIgnoreCase on it.
        is_look(list.get(position));
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_item_public, null);
            h = new PublicViewHolder();
            h.image = ((ImageView) convertView.findViewById(R.id.mybase_imageview_public));
            h.imageArea = ((RelativeLayout) convertView.findViewById(R.id.mybase_rl1_public));
            h.image.setClickable(false);
            // The row area's height is the image height plus its top and bottom margins. For a
            // screen width of 1080: margin = 1080/45 = 24, image width = (int)(1080/2.5/4*3.5) =
            // 378, image height = 378/16*9 with integer division = 23*9 = 207, so heightTemp =
            // 24*2 + 207 = 255.
            int heightTemp = (int) (ScreenMetrics.screenWidth / 45.0f) * 2 + (int) ((int) ScreenMetrics.screenWidth / 2.5 / 4 * 3.5) / 16 * 9;
            RelativeLayout.LayoutParams lp;
            if ((ScreenMetrics.screenHeight / ScreenMetrics.screenWidth) < 1.36) {
                lp = new RelativeLayout.LayoutParams(
                        (int) ((int) ScreenMetrics.screenWidth / 2.5 / 4 * 3.5),
                        (int) ((int) ScreenMetrics.screenWidth / 2.5 / 4 * 3.5)
                                / 16 * 9);
            } else {
                lp = new RelativeLayout.LayoutParams(
                        (int) ((int) ScreenMetrics.screenWidth / 2.5 / 4 * 3.5),
                        (int) ((int) ScreenMetrics.screenWidth / 2.5 / 4 * 3.5)
                                / 16 * 9);
            }
            h.imageArea.getLayoutParams().height = heightTemp;
            // Left, top and bottom margins are screenWidth/45, which matches the two margin terms
            // counted in heightTemp.
            lp.setMargins((int) (ScreenMetrics.screenWidth / 45.0f), (int) (ScreenMetrics.screenWidth / 45.0f), 0, (int) (ScreenMetrics.screenWidth / 45.0f));
            h.image.setLayoutParams(lp);
            h.titleText = ((TextView) convertView.findViewById(R.id.mybase_title_public));
            h.topDivider = ((LinearLayout) convertView.findViewById(R.id.list_item_public_lix));
            h.titleBox = ((LinearLayout) convertView.findViewById(R.id.mybase_title_li1));
            h.tagContainer = ((LinearLayout) convertView.findViewById(R.id.mybase_title_test));
            h.bottomBar = ((LinearLayout) convertView.findViewById(R.id.my_base_bottom_li));
            h.priceText = ((TextView) convertView.findViewById(R.id.my_base_public));
            h.originalPriceText = ((TextView) convertView.findViewById(R.id.my_base_public2));
            h.studyText = ((TextView) convertView.findViewById(R.id.my_base_public_t2));
            h.badge = ((TextView) convertView.findViewById(R.id.mybase_title_icon));
            h.icon = ((ImageView) convertView.findViewById(R.id.adapter_public_imv));
            h.typeText = ((TextView) convertView.findViewById(R.id.adapter_public_tv));
            h.bottomRightBox = ((LinearLayout) convertView.findViewById(R.id.adapter_public_li1));
            // The type icon is square, with each side equal to screenHeight/40.
            h.icon.getLayoutParams().height = (int) ScreenMetrics.screenHeight / 40;
            h.icon.getLayoutParams().width = h.icon.getLayoutParams().height;
            h.titleText.setTextSize(ScreenMetrics.getHeightUnit40());
            h.badge.setTextSize(ScreenMetrics.getHeightUnit40() * 0.8f);
            // setTextSize takes scaled pixels by default, so dividing by density makes the size
            // about screenHeight/85 pixels at normal font scale.
            h.typeText.setTextSize(ScreenMetrics.screenHeight / 85.0f / ScreenMetrics.density);
            h.priceText.setTextSize((int) (ScreenMetrics.getHeightUnit50() * 0.9));
            h.originalPriceText.setTextSize((int) (ScreenMetrics.getHeightUnit50() * 0.9));
            h.studyText.setTextSize((int) (ScreenMetrics.getHeightUnit50() * 0.9));
            convertView.setTag(h);
        } else {
            h = (PublicViewHolder) convertView.getTag();
        }
        // Hides the top divider for the first row only.
        h.topDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // New parameters on every bind anchor the bottom-right box to the parent's right and
        // bottom. For a width of 1080 the right margin is (int)(1080/32/16*9) = 18 and the bottom
        // margin is (int)(1080/26) = 41.
        RelativeLayout.LayoutParams bottomRightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomRightParams.setMargins(0, 0, (int) ((ScreenMetrics.screenWidth) / 32.0f / 16 * 9), (int) ((ScreenMetrics.screenWidth) / 26.0f));
        bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//给组件设置对齐方式的
        bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//给组件设置对齐方式的
        h.bottomRightBox.setLayoutParams(bottomRightParams);

        // A recycled row may still hold tags from another course, so the tags are removed and the
        // title's line limit is reset to two before tags are decided.
        if (h.tagContainer.getChildCount() != 0) {
            h.tagContainer.removeAllViews();
        }
        h.titleText.setMaxLines(2);
        try {
            // Tags appear only when both exam and credit value are nonzero. Two tags are added: a
            // credit label (the value followed by the xf string) and the credit type code. When
            // tags are shown, the title is cut to one line.
            if (list.get(position).getExam() == 0 || list.get(position).getCreditValue() == 0) {
            } else {
                h.tagContainer.addView(addText(list.get(position).getCreditValue() + context.getString(R.string.xf), 0));
                h.tagContainer.addView(addText(list.get(position).getCreditTypeCode(), 1));
                h.tagContainer.setPadding(0, (int) (1 * ScreenMetrics.density), 0, 0);
                h.titleText.setMaxLines(1);
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        if (h.tagContainer.getChildCount() == 0) {
        }
        // Padding is reapplied on every bind because the price branch below can change priceText's
        // left padding, and the view may be recycled.
        h.titleBox.setPadding((int) ScreenMetrics.screenWidth / 30, (int) (ScreenMetrics.screenWidth / 45.0f), 0, 0);
        h.originalPriceText.setPadding((int) ScreenMetrics.screenWidth / 30, 0, 0, 0);
        h.priceText.setPadding((int) ScreenMetrics.screenWidth / 30, 0, 0, 0);
        this.imageHelper.loadImage(context, h.image, ServerUrls.courseCoverUrl
                + list.get(position).getPhoto());
        this.imageHelper.clearMemoryCache(context);
        h.titleText.setText(list.get(position).getName());
        h.titleText.requestLayout();
        // OR-ing keeps the other paint flags; repeating it on each bind only sets the same flag
        // again.
        h.originalPriceText.setPaintFlags(h.originalPriceText.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);
        // Price display has three cases. A price of zero shows the free string in gray and hides
        // the original price. A discount other than 1 shows the discounted price, plus the struck
        // original when the price is below 1000. A discount of 1 shows the price alone. Example:
        // price 200 with discount 0.8 gives a struck ¥ 200 and ¥ 160; price 1500 with discount 0.9
        // gives only ¥ 1350.
        if (list.get(position).getPrice() == 0) {
            h.originalPriceText.setVisibility(View.GONE);
            h.priceText.setText(context.getString(R.string.free));
            h.priceText.setTextColor(Color.GRAY);
        } else {
            if (list.get(position).getDisCount() != 1) {
                // The current price loses its left padding when the struck original is shown
                // beside it; the branch for 1000 and above restores the padding because the
                // original is hidden there.
                h.priceText.setPadding(0, 0, 0, 0);
                if (list.get(position).getPrice() >= 1000) {
                    h.originalPriceText.setVisibility(View.GONE);
                    h.priceText.setPadding((int) ScreenMetrics.screenWidth / 30, 0, 0, 0);
                    h.priceText.setText("¥ "
                            + decText(list.get(position).getPrice()
                            * list.get(position).getDisCount()));
                } else {
                    h.originalPriceText.setVisibility(View.VISIBLE);
                    h.originalPriceText.setText("¥ "
                            + decText(list.get(position).getPrice()));
                    h.priceText.setText("¥ "
                            + decText(list.get(position).getPrice()
                            * list.get(position).getDisCount()));
                }
            } else {
                h.originalPriceText.setVisibility(View.GONE);
                h.priceText.setText("¥ " + decText(list.get(position).getPrice()));
            }
            h.priceText.setTextColor(Color.RED);
        }
        // The duration is passed to the player library's time formatter as milliseconds (duration
        // times 1000). A zero duration falls back to the page count, and a zero page count falls
        // back to the ware count with the has_course string.
        if (list.get(position).getDuration() != 0) {

            h.icon.setBackgroundResource(R.drawable.icon_video);
            h.typeText.setText(fm.jiecao.jcvideoplayer_lib.JCUtils.stringForTime((int) list.get(position).getDuration() * 1000));
        } else {
            if (list.get(position).getPage() != 0) {
                h.icon.setBackgroundResource(R.drawable.icon_text);
                h.typeText.setText("" + list.get(position).getPage()
                        + context.getString(R.string.page));
            } else {
                h.icon.setBackgroundResource(R.drawable.icon_text);
                h.typeText.setText("" + list.get(position).getWares()
                        + context.getString(R.string.has_course));
            }
        }
        h.studyText.setText(list.get(position).getStudyOrVisit());

        // Badge rules from is_look: a non-permitted course gets the secret badge and a grey title;
        // a permitted course with a matching company gets no badge and a black title; any other
        // course gets the inside badge and a grey title.
        if (is_jm) {
            h.badge.setVisibility(View.VISIBLE);
            h.titleText.setTextColor(Color.parseColor("#ffc0c0c0"));
            h.studyText.setTextColor(Color.GRAY);
            h.badge.setBackgroundResource(R.drawable.shape_course_index1);
            h.badge.setText(context.getString(R.string.secret));
        } else {
            if (is_nb) {
                h.badge.setVisibility(View.GONE);
                h.titleText.setTextColor(Color.parseColor("#ff000000"));
                h.studyText.setTextColor(Color.GRAY);
            } else {
                h.badge.setVisibility(View.VISIBLE);
                h.titleText.setTextColor(Color.parseColor("#ffc0c0c0"));
                h.studyText.setTextColor(Color.GRAY);
                h.badge.setBackgroundResource(R.drawable.shape_course_index);
                h.badge.setText(context.getString(R.string.inside));

            }

        }
        return convertView;
    }

    /**
     * Builds one bordered tag for tagContainer; position is the tag's index, not a list position.
     * Index 0 gets a left margin of screenWidth/30, the same as the title box's left padding, and
     * later tags get screenWidth/60. Padding on every side is screenWidth/150.
     */
    private TextView addText(String s, int position) {
        TextView textView = new TextView(context);
        textView.setText(s);
        textView.setTextColor(0xff438eff);
        textView.setBackgroundResource(R.drawable.test_stork);
        textView.setTextSize(ScreenMetrics.screenHeight / 60 / ScreenMetrics.density);
        textView.setGravity(Gravity.TOP);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftMargin = position == 0 ? (int) (ScreenMetrics.screenWidth / 30) : (int) (ScreenMetrics.screenWidth / 60);
        layoutparams.setMargins(leftMargin, 0, 0, 0);
        textView.setLayoutParams(layoutparams);
        textView.setPadding((int) (ScreenMetrics.screenWidth / 150), (int) (ScreenMetrics.screenWidth / 150), (int) (ScreenMetrics.screenWidth / 150), (int) (ScreenMetrics.screenWidth / 150));
        return textView;
    }

    // Whole numbers lose their fraction; others keep one or two decimals.
    private double dec(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        // Example: 160.0 returns 160. For 12.5, the one-decimal form 12.5 matches, so it is
        // returned. For 12.34, the one-decimal form 12.3 differs, so the two-decimal form 12.34 is
        // returned.
        if ((int) d == d) {
            return (int) d;
        } else {
            if (Double.parseDouble(decimalFormat.format(d)) == d) {
                return Double.parseDouble(new DecimalFormat("#.0").format(d));
            } else {
                return Double.parseDouble(new DecimalFormat("#.00").format(d));
            }
        }
    }

    // Text form of dec: whole numbers show no fraction.
    private String decText(double d) {
        // Pattern 0.## prints 160.0 as 160 and 12.5 as 12.5, and keeps one integer digit, so 0.5
        // prints as 0.5.
        return new DecimalFormat("0.##").format(dec(d));
    }

    // Takes chars until the byte count reaches length; appends mark when the count ends at length or one past it.
    public static String substring(String str, int length, String mark) {
        if (str == null) {
            return "";
        }
        char[] chr = str.toCharArray();
        String strTemp = "";
        int temp = 0;

        for (int i = 0; i < chr.length; i++) {
            if (length > temp) {
                // Bytes are counted in the platform default charset, so one character may add more
                // than one. Example with length 4 and the text abcdef: a through d bring the count
                // to 4, no more characters are taken, and the result is abcd plus mark. With the
                // text ab the count stops at 2, and ab is returned without mark.
                temp += String.valueOf(chr[i]).getBytes().length;
                strTemp += chr[i];
            }
        }
        if (length == temp) {
            return strTemp + mark;
        } else if (length == temp - 1) {
            return strTemp + mark;
        }
        return strTemp;

    }

    /**
     * Holds the views of one row, so getView looks them up once at inflation and reaches them
     * afterwards through the view's tag.
     */
    public class PublicViewHolder {
        private TextView titleText;//课程名字
        private TextView originalPriceText;//原价字符串
        private LinearLayout topDivider;//条目上方布局
        private LinearLayout titleBox;
        private LinearLayout tagContainer;
        private LinearLayout bottomBar;
        private RelativeLayout imageArea;//图片的布局
        private TextView priceText;//课程现价
        private TextView badge;
        private LinearLayout bottomRightBox;//右下角的多了的布局
        private ImageView image;
        private ImageView icon;
        private TextView studyText;
        private TextView typeText;
    }

    // Not permitted courses set is_jm; otherwise is_nb tells whether a course company matches the user's ones.
    public void is_look(Kecheng_tj s) {
        // Any permit value other than Y, in any case, marks the course as non-permitted through
        // is_jm and leaves is_nb untouched.
        if (s.getIsPermit().equalsIgnoreCase("Y")) {
            String joinedIds = null;
            String courseIds[];
            if (s.getBelongCompanyIds() != null) {
                // The course's companies are the belong ids plus its own company id, split on
                // commas; with no belong ids, only the course's own id is used.
                joinedIds = s.getBelongCompanyIds() + "," + s.getCompanyId();
                courseIds = joinedIds.split(",");
            } else {
                joinedIds = "" + s.getCompanyId();
                courseIds = new String[]{joinedIds};
            }
            is_nb = false;
            // Any exception during matching, such as one from the company id lookup, is swallowed,
            // and is_nb keeps whatever value it had at that point.
            try {
                // When User_Info.getUser() is null, a course matches only if one of its ids is 1.
                // Otherwise 1 is put in front of the user's company ids, so such a course matches
                // in that case too.
                if (User_Info.getUser() == null) {
                    for (int i = 0; i < courseIds.length; i++) {
                        if (courseIds[i].equals("1")) {
                            is_nb = true;
                        }
                    }
                } else {
                    String userJoinedIds = "1," + UserInfoUtil.getCompanyIds2(MyApplication.getContext());
                    String[] userIds = userJoinedIds.split(",");
                    for (int i = 0; i < userIds.length; i++) {
                        for (int t = 0; t < courseIds.length; t++) {
                            if (userIds[i].equals(courseIds[t])) {
                                is_nb = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        } else {
            is_jm = true;

        }
    }
}
