/*
 * Drives the profile screen's menu list, where each PersonUiBean becomes one row with a remote
 * icon, a localized title, an optional unread-message line and an arrow. The constructor also
 * groups the beans by group id into an insertion-ordered map and records each group's size.
 * getView creates and sizes a row once and caches its views in a ListHolder stored as the tag. On
 * every bind it then sets the icon URL, the separator style, the message line and the title. A
 * click first checks the login state stored in SQLite, then opens each screen whose Chinese or
 * English label matches the row.
 */
package com.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.config.ApiUrls;
import com.app.state.AppFlags;
import com.app.state.ScreenMetrics;
import com.domain.PersonUiBean;
import com.example.foxconniqdemo.BigDataActivity;
import com.example.foxconniqdemo.CollectActivity;
import com.example.foxconniqdemo.CourseAnnouncementActivity;
import com.example.foxconniqdemo.LearningRecordActivity;
import com.example.foxconniqdemo.MyBalanceActivity;
import com.example.foxconniqdemo.MyPrizeActivity;
import com.example.foxconniqdemo.MyShoppingCarActivity;
import com.example.foxconniqdemo.NoteActivity;
import com.example.foxconniqdemo.NoticeActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.myscore.view.MyScore;
import com.example.foxconniqdemo.second_Activity.Ask;
import com.example.foxconniqdemo.setting.AccountManageActivity;
import com.example.foxconniqdemo.setting.FeedBack;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.ToastUtils;
import com.utils.UiUtils;
import com.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Person_lvadapter extends BaseAdapter {

    public Context context;
    private List<Map<String,String>> list;
    private List<PersonUiBean> personUiBeen;
    private TextView person_center_text;
    private int position_loc;
    public static String[] s;
    public static ViewGroup vp;
    public ArrayAdapter<String> ada;
    public static int fg_con = 1;
    public int mposition = -1;
    private Context  myContext;
    private ImageLoader imageloader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private DisplayOptionsFactory loaderConfig = new DisplayOptionsFactory();
    private int groupdex = -1;
    /**
     * Holds one entry per group id with that group's item count, in the order in which the groups
     * first appear in the bean list.
     */
    List<Integer> mIntegerList = new ArrayList<>();
    public Person_lvadapter(Context context, List<PersonUiBean> personUiBeen) {
        // Fills options from DisplayOptionsFactory's avatar settings.
        options = loaderConfig.avatarOptions();
        this.context = context;
        this.personUiBeen = personUiBeen;


        hashMap = new LinkedHashMap();

        // group the items by their group id, keeping first-seen order
        for (int index = 0; index < personUiBeen.size(); index++) {
            int currentGroup = personUiBeen.get(index).getGroup();

            if (hashMap.containsKey(currentGroup)) {
                hashMap.get(currentGroup).add(personUiBeen.get(index));
            } else {
                List<PersonUiBean> groupItems = new ArrayList<>();
                groupItems.add(personUiBeen.get(index));
                hashMap.put(currentGroup, groupItems);
            }
        }

      // Walks the map in insertion order. For beans with groups 1, 1, 2, 1, 3 the map is {1: three
      // beans, 2: one, 3: one}, and the sizes recorded are 3, 1, 1.
      for(Map.Entry<Integer, List<PersonUiBean>> listEntry:hashMap.entrySet()){
        mIntegerList.add(listEntry.getValue().size());
      }

    }

    /**
     * Keyed by group id and built once in the constructor from the bean list as it stood then.
     */
    LinkedHashMap<Integer, List<PersonUiBean>> hashMap;

    @Override
    public int getCount() {
        // One row per bean; the grouping does not change the row count.
        return personUiBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // Both getItem and getItemId return the position itself rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListHolder holder = null;
        // This branch runs only when a row view is created; groupdex follows the position that
        // created the row. The icon and the border/line choice are set below for every position.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.person_center_gv, null);
            // Each row is a twelfth of the screen height, which is 160 pixels at a height of 1920.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (ScreenMetrics.screenHeight / 12f));

            convertView.setLayoutParams(layoutParams);

            TypedValue typedvalueattr = new TypedValue();

            // Gives the row the theme's touch-feedback background through its resolved resource
            // id.
            context.getTheme().resolveAttribute(
                    R.attr.selectableItemBackground,
                    typedvalueattr, true);

            convertView.setBackgroundResource(typedvalueattr.resourceId);

            holder = new ListHolder();

            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.person_center_gv_li1);
            holder.iconView = (SimpleDraweeView) convertView.
                    findViewById(R.id.person_center_gv_im1);
            holder.arrow = (ImageView)convertView.findViewById(R.id.person_center_enter);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    (int) (ScreenMetrics.screenHeight / 75f),
                    (int) (ScreenMetrics.screenHeight / 75f));

            holder.introText = (TextView) convertView.findViewById(R.id.person_indrouce);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.person_center_text);

            // Text sizes come from ScreenMetrics height units, so they follow the screen height
            // rather than fixed sp values.
            holder.introText.setTextSize(ScreenMetrics.getHeightUnit50());
            holder.titleText.setTextSize(ScreenMetrics.getHeightUnit45());
            holder.borderView = convertView.findViewById(R.id.person_boder);
            holder.lineView = convertView.findViewById(R.id.person_lin);
            holder.arrow.setVisibility(View.VISIBLE);

            groupdex = personUiBeen.get(position).getGroup();

            convertView.setTag(holder);
        } else {
            holder = (ListHolder) convertView.getTag();
        }

        // The icon URL is the profile photo base followed by the bean's icon path. It is set on
        // every bind because a recycled row may have shown another item's icon.
        holder.iconView.setImageURI(ApiUrls.profilePhotoUrl+personUiBeen.get(position).getLabelIcon());

        // Every third row after the first shows the border instead of the thin line. Positions 3,
        // 6 and 9 get the border, while 0, 1, 2, 4 and 5 get the line. Both views are set each
        // time so a recycled row never keeps the other style.
        if (position == 0 || position % 3 != 0) {

            holder.borderView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);

        } else {

            holder.borderView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);

        }

        // The intro line can appear only on the row whose Chinese label is the messages entry, and
        // only when AppFlags holds a positive unread count, shown as that count followed by a
        // Chinese suffix. A zero count and all other rows hide it with GONE.
        if(personUiBeen.get(position).getCNLabel().equals("我的消息")){
            holder.introText.setVisibility(View.VISIBLE);

            if(AppFlags.unreadMessageCount > 0){
                holder.introText.setText(AppFlags.unreadMessageCount+"条消息未读");
            }else{
                holder.introText.setVisibility(View.GONE);
            }

        }else{
            holder.introText.setVisibility(View.GONE);
        }

        // The title follows the app language each bind; the Chinese label is read above regardless
        // of language.
        if (UiUtils.isZh(context)){
            holder.titleText.setText(personUiBeen.get(position).getCNLabel());
        }else {
            holder.titleText.setText(personUiBeen.get(position).getENLabel());
        }

        // The listener is rebuilt on each bind and looks up the bean at the captured position only
        // when clicked, so it reads the list contents at click time.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String chineseLable =  personUiBeen.get(position).getCNLabel();

                String englishLable = personUiBeen.get(position).getENLabel();

                // Every entry is gated by the login state stored in SQLite. A logged-out user gets
                // a toast and nothing opens.
                if (UserInfoUtil.getLoginStateFromSqlite(context) == false){

                    ToastUtils.showToast(context ,context.getString(R.string.please_login));

                    return;

                }

                Intent intent;

                // Each entry matches on either its Chinese or its English label. The checks are
                // independent ifs, not an else chain, so a row starts every screen whose label it
                // matches, and a row matching none does nothing.
                if (chineseLable.equals("我的笔记") || englishLable.equals("Note")){

                    intent = new Intent(context,NoteActivity.class);
                    context.startActivity(intent);

                }

                if (chineseLable.equals("购物车") || englishLable.equals("ShoppingCart")){

                    intent  = new Intent(context, MyShoppingCarActivity.class);
                    context.startActivity(intent);

                }

                if (chineseLable.equals("问卷调查") || englishLable.equals("Research")){

                    intent = new Intent(context,Ask.class);
                    context.startActivity(intent);

                }

                if (chineseLable.equals("设置") || englishLable.equals("Setting")){

                    intent = new Intent(context,AccountManageActivity.class);
                    context.startActivity(intent);

                }

                if (chineseLable.equals("我的课程") || englishLable.equals("Course")) {

                    intent  = new Intent(context, LearningRecordActivity.class);
                    context.startActivity(intent);

                }

                if (chineseLable.equals("我的收藏") || englishLable.equals("Collect")){

                    intent = new Intent(context,CollectActivity.class);
                    context.startActivity(intent);

                }

                if (chineseLable.equals("我的学分") || englishLable.equals("Score")){

                    intent  = new Intent(context, MyScore.class);
                    context.startActivity(intent);

                }

                if (chineseLable.equals("意见反馈") || englishLable.equals("FeedBack")){

                    intent  = new Intent(context, FeedBack.class);
                    context.startActivity(intent);

                }


                // This is the only screen that receives bean data: the bean's url is passed as the
                // "url" extra.
                if (chineseLable.equals("大数据") || englishLable.equals("BigData")){

                    intent  = new Intent(context, BigDataActivity.class);
                    intent.putExtra("url",personUiBeen.get(position).getUrl());
                    context.startActivity(intent);

                }

                if (chineseLable.equals("课程公告") || englishLable.equals("ClassNotice")){

                    intent  = new Intent(context, CourseAnnouncementActivity.class);
                    context.startActivity(intent);

                }

                if (chineseLable.equals("我的奖券") || englishLable.equals("Lottery")){

                    intent  = new Intent(context, MyPrizeActivity.class);
                    context.startActivity(intent);

                }

                if (chineseLable.equals("我的账户") || englishLable.equals("Balance")){

                    intent  = new Intent(context,MyBalanceActivity.class);
                    context.startActivity(intent);

                }

                // Matched by its Chinese label alone, with no English alternative.
                if (chineseLable.equals("我的消息")) {
                    context.startActivity(new Intent(context, NoticeActivity.class));
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a row's views so recycled rows skip findViewById. The class is static, so it holds no
     * reference to the adapter.
     */
    public static class ListHolder {

        private LinearLayout itemLayout;
        private SimpleDraweeView iconView = null;
        private TextView titleText;
        private TextView  introText;
        private ImageView arrow;
        private View borderView = null;
        private View lineView = null;

    }

}
