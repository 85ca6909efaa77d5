/*
 * Builds the app's pop-up dialogs and a year picker as static helpers, each sizing its window from
 * ScreenMetrics pixel dimensions before showing it. Callers register callbacks through the static
 * setters, and the click handlers read those static listener fields at click time, so the latest
 * registration serves every dialog that uses it. The static dialog field is overwritten by both
 * showDialog overloads, showNoteCleanDialog, dispalySwitchButtonDialog and showPhotoDialog, and
 * their handlers dismiss whatever it refers to at that moment. showPicDialog, dialog_2s and
 * showSingleButtonDialog keep their own local dialog instead. setTitle works only after a
 * showDialog call has filled the title and button fields.
 */
package com.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.myscore.view.totaladater;
import com.app.state.ScreenMetrics;
import com.view.ToggleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class DialogUtil {

    /**
     * Two-button callback read by MyClickListener, dialog_2s and showSingleButtonDialog when a
     * button is tapped; it is public, so it can also be assigned directly.
     */
    public static OnButClickLisener mLisener;
    /**
     * Views of the latest dialog_answer layout, assigned only by the two showDialog overloads and
     * null until one of them runs.
     */
    private static TextView title, answerBut1, answerBut2;
    /**
     * Newest Dialog from the shared-field methods; a later call replaces the reference, so later
     * dismissals act only on the newest dialog.
     */
    private static Dialog dialog;
    public static Context mContext;
    /**
     * Receives cleanAll and edit from both the note-clean dialog and the photo dialog, which reuse
     * these two callbacks for their own items.
     */
    private static CleanAllLisener cleanAllListener;
    /**
     * Receives the year string picked in disPlayPopupwindow.
     */
    private static listViewClickLisener lisener;
    /**
     * Receives the localized male or female string from the switch dialog.
     */
    public static GetXinbielistener xinBieLisener;
    /**
     * Position last picked in the year popup, handed to totaladater the next time the popup opens;
     * it starts at 2, the current year's slot in the three-item list.
     */
    public static int index = 2;

    public interface OnButClickLisener {
        public void onPositiveClickLisener();

        public void onNegativeClickLisener();
    }

    public interface CleanAllLisener {
        public void cleanAll();

        public void edit();
    }

    public interface listViewClickLisener {
        public void onItemClick(String text);
    }

    public interface GetXinbielistener {
        public void getXinbie(String text);
    }

    public static void setOnCleanAllLisener(CleanAllLisener listener) {
        cleanAllListener = listener;
    }

    public static void setOnButClickLisener(OnButClickLisener lis) {
        DialogUtil.mLisener = lis;
    }

    public static void setOnListViewItemLisener(listViewClickLisener lis) {
        DialogUtil.lisener = lis;

    }

    public static void setOnGetXinbieContetnListener(GetXinbielistener lis) {
        DialogUtil.xinBieLisener = lis;

    }

    /**
     * Relabels the current dialog_answer views; throws NullPointerException if no showDialog call
     * has assigned them yet.
     */
    public static void setTitle(String title1, String but1, String but2) {
        title.setText(title1);
        answerBut1.setText(but1);
        answerBut2.setText(but2);
    }

    /**
     * Shows dialog_answer with its layout texts, screenWidth/1.3 wide and screenHeight/5 tall,
     * pinned to the top and pushed down a quarter of the screen: for a 1080x1920 screen that is
     * 830x384 at y=480.
     */
    public static void showDialog(Context context) {
        mContext = context;
        dialog = new Dialog(context);
        // A default ColorDrawable is transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // requestWindowFeature must run before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_answer);

        // Edits to this attributes object made before show() are used when the window is added, so
        // no setAttributes call follows.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = (int) (ScreenMetrics.screenWidth / 1.3);
        params.height = (int) (ScreenMetrics.screenHeight / 5.0f);
        dialog.getWindow().setGravity(Gravity.TOP);
        // With top gravity, y is the distance down from the top edge.
        params.y = (int) (ScreenMetrics.screenHeight / 4.0f);

        LinearLayout layout = (LinearLayout) dialog.getWindow().findViewById(R.id.ll_answer_but);
        title = (TextView) dialog.getWindow().findViewById(R.id.tv_dialog_title);
        title.setTextSize(ScreenMetrics.getHeightUnit35());

        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Side margins of screenWidth/12 on the button row, e.g. 90 px each at width 1080.
        p.setMargins((int) ScreenMetrics.screenWidth / 12, 0,
                (int) ScreenMetrics.screenWidth / 12, 0);

        answerBut1 = (TextView) dialog.getWindow().findViewById(R.id.tv_answer_but1);
        answerBut1.setTextSize(ScreenMetrics.getHeightUnit50());

        // Both buttons share MyClickListener, which tells them apart by view id.
        answerBut1.setOnClickListener(new MyClickListener());
        answerBut2 = (TextView) dialog.getWindow().findViewById(R.id.tv_answer_but2);
        answerBut2.setTextSize(ScreenMetrics.getHeightUnit50());
        // Padding of screenWidth/50 left and right and screenWidth/100 top and bottom, e.g. 21 and
        // 10 px at width 1080.
        answerBut2.setPadding((int) ScreenMetrics.screenWidth / 50, (int) ScreenMetrics.screenWidth / 100,
                (int) ScreenMetrics.screenWidth / 50, (int) (ScreenMetrics.screenWidth / 100.0f));
        answerBut2.setOnClickListener(new MyClickListener());

        dialog.show();
    }

    /**
     * Same dialog as the one-argument overload, but narrower (screenWidth/1.5) and shorter
     * (screenHeight/6), with larger title text. s1 becomes the title, s2 labels tv_answer_but1,
     * which reports onNegativeClickLisener, and s3 labels tv_answer_but2, which reports
     * onPositiveClickLisener.
     */
    public static void showDialog(Context context, String s1, String s2, String s3) {
        mContext = context;
        dialog = new Dialog(context);
        // With no window nothing is shown and the view fields keep their previous values.
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_answer);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = (int) (ScreenMetrics.screenWidth / 1.5);
        params.height = (int) (ScreenMetrics.screenHeight / 6.0f);
        dialog.getWindow().setGravity(Gravity.TOP);
        params.y = (int) (ScreenMetrics.screenHeight / 4.0f);

        LinearLayout layout = (LinearLayout) dialog.getWindow().findViewById(R.id.ll_answer_but);
        title = (TextView) dialog.getWindow().findViewById(R.id.tv_dialog_title);
        title.setText(s1);
        title.setTextSize(ScreenMetrics.getHeightUnit40());
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) layout.getLayoutParams();
        p.setMargins((int) ScreenMetrics.screenWidth / 12, 0,
                (int) ScreenMetrics.screenWidth / 12, 0);
        answerBut1 = (TextView) dialog.getWindow().findViewById(R.id.tv_answer_but1);
        answerBut1.setTextSize(ScreenMetrics.getHeightUnit50());
        answerBut1.setOnClickListener(new MyClickListener());

        answerBut1.setText(s2);
        answerBut2 = (TextView) dialog.getWindow().findViewById(R.id.tv_answer_but2);
        answerBut2.setTextSize(ScreenMetrics.getHeightUnit50());
        //setPadding(int left, int top, int right, int bottom)
        answerBut2.setPadding((int) (ScreenMetrics.screenWidth) / 50, (int) (ScreenMetrics.screenWidth) / 100,
                (int) (ScreenMetrics.screenWidth) / 50, (int) (ScreenMetrics.screenWidth / 100.0f));
        answerBut2.setOnClickListener(new MyClickListener());

        answerBut2.setText(s3);

        dialog.show();
    }

    /**
     * Shows a dialog with clean-all, edit and cancel entries, 5/6 of the screen wide and a quarter
     * tall, near the bottom. Clean-all and edit forward to cleanAllListener and close the dialog
     * only when a listener is registered; cancel always closes it.
     */
    public static void showNoteCleanDialog(Context context) {
        dialog = new Dialog(context);
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_note_clean);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = (int) (5.0f * ScreenMetrics.screenWidth / 6.0f);
        params.height = (int) (ScreenMetrics.screenHeight / 4.0f);
        TextView t1 = (TextView) dialog.getWindow().findViewById(R.id.tv_clean_all);

        t1.setTextSize(ScreenMetrics.getHeightUnit35());
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cleanAllListener != null) {
                    cleanAllListener.cleanAll();
                    dialog.dismiss();
                }
            }
        });
        TextView cancelTv = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);
        TextView editTv = (TextView) dialog.getWindow().findViewById(R.id.tv_edit);
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cleanAllListener != null) {
                    cleanAllListener.edit();
                    dialog.dismiss();
                }
            }
        });
        cancelTv.setTextSize(ScreenMetrics.getHeightUnit35());
        editTv.setTextSize(ScreenMetrics.getHeightUnit35());
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // With bottom gravity, y lifts the window up from the bottom edge, e.g. 32 px on a
        // 1920-pixel-tall screen.
        params.y = (int) (ScreenMetrics.screenHeight / 60f);

        dialog.show();
    }


    /**
     * Shared handler for both dialog_answer buttons: but1 reports negative, but2 positive, then
     * the current shared dialog is closed. The listener runs before dismissal, while the dialog is
     * still on screen.
     */
    private static class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_answer_but1:
                    if (mLisener != null) {
                        mLisener.onNegativeClickLisener();
                    }
                    // Guards the dismissal only; the listener call above has already happened.
                    if (dialog == null) return;
                    dialog.dismiss();
                    break;
                case R.id.tv_answer_but2:
                    if (mLisener != null) {
                        mLisener.onPositiveClickLisener();
                    }
                    if (dialog == null) return;
                    dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Drops a popup listing the last three years below the anchor view, a third of the screen wide
     * and shifted left by screenWidth/18. If the current year is Y, the rows are Y-2, Y-1 and Y. A
     * tap sends that row's string to lisener, stores its position in index and closes the popup.
     * With no listener, the tap does nothing and the popup stays open.
     */
    public static void disPlayPopupwindow(Context context, View view) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.popuwindow, null);
        ListView list = (ListView) contentView.findViewById(R.id.listviewss);
        Date date = new Date();
        // Date.getYear counts from 1900, hence the addition.
        int year = date.getYear() + 1900;
        final String[] totletext = {year - 2 + "", year - 1 + "", year + ""};
        totaladater adater = new totaladater(totletext,context, (int) ScreenMetrics.screenWidth, ScreenMetrics.getDensity(),index);
        list.setAdapter(adater);

        final PopupWindow popupWindow = new PopupWindow(contentView, (int) (ScreenMetrics.screenWidth / 3), ViewGroup.LayoutParams.WRAP_CONTENT);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lisener != null) {
                    lisener.onItemClick(totletext[position]);
                    index = position;
                    popupWindow.dismiss();
                }
            }
        });
        //设置popuwindow可得到焦点
        popupWindow.setFocusable(true);
        // The background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true); //点击外部popuwindow消失
        popupWindow.showAsDropDown(view, (int) (-ScreenMetrics.screenWidth / 18), 0);
    }

    //展示----男------女的弹窗
    public static void dispalySwitchButtonDialog(final Context context) {
        // Shows the gender choice dialog, half the screen wide and a sixth tall, a quarter of the
        // way down from the top. Each toggle's listener sets the other toggle to the opposite
        // state. It reports the male or female string to xinBieLisener only when its own new state
        // is on, and closes the dialog either way.
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_xinbie);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (ScreenMetrics.screenWidth / 2f);
        params.height = (int) (ScreenMetrics.screenHeight / 6f);
        dialog.getWindow().setGravity(Gravity.TOP);
        params.y = (int) (ScreenMetrics.screenHeight / 4f);
        TextView tv = (TextView) dialog.getWindow().findViewById(R.id.tv_title);
        tv.setTextSize(ScreenMetrics.getHeightUnit40());
        tv.setPadding((int) ScreenMetrics.screenWidth / 20, 0, 0, 0);
        TextView nan = (TextView) dialog.getWindow().findViewById(R.id.nan);
        TextView nv = (TextView) dialog.getWindow().findViewById(R.id.nv);
        nan.setTextSize(ScreenMetrics.getHeightUnit45());
        nv.setTextSize(ScreenMetrics.getHeightUnit45());

        final ToggleView nvTv = (ToggleView) dialog.findViewById(R.id.tv_nv);

        final ToggleView nanTv = (ToggleView) dialog.findViewById(R.id.tv_nan);




        nanTv.setOnSwitchStateUpdateListener(new ToggleView.StateUpdateListener() {
            @Override
            public void onStateUpdate(boolean state) {
                nvTv.setSwitchState(!state);

                if (xinBieLisener != null) {
                    if (state) {
                        xinBieLisener.getXinbie(context.getString(R.string.male));
                    }
                }

                dialog.dismiss();
            }
        });
        nvTv.setOnSwitchStateUpdateListener(new ToggleView.StateUpdateListener() {
            @Override
            public void onStateUpdate(boolean state) {

                nanTv.setSwitchState(!state);
                if (xinBieLisener != null) {
                    if (state) {
                        xinBieLisener.getXinbie(context.getString(R.string.female));
                    }
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }


    //图片弹窗
    public static void showPhotoDialog(final Context context, boolean isSearch) {
        // Bottom action list for an image, full width and animated with AnimBottom. It holds save
        // and cancel, with a discern_pic_qcode row put first when isSearch is true. Taps are
        // matched by comparing the row text with the same string resources: save calls
        // cleanAllListener.edit, the discern_pic_qcode row calls cleanAll, and cancel only closes.
        dialog = new Dialog(context);
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_listview);
        dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ListView listView = (ListView) dialog.getWindow().findViewById(R.id.lv_list);
        final List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.save_s));
        list.add(context.getString(R.string.cancel_cs));
        if (isSearch) {
            // Inserting at 0 moves save and cancel to positions 1 and 2; matching by text keeps
            // the click handler correct in both cases.
            list.add(0, context.getString(R.string.discern_pic_qcode));
        }
        listView.setAdapter(new MyAdapter(context, list));
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.get(position).equals(context.getString(R.string.save_s))) {
                    // With no listener the tap returns early and the dialog stays open.
                    if (cleanAllListener == null) return;
                    cleanAllListener.edit();
                } else if (list.get(position).equals(context.getString(R.string.cancel_cs))) {
                    // cancel only closes the dialog
                } else if (list.get(position).equals(context.getString(R.string.discern_pic_qcode))) {
                    if (cleanAllListener == null) return;
                    cleanAllListener.cleanAll();
                } else {
                    // Text matching none of the three resources returns without closing.
                    return;
                }
                // Save, cancel and discern_pic_qcode taps all reach here and close the shared
                // dialog.
                dialog.dismiss();
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

    }


    //图片弹窗用到的适配器
    static class MyAdapter extends BaseAdapter {
        /**
         * Used only to build each row's TextView.
         */
        private Context context;
        private List<String> list;

        public MyAdapter(Context context, List list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int index) {
            // Returns the position itself, not the string; the click handler reads the list
            // directly.
            return index;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            // Builds a new TextView on every call and does not reuse the passed-in view; vertical
            // padding is screenHeight/100, e.g. 19 px at height 1920.
            TextView textView = new TextView(this.context);
            textView.setText(list.get(index));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, (int) ScreenMetrics.screenHeight / 100, 0, (int) ScreenMetrics.screenHeight / 100);
            textView.setTextSize(ScreenMetrics.getHeightUnit40());
            textView.setTextColor(Color.parseColor("#438eff"));
            return textView;
        }
    }


    /**
     * Shows the image at a URL in a zoomable PhotoView on a transparent dialog that fills the
     * screen width, with a height that keeps the w:h ratio. For example, w=800 and h=600 on a
     * 1080-wide screen give 1080x810. w must be nonzero. Glide shows ad_01 while loading and on
     * failure.
     */
    public static void showPicDialog(Context context, String huoyuanUrlForBd, int w, int h) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_Transparent).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // show() comes before setLayout and setContentView because AlertDialog fills its window
        // content when shown; the custom layout set afterwards replaces that content.
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setLayout((int) (ScreenMetrics.screenWidth), (int) (ScreenMetrics.screenWidth * h / w));

        window.setContentView(R.layout.picdialog);
        PhotoView photoView = (PhotoView) window.findViewById(R.id.zmv_pic);


        Glide.with(context).load(huoyuanUrlForBd).placeholder(R.drawable.ad_01).error(R.drawable.ad_01)
                .into(photoView);

    }

    /**
     * Non-cancelable two-button dialog sized from an 800-pixel-wide design: 543x210 scaled by
     * screenWidth/800, e.g. 733x283 on a 1080-wide screen. trueBut reports positive and falseBut
     * negative to mLisener, then this local dialog closes.
     */
    public static void dialog_2s(Context context, String topStr, String trueStr, String falseStr) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_Transparent).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window == null) return;

        float ratio = ScreenMetrics.screenWidth / (float) 800;
        window.setLayout((int) (543 * ratio), (int) (210 * ratio));
        window.setContentView(R.layout.dialog_2);
        TextView top = (TextView) window.findViewById(R.id.dialog_2_top);
        TextView trueBut = (TextView) window.findViewById(R.id.dialog_2_true);
        TextView falseBut = (TextView) window.findViewById(R.id.dialog_2_false);

        top.setText(topStr);
        trueBut.setText(trueStr);
        falseBut.setText(falseStr);
        // setTextSize takes sp, so dividing by density keeps text at about 1/40 of the screen
        // height, e.g. 16 for 1920 px at density 3.
        top.setTextSize(ScreenMetrics.screenHeight / 40 / ScreenMetrics.density);
        trueBut.setTextSize(ScreenMetrics.screenHeight / 40 / ScreenMetrics.density);
        falseBut.setTextSize(ScreenMetrics.screenHeight / 40 / ScreenMetrics.density);
        trueBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisener != null) {
                    mLisener.onPositiveClickLisener();
                }
                dialog.dismiss();
            }
        });
        falseBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisener != null) {
                    mLisener.onNegativeClickLisener();
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * One-button variant: same 543/800 width scaling, height wrapped to content, and text at
     * screenHeight/45/density, e.g. 14 for 1920 px at density 3. The button reports only
     * onPositiveClickLisener, and top keeps its layout text.
     */
    public static void showSingleButtonDialog(Context context, String content) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_Transparent).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window == null) return;

        float ratio = ScreenMetrics.screenWidth / (float) 800;
        window.setLayout((int) (543 * ratio), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.single_button_layout);
        TextView top = (TextView) window.findViewById(R.id.dialog_2_top);
        TextView trueBut = (TextView) window.findViewById(R.id.dialog_2_true);
        TextView contentTv = (TextView) window.findViewById(R.id.tv_content);
        contentTv.setText(content);
        top.setTextSize(ScreenMetrics.screenHeight / 45 / ScreenMetrics.density);
        trueBut.setTextSize(ScreenMetrics.screenHeight / 45 / ScreenMetrics.density);
        contentTv.setTextSize(ScreenMetrics.screenHeight / 45 / ScreenMetrics.density);
        trueBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisener != null) {
                    mLisener.onPositiveClickLisener();
                }
                dialog.dismiss();
            }
        });

    }

}
