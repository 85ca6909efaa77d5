/*
 * Abstract FrameLayout video player that binds its inflated controls to one shared media player
 * and moves through integer states via setUiWitStateAndScreen. A start click runs prepareVideo,
 * which sets state 1; onPrepared then starts playback and sets 2; pausing toggles between 2 and 5;
 * buffering uses 3, auto-completion 6 and errors 7. A one-second Timer posts to the UI thread, and
 * setProgressAndTime uses each tick to stop paid unbought content, rotate the watermark texts,
 * count play time and request progress reports. Static fields are shared by all instances: the
 * event handler, the progress timer, and the screenshot shown while the fullscreen copy takes over
 * or hands back the texture view. Subclasses supply the layout id and may override the empty
 * gesture and touch hooks.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ProgressSync;
import com.app.state.ScreenMetrics;
import com.bean.User_Info;
import com.norrarex.util.CourseCategoryHelper;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.Second_class.PDF_read;
import com.fox.widght.WebActivity;
import com.telnolio.glycuresis.helper.StudyTracker;
import com.telnolio.glycuresis.ui.mian.MainFragment2;
import com.utils.SharedPreferenceUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for the texture surface, clicks, touches, the seek bar and media
 * callbacks, so init can register this one instance with each view.
 */
public abstract class JCVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, JCMediaPlayerListener {

    /**
     * When true, hideActionBar and showActionBar also hide or show the support action bar.
     * actionBarAllowed separately controls the window fullscreen flag.
     */
    public static boolean actionBarControl = true;
    public static long timeStamp;
    /**
     * Counts frame updates. onSurfaceTextureUpdated marks studying once it reaches 3. Pausing or
     * completing sets it to 3 while clearing the study flag, so the next frame (4) marks studying
     * again at once.
     */
    public static int frameCount;
    /**
     * Static, so the handler set through any player is used by all of them. The sends in onClick,
     * backPress and purchaseHandler catch NullPointerException, so while it is unset those
     * messages are skipped.
     */
    private static Handler eventHandler;
    /**
     * Overwritten by each init, so it holds the context of the most recently constructed player.
     * It is used for toasts, string lookups and preferences.
     */
    private static Context appContext;
    private static boolean isEnabled = true;
    private static boolean pendingFlag;

    public static boolean actionBarAllowed = true;
    /**
     * Lets onClick start a non-file URL without Wi-Fi. The stored "net" setting has the same
     * effect.
     */
    public static boolean mobileDataAllowed;
    /**
     * Static while the task is per instance. startProgressTimer cancels whatever timer is stored
     * here first, so a new start from any player stops the previous ticks.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;
    /**
     * Requested when entering fullscreen; normalOrientation is requested again when leaving
     * fullscreen or completing.
     */
    public static int fullscreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    public static int normalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Wall-clock millis taken when fullscreen starts and when a player gets the video back after
     * leaving fullscreen.
     */
    public static long fullscreenStartTime;
    public static int SEEK_POSITION_ON_PLAY = -1;
    /**
     * When not -1, onPrepared copies it into initialSeek, so it overrides the per-instance start
     * position.
     */
    public static int SEEK_POSITION_ON_PEPARED = -1;
    /**
     * Weak, so this static does not keep the registered listener alive. notifyUserAction checks
     * get() for null each time.
     */
    protected static WeakReference<JCUserAction> userActionRef;
    /**
     * Last frame grabbed from the shared texture view. It is shown in the current player's
     * cacheImage to cover the moment while the surface is rebuilt, and onCompletion clears it.
     */
    protected static Bitmap screenshot;
    /**
     * Permanent loss releases every video. Transient loss only pauses the shared player. Gain does
     * nothing, so playback is not resumed automatically.
     */
    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch(focusChange)
            {
                case AudioManager.AUDIOFOCUS_LOSS:
                    releaseAllVideos();
                    // hashCode here belongs to the anonymous listener object, not to a player.
                    Log.d("JieCaoVideoPlayer", "AUDIOFOCUS_LOSS [" + hashCode() + "]");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
                        JCMediaManager.instance().mediaPlayer.pause();
                    }
                    Log.d("JieCaoVideoPlayer", "AUDIOFOCUS_LOSS_TRANSIENT [" + hashCode() + "]");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
            }
        }
    };
    /**
     * -1 until setUp sets 0. It changes through setUiWitStateAndScreen, and goBackThisListener
     * also assigns it directly before calling that method.
     */
    public int state = -1;
    /**
     * Set by setUp. 2 marks the fullscreen copy made by startWindowFullscreen: that copy enables
     * swipe gestures, and its fullscreen button leaves fullscreen. backToOtherListener handles
     * back only for 2 and 3.
     */
    public int screenType = -1;
    public boolean looping = false;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public SeekBar progressBar;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public TextView waterMarkText1;
    public TextView waterMarkText2;
    public TextView waterMarkText3;
    public TextView waterMarkText4;
    public ViewGroup topLayout;
    public ViewGroup bottomLayout;
    public ViewGroup surfaceContainer;
    /**
     * Shows the screenshot over the video area until onSurfaceTextureUpdated hides it on a normal
     * frame.
     */
    public JCResizeImageView cacheImage;
    /**
     * Created in onSurfaceTextureAvailable from the new texture and handed to the media manager as
     * its display.
     */
    public Surface surface;
    /**
     * Passed unchanged to user-action events, and copied into the fullscreen copy by
     * startWindowFullscreen.
     */
    public Object[] extraArgs = null;
    protected AudioManager audioManager;
    protected Handler uiHandler;
    protected ProgressTimerTask UPDATE_PROGRESS_TIMER_TASK;
    public TextView streamText;
    public LinearLayout streamLayout;
    public ListView streamList;
    /**
     * Besides media URLs, onClick treats "html", "pdf" and "123" specially, and an empty value
     * means nothing has been set up. setUp refuses to reassign the same non-empty URL.
     */
    public String url = "";
    public Map<String, String> headers = new HashMap<>();
    /**
     * Milliseconds to seek to once prepared, with -1 meaning none. onPrepared seeks and then
     * resets it to -1, so it is used once.
     */
    public int initialSeek = -1;
    public boolean waterMarkShown = false;
    /**
     * Snapshots of playIndex play time. setProgressAndTime rotates the watermark when they drift 5
     * apart. setUp zeroes both, so the first counted tick after a new source shows the watermark.
     */
    public double playtimeStart = 0;
    public double playtimeNow = 0;
    /**
     * Written by permissionHandler, which purchaseHandler passes to ProgressSync.reportProgress as
     * the reply handler.
     */
    private boolean vipFlag = false;
    /**
     * Set when the texture is resized. The next frame update consumes it instead of hiding the
     * cache image, and if studying it restarts the study tracker.
     */
    private boolean surfaceSizeChanged;
    private Handler permissionHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 292:
                    vipFlag = false;
                    break;
                case 291:
                    try {
                        // Any exception here, such as a null gradeFlag throwing on equals, leaves
                        // vipFlag unchanged.
                        vipFlag = AppState.gradeFlag.equals("") ? true : false;
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Both constructors end in init, which calls getLayoutId from inside the super constructor
     * chain, before subclass field initialisers have run.
     */
    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Bound to the looper of the thread that constructed the player, so the calls from
     * setProgressAndTime run later as messages on that thread.
     */
    private Handler purchaseHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent when a paid, unbought course reaches 10% progress. It forwards message 21
                // to the event handler, shows the buy toast and clears gradeFlag.
                case 1:

                    try {
                        Message m = eventHandler.obtainMessage();
                        m.what = 21;
                        m.obj = getContext().getString(R.string.free_looked_ifbuy);
                        eventHandler.sendMessage(m);
                    } catch (NullPointerException e) {

                    }
                    Toast.makeText(
                            appContext,
                            getContext().getString(
                                    R.string.free_looked_please_buy), Toast.LENGTH_SHORT)
                            .show();
                    AppState.gradeFlag = "";

                    break;
                // Sent after more than 80% of an unfinished item has been played. It clears
                // gradeFlag and reports progress, with permissionHandler receiving the reply.
                case 2:
                    AppState.gradeFlag = "";
                    ProgressSync.reportProgress("", permissionHandler);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Position captured in onStartTrackingTouch and compared after the seek to choose the reported
     * drag direction.
     */
    private long dragStartPosition = 0;
    /**
     * Position at the last play-time increment. setProgressAndTime adds one unit of play time only
     * after the position has moved more than 800 ms from it.
     */
    private long lastCheckedPosition = 0;
    /**
     * Recomputed on each progress tick: true while the current position is past half the duration.
     */
    public boolean halfWatched = false;
    public boolean playingFlag=false;

    /**
     * Grabs the current frame at the video's own size. A null size or bitmap leaves the previous
     * screenshot in place.
     */
    private void captureScreenshot() {
        Point videoSize = JCMediaManager.instance().getVideoSize();
        if (videoSize != null) {
            Bitmap bitmap = JCMediaManager.textureView.getBitmap(videoSize.x, videoSize.y);
            if (bitmap != null) {
                screenshot = bitmap;
            }
        }
    }

    /**
     * The two flags act independently: one hides the support action bar without animation, the
     * other sets the window's fullscreen flag.
     */
    public static void hideActionBar(Context context) {
        if (actionBarControl) {
            ActionBar ab = JCUtils.getAppCompActivity(context).getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                ab.hide();
            }
        }
        if (actionBarAllowed) {
            JCUtils.getAppCompActivity(context).getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Mirrors hideActionBar, reversing each step under the same two flags.
     */
    public static void showActionBar(Context context) {
        if (actionBarControl) {
            ActionBar ab = JCUtils.getAppCompActivity(context).getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                ab.show();
            }
        }
        if (actionBarAllowed) {
            JCUtils.getAppCompActivity(context).getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Static, so the audio-focus listener and setProgressAndTime can stop playback without a
     * player reference. It completes the registered listeners before releasing the shared media
     * player.
     */
    public static void releaseAllVideos() {
        Log.d("JieCaoVideoPlayer", "releaseAllVideos");
        JCVideoPlayerManager.completeAll();
        JCMediaManager.instance().releaseMediaPlayer();
    }

    public static void setJcUserAction(JCUserAction jcUserAction) {
        JCVideoPlayer.userActionRef = new WeakReference<>(jcUserAction);
    }

    /**
     * Called from init during construction, so it should return a fixed layout resource that does
     * not depend on subclass fields.
     */
    public abstract int getLayoutId();

    /**
     * Looks up views by fixed ids, so the layout must contain all of them; a missing id gives
     * null, and the size calls below then throw.
     */
    public void init(Context context) {
        inflate(context, getLayoutId(), this);
        appContext = context;
        startButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        progressBar = (SeekBar) findViewById(R.id.progress);
        currentTimeView = (TextView) findViewById(R.id.current);
        totalTimeView = (TextView) findViewById(R.id.total);
        bottomLayout = (ViewGroup) findViewById(R.id.layout_bottom);
        surfaceContainer = (ViewGroup) findViewById(R.id.surface_container);
        topLayout = (ViewGroup) findViewById(R.id.layout_top);
        cacheImage = (JCResizeImageView) findViewById(R.id.cache);
        waterMarkText1 = (TextView) findViewById(R.id.water_tx1);
        waterMarkText2 = (TextView) findViewById(R.id.water_tx2);
        waterMarkText3 = (TextView) findViewById(R.id.water_tx3);
        waterMarkText4 = (TextView) findViewById(R.id.water_tx4);
        streamText = (TextView) findViewById(R.id.app_video_stream);

        streamText.setTextSize(ScreenMetrics.getHeightUnit50());
        waterMarkText1.setTextSize(ScreenMetrics.getHeightUnit35B());
        waterMarkText2.setTextSize(ScreenMetrics.getHeightUnit35B());
        waterMarkText3.setTextSize(ScreenMetrics.getHeightUnit35B());
        waterMarkText4.setTextSize(ScreenMetrics.getHeightUnit35B());
        // Every watermark text carries the user string; updateWaterMark later decides which of
        // them is visible.
        if (User_Info.getUser() != null) {
            waterMarkText1.setText(User_Info.getUser());
            waterMarkText2.setText(User_Info.getUser());
            waterMarkText3.setText(User_Info.getUser());
            waterMarkText4.setText(User_Info.getUser());
        }

        // The top bar is one twentieth of the screen height; a 1920 px screen gives 96 px.
        topLayout.getLayoutParams().height=(int) (ScreenMetrics.screenHeight/20f);

        // Needs appContext, which is why it comes after the assignment above.
        updateDefinitionText();
        streamText.setOnClickListener(this);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        bottomLayout.setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
        surfaceContainer.setOnTouchListener(this);
        // Captured once and used by onTouch to scale swipe distances into seek time, volume and
        // brightness.
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Created on the constructing thread, so ProgressTimerTask can post view updates from the
        // Timer thread back to it.
        uiHandler = new Handler();
        // The start button is a square with the same side as the top bar height.
        startButton.getLayoutParams().height=(int) (ScreenMetrics.screenHeight/20f);
        startButton.getLayoutParams().width=(int) (ScreenMetrics.screenHeight/20f);
    }

    /**
     * Writes the static field, so the handler applies to every player, not just this one.
     */
    public void setEventHandler(Handler h) {
        eventHandler = h;
    }

    /**
     * Makes both views visible, then over 2000 ms fades one alpha from 1 to 0 and the other from 0
     * to 1 together. At the end the faded view becomes GONE. Wrapping the set in a second
     * AnimatorSet with one child plays it the same as starting it directly.
     */
    public void crossFadeText(final TextView textToHide, final TextView textToShow) {
        textToHide.setVisibility(VISIBLE);
        textToShow.setVisibility(VISIBLE);
        ValueAnimator outAnim = ObjectAnimator.ofFloat(textToHide, "alpha", 1, 0);

        outAnim.setDuration(2000);
        outAnim.setInterpolator(new AccelerateInterpolator());
        ValueAnimator inAnim = ObjectAnimator.ofFloat(textToShow, "alpha", 0, 1);
        inAnim.setDuration(2000);
        inAnim.setInterpolator(new AccelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.play(inAnim).with(outAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                textToHide.setVisibility(GONE);
                textToShow.setVisibility(VISIBLE);
                super.onAnimationEnd(animation);
            }
        });

        AnimatorSet set2 = new AnimatorSet();
        set2.playSequentially(set);
        set2.start();
    }

    /**
     * Builds the analytics map from the selected course and playIndex; a null playIndex gives 0 or
     * empty ids. TimeLine is whole seconds, so 65432 ms logs 65. CourseType is Free at price 0,
     * otherwise Bought or NoBuy from courseBought. The event path starts with Review in review
     * mode, otherwise with Course.
     */
    public void reportPlayEvent(String pauseReason) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("CourseID", "" + AppState.selectedCourse.getCourseId());
        map.put("ChapterID",
                (AppState.playIndex == null ? 0 : AppState.playIndex.getChapterId()) + "");
        map.put("TimeLine", getCurrentPositionWhenPlaying() / 1000 + "");
        map.put("CateogryCourseClass", CourseCategoryHelper.buildCategoryNames());
        map.put("WareID",
                (AppState.playIndex == null ? 0 : AppState.playIndex.getWareId()) + "");
        map.put("FileType",
                (AppState.playIndex == null ? "" : AppState.playIndex.getType()) + "");
        map.put("GenreCourseClass", CourseCategoryHelper.buildGenreNames());
        map.put(
                "CourseType",
                AppState.selectedCourse.getPrice() == 0d ? "Free"
                        : (AppState.courseBought ? "Bought" : "NoBuy"));

        BigDataUploader.logBigData(AppState.reviewMode == false ? new String[]{"Course",
                pauseReason} : new String[]{"Review", pauseReason}, map);
    }

    /**
     * Same map as the one-argument version, plus an Auto entry holding autoComplete.
     */
    public void reportPlayEvent(String pauseReason, String autoComplete) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("CourseID", "" + AppState.selectedCourse.getCourseId());
        map.put("ChapterID",
                (AppState.playIndex == null ? 0 : AppState.playIndex.getChapterId()) + "");
        map.put("TimeLine", getCurrentPositionWhenPlaying() / 1000 + "");
        map.put("CateogryCourseClass", CourseCategoryHelper.buildCategoryNames());
        map.put("WareID",
                (AppState.playIndex == null ? 0 : AppState.playIndex.getWareId()) + "");
        map.put("FileType",
                (AppState.playIndex == null ? "" : AppState.playIndex.getType()) + "");
        map.put("GenreCourseClass", CourseCategoryHelper.buildGenreNames());
        map.put(
                "CourseType",
                AppState.selectedCourse.getPrice() == 0d ? "Free"
                        : (AppState.courseBought ? "Bought" : "NoBuy"));
        map.put("Auto", autoComplete);
        BigDataUploader.logBigData(AppState.reviewMode == false ? new String[]{"Course",
                pauseReason} : new String[]{"Review", pauseReason}, map);
    }

    /**
     * Play-time snapshots are reset before the duplicate check, so even a refused call (same
     * non-empty URL, returns false) restarts watermark timing. Otherwise it stores the arguments,
     * drops to state 0 and returns true.
     */
    public boolean setUp(String url, int screenType, Object... objects) {
        playtimeStart = 0;
        playtimeNow = 0;
        if (!TextUtils.isEmpty(this.url) && TextUtils.equals(this.url, url)) {
            return false;
        }
        JCVideoPlayerManager.checkAndPutListener(this);
        if (JCVideoPlayerManager.CURRENT_SCROLL_LISTENER != null
                && JCVideoPlayerManager.CURRENT_SCROLL_LISTENER.get() != null
                && this == JCVideoPlayerManager.CURRENT_SCROLL_LISTENER.get()
                && ((JCVideoPlayer) JCVideoPlayerManager.CURRENT_SCROLL_LISTENER.get()).state == 2) {
            if (url.equals(JCMediaManager.instance().mediaPlayer.getDataSource())) {
                
            }
        }
        this.url = url;
        this.extraArgs = objects;
        this.screenType = screenType;
        // State 0 releases the shared player only when this instance is the current listener, so
        // setting up a non-current player leaves playback running.
        setUiWitStateAndScreen(0);
        // When the shared player already holds this URL, this player is registered as the scroll
        // listener again.
        if (url.equals(JCMediaManager.instance().mediaPlayer.getDataSource())) {
            JCVideoPlayerManager.putScrollListener(this);
        }
        halfWatched = false;
        return true;
    }

    /**
     * Order matters. The analytics calls read the position while the state is still a playing one.
     * State 6 then cancels the timer and fills the bar. Finally this listener is popped and all
     * are completed.
     */
    @Override
    public void onAutoCompletion() {
        waterMarkShown = false;
        updateWaterMark();
        StudyTracker.isStudying = false;
        // Clears study tracking and primes frameCount, as a pause does.
        frameCount = 3;
        // A Play event and a Pause event are logged back to back.
        reportPlayEvent("Play", "");
        reportPlayEvent("Pause", "");
        Log.i("JieCaoVideoPlayer", "onAutoCompletion  [" + this.hashCode() + "] ");
        notifyUserAction(6);
        onAutoPlayEnd();
        // Runs the subclass hooks in the same order as a touch release.
        onTouchStart();
        onTouchEnd();
        setUiWitStateAndScreen(6);
        JCVideoPlayerManager.popListener();
        JCVideoPlayerManager.completeAll();
    }

    @Override
    public void onCompletion() {
        Log.i("JieCaoVideoPlayer", "onCompletion  [" + this.hashCode() + "] ");
        setUiWitStateAndScreen(0);
        if (surfaceContainer.getChildCount() > 0) {
            surfaceContainer.removeAllViews();
        }
        JCMediaManager.instance().currentVideoWidth = 0;
        JCMediaManager.instance().currentVideoHeight = 0;
        JCMediaManager.instance().bufferPercent = 0;
        JCMediaManager.instance().videoRotation = 0;

        AudioManager myAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        myAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        // Undoes the keep-screen-on flag that prepareVideo added.
        JCUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        clearFullscreenViews();
        JCUtils.getAppCompActivity(getContext()).setRequestedOrientation(normalOrientation);
        clearScreenshot();
    }

    /**
     * Only the current player reports, so events from a player that no longer owns the shared
     * media player are dropped. Action codes are passed through unchanged.
     */
    public void notifyUserAction(int action) {
        if (userActionRef != null && userActionRef.get() != null && isCurrentPlayer()) {
            userActionRef.get().onEvent(action, this.url, this.screenType, this.extraArgs);

        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (state != 0 && state != 1) {
            JCMediaManager.instance().bufferPercent = percent;
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        Log.d("JieCaoVideoPlayer", "onInfo what - " + what + " extra - " + extra);
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            JCMediaManager.instance().backUpBufferState = state;
            setUiWitStateAndScreen(3);
            Log.d("JieCaoVideoPlayer", "MEDIA_INFO_BUFFERING_START");
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (JCMediaManager.instance().backUpBufferState != -1) {
                setUiWitStateAndScreen(JCMediaManager.instance().backUpBufferState);
                JCMediaManager.instance().backUpBufferState = -1;
            }
            Log.d("JieCaoVideoPlayer", "MEDIA_INFO_BUFFERING_END");
        } else if (what == 10001) {
            JCMediaManager.instance().videoRotation = extra;
            JCMediaManager.textureView.setRotation(extra);
            cacheImage.setRotation(JCMediaManager.instance().videoRotation);
            Log.d("JieCaoVideoPlayer", "MEDIA_INFO_VIDEO_ROTATION_CHANGED");
        }
    }

    @Override
    public void onError(int what, int extra) {
        // errors 38 and -38 do not switch to the error state
        if (what != 38 && what != -38) {
            // Any other code enters state 7, which cancels the timer and releases the shared
            // player if this is the current player.
            setUiWitStateAndScreen(7);
        }
    }

    @Override
    public void onPrepared() {
        Log.i("JieCaoVideoPlayer", "onPrepared  [" + this.hashCode() + "] ");
        if (state != 1) return;
        JCMediaManager.instance().mediaPlayer.start();
        // A pending static seek overrides this instance's initialSeek.
        if (SEEK_POSITION_ON_PEPARED != -1) {
            initialSeek = SEEK_POSITION_ON_PEPARED;
        }
        if (initialSeek != -1) {
            JCMediaManager.instance().mediaPlayer.seekTo(initialSeek);
            initialSeek = -1;
        }
        startProgressTimer();
        setUiWitStateAndScreen(2);
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onVideoSizeChanged() {
        Log.i("JieCaoVideoPlayer", "onVideoSizeChanged  [" + this.hashCode() + "] ");
        JCMediaManager.textureView.setVideoSize(JCMediaManager.instance().getVideoSize());
        cacheImage.setVideoSize(JCMediaManager.instance().getVideoSize());
    }

    @Override
    public void goBackThisListener() {
        Log.i("JieCaoVideoPlayer", "goBackThisListener  [" + this.hashCode() + "] ");
        state = JCMediaManager.instance().lastState;
        this.setUiWitStateAndScreen(state);
        addTextureView();
        showActionBar(getContext());
    }

    @Override
    public boolean backToOtherListener() {
        // Captured before teardown so restoreScreenshot has the last frame to show.
        captureScreenshot();
        Log.i("JieCaoVideoPlayer", "backToOtherListener  [" + this.hashCode() + "] ");
        JCUtils.getAppCompActivity(getContext()).setRequestedOrientation(normalOrientation);

        if (screenType == 2 || screenType == 3) {
            notifyUserAction(screenType == 2 ? 8 : 10);
            if (JCVideoPlayerManager.LISTENERLIST.size() == 1) {
                JCVideoPlayerManager.popListener().onCompletion();
                JCMediaManager.instance().releaseMediaPlayer();
                showActionBar(getContext());
                return true;
            } else {
                ViewGroup fullscreenRoot = (ViewGroup) JCUtils.scanForActivity(getContext())
                        .findViewById(android.R.id.content);
                fullscreenRoot.removeView(this);
                JCMediaManager.instance().lastState = state;
                JCVideoPlayerManager.popListener();
                if (JCVideoPlayerManager.listener() != null) {
                    JCVideoPlayerManager.listener().goBackThisListener();
                    fullscreenStartTime = System.currentTimeMillis();
                    restoreScreenshot();
                } else {
                    JCVideoPlayerManager.completeAll();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Queries the shared player only in states 2, 5 and 3. Any other state, or an
     * IllegalStateException, gives 0.
     */
    public int getCurrentPositionWhenPlaying() {
        int position = 0;
        if (state == 2 ||
                state == 5 ||
                state == 3) {

            try {
                position = JCMediaManager.instance().mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return position;
            }
        }
        return position;
    }

    /**
     * Unlike the position getter, this queries in every state; an IllegalStateException gives 0.
     */
    public int getDuration() {
        int duration = 0;
        try {
            duration = JCMediaManager.instance().mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return duration;
        }
        return duration;
    }

    @Override
    public int getScreenType() {
        return screenType;
    }

    public int getState() {
        return state;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Completes every registered player first, then registers this one as listener. The texture
     * view is attached before prepare, and its availability callback passes the surface to the
     * media manager. State 1 is what onPrepared waits for.
     */
    public void prepareVideo() {
        Log.d("JieCaoVideoPlayer", "prepareVideo [" + this.hashCode() + "] ");
        JCVideoPlayerManager.completeAll();
        JCVideoPlayerManager.putListener(this);
        addTextureView();
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Requests transient focus for music; onAudioFocusChangeListener then handles loss.
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        JCUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        JCVideoPlayerManager.putScrollListener(this);
        JCMediaManager.instance().prepare(this.url, this.headers, this.looping);
        setUiWitStateAndScreen(1);
    }

    /**
     * Replaces the shared static texture view with a new one inside this player's container,
     * because an Android view can have only one parent. The current video size and rotation are
     * reapplied to it and to the cache image.
     */
    public void addTextureView() {
        Log.d("JieCaoVideoPlayer", "addTextureView [" + this.hashCode() + "] ");
        if (surfaceContainer.getChildCount() > 0) {
            surfaceContainer.removeAllViews();
        }
        JCMediaManager.textureView = null;
        JCMediaManager.textureView = new JCResizeTextureView(getContext());
        JCMediaManager.textureView.setVideoSize(JCMediaManager.instance().getVideoSize());
        JCMediaManager.textureView.setRotation(JCMediaManager.instance().videoRotation);
        JCMediaManager.textureView.setSurfaceTextureListener(this);

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER);
        surfaceContainer.addView(JCMediaManager.textureView, layoutParams);
        cacheImage.setVideoSize(JCMediaManager.instance().getVideoSize());
        cacheImage.setRotation(JCMediaManager.instance().videoRotation);
    }

    /**
     * Cancels first, so repeated calls from state changes never leave two timers. Ticks start
     * immediately and repeat every 1000 ms.
     */
    public void startProgressTimer() {
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        UPDATE_PROGRESS_TIMER_TASK = new ProgressTimerTask();
        UPDATE_PROGRESS_TIMER.schedule(UPDATE_PROGRESS_TIMER_TASK, 0, 1000);
    }

    /**
     * Cancels both the static timer and this instance's task; either may be null before the first
     * start.
     */
    public void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
        if (UPDATE_PROGRESS_TIMER_TASK != null) {
            UPDATE_PROGRESS_TIMER_TASK.cancel();
        }
    }

    /**
     * Finds the fixed-id views inside the activity's content view, removes any that exist, then
     * shows the action bar.
     */
    public void clearFullscreenViews() {
        ViewGroup fullscreenRoot = (ViewGroup) JCUtils.scanForActivity(getContext())
                .findViewById(android.R.id.content);
        // 33797 is the id of the fullscreen player view
        View jcVideoPlayer = fullscreenRoot.findViewById(33797);
        View videoPlayer = fullscreenRoot.findViewById(33798);
        if (jcVideoPlayer != null) {
            fullscreenRoot.removeView(jcVideoPlayer);
        }
        if (videoPlayer != null) {
            fullscreenRoot.removeView(videoPlayer);
        }
        JCVideoPlayer.showActionBar(getContext());

    }

    /**
     * Sends message 7 and then delegates to the current listener, which is the fullscreen copy
     * while fullscreen. Returns true when that listener handled back.
     */
    public boolean backPress() {
        try {
            eventHandler.sendEmptyMessage(7);
        } catch (NullPointerException e) {

        }
        Log.i("JieCaoVideoPlayer", "backPress");
        if (JCVideoPlayerManager.listener() != null) {
            return JCVideoPlayerManager.listener().backToOtherListener();
        }
        return false;
    }

    /**
     * Builds a new instance of the same subclass through getConstructor(Context.class), so each
     * subclass needs a public one-argument Context constructor. A failure is caught and logged
     * after the action bar is already hidden and the orientation changed.
     */
    public void startWindowFullscreen() {
        captureScreenshot();
        Log.i("JieCaoVideoPlayer", "startWindowFullscreen  [" + this.hashCode() + "] ");
        fullscreenStartTime = System.currentTimeMillis();
        hideActionBar(getContext());
        JCUtils.getAppCompActivity(getContext()).setRequestedOrientation(fullscreenOrientation);
        ViewGroup fullscreenRoot = (ViewGroup) JCUtils.scanForActivity(getContext()).findViewById(
                android.R.id.content);
        // Removing an earlier copy keeps at most one view with this id in the content view.
        View old = fullscreenRoot.findViewById(33797);
        if (old != null) {
            fullscreenRoot.removeView(old);
        }
        // Empties this player's container so the shared texture view can move into the copy.
        if (surfaceContainer.getChildCount() > 0) {
            surfaceContainer.removeAllViews();
        }
        try {

            Constructor<JCVideoPlayer> constructor = (Constructor<JCVideoPlayer>) JCVideoPlayer.this.getClass().getConstructor(Context.class);
            JCVideoPlayer fullJcVideo = constructor.newInstance(getContext());

            // The fixed id is how clearFullscreenViews and later calls find this copy.
            fullJcVideo.setId(33797);

            fullscreenRoot.addView(fullJcVideo, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // setUp moves the copy to state 0 first; that releases nothing because the copy is not
            // yet the current listener. Copying this player's state afterwards keeps the same UI
            // state without preparing again.
            fullJcVideo.setUp(this.url, 2, this.extraArgs);
            fullJcVideo.setUiWitStateAndScreen(state);
            fullJcVideo.addTextureView();
            // Making the copy the current listener routes backPress, user actions and
            // restoreScreenshot to it.
            JCVideoPlayerManager.putListener(fullJcVideo);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        restoreScreenshot();
    }

    /**
     * When the course enables the watermark, it cross-fades from the first visible text to the
     * next in the cycle 1, 2, 3, 4, 1; if none is visible it shows the first. Otherwise all four
     * are hidden.
     */
    public void updateWaterMark() {
        waterMarkShown = true;
        if (AppState.selectedCourse.getWaterMark() == 1) {

            if (waterMarkText1.getVisibility() == VISIBLE) {
                crossFadeText(waterMarkText1, waterMarkText2);
            } else if (waterMarkText2.getVisibility() == VISIBLE) {
                crossFadeText(waterMarkText2, waterMarkText3);
            } else if (waterMarkText3.getVisibility() == VISIBLE) {
                crossFadeText(waterMarkText3, waterMarkText4);
            } else if (waterMarkText4.getVisibility() == VISIBLE) {
                crossFadeText(waterMarkText4, waterMarkText1);
            } else {
                waterMarkText1.setVisibility(VISIBLE);
            }
        } else {
            waterMarkText1.setVisibility(GONE);
            waterMarkText2.setVisibility(GONE);
            waterMarkText3.setVisibility(GONE);
            waterMarkText4.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The start button dispatches on the URL first, then on state: 0 or 7 prepares, 2 pauses,
        // 5 resumes and 6 replays.
        int i = v.getId();
        if (i == R.id.start) {
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            // A URL of "123" only shows the section_not_video message.
            if (url.equals("123")) {
                Toast.makeText(getContext(), appContext.getString(R.string.section_not_video),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                eventHandler.sendEmptyMessage(8);
            } catch (NullPointerException e) {

            }
            if (url.equalsIgnoreCase("html")) {// 打开网页
                Intent intent;
                // Paid HTML content opens only when bought. Free content opens directly, and both
                // report progress at 1 before opening.
                if (AppState.selectedCourse.getPrice() != 0d) {//Paid
                    if (AppState.courseBought) {//Buy
                        ProgressSync.reportProgressAt("",  new Handler(), 1);
                        intent = new Intent(getContext(), WebActivity.class);
                    } else {//Don't Buy
                        Toast.makeText(getContext(), getContext().getString(R.string.please_buy_course_read), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {//Free
                    ProgressSync.reportProgressAt("",  new Handler(), 1);
                    intent = new Intent(getContext(), WebActivity.class);
                }

                intent.putExtra("title", AppState.playIndex.getName());
                intent.putExtra("url", AppState.playIndex.getHtml());
                getContext().startActivity(intent);
                return;
            }

            // Same purchase check as HTML, but no progress report is sent.
            if (url.equalsIgnoreCase("pdf")) {// 打开pdf
                Intent intent;
                if (AppState.selectedCourse.getPrice() != 0d) {//Paid
                    if (AppState.courseBought) {//Buy
                        intent = new Intent(getContext(), PDF_read.class);
                    } else {//Don't Buy
                        Toast.makeText(getContext(), getContext().getString(R.string.please_buy_course_read), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {//Free
                    intent = new Intent(getContext(), PDF_read.class);
                }
                getContext().startActivity(intent);
                return;
            }

            // Logged before the state dispatch, so it also fires on the click that pauses.
            reportPlayEvent("Play", "");

            if (state == 0 || state == 7) {
                // Checked only for a fresh start or a retry. A local file URL, Wi-Fi,
                // mobileDataAllowed or the stored "net" setting each lets it proceed; otherwise
                // the onNetworkUnavailable hook runs.
                if (!url.startsWith("file")&& !JCUtils.isWifiConnected(getContext()) && !mobileDataAllowed && !SharedPreferenceUtil.getSettingboolean(getContext(), "net")) {
                    onNetworkUnavailable();

                    return;
                }
                prepareVideo();
                notifyUserAction(state != 7 ? 0 : 1);
            } else if (state == 2) {
                // Clears the study flag and primes frameCount, so the first frame after resuming
                // marks studying again.
                StudyTracker.isStudying = false;
                frameCount = 3;
                // Grabs the frame and shows it in the current player's cache image while paused.
                captureScreenshot();
                notifyUserAction(3);
                Log.d("JieCaoVideoPlayer", "pauseVideo [" + this.hashCode() + "] ");
                reportPlayEvent("Pause", "");
                JCMediaManager.instance().mediaPlayer.pause();
                setUiWitStateAndScreen(5);
                restoreScreenshot();
            } else if (state == 5) {
                notifyUserAction(4);
                JCMediaManager.instance().mediaPlayer.start();
                setUiWitStateAndScreen(2);
            } else if (state == 6) {
                notifyUserAction(2);
                prepareVideo();
            }
        } else if (i == R.id.fullscreen) {
            Log.i("JieCaoVideoPlayer", "onClick fullscreen [" + this.hashCode() + "] ");
            // A completed player ignores the fullscreen button.
            if (state == 6) return;
            // In the fullscreen copy the button leaves fullscreen. It first sends message 7 with
            // arg1 set to 1, then the same path as the back key.
            if (screenType == 2) {
                try {
                    Message m = eventHandler.obtainMessage();
                    m.arg1 = 1;
                    m.what = 7;
                    eventHandler.sendMessage(m);
                } catch (NullPointerException e) {

                }
                //quit fullscreen
                backPress();
            } else {

                Log.d("JieCaoVideoPlayer", "toFullscreenActivity [" + this.hashCode() + "] ");
                notifyUserAction(7);
                reportPlayEvent("FullScreen");
                try {
                    eventHandler.sendEmptyMessage(6);
                } catch (NullPointerException e) {

                }

                startWindowFullscreen();
            }
        } else if (i == R.id.surface_container) {
            // Tapping the video area in state 7 retries preparation.
            if (state == 7) {
                Log.i("JieCaoVideoPlayer", "onClick surfaceContainer State=Error [" + this.hashCode() + "] ");
                prepareVideo();
            }
        } else if (i == R.id.app_video_stream) {
            showStreamSelector();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i("JieCaoVideoPlayer", "bottomProgress onStartTrackingTouch [" + this.hashCode() + "] ");
        reportPlayEvent("DragStart");
        dragStartPosition = 0;
        dragStartPosition = getCurrentPositionWhenPlaying();

        cancelProgressTimer();
        ViewParent vpdown = getParent();
        while (vpdown != null) {
            vpdown.requestDisallowInterceptTouchEvent(true);
            vpdown = vpdown.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        Log.i("JieCaoVideoPlayer", "bottomProgress onStopTrackingTouch [" + this.hashCode() + "] ");
        notifyUserAction(5);
        startProgressTimer();
        ViewParent vpup = getParent();
        while (vpup != null) {
            vpup.requestDisallowInterceptTouchEvent(false);
            vpup = vpup.getParent();
        }
        if (state == 2 ||
                state == 5) {
            int time = seekBar.getProgress() * getDuration() / 100;
            JCMediaManager.instance().mediaPlayer.seekTo(time);
            Log.i("JieCaoVideoPlayer", "seekTo " + time + " [" + this.hashCode() + "] ");
            reportPlayEvent("DragEnd");
            int moveToSide;
            if (dragStartPosition >= getCurrentPositionWhenPlaying()) {
                moveToSide = 1000;
            } else {
                moveToSide = 0;
            }
            reportDragEvent("Dragging", moveToSide == 1000 ? "forward" : "backward");

        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i("JieCaoVideoPlayer", "onSurfaceTextureAvailable [" + this.hashCode() + "] ");
        // Wraps the texture in a Surface each time a new texture becomes available, since
        // addTextureView creates a new view per player.
        this.surface = new Surface(surface);
        JCMediaManager.instance().setDisplay(this.surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceSizeChanged = true;
        Log.i("JieCaoVideoPlayer", "onSurfaceTextureSizeChanged [" + this.hashCode() + "] ");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        frameCount++;
        if (frameCount >= 3) {
            StudyTracker.isStudying = true;
            if (surfaceSizeChanged) {
                StudyTracker.restartStudy();
            }
        }
        if (!surfaceSizeChanged) {
            cacheImage.setVisibility(INVISIBLE);
            JCMediaManager.textureView.setHasUpdated();
        } else {
            surfaceSizeChanged = false;
        }
    }

    /**
     * Screen size in pixels, used to scale swipe distances.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;
    /**
     * True between down and up on the video area. setProgressAndTime then leaves the seek bar
     * thumb alone.
     */
    protected boolean mTouchingProgressBar;
    protected float mDownX;
    protected float mDownY;
    protected boolean mChangeVolume;
    protected boolean mChangePosition;
    protected boolean mBrightness;
    /**
     * Position, volume and brightness captured when a gesture mode is chosen; moves are applied
     * relative to them.
     */
    protected int mGestureDownPosition;
    protected int mGestureDownVolume;
    protected float mGestureDownBrightness;
    protected int mSeekTimePosition;

    /**
     * Swipe gestures work only in fullscreen (screenType 2). The first move beyond 80 px picks one
     * mode for the rest of the gesture: horizontal seeks, vertical on the left half sets
     * brightness, vertical on the right half sets volume. Returns false so the tap still reaches
     * the click listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        float x = event.getX();
        float y = event.getY();
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("JieCaoVideoPlayer", "onTouch surfaceContainer actionDown [" + this.hashCode() + "] ");
                    mTouchingProgressBar = true;

                    mDownX = x;
                    mDownY = y;
                    mChangeVolume = false;
                    mChangePosition = false;
                    mBrightness = false;

                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("JieCaoVideoPlayer", "onTouch surfaceContainer actionMove [" + this.hashCode() + "] ");
                    float deltaX = x - mDownX;
                    float deltaY = y - mDownY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    if (screenType == 2) {
                        if (!mChangePosition && !mChangeVolume && !mBrightness) {
                            if (absDeltaX > 80.0f || absDeltaY > 80.0f) {
                                cancelProgressTimer();
                                // Horizontal wins whenever X has moved 80 px, even if Y moved
                                // further.
                                if (absDeltaX >= 80.0f) {
                                    // In state 7 no mode is chosen, so the next move checks again.
                                    if (state != 7) {
                                        mChangePosition = true;
                                        mGestureDownPosition = getCurrentPositionWhenPlaying();
                                    }
                                } else {
                                    // a vertical swipe starting on the left half changes the brightness
                                    if (mDownX < mScreenWidth * 0.5f) {
                                        mBrightness = true;
                                        try {
                                            mGestureDownBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                        } catch (Settings.SettingNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        //sound
                                        mChangeVolume = true;
                                        //current sound
                                        mGestureDownVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                    }
                                }
                            }
                        }
                    }

                    if (mChangePosition) {
                        int totalTimeDuration = getDuration();

                        // A swipe across the full screen width spans the whole duration. On a 1080
                        // px screen with a 600000 ms video, 270 px right adds 150000 ms.
                        mSeekTimePosition = (int) (mGestureDownPosition + deltaX * totalTimeDuration / mScreenWidth);
                        if (mSeekTimePosition > totalTimeDuration) mSeekTimePosition = totalTimeDuration;

                        String seekTime = JCUtils.stringForTime(mSeekTimePosition);
                        String totalTime = JCUtils.stringForTime(totalTimeDuration);
                        showSeekProgress(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration);
                    }

                    if (mChangeVolume) {
                        // Upward is made positive. A third of the screen height spans the full
                        // range: max 15, height 1920 and 320 px up give 15*320*3/1920 = 7 steps.
                        deltaY = -deltaY;
                        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int deltaV = (int) (max * deltaY * 3 / mScreenHeight);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);
                        //dialog shows(0-100%)
                        int volumePercent = (int) (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / mScreenHeight);
                        showVolumeProgress(-deltaY, volumePercent);
                    }

                    if (mBrightness) {
                        float deltaVBrightnessValue = -deltaY;
                        // Same scaling on the 0 to 255 system scale: 640 px up on a 1920 px screen
                        // adds 255.
                        int deltaV = (int) (255 * deltaVBrightnessValue * 3 / mScreenHeight);
                        WindowManager.LayoutParams params = (JCUtils.getAppCompActivity(getContext())).getWindow().getAttributes();
                        // Window brightness is a fraction from 0 to 1; the lower bound is 0.01
                        // rather than 0.
                        if (((mGestureDownBrightness + deltaV) / 255) >= 1) {//disallow screen out of light
                            params.screenBrightness = 1;
                        } else if (((mGestureDownBrightness + deltaV) / 255) <= 0) {
                            params.screenBrightness = 0.01f;
                        } else {
                            params.screenBrightness = (mGestureDownBrightness + deltaV) / 255;
                        }

                        JCUtils.getAppCompActivity(getContext()).getWindow()
                                .setAttributes(params);
                        int brightnessPercent = (int) (mGestureDownBrightness * 100 / 255 + deltaVBrightnessValue * 3 * 100 / mScreenHeight);
                        System.out.println("" + brightnessPercent + " " + deltaVBrightnessValue + " " + mGestureDownBrightness);
                        showBrightnessProgress(brightnessPercent);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("JieCaoVideoPlayer", "onTouch surfaceContainer actionUp [" + this.hashCode() + "] ");
                    mTouchingProgressBar = false;

                    onTouchStart();
                    onAutoPlayEnd();
                    onTouchEnd();
                    // The seek is applied only on release. The bar updates at once: 150000 of
                    // 600000 ms gives 25, and a zero duration divides by 1.
                    if (mChangePosition) {//快进之后显示剩余进度
                        notifyUserAction(12);
                        JCMediaManager.instance().mediaPlayer.seekTo(mSeekTimePosition);
                        int duration = getDuration();
                        int progress = mSeekTimePosition * 100 / (duration == 0 ? 1 : duration);
                        progressBar.setProgress(progress);
                    }
                    if (mChangeVolume) {
                        notifyUserAction(11);
                    }
                    // Restarts the timer that the gesture cancelled when it chose a mode.
                    startProgressTimer();
                    break;
            }
        }
        return false;
    }

    /**
     * Empty display hooks that subclasses override to show volume, seek and brightness feedback
     * during swipes.
     */
    public void showVolumeProgress(float deltaY, int volumePercent) {

    }

    public void showSeekProgress(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {

    }

    public void showBrightnessProgress(int brightnessPercent) {

    }

    /**
     * Called when a start is refused for lack of Wi-Fi or permission to use mobile data.
     */
    public void onNetworkUnavailable(){

    }

    /**
     * Called on touch release and auto-completion, in the order onTouchStart, onAutoPlayEnd,
     * onTouchEnd.
     */
    public void onTouchStart(){

    }

    public void onTouchEnd(){

    }

    public void onAutoPlayEnd(){

    }

    /**
     * Same map as reportPlayEvent, with Direction in place of TimeLine.
     */
    public void reportDragEvent(String watchDragVideo,String direction) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("CourseID", "" + AppState.selectedCourse.getCourseId());
        map.put("ChapterID",
                (AppState.playIndex == null ? 0 : AppState.playIndex.getChapterId())
                        + "");
        map.put("Direction", direction);
        map.put("CateogryCourseClass",
                CourseCategoryHelper.buildCategoryNames());
        map.put("WareID",
                (AppState.playIndex == null ? 0 : AppState.playIndex.getWareId())
                        + "");
        map.put("FileType", (AppState.playIndex == null ? "" : AppState.playIndex
                .getType()) + "");
        map.put("GenreCourseClass", CourseCategoryHelper.buildGenreNames());
        map.put("CourseType",AppState.selectedCourse.getPrice() == 0d?"Free"
                    : (AppState.courseBought ? "Bought" : "NoBuy"));

        BigDataUploader.logBigData(AppState.reviewMode == false ? new String[] {
                "Course", watchDragVideo } : new String[] { "Review", watchDragVideo },
                map);
    }

    /**
     * Used on entering state 1 so a new preparation starts from an empty bar and 00-style times.
     */
    public void resetProgress() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeView.setText(JCUtils.stringForTime(0));
        totalTimeView.setText(JCUtils.stringForTime(0));
    }

    /**
     * Runs on the Timer thread and does nothing outside states 2, 5 and 3. View changes are posted
     * through uiHandler because views may only be touched on the thread that created them.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (state == 2 || state == 5 || state == 3) {
                getCurrentPositionWhenPlaying();
                getDuration();

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextAndProgress(JCMediaManager.instance().bufferPercent);
                    }
                });

            }
        }
    }

    /**
     * Compares by identity with the manager's current listener; a null listener means no player is
     * current.
     */
    public boolean isCurrentPlayer() {
        return JCVideoPlayerManager.listener() != null && JCVideoPlayerManager.listener() == this;
    }


    /**
     * Targets the current listener rather than this instance, so after a fullscreen switch the
     * copy shows the frame.
     */
    public void restoreScreenshot() {
        if (screenshot != null) {
            JCVideoPlayer currentPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
            if (currentPlayer != null) {
                currentPlayer.cacheImage.setImageBitmap(screenshot);
                currentPlayer.cacheImage.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Called once per timer tick. A current time past the total releases everything. Otherwise it
     * updates the views, halfWatched and playSeconds. Paid unbought content stops at 10%. Other
     * content adds play time and rotates the watermark, then asks purchaseHandler to report once
     * an unfinished item passes 80%.
     */
    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (!mTouchingProgressBar) {
            progressBar.setProgress(progress);
        }
        if (totalTime < currentTime)
            releaseAllVideos();
        else {
            // Buffer above 95% shows as full; a 0 leaves the previous secondary progress.
            if (secProgress > 95) secProgress = 100;
            if (secProgress != 0) progressBar.setSecondaryProgress(secProgress);
            // A 0 position leaves the previous text instead of showing zero.
            if (currentTime != 0) currentTimeView.setText(JCUtils.stringForTime(currentTime));
            totalTimeView.setText(JCUtils.stringForTime(totalTime));
            if (currentTime > (totalTime / 2))
                halfWatched = true;
            else
                halfWatched = false;
            // Whole seconds: 65432 ms stores 65.
            AppState.playSeconds = currentTime / 1000;

            // Uses percent, not time. At 10% of a paid, unbought item playback is released and the
            // purchase prompt posted.
            if (progress >= 10 && AppState.selectedCourse.getPrice() != 0d) {//Paid

                if (!AppState.courseBought) {//未购
                    releaseAllVideos();
                    purchaseHandler.sendEmptyMessage(1);
                    return;
                }
                //已购
                try {
                    // With 1000 ms ticks, normal playback passes 800 ms on each tick. A seek also
                    // counts only once, since only the distance from the last check matters.
                    if (Math.abs(currentTime - lastCheckedPosition) > 800) {
                        // Both zero only on the first counted tick after setUp, so the watermark
                        // appears immediately.
                        if (playtimeStart == 0 && playtimeNow == 0) {
                            waterMarkShown = true;
                            updateWaterMark();
                        }
                        if (playtimeStart == 0) {
                            playtimeStart = AppState.playIndex.getPlaytime();
                        }
                        playtimeNow = AppState.playIndex.getPlaytime();
                        // Start 10 and now 15 rotates the watermark and moves start to 15, so the
                        // next rotation waits until 20.
                        if (Math.abs(playtimeStart - playtimeNow) >= 5) {
                            playtimeStart = playtimeNow;
                            waterMarkShown = true;
                            updateWaterMark();
                        }
                        lastCheckedPosition = currentTime;
                        MainFragment2.refreshGroupExpansion();
                        AppState.playIndex.setPlaytime(AppState.playIndex.getPlaytime() + 1);
                    }
                    if (!AppState.playIndex.getFinish().equals("N"))
                        return;
                    // Compares play-time units with the duration in whole seconds. On a 60000 ms
                    // item, 48 units give 80 and return; 49 give 81 and go on to report.
                    if ((int) ((AppState.playIndex.getPlaytime() / (double) (totalTime / 1000) * 100)) <= 80) {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            } else {//Free
                // Same counting, watermark and 80% rules as the bought branch.
                try {
                    if (Math.abs(currentTime - lastCheckedPosition) > 800) {
                        if (playtimeStart == 0 && playtimeNow == 0) {
                            waterMarkShown = true;
                            updateWaterMark();
                        }
                        if (playtimeStart == 0) {
                            playtimeStart = AppState.playIndex.getPlaytime();
                        }
                        playtimeNow = AppState.playIndex.getPlaytime();
                        if (Math.abs(playtimeStart - playtimeNow) >= 5) {
                            playtimeStart = playtimeNow;
                            waterMarkShown = true;
                            updateWaterMark();
                        }
                        lastCheckedPosition = currentTime;
                        MainFragment2.refreshGroupExpansion();
                        AppState.playIndex.setPlaytime(AppState.playIndex.getPlaytime() + 1);
                    }
                    if (!AppState.playIndex.getFinish().equals("N"))
                        return;
                    if ((int) ((AppState.playIndex.getPlaytime() / (double) (totalTime / 1000) * 100)) <= 80) {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            }
            // more than 80% watched and not yet finished: report the progress
            try {
                purchaseHandler.sendEmptyMessage(2);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Progress is an integer percent: 45000 of 180000 ms gives 25. A zero duration divides by 1
     * instead.
     */
    public void setTextAndProgress(int secProgress) {
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        int progress = position * 100 / (duration == 0 ? 1 : duration);
        setProgressAndTime(progress, secProgress, position, duration);

    }

    /**
     * Stores the state before applying side effects, so the isCurrentPlayer checks and the timer
     * task see the new value. Values outside the cases, such as -1, are only stored.
     */
    public void setUiWitStateAndScreen(int state) {
        this.state = state;
        switch (this.state) {
            case 0:
                if (isCurrentPlayer()) {
                    cancelProgressTimer();
                    JCMediaManager.instance().releaseMediaPlayer();
                }
                break;
            case 1:
                resetProgress();
                break;
            case 2:
            case 5:
            case 3:
                startProgressTimer();
                break;
            case 6:
                cancelProgressTimer();
                progressBar.setProgress(100);
                currentTimeView.setText(totalTimeView.getText());
                break;
            case 7:
                cancelProgressTimer();
                if (isCurrentPlayer()) {
                    JCMediaManager.instance().releaseMediaPlayer();
                }
                break;
        }
    }

    /**
     * Clears the static bitmap for all players, but only this instance's cache image.
     */
    public void clearScreenshot(){
        screenshot = null;
        cacheImage.setImageBitmap(null);
    }

    /**
     * Rebuilds the adapter every time it opens; list positions 0 and 1 map to standard and high
     * definition.
     */
    public void showStreamSelector() {
        streamLayout = (LinearLayout) findViewById(R.id.srteam_li1);
        streamList = (ListView) findViewById(R.id.simple_player_select_streams_list);

        String[] streams = new String[]{
                appContext.getString(R.string.standard_definition),
                appContext.getString(R.string.high_definition)
        };
        final String[] streamsList = streams;
        streamList.setAdapter(new BaseAdapter() {
            public int getCount() {
                return streamsList.length;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(ScreenMetrics.getHeightUnit45());
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setPadding(0, (int) ScreenMetrics.screenHeight / 40, 0, (int) ScreenMetrics.screenHeight / 40);
                textView.setBackgroundResource(R.drawable.button_back);
                textView.setText(streamsList[position]);
                return textView;
            }
        });
        streamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the entry already shown only hides the selector.
                if (!streamText.getText().toString().equalsIgnoreCase(streamsList[i])) {
                    String targetUrl = null;
                    if (i == 0) {
                        targetUrl = AppState.playIndex.getVideoSD();
                        SharedPreferenceUtil.setSettingString(appContext, "definition", "SD");
                        streamText.setText(streamsList[i]);
                    } else if (i == 1) {
                        targetUrl = AppState.playIndex.getVideoHD();
                        // An empty stored value means high definition, because
                        // updateDefinitionText treats anything other than SD as high.
                        SharedPreferenceUtil.setSettingString(appContext, "definition", "");
                        streamText.setText(streamsList[i]);
                    }
                    // When playIndex has no URL for the chosen quality, the current URL is used.
                    if (targetUrl == null) {
                        targetUrl = url;
                    }
                    streamText.setText(streamsList[i]);

                    AppState.definitionChanged = true;

                    // Sends message 23 with the target URL, the screen type and the current
                    // position to the event handler.
                    Message m = eventHandler.obtainMessage();
                    m.what = 23;
                    m.obj = targetUrl;
                    m.arg2 = getScreenType();
                    m.arg1 = getCurrentPositionWhenPlaying();
                    eventHandler.sendMessage(m);

                }
                hideStreamSelector();
                updateDefinitionText();
            }
        });
        streamLayout.setVisibility(VISIBLE);
    }

    /**
     * The preference defaults to SD, so a fresh install shows standard definition. The label is
     * visible only when definition switching is enabled.
     */
    public void updateDefinitionText() {
        if (SharedPreferenceUtil.getSettingString(appContext, "definition", "SD").equalsIgnoreCase("SD")) {
            streamText.setText(appContext.getString(R.string.standard_definition));
        } else {
            streamText.setText(appContext.getString(R.string.high_definition));
        }
        streamText.setVisibility(AppState.definitionSwitchEnabled ? VISIBLE : GONE);
    }

    /**
     * Hides only the list container; the label keeps the text that updateDefinitionText set.
     */
    public void hideStreamSelector() {
        streamLayout.setVisibility(GONE);
    }


}
