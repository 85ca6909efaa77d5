/*
 * Wraps the one MediaPlayer that the video views share. prepare releases the old player, makes a
 * fresh JCMediaPlayer, sets its source, options and listeners, and starts an asynchronous prepare.
 * Each callback is checked against the current player object and passed to
 * JCVideoPlayerManager.listener(), the first live view in its list, so events from a released
 * player, or with no view listening, are dropped. The video size is kept here for views to read
 * through getVideoSize. A failed setup becomes an onError posted to the main thread.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * The one MediaPlayer that every JCVideoPlayer plays through. Its events go to the current player
 * (JCVideoPlayerManager.listener()) on the main thread. textureView is the view the video is drawn
 * in; the current player puts a new one into its surface container before each prepare.
 */
public class JCMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    public static JCResizeTextureView textureView;

    private static JCMediaManager manager;

    /**
     * Replaced by a new instance on every release, so comparing a callback's mp with this field
     * tells the current player from one already released.
     */
    public JCMediaPlayer mediaPlayer = new JCMediaPlayer();
    /**
     * Both sizes stay 0 until onVideoSizeChanged reports a size for the current player, and each
     * prepare resets them to 0.
     */
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;
    public int bufferPercent = 0;
    public int videoRotation = 0;
    public int backUpBufferState = -1;
    public int lastState;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static JCMediaManager instance() {
        if (manager == null) {
            manager = new JCMediaManager();
        }
        return manager;
    }

    /**
     * Null while either dimension is 0, e.g. before the first size report or after a 0 x 0 report,
     * so callers keep their default measure until a real size is known.
     */
    public Point getVideoSize() {
        if (currentVideoWidth != 0 && currentVideoHeight != 0) {
            return new Point(currentVideoWidth, currentVideoHeight);
        }
        return null;
    }

    public void prepare(String url, Map<String, String> headers, boolean looping) {
        // Releasing first means the url goes to a new player in its idle state, since MediaPlayer
        // throws IllegalStateException when a source is set on a player that already has one.
        releaseMediaPlayer();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        bufferPercent = 0;
        try {
            // Without headers the plain string path is used; with headers the Uri form needs a
            // Context, which comes from the current texture view.
            if (headers == null || headers.isEmpty()) {
                mediaPlayer.setDataSource(url);
            } else {
                mediaPlayer.setDataSource(textureView.getContext(), Uri.parse(url), headers);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // Returns at once; onPrepared, or onError if loading fails, arrives later through the
            // listeners set above.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("JieCaoVideoPlayer", "prepare " + url, e);
            // the caller switches to preparing after this returns: the error follows, as the player's would
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // mediaPlayer is read when this runs and still matches the player that failed,
                    // because any later release also removes this post, so onError's identity
                    // check lets it through.
                    onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    public void setDisplay(Surface surface) {
        try {
            mediaPlayer.setSurface(surface);
        } catch (IllegalStateException e) {
            Log.e("JieCaoVideoPlayer", "setDisplay", e);
        }
    }

    public void releaseMediaPlayer() {
        // Drops a pending error from a failed prepare so that it cannot reach the view that plays
        // next.
        mainHandler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        mediaPlayer = new JCMediaPlayer();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        JCMediaPlayerListener listener = JCVideoPlayerManager.listener();
        // The same two checks guard every callback below: late events from a released player, and
        // events with no live view, go nowhere.
        if (mp == mediaPlayer && listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        JCMediaPlayerListener listener = JCVideoPlayerManager.listener();
        if (mp == mediaPlayer && listener != null) {
            listener.onAutoCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        JCMediaPlayerListener listener = JCVideoPlayerManager.listener();
        if (mp == mediaPlayer && listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        JCMediaPlayerListener listener = JCVideoPlayerManager.listener();
        if (mp == mediaPlayer && listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        JCMediaPlayerListener listener = JCVideoPlayerManager.listener();
        if (mp == mediaPlayer && listener != null) {
            listener.onError(what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion for
        // it as well.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        JCMediaPlayerListener listener = JCVideoPlayerManager.listener();
        if (mp == mediaPlayer && listener != null) {
            listener.onInfo(what, extra);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is stored before the view is told, so the view can already read it through
        // getVideoSize inside its onVideoSizeChanged.
        if (mp != mediaPlayer) {
            return;
        }
        currentVideoWidth = width;
        currentVideoHeight = height;
        JCMediaPlayerListener listener = JCVideoPlayerManager.listener();
        if (listener != null) {
            listener.onVideoSizeChanged();
        }
    }

    /** A MediaPlayer that remembers the url it was given, so a player can tell whether it is the one playing. */
    public static class JCMediaPlayer extends MediaPlayer {

        private String dataSource;

        @Override
        public void setDataSource(String path) throws IOException {
            super.setDataSource(path);
            // The source is recorded only after super returns, so a setDataSource that throws
            // leaves the earlier value, which is null on a new player.
            dataSource = path;
        }

        @Override
        public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
            super.setDataSource(context, uri, headers);
            dataSource = uri.toString();
        }

        public String getDataSource() {
            return dataSource;
        }
    }
}
