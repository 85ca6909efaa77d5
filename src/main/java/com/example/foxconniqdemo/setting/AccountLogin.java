/*
 * Shows the current user's login accounts in a vertical list. The first two rows show the stored
 * user name and phone number, and the remaining rows show third-party accounts whose nicknames
 * come from a server lookup. initData builds the icon list that sets the row count and attaches
 * the adapter, then requests the bound accounts by uid. The reply fills the shared map and
 * refreshes the adapter, which reads that map each time a row is bound. Tapping the phone row
 * opens a confirm dialog that leads to the phone-binding screen and closes this one.
 */
package com.example.foxconniqdemo.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.BindPhoneActivity;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.utils.HttpUtls;
import com.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//账号管理
public class AccountLogin extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    /**
     * Drawable ids of the default row icons, indexed by row position. Its size is the row count,
     * so the list starts with five rows and grows to six only when the server reports an FLNET
     * account.
     */
    private ArrayList<Integer> accountpic;
    /**
     * Stays null until a server reply is parsed. The adapter treats null or empty as "not bound"
     * for every third-party row.
     */
    HashMap<String, String> map;//存储获取第三方账户
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        //页面跳转时动画
        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

        // initView must run first, because initData sets the adapter on the recyclerView that
        // initView looks up.
        initView();
        initData();
    }

    private void initData() {
        //------------图片
        accountpic=new ArrayList<>();
        // The order matters: position i here must match labels[i], icons[i] and data[i] in
        // AccountAdapter.
        accountpic.add(R.drawable.user_icon);//账号登录
        accountpic.add(R.drawable.job_number_icon);//手机号码
        accountpic.add(R.drawable.qq);//qq第三方登录
        accountpic.add(R.drawable.weixin);//微信第三方登录
        accountpic.add(R.drawable.weibo);//微博第三方登录
        final AccountAdapter adapter = new AccountAdapter();
        recyclerView.setAdapter(adapter);
        //设置默认的布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        //动态获取第三方账号
        final HashMap<String, String> param = new HashMap<>();
        // The stored uid selects whose third-party accounts the server returns.
        param.put("uid", UserInfoUtil.getUserUid(MyApplication.getContext()));
        // The adapter is already attached, so until this reply arrives every third-party row shows
        // its default icon and the unbind text.
        HttpUtls.getResult(this,ApiUrls.getThirdsJsonUrl,param, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject account = new JSONObject(response);
                    // "total" gives how many entries follow, named from Account1 upward. For
                    // example, total 2 reads Account1 and Account2; a missing entry throws
                    // JSONException.
                    int length = account.getInt("total");
                    // Each reply builds a fresh map rather than adding to the previous one.
                    map=new HashMap<>();
                    for (int i = 0; i < length; i++) {
                        JSONObject Account = account.getJSONObject("Account" + (i + 1));
                        String type = Account.getString("type");
                        String nickname = Account.getString("nickname");
                        // If two entries share a type, the later nickname overwrites the earlier
                        // one.
                        map.put(type,nickname);
                    }
                    // This is the only place the sixth row (FLNET) is added; it then reads
                    // labels[5] and icons[5].
                    if (map.containsKey("FLNET")){
                        accountpic.add(R.drawable.login_flnet);
                    }
                    // Needed because binding reads map and accountpic; without it, rows already
                    // drawn keep their unbound look.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // On a parse error the list is not refreshed, although map may already hold
                    // the entries parsed before the failure.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_se);
        TextView textView=findViewById(R.id.setting_title1);
        textView.setTextSize(ScreenMetrics.getHeightUnit35());
        //返回按钮
        ImageView returnt=findViewById(R.id.imgreturn);
        returnt.setOnClickListener(this);
        TextView descr=findViewById(R.id.tv_descr);
        descr.setTextSize(ScreenMetrics.getHeightUnit45());
        // The left padding scales with width: a 1080 px wide screen gives 1080/27 = 40 px.
        descr.setPadding((int)(ScreenMetrics.screenWidth/27f),0,0,0);
    }
    class AccountAdapter extends RecyclerView.Adapter{
        /**
         * Keys into map for each position. Positions 0 and 1 never use their label, because those
         * rows show stored user data instead.
         */
        private String[] labels = {"account", "phoneNumber", "QQ", "WEIXIN", "SINA","FLNET"};
        private int[] icons = {R.drawable.user_icon, R.drawable.job_number_icon, R.drawable.umeng_socialize_qq,
                R.drawable.umeng_socialize_wechat, R.drawable.umeng_socialize_sina,R.drawable.login_flnet};
        /**
         * Built once, when the adapter is created, so a name or phone changed later is not shown
         * until the screen is reopened. Positions 2 to 5 show the unbind text.
         */
        private String[] data={UserInfoUtil.getUserName(MyApplication.getContext()),UserInfoUtil.getUserPhone(MyApplication.getContext()),
                getString(R.string.unbind), getString(R.string.unbind), getString(R.string.unbind),getString(R.string.unbind)};
        @NonNull
        @Override
        public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createAccountHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindAccountHolder((AccountViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return accountpic.size();
        }

        public AccountViewHolder createAccountHolder(ViewGroup parent, int viewType){
            View view=View.inflate(AccountLogin.this,R.layout.person_center_gv,null);
            return new AccountViewHolder(view);
        }
        public void bindAccountHolder(AccountViewHolder holder, final int position){
            // The account and phone rows always show stored values and ignore the server map.
            if(position==0||position==1){
                holder.icon.setImageResource(accountpic.get(position));
                holder.titleText.setText(data[position]);
            }else {
                //判断是否绑定账号
                if (map!=null&&map.size()>0&&map.get(labels[position])!=null){
                    //有绑定第三方账号，显示
                    holder.icon.setImageResource(icons[position]);
                    // A bound row swaps the default icon for the icons[] one and shows the
                    // nickname the server returned.
                    holder.titleText.setText(map.get(labels[position]));
                }else {
                    //没有绑定第三方账号
                    holder.icon.setImageResource(accountpic.get(position));
                    holder.titleText.setText(data[position]);
                }
            }

            // Forces the icon to show whatever the row, since holders are reused across positions.
            holder.icon.setVisibility(View.VISIBLE);

            // Only the phone row shows an arrow and takes clicks; every other position hides the
            // arrow.
            if (position==1){
                holder.enterArrow.setVisibility(View.VISIBLE);
                holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //提醒更换登录手机号需要进行绑定手机操作
                        dialog_2s();
                    }
                });
            }else {
                holder.enterArrow.setVisibility(View.INVISIBLE);
            }

        }
        class AccountViewHolder extends RecyclerView.ViewHolder{
            SimpleDraweeView icon;
            ImageView enterArrow;
            TextView introText;
            TextView titleText;
            View line,itemRoot,border;
            public AccountViewHolder(@NonNull View itemView) {
                super(itemView);
                itemRoot=itemView;
                // Row height is one eighteenth of the screen height: 1920/18 gives 106 px. The
                // icon below gets 1920/40 = 48 px.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(ScreenMetrics.screenHeight/18f)));
                itemView.setBackgroundColor(getResources().getColor(R.color.white));
                icon=itemView.findViewById(R.id.person_center_gv_im1);
                icon.getLayoutParams().height=(int)(ScreenMetrics.screenHeight/40f);
                enterArrow=itemView.findViewById(R.id.person_center_enter);
                introText=itemView.findViewById(R.id.person_indrouce);
                titleText=itemView.findViewById(R.id.person_center_text);
                introText.setTextSize(ScreenMetrics.getHeightUnit50());
                titleText.setTextSize(ScreenMetrics.getHeightUnit45());
                border=itemView.findViewById(R.id.person_boder);
                line=itemView.findViewById(R.id.person_lin);

                // The arrow starts visible; bindAccountHolder then hides it on every row except
                // position 1.
                enterArrow.setVisibility(View.VISIBLE);
            }
        }
    }
    //提醒更换登录手机号需要进行绑定手机操作
    public void dialog_2s(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Transparent);
        final AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is shown first, and its window is sized and given content afterwards.
        dialog.show();
        // With cancel disabled, the back key and outside taps do not close the dialog; only its
        // two buttons do.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        // Sizes are scaled against an 800 px wide reference. On a 1080 px screen, scale is 1.35,
        // giving a 733 x 283 px dialog.
        float scale= ScreenMetrics.screenWidth/800f;
        // Without a window nothing below can be set, so the method stops here.
        if (window == null){
            return;
        }
        //设置对话框的大小
        window.setLayout(((int)(scale*543)), ((int)(scale*210)));
        window.setContentView(R.layout.dialog_2);

        TextView two_top = window.findViewById(R.id.dialog_2_top);
        TextView two_true = window.findViewById(R.id.dialog_2_true);
        TextView two_false = window.findViewById(R.id.dialog_2_false);
        two_top.setText(getString(R.string.ensure_update_phone));
        two_true.setText(getString(R.string.okay));
        two_false.setText(getString(R.string.cancel));

        // Dividing by density turns a px value into the scaled-pixel value setTextSize expects.
        // For example, 1920/40 = 48 px at density 3 gives 16.
        two_top.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);
        two_true.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);
        two_false.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);

        two_true.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                //跳转绑定手机页面
                Intent i=new Intent(AccountLogin.this, BindPhoneActivity.class);
                // Passes the user name and the IsSettion flag so the binding screen knows it was
                // opened from settings.
                i.putExtra("account",UserInfoUtil.getUserName(AccountLogin.this));
                i.putExtra("IsSettion",true);
                startActivity(i);
                // Finishing here means going back from the binding screen skips this page.
                finish();
            }
        });
        two_false.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgreturn:
                // The back arrow only closes this screen; no other view id is handled.
                finish();
                break;
            default:
                break;
        }
    }
}
