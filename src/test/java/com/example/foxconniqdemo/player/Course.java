package com.example.foxconniqdemo.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Public_user_test1;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.Launcher;
import com.telnolio.glycuresis.Kecheng_playcontent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The user's steps in the course player, and the phone's media player. */
final class Course {
    private Course() {
    }

    /**
     * The phone's decoder: a data source plays when its URL answers with an MP4, for as long as
     * the file's movie header says; anything else is refused, as a real player refuses it. A player
     * without a video answers a duration of 0 (a phone's reports an error; Robolectric's has no
     * media info to read).
     */
    static void phonePlaysVideos() {
        ShadowMediaPlayer.setMediaInfoProvider(Course::fetch);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ReflectionHelpers.setField(shadow, "mediaInfo", new ShadowMediaPlayer.MediaInfo(0, 0)));
    }

    private static ShadowMediaPlayer.MediaInfo fetch(DataSource source) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL((String) ReflectionHelpers.getField(source, "dataSource")).openConnection();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            byte[] b = out.toByteArray();
            for (int i = 0; i + 24 < b.length; i++) {
                if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                    long scale = number(b, i + 16);
                    return new ShadowMediaPlayer.MediaInfo((int) (number(b, i + 20) * 1000 / scale), 100);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static long number(byte[] b, int at) {
        return ((b[at] & 0xffL) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    /** From the shell: the home tab's recommended course at this place in the player, its ware list loaded. */
    static Kecheng_playcontent open(Launcher app, int place) throws InterruptedException {
        Public_user_test1 home = (Public_user_test1) app.find(Aty_action.class).getLocalActivityManager().getCurrentActivity();
        GridView recommended = home.findViewById(R.id.public_gridview2);
        app.untilTop(a -> recommended.getChildCount() > place, 20000, "the recommended courses");
        recommended.performItemClick(recommended.getChildAt(place), place, 0);
        return opened(app);
    }

    /** The player, as the window manager brings it up (focus shows its bottom bar), with its wares listed. */
    static Kecheng_playcontent opened(Launcher app) throws InterruptedException {
        Kecheng_playcontent player = app.until(Kecheng_playcontent.class, 10000);
        player.onWindowFocusChanged(true);
        app.untilTop(a -> list(player).getChildCount() > 0 && bar() != null, 10000, "the ware list");
        return player;
    }

    static ExpandableListView list(Kecheng_playcontent player) {
        return player.findViewById(R.id.fragment_li1);
    }

    /** Taps the ware with this name in the list. */
    static void tapWare(Launcher app, Kecheng_playcontent player, String name) throws InterruptedException {
        ExpandableListView list = list(player);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                app.run(300);
                return;
            }
        }
        throw new AssertionError("no ware " + name);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The newest popup window (the player's bottom bar once it is up). */
    static PopupWindow bar() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps "continue" on the mobile data warning if it is up. */
    static void continueOnMobileData(Launcher app) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        }
        app.run(300);
    }

    static MediaPlayer mediaPlayer() {
        return fm.jiecao.jcvideoplayer_lib.JCMediaManager.instance().mediaPlayer;
    }

    static ShadowMediaPlayer shadowPlayer() {
        return Shadow.extract(mediaPlayer());
    }
}
