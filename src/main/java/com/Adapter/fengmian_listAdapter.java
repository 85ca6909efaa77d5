/*
 * Lists course comments, each with nickname, date, text, star rating, avatar and any replies
 * inflated beneath it. An avatar is fetched at most once while the user name stays in head_cache.
 * A bind that finds the name missing adds it, shows a placeholder and starts a thread. The thread
 * downloads and Base64-decodes the image, writes it as a PNG under AppState.historyPath, and then
 * posts a message that messageHandler uses to load the file into the view. A failed download
 * queues removal of the name so a later bind retries, and binds of a cached name read the saved
 * file or keep the placeholder while it is absent.
 */
package com.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bean.Pinglun_message;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.net.HttpGetClient;
import com.net.IconXmlParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.DateUtils;
import com.view.RatingBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程主页中课程评价的显示部分
 */
@SuppressLint("NewApi")
public class fengmian_listAdapter extends BaseAdapter {

    private Context mcontext;
    private Map<String, SoftReference<Bitmap>> mImageCache = new HashMap<>();
    DecimalFormat df = new DecimalFormat("######0.0");
    private String username[];
    private String times[];
    private String contents[];
    private float star[];
    private ImageLoader imageloader = ImageLoader.getInstance();
    private DisplayOptionsFactory optionsFactory = new DisplayOptionsFactory();
    private DisplayImageOptions options = optionsFactory.avatarOptions();
    /**
     * Comments being shown; when an avatar message arrives, its arg1 is used as an index into this
     * list.
     */
    private List<Pinglun_message> list_pl = null;
    /**
     * Holder of the row bound most recently; getView reassigns it on every call, so it does not
     * identify any particular row.
     */
    public  FengmianViewHolder holder;
    // Shows a downloaded avatar once it has been saved; arg2 == -1 means the comment author, otherwise the reply index
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Any exception here, such as an index no longer present in list_pl, is
                    // swallowed, and the view keeps its placeholder.
                    try {
                        if(msg.arg2 == -1) {
                            SimpleDraweeView s = ((SimpleDraweeView) msg.obj);
                            String user = list_pl.get(msg.arg1).getUsers();
                            // The view may have been recycled for another comment while the
                            // download ran; getView tags it with its current user, so the image is
                            // applied only if that tag still matches.
                            if (user.equals(s.getTag())) {
                                s.setImageURI("file://"+AppState.historyPath + user + ".png");
                            }
                        }
                        else
                        {
                            SimpleDraweeView s = ((SimpleDraweeView) msg.obj);
                            s.setImageURI("file://"+AppState.historyPath + list_pl.get(msg.arg1).getReplys().get(msg.arg2).getUserName() + ".png");
                        }
                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }
        }
    };

    // User names whose avatar download has already been started
    public ArrayList<String> head_cache = new ArrayList<>();


    public fengmian_listAdapter(Context context, List<Pinglun_message> list_pl  ) {
        this.mcontext = context;
        this.list_pl = list_pl;
        // The constructor replaces the list with a fresh one holding a "false" string per comment,
        // and later user-name lookups compare against these entries too.
        this.head_cache = new ArrayList<>();
        for(int i =0;i<list_pl.size();i++){
            this.head_cache.add("false");
        }
    }

    /**
     * Fills one inflated reply row: b is the reply, main_position the comment's index and position
     * the reply's index, both passed on so the avatar message can look up this reply's user name.
     */
    private void bindReplyView(View view,Pinglun_message.ReplysBean b,int main_position,int position) {
        SimpleDraweeView iv_guanli = view.findViewById(R.id.iv_guanli);
        TextView tv_hf = view.findViewById(R.id.tv_hf);
        TextView tv_time = view.findViewById(R.id.tv_time);

        String message = b.getMessage();
        // Every reply is labelled with the admin string from resources rather than with b's user
        // name.
        String nicename = mcontext.getString(R.string.admin);

        tv_hf.setText(nicename+"："+message);
        tv_time.setText(DateUtils.gettime(DateUtils.parse(b.getCreateDate()).getTime()));
        tv_time.setTextSize(ScreenMetrics.getHeightUnit65());
        tv_hf.setTextSize(ScreenMetrics.getHeightUnit45());
        // The avatar box is screenHeight/14 tall and that plus screenHeight/24 wide, with
        // screenHeight/48 padding on each side; at a screen height of 1920 that is 137 by 217
        // pixels with 40 pixels each side.
        iv_guanli.getLayoutParams().height = (int) (ScreenMetrics.screenHeight/14f);
        iv_guanli.getLayoutParams().width =(int) (ScreenMetrics.screenHeight/14f + (int) (ScreenMetrics.screenHeight / 24f));
        int left = (int) (ScreenMetrics.screenHeight / 48f);
        int right = (int) (ScreenMetrics.screenHeight / 48f);
        iv_guanli.setPadding(left, 0, right, 0);

        try {
            boolean con = false;
            // Case-insensitive linear search of head_cache; a match means a download for this user
            // was already started.
            for (int i = 0; i < head_cache.size(); i++) {
                if (b.getUserName().equalsIgnoreCase(head_cache.get(i).toString())) {
                    con = true;
                    break;
                }
            }

            if (!con) {
                // The name is added before the thread starts, so binding the same user again while
                // the download runs does not start a second one.
                head_cache.add(b.getUserName());
                update_head(iv_guanli, ServerUrls.imageUrl + "account=" + b.getUserName(), b.getUserName(),main_position,position);
                iv_guanli.setImageURI("res://drawable/" + R.drawable.image_pic_load);
            } else {
                if (con) {
                    // While the download is still running the file does not exist yet, so the
                    // placeholder shows until the handler loads the saved image.
                    File file = new File(AppState.historyPath + b.getUserName() + ".png");
                    if (file.exists()) {
                        iv_guanli.setImageURI("file://"+AppState.historyPath + b.getUserName() + ".png");
                    } else {
                        iv_guanli.setImageURI("res://drawable/" + R.drawable.image_pic_load);
                    }
                }
            }

        } catch (ArrayIndexOutOfBoundsException e) {

        }


    }


    /**
     * Runs on the worker thread started by update_head. It fetches the text at strurl, extracts
     * the image string with IconXmlParser and saves the decoded image as the account's PNG in the
     * history folder, then asks messageHandler to show it.
     */
    private void get_head(SimpleDraweeView iv, String strurl, String account,int position_main,int position) throws NullPointerException, ArrayIndexOutOfBoundsException {
        String str = HttpGetClient.fetchText(strurl).toString();


        String bb = IconXmlParser.parseIconUrl(str);


        // If the bytes cannot be decoded, decodeByteArray returns null and compress throws
        // NullPointerException; that branch catches it without removing the name from head_cache.
        try {
            byte[] k = Base64.decode(bb, Base64.DEFAULT);


            Bitmap bitmap = BitmapFactory.decodeByteArray(k, 0, k.length);

            File f = new File(AppState.historyPath + account + ".png");
            // The account name becomes part of the file path; if that path would land outside the
            // history folder, nothing is written and the name is dropped from head_cache.
            if (!isInHistoryFolder(f)) {
                removeFromCache(account);
                return;
            }
            try (FileOutputStream out = new FileOutputStream(f.getPath())) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            // what 1 selects the avatar case in messageHandler; arg1 is the comment index, arg2
            // the reply index or -1 for the comment author, and obj the view to update.
            Message message = messageHandler.obtainMessage();

            message.what = 1;

            message.arg1 = position_main;
            message.arg2 = position;
            message.obj = iv;
            messageHandler.sendMessage(message);


        } catch (FileNotFoundException oe) {

            // Dropping the name from head_cache lets a later bind of this user start the download
            // again.
            removeFromCache(account);

        } catch (NullPointerException e1) {

        } catch (Exception e) {
            removeFromCache(account);
            Log.e("xml_error", "xml");
            e.printStackTrace();
        }


    }


    /**
     * Compares canonical parent folders: the base is the parent of historyPath plus ".png",
     * matching how avatar paths are built. An account such as "../x" resolves to a different
     * parent and returns false.
     */
    private static boolean isInHistoryFolder(File f) throws IOException {
        File parent = f.getCanonicalFile().getParentFile();
        File base = new File(AppState.historyPath + ".png").getCanonicalFile().getParentFile();
        return parent != null && parent.equals(base);
    }


    // head_cache is only touched on the handler's thread.
    private void removeFromCache(final String account) {
        // Called from the download thread, so the removal is queued on messageHandler instead of
        // being done directly.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                head_cache.remove(account);
            }
        });
    }


    private void update_head(SimpleDraweeView iv, String str, String account,int position_main,int position) throws ArrayIndexOutOfBoundsException {


        // Each avatar download gets a new thread; NullPointerException and
        // ArrayIndexOutOfBoundsException from get_head are caught so they do not escape that
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    get_head(iv, str, account,position_main,position);
                } catch (NullPointerException e) {


                } catch (ArrayIndexOutOfBoundsException e) {


                }
            }
        }).start();


    }


    public int getCount() {

        return list_pl.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the comment object.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated and sized once; recycled rows reuse the holder stored in the
        // view's tag and only get their contents rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.fengmian_list, null);
            holder = new FengmianViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.fengmian_list_rel1);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.fengmian_list_tx1);
            holder.dateText = (TextView) convertView.findViewById(R.id.fengmian_list_tx2);
            holder.contentText = (TextView) convertView.findViewById(R.id.fengmian_list_tx3);
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.fengmian_cir);
            holder.ratingBar = (com.view.RatingBar) convertView.findViewById(R.id.fengmian_list_ratingBar1);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.pinglun_li2);

            holder.nicknameText.setTextSize(ScreenMetrics.getHeightUnit45());
            holder.dateText.setTextSize(ScreenMetrics.getHeightUnit65());
            holder.contentText.setTextSize(ScreenMetrics.getHeightUnit50());

            holder.contentText.setPadding(0, (int) (ScreenMetrics.screenHeight / 57f), 0, 0);
            holder.container.setPadding((int) (ScreenMetrics.screenHeight / 60f), 0, 0, 0);
            convertView.setPadding(0, (int) (ScreenMetrics.screenHeight / 47f), 0, 0);
            // The author avatar is screenHeight/12 tall and that plus screenHeight/24 wide; at
            // 1920 that is 160 by 240 pixels, with 40 pixels of side padding.
            holder.avatarView.getLayoutParams().height = (int) (ScreenMetrics.screenHeight/12f);
            holder.avatarView.getLayoutParams().width =(int) (ScreenMetrics.screenHeight/12f + (int) (ScreenMetrics.screenHeight / 24f));
            holder.avatarView.setPadding((int) (ScreenMetrics.screenHeight / 48f), 0, (int) (ScreenMetrics.screenHeight / 48f), 0);
            holder.commentLayout.getLayoutParams().width = (int) ScreenMetrics.screenWidth / 8;

            holder.ratingBar.setStarImageSize(ScreenMetrics.getHeightStep());
            holder.ratingBar.setStarPadding(ScreenMetrics.getDoubleDensity());

            holder.repliesLayout = convertView.findViewById(R.id.fl_rp);
            holder.repliesLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.repliesLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.repliesLayout.getLayoutParams();
            // The cast requires the replies layout to sit in a RelativeLayout. The margins indent
            // replies by a sixth of the screen width on the left, a twelfth on the right, and a
            // fiftieth of the height above and below.
            layoutParams.setMargins((int) ScreenMetrics.screenWidth / 6, (int) ScreenMetrics.screenHeight / 50, (int) ScreenMetrics.screenWidth / 12, (int) ScreenMetrics.screenHeight / 50);

            convertView.setTag(holder);
        } else {
            holder = (FengmianViewHolder) convertView.getTag();
        }
        holder.nicknameText.setText(list_pl.get(position).getNicename());
        holder.dateText.setText(DateUtils.gettime(DateUtils.parse(list_pl.get(position).getDatetimer()).getTime()));
        holder.contentText.setText(list_pl.get(position).getMessage());
        // Marks which user this view now shows, for the tag check in messageHandler.
        holder.avatarView.setTag(list_pl.get(position).getUsers());

        List<Pinglun_message.ReplysBean> replys = list_pl.get(position).getReplys();

        try {
            boolean con = false;
            for (int i = 0; i < head_cache.size(); i++) {
                if (list_pl.get(position).getUsers().equalsIgnoreCase(head_cache.get(i).toString())) {
                    con = true;
                    break;
                }
            }

            if (!con) {
                head_cache.add(list_pl.get(position).getUsers());
                // Same cache logic as bindReplyView, but with -1 as the reply index so the handler
                // treats the view as the author's avatar.
                update_head(holder.avatarView, ServerUrls.imageUrl + "account=" + list_pl.get(position).getUsers(), list_pl.get(position).getUsers(),position,-1);
                holder.avatarView.setImageURI("res://drawable/" + R.drawable.image_pic_load);
            } else {
                if (con) {
                    File file = new File(AppState.historyPath + list_pl.get(position).getUsers() + ".png");
                    if (file.exists()) {
                        holder.avatarView.setImageURI("file://"+AppState.historyPath + list_pl.get(position).getUsers() + ".png");
                    } else {
                        holder.avatarView.setImageURI("res://drawable/" + R.drawable.image_pic_load);
                    }
                }
            }

        } catch (ArrayIndexOutOfBoundsException e) {

        }
        if (replys.size() > 0) {
            // Reply views from the row's previous use are cleared, and then one item_pinglun view
            // is inflated and added for each reply of this comment.
            if (holder.repliesLayout.getChildCount() > 0)
                holder.repliesLayout.removeAllViews();

            for (int i = 0; i < replys.size(); i++) {
                if(holder.repliesLayout.getChildCount()<replys.size())
                {
                    View inflate = LayoutInflater.from(mcontext).inflate(R.layout.item_pinglun, null);

                    bindReplyView(inflate,replys.get(i),position,i);

                    LinearLayout.LayoutParams childLayoutParmars = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    childLayoutParmars.setMargins(0, (int) ScreenMetrics.screenHeight/50, 0, 0);
                    Log.e("TAG", "getView:" );
                    holder.repliesLayout.addView(inflate, childLayoutParmars);
                }
            }
        } else {
            if (holder.repliesLayout.getChildCount() > 0)
                holder.repliesLayout.removeAllViews();
        }


        // updateStars redraws the bar after the value is set.
        holder.ratingBar.setStar((float) list_pl.get(position).getKecheng_star());
        holder.ratingBar.updateStars();

        return convertView;
    }

    /**
     * Views of one comment row, looked up once per inflated row and kept as that row's tag.
     */
    public class FengmianViewHolder {
        LinearLayout container;
        TextView nicknameText;
        TextView dateText;
        TextView contentText;
        RatingBar ratingBar;
        SimpleDraweeView avatarView;
        LinearLayout repliesLayout;
        LinearLayout commentLayout;
    }
}
