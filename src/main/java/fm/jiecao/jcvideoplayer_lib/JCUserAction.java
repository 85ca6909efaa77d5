package fm.jiecao.jcvideoplayer_lib;

/**
 * Receives the user's actions on the current player (see JCVideoPlayer.setJcUserAction):
 * the action code, the video url, the screen type and the extra setUp arguments.
 */
public interface JCUserAction {

    void onEvent(int type, String url, int screen, Object... objects);
}
