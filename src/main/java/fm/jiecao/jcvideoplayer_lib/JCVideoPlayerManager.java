package fm.jiecao.jcvideoplayer_lib;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The players that share JCMediaManager's one MediaPlayer, newest first: the player that started a
 * video, then its fullscreen copy on top. The first live one hears the MediaPlayer's events.
 * CURRENT_SCROLL_LISTENER is the player last bound to the playing url (for lists that recycle views).
 */
public class JCVideoPlayerManager {

    public static LinkedList<WeakReference<JCMediaPlayerListener>> LISTENERLIST = new LinkedList<>();
    public static WeakReference<JCMediaPlayerListener> CURRENT_SCROLL_LISTENER;

    public static void putScrollListener(JCMediaPlayerListener listener) {
        CURRENT_SCROLL_LISTENER = new WeakReference<>(listener);
    }

    public static void putListener(JCMediaPlayerListener listener) {
        LISTENERLIST.push(new WeakReference<>(listener));
    }

    public static JCMediaPlayerListener listener() {
        dropCollected();
        if (LISTENERLIST.isEmpty()) {
            return null;
        }
        return LISTENERLIST.getFirst().get();
    }

    public static JCMediaPlayerListener popListener() {
        dropCollected();
        if (LISTENERLIST.isEmpty()) {
            return null;
        }
        return LISTENERLIST.pop().get();
    }

    // a new view set up for a video that another view of the same screen type holds takes its place
    public static void checkAndPutListener(JCMediaPlayerListener listener) {
        dropCollected();
        if (TextUtils.isEmpty(listener.getUrl())) {
            return;
        }
        for (int i = 0; i < LISTENERLIST.size(); i++) {
            JCMediaPlayerListener other = LISTENERLIST.get(i).get();
            if (other == listener) {
                return;
            }
            if (other.getScreenType() == listener.getScreenType()
                    && listener.getUrl().equals(other.getUrl())) {
                LISTENERLIST.set(i, new WeakReference<>(listener));
                return;
            }
        }
    }

    public static void completeAll() {
        JCMediaPlayerListener listener = popListener();
        while (listener != null) {
            listener.onCompletion();
            listener = popListener();
        }
    }

    private static void dropCollected() {
        Iterator<WeakReference<JCMediaPlayerListener>> it = LISTENERLIST.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }
}
