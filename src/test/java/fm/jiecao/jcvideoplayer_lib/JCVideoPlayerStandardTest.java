/*
 * Drives JCVideoPlayerStandard through Robolectric's ShadowMediaPlayer. After each tap it checks
 * the player's numeric state, which views show, and what the shared JCMediaManager player reports.
 * Time moves only through play, so preparation and completion happen only when a test advances the
 * main looper past the delays registered for the URI. openScreen fills the static screen metrics,
 * the setting and the selected course before the player is made. closeScreen releases all videos
 * and clears the course, since both live in statics shared between tests. The last test checks
 * JCUtils.stringForTime on its own.
 */
package fm.jiecao.jcvideoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_tj;
import com.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The course player on a local video: the taps on start and on the picture, and what the MediaPlayer answers. */
@RunWith(RobolectricTestRunner.class)
public class JCVideoPlayerStandardTest {

    private AppCompatActivity activity;
    private JCVideoPlayerStandard player;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // what the first screens store before any player is shown
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        ScreenMetrics.screenWidth = dm.widthPixels;
        ScreenMetrics.screenHeight = dm.heightPixels;
        ScreenMetrics.density = dm.density;
        SharedPreferenceUtil.setSettingString(activity, "definition", "");
        AppState.selectedCourse = new Kecheng_tj();
        player = new JCVideoPlayerStandard(activity);
        activity.setContentView(player);
    }

    @After
    public void closeScreen() {
        // JCMediaManager is reached through instance(), so without this release its media player
        // would carry over into the next test.
        JCVideoPlayer.releaseAllVideos();
        AppState.selectedCourse = null;
    }

    private String localVideo(String name) throws IOException {
        // ShadowMediaPlayer answers from what addMediaInfo or addException registered for this
        // URI. The file gives the URI a real target in the app's files directory.
        File file = new File(activity.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        out.close();
        return Uri.fromFile(file).toString();
    }

    private void play(long ms) {
        // idleFor advances the looper clock, which runs the shadow player's scheduled preparation
        // and completion events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startPausePlayToTheEndAndAgainFromThePicture() throws IOException {
        String url = localVideo("lesson1.mp4");
        // MediaInfo(3000, 200): the video lasts 3000 ms and preparation takes 200 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 200));

        player.setUp(url, 0, "第一课");
        // State 0 right after setUp, with the thumbnail showing and nothing playing.
        assertEquals(0, player.state);
        assertEquals("第一课", player.titleTextView.getText().toString());
        assertEquals(View.VISIBLE, player.thumbImageView.getVisibility());

        player.startButton.performClick();
        // State 1 holds from the tap until the player is prepared, with the loading spinner shown.
        assertEquals(1, player.state);
        assertEquals(View.VISIBLE, player.loadingProgressBar.getVisibility());
        assertEquals(url, JCMediaManager.instance().mediaPlayer.getDataSource());

        play(250);
        // 250 ms is past the 200 ms preparation, so playback has begun: state 2.
        assertEquals(2, player.state);
        assertTrue(JCMediaManager.instance().mediaPlayer.isPlaying());
        assertEquals(View.GONE, player.thumbImageView.getVisibility());
        assertEquals(View.GONE, player.loadingProgressBar.getVisibility());

        play(1000);
        player.startButton.performClick();
        assertEquals(5, player.state);
        assertFalse(JCMediaManager.instance().mediaPlayer.isPlaying());
        // The position must stand still while paused, so a second later it reads the same.
        int pausedAt = player.getCurrentPositionWhenPlaying();
        play(1000);
        assertEquals(pausedAt, player.getCurrentPositionWhenPlaying());

        player.startButton.performClick();
        assertEquals(2, player.state);
        // Runs past the end; for example, paused at 1050 ms, another 2050 ms reaches 3100, beyond
        // 3000, giving state 6 and the thumbnail back.
        play(3000 - pausedAt + 100);
        assertEquals(6, player.state);
        assertEquals(View.VISIBLE, player.thumbImageView.getVisibility());

        // the picture over a finished video plays it again
        player.thumbImageView.performClick();
        // Tapping the thumbnail of a finished video prepares it again (state 1), and it is playing
        // 250 ms later.
        assertEquals(1, player.state);
        play(250);
        assertEquals(2, player.state);
    }

    @Test
    public void anUnreadableFileEndsInTheErrorStateAndStartTriesAgain() throws IOException {
        String url = localVideo("broken.mp4");
        // setDataSource throws this IOException for the URI, and the player turns that into state
        // 7 once the looper runs.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("not a video"));

        player.setUp(url, 0, "第二课");
        player.startButton.performClick();
        assertEquals(1, player.state);
        play(100);
        assertEquals(7, player.state);
        assertEquals(View.VISIBLE, player.startButton.getVisibility());
        assertEquals(View.GONE, player.loadingProgressBar.getVisibility());

        player.startButton.performClick();
        // From the error state, a start tap prepares the video again.
        assertEquals(1, player.state);
    }

    @Test
    public void timesShowHoursOnlyFromOneHour() {
        assertEquals("00:00", JCUtils.stringForTime(0));
        // Negative times show as zero.
        assertEquals("00:00", JCUtils.stringForTime(-5000));
        assertEquals("01:05", JCUtils.stringForTime(65000));
        // 3599999 ms is 3599 s once the last 999 ms are dropped: 59 min 59 s, still shown without
        // hours.
        assertEquals("59:59", JCUtils.stringForTime(3599999));
        // 3725000 ms = 1 h 2 min 5 s; the hour is not zero-padded.
        assertEquals("1:02:05", JCUtils.stringForTime(3725000));
    }
}
