/*
 * Settings screen with nine fixed rows, whose titles come from string resources in onCreate. The
 * adapter picks one of three row layouts by position, and bindItemHolder fills each row from
 * shared preferences, the app version name or the cache size. A tap on a row goes through its
 * holder to goToActivity, which opens another screen, starts the update service or shows the cache
 * dialog. Rows 3 to 5 instead change settings through their own option texts and switch. The exit
 * button opens a confirm dialog that signs the user out, clears stored credentials and resets the
 * shared AppState fields before finishing.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.allenliu.versionchecklib.VersionParams;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ProgressSync;
import com.app.state.ScreenMetrics;
import com.bean.User_Info;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.UpVersionService;
import com.utils.ProgressDialogUtils;
import com.utils.SharedPreferenceUtil;
import com.utils.UpAppVersionUtils;
import com.utils.UserInfoUtil;

import java.io.File;

public class AccountManageActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Kept in a field so the cache dialog's button listeners can dismiss it.
     */
    private AlertDialog dialog_app;
    RecyclerView recyclerView;
    /**
     * The 7-slot array is replaced in onCreate by nine titles; getItemCount uses the length of
     * whichever array is current.
     */
    private String[] datas=new String[7];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        //页面跳转时动画
        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

        // This order fixes the positions used throughout: 0 personal info, 1 account binding, 2
        // password, 3 definition, 4 network switch, 5 playback-record switch, 6 version, 7 cache,
        // 8 about.
        datas = new String[]{getString(R.string.person_info),getString(R.string.bind_login_account),getString(R.string.update_psw),
                getString(R.string.video_course_articulation),getString(R.string.allow_networks_person),getString(R.string.play_from_last_record),
                getString(R.string.current_version),getString(R.string.settingor11),getString(R.string.aboutwe)};
        initView();
        initData();
    }

    private void initData() {
        recyclerView.setAdapter(new ManageAdapter());
        // Vertical scrolling is turned off, so all nine rows must fit on screen. Each row is
        // screenHeight/12, so nine rows take three quarters of the screen height.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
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

        Button btn_exit=findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(this);
        btn_exit.setTextSize(ScreenMetrics.getHeightUnit40());
        LinearLayout.LayoutParams lp_btnE=(LinearLayout.LayoutParams)btn_exit.getLayoutParams();
        // Both side margins are one fifteenth of the width: 72 px on a 1080 px screen.
        lp_btnE.setMargins((int)ScreenMetrics.screenWidth/15, 0, (int)(ScreenMetrics.screenWidth/15f), 0);
    }

    private class ManageAdapter extends RecyclerView.Adapter{
        @NonNull
        @Override
        public ManageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((ManageViewHolder) holder,position);
        }

        @Override
        public int getItemCount() {
            return datas.length;
        }
        @Override
        public int getItemViewType(int position) {
            // Positions 0, 1, 2 and 8 map to -1 (plain layout), 6 and 7 map to -2 (layout with a
            // description text), and 3, 4 and 5 map to -3 (layout with definition options and a
            // switch). With nine rows, every position falls into one of these branches.
            if (position==0||position==1||position==2||position==8){
                return -1;
            }
            else if(position==6||position==7){
                return -2;
            }else if (position==3||position==4||position==5){
                return -3;
            }else {
                return super.getItemViewType(position);
            }
        }

        public ManageViewHolder createItemHolder(ViewGroup parent, int viewType){
            View view;
            // The view type chooses the layout, which decides which optional views the holder
            // finds.
            if (viewType==-2){
                view=View.inflate(AccountManageActivity.this,R.layout.item_listview2,null);
            }else if (viewType==-3){
                view=View.inflate(AccountManageActivity.this,R.layout.item_listview3,null);
            }
            else {
                view=View.inflate(AccountManageActivity.this,R.layout.item_listview,null);
            }
            ManageViewHolder holder=new ManageViewHolder(view);
            if (viewType!=-1) {
                LinearLayout.LayoutParams lp_itme_dv=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                lp_itme_dv.setMargins((int) (ScreenMetrics.screenWidth/10f),0,0,0);
            }
            return holder;
        }
        public void bindItemHolder(final ManageViewHolder holder,final int position){
            holder.titleText.setText(datas[position]);
            LinearLayout.LayoutParams lp_itme_dv;
            // Every row after the first gets a 2 px divider inset from the left by screenWidth/10,
            // which is 108 px at 1080 wide. Row 0 keeps its divider size but takes the back_pic
            // background.
            if (position!=0) {
                lp_itme_dv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                lp_itme_dv.setMargins((int) (ScreenMetrics.screenWidth / 10f), 0, 0, 0);
                holder.divider.setLayoutParams(lp_itme_dv);
            }else {
                holder.divider.setBackgroundResource(R.color.back_pic);
            }
            if (position==7){
                try {
                    // Reading the cache size can throw; the exception is only printed, and the
                    // description keeps whatever it already showed.
                    holder.descText.setText(CacheCleaner.getCacheSize(getApplicationContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (position==6){
                // The version row shows the installed version name.
                holder.descText.setText(UpAppVersionUtils.getVerName(AccountManageActivity.this));
            }
            if (position==3){
                holder.optionLayout.setVisibility(View.VISIBLE);
                holder.switchIcon.setVisibility(View.GONE);
                // An empty stored definition means high definition is selected and its text turns
                // blue. Any other value, such as the "SD" that the low option writes, highlights
                // the low option instead.
                if ("".equals(SharedPreferenceUtil.getSettingString(AccountManageActivity.this,"definition",""))){
                    holder.hdOption.setTextColor(getResources().getColor(R.color.blue_438eff));
                    holder.loOption.setTextColor(getResources().getColor(R.color.gray_C0C0C0));
                }else {
                    holder.hdOption.setTextColor(getResources().getColor(R.color.gray_C0C0C0));
                    holder.loOption.setTextColor(getResources().getColor(R.color.blue_438eff));
                }
            }
            if (position==4||position==5){
                //当前允许开关
                holder.optionLayout.setVisibility(View.GONE);
                // Switch rows hide the option texts and show the switch icon in their place.
                holder.switchIcon.setVisibility(View.VISIBLE);
                if (position==4){
                    // switch1 is shown for a stored true and switch2 for false, matching the
                    // toggle below.
                    if (SharedPreferenceUtil.getSettingboolean(AccountManageActivity.this,"net")){
                        holder.switchIcon.setImageResource(R.drawable.switch1);
                    }else {
                        holder.switchIcon.setImageResource(R.drawable.switch2);
                    }
                }
                if (position==5){
                    if (SharedPreferenceUtil.getSettingboolean(AccountManageActivity.this,"remake")){
                        holder.switchIcon.setImageResource(R.drawable.switch1);
                    }else {
                        holder.switchIcon.setImageResource(R.drawable.switch2);
                    }
                }

                // The listener reads the preference again on each tap, so it flips the stored
                // value and redraws the icon from that, not from what the icon last showed.
                holder.switchIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        if (position==4){
                            //使用流量设置，切换开关状态
                            if (!SharedPreferenceUtil.getSettingboolean(AccountManageActivity.this,"net")){
                                holder.switchIcon.setImageResource(R.drawable.switch1);
                                SharedPreferenceUtil.setSettingboolean(AccountManageActivity.this,"net",true);
                            }else{
                                holder.switchIcon.setImageResource(R.drawable.switch2);
                                SharedPreferenceUtil.setSettingboolean(AccountManageActivity.this,"net",false);
                            }
                        }
                        //记录播放位置
                        if (position==5){
                            if (!SharedPreferenceUtil.getSettingboolean(AccountManageActivity.this,"remake")){
                                holder.switchIcon.setImageResource(R.drawable.switch1);
                                SharedPreferenceUtil.setSettingboolean(AccountManageActivity.this,"remake",true);
                            }else {
                                holder.switchIcon.setImageResource(R.drawable.switch2);
                                SharedPreferenceUtil.setSettingboolean(AccountManageActivity.this,"remake",false);
                            }
                        }
                    }
                });
            }
        }
    }
    /**
     * The holder serves all three layouts, so lookups return null for views a layout lacks.
     * descText and the option texts are null-checked; optionLayout and switchIcon are only touched
     * for positions 3 to 5, whose layout has them.
     */
    class ManageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView titleText;
        private ImageView returnIcon;
        private View divider;
        private TextView descText;
        LinearLayout optionLayout;
        TextView hdOption,loOption,spOption;
        ImageView switchIcon;
        public ManageViewHolder(@NonNull View itemView) {
            super(itemView);
            // Rows are one twelfth of the screen height: 160 px on a 1920 px screen.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(ScreenMetrics.screenHeight/12f)));
            titleText=itemView.findViewById(R.id.tv_tt);
            titleText.setTextSize(ScreenMetrics.getHeightUnit40());
            titleText.setPadding((int)(ScreenMetrics.screenWidth/10f),0,0,0);
            returnIcon=itemView.findViewById(R.id.iv_return);
            divider=itemView.findViewById(R.id.it_dv);
            // A tap anywhere on the row goes to goToActivity with the row's current adapter
            // position.
            itemView.setOnClickListener(this);
            descText=itemView.findViewById(R.id.tv_dec);
            if (descText!=null){
                descText.setTextSize(ScreenMetrics.getHeightUnit45());
                // The right padding is 7% of the width: 1080*7/100 = 75.6, truncated to 75 px.
                descText.setPadding(0, 0,(int)(ScreenMetrics.screenWidth*7f/100), 0);
            }
            optionLayout=itemView.findViewById(R.id.ll_qxd);
            hdOption=itemView.findViewById(R.id.tv_HD);
            loOption=itemView.findViewById(R.id.tv_LO);
            if (hdOption!=null){
                hdOption.setTextSize(ScreenMetrics.getHeightUnit45());
                hdOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //存入高清
                        SharedPreferenceUtil.setSettingString(AccountManageActivity.this,"definition","");
                        hdOption.setTextColor(getResources().getColor(R.color.blue_438eff));
                        loOption.setTextColor(getResources().getColor(R.color.gray_C0C0C0));
                    }
                });
            }
            spOption=itemView.findViewById(R.id.tv_SP);
            if (spOption!=null){
                spOption.setTextSize(ScreenMetrics.getHeightUnit45());
            }
            if (loOption!=null){
                loOption.setTextSize(ScreenMetrics.getHeightUnit45());
                loOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //存入标清
                        SharedPreferenceUtil.setSettingString(AccountManageActivity.this,"definition","SD");
                        hdOption.setTextColor(getResources().getColor(R.color.gray_C0C0C0));
                        loOption.setTextColor(getResources().getColor(R.color.blue_438eff));
                    }
                });
            }
            switchIcon=itemView.findViewById(R.id.im_sw);
        }
        @Override
        public void onClick(View v) {
            // getAdapterPosition can be -1 for a detached row; that matches no branch in
            // goToActivity, so nothing happens.
            goToActivity(getAdapterPosition(),this);
        }
    }

    /**
     * Dispatches by position. Positions 3, 4 and 5 have no branch here, because their own controls
     * handle taps.
     */
    private void goToActivity(int position,ManageViewHolder holder) {
        if (position==7){//缓存数据清理
            // The holder is passed along so the dialog can blank the size text after clearing.
            dialog_cache(holder);
        }
        if (position==0){
            Intent ch= new Intent(this,SettionActivity.class);//个人信息
            startActivity(ch);
        }
        if (position==6){//版本更新
            //检测更新，先弹出一个加载框
            ProgressDialogUtils.displayProgressDialog(AccountManageActivity.this, getString(R.string.check_up_versioning));
            VersionParams version= UpAppVersionUtils.upAppVersion(ApiUrls.appVersionUrl);//版本更新，进行开启一个服务进行更新操作
            Intent intent = new Intent(this, UpVersionService.class);//启动服务下载更新版本
            intent.putExtra("VERSION_PARAMS_KEY", version);
            startService(intent);
        }

        if (position==2){
            Intent ch= new Intent(this,SetPassword.class);//修改密码
            startActivity(ch);
        }

        if (position==8){
            Intent ch= new Intent(this,Gyctivity.class);//关于我们
            startActivity(ch);
        }
        if (position==1){//绑定登录账号
            Intent i=new Intent(this,AccountLogin.class);
            startActivity(i);

        }
    }

    /**
     * Confirm dialog for signing out, opened by the exit button. It is built and sized the same
     * way as the cache dialog.
     */
    public void dialog_2(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Transparent);
        final AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        float scale= ScreenMetrics.screenWidth/800f;
        //设置对话框的大小
        window.setLayout(((int)(scale*543)), ((int)(scale*210)));
        window.setContentView(R.layout.dialog_2);

        TextView two_top = window.findViewById(R.id.dialog_2_top);
        TextView two_true = window.findViewById(R.id.dialog_2_true);
        TextView two_false = window.findViewById(R.id.dialog_2_false);
        two_top.setText(getString(R.string.ensure_userlogin_exit));
        two_true.setText(getString(R.string.okay));
        two_false.setText(getString(R.string.cancel));

        two_top.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);
        two_true.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);
        two_false.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);

        two_true.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                // The account name is read before exitLogin and the credential resets below clear
                // the stored user data.
                String account=UserInfoUtil.getUserName(AccountManageActivity.this);
                // Reports the user as offline, then logs an APP/Exit event before the local
                // sign-out.
                ProgressSync.sendOnlineStatus(AccountManageActivity.this, "", false);
                BigDataUploader.logBigData(new String[]{"APP", "Exit"}, null);
                UserInfoUtil.exitLogin(AccountManageActivity.this, account);
                // Blanks the stored password, user name, uid and login type.
                SharedPreferenceUtil.setUserPasswordString(AccountManageActivity.this,"password","");
                SharedPreferenceUtil.setUserPasswordString(AccountManageActivity.this,"username","");
                SharedPreferenceUtil.setUserPasswordString(AccountManageActivity.this,"uid","");
                SharedPreferenceUtil.setUserPasswordString(AccountManageActivity.this,"type","");//登录类型
                User_Info.setUser(null);//退出登录后将存储的用户信息清空
                //重置全局状态
                AppState.userCompanyIds=null;
                AppState.recommendQuery="1";
                AppState.companyIdsLoaded=false;
                String path = AccountManageActivity.this.getFilesDir().getPath() + "";
                File file=new File(path);
                if (file.exists()){
                    file.deleteOnExit();
                }
                // The collected, liked and index maps are emptied in place rather than replaced.
                AppState.newsCollected.clear();
                AppState.indexMap.clear();
                AppState.newsLiked.clear();
                AppState.timeStamp = 1l;
                // Sets the logged-out flag, then closes this screen.
                AppState.loggedOut=true;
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
    public void dialog_cache(final ManageViewHolder holder){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Transparent);
        // Stored in the field so the listeners below can dismiss it.
        dialog_app = builder.create();
        dialog_app.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_app.show();
        dialog_app.setCancelable(false);

        Window window = dialog_app.getWindow();
        float scale= ScreenMetrics.screenWidth/800f;
        //设置对话框的大小
        window.setLayout(((int)(scale*543)), ((int)(scale*210)));
        window.setContentView(R.layout.dialog_delete);

        TextView top = window.findViewById(R.id.dialog_2_delete);
        TextView two_true = window.findViewById(R.id.dialog_2_delete_yes);
        TextView two_false = window.findViewById(R.id.dialog_2_delete_no);
        top.setText(getString(R.string.ensure_delete_cache));
        two_true.setText(getString(R.string.okay));
        two_false.setText(getString(R.string.cancel));

        top.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);
        two_true.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);
        two_false.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);

        two_true.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                // After clearing, the dialog closes and the cache row's size text is blanked
                // rather than measured again.
                CacheCleaner.clearCache(getApplicationContext());
                dialog_app.dismiss();
                holder.descText.setText("");
            }
        });
        two_false.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                dialog_app.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgreturn:
                finish();
                break;
            case R.id.btn_exit:
                // The exit button only opens the confirm dialog; signing out happens in its
                // confirm handler.
                dialog_2();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Tells AppState the app is pausing before the base class pause runs.
        AppState.onAppPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Calls AppState.onUserLogin every time the screen returns to the foreground, before the
        // base class resume.
        AppState.onUserLogin();
        super.onResume();
    }
}
