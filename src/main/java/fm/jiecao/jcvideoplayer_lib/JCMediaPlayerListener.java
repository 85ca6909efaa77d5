package fm.jiecao.jcvideoplayer_lib;

/**
 * What a player view hears from JCMediaManager's MediaPlayer, and how JCVideoPlayerManager
 * hands playback between the players of one video (normal and fullscreen).
 */
public interface JCMediaPlayerListener {

    void onPrepared();

    void onCompletion();

    void onAutoCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void goBackThisListener();

    boolean backToOtherListener();

    int getScreenType();

    String getUrl();
}
