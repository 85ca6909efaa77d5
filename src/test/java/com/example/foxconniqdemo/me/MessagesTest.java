/*
 * Tests the message centre against the stub server's message store. `messages` parses a user's
 * stored messages as JSON, `ids` lists their `msgId` values, and `unread` counts entries whose
 * `isRead` is false for F0000001. The flow reads one message, deletes two selected messages, and
 * swipes away the last. It also checks that user 13900000002's message is still present.
 */
package com.example.foxconniqdemo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.TextView;

import com.example.foxconniqdemo.NoticeActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.TestTasksActivity2;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: the list, a tap opens the screen its letter names and marks it read, two
 * selected are deleted together, a swipe deletes the last; another user's messages stay.
 */
public class MessagesTest extends MeWalk {

    @Test
    public void tapReadsSelectDeletesSwipeDeletes() throws Exception {
        Launcher app = signedIn();
        NoticeActivity notice = openRow(app, MESSAGES, NoticeActivity.class);
        RecyclerView list = notice.findViewById(R.id.rv_list);
        MainLooperWait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10000, "the messages");
        // Two of the signed-in user's stored messages start unread.
        assertEquals(2, unread());

        // the list's own position 0 is its refresh header
        laidOut(list).findViewHolderForAdapterPosition(2).itemView.performClick();
        app.until(TestTasksActivity2.class, 10000).finish();
        MainLooperWait.until(() -> unread() == 1, 10000, "m2 read");
        app.until(NoticeActivity.class, 10000);

        // Switches the list into select mode so the row check boxes take taps.
        notice.findViewById(R.id.tv_etmessage).performClick();
        laidOut(list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cbox).performClick();
        laidOut(list).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cbox).performClick();
        assertEquals("2", ((TextView) notice.findViewById(R.id.tv_select_num)).getText().toString());
        notice.findViewById(R.id.btn_delete).performClick();
        // Deleting positions 1 and 3 leaves only m2 in the store.
        MainLooperWait.until(() -> ids("F0000001").size() == 1, 10000, "two deleted");
        assertEquals("m2", ids("F0000001").get(0));
        MainLooperWait.until(() -> notice.getString(R.string.delete_suc).equals(ShadowToast.getTextOfLatestToast()), 10000, "the toast");
        assertEquals(1, list.getAdapter().getItemCount());

        // The first item decoration is the ItemTouchHelper attached to the list.
        ItemTouchHelper swipe = (ItemTouchHelper) list.getItemDecorationAt(0);
        // `mCallback` is private, so reflection is used to call `onSwiped` directly, as a
        // completed left swipe would.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(swipe)).onSwiped(laidOut(list).findViewHolderForAdapterPosition(1),
                ItemTouchHelper.LEFT);
        MainLooperWait.until(() -> ids("F0000001").isEmpty(), 10000, "the swiped one deleted");
        assertEquals(0, list.getAdapter().getItemCount());
        // The other user's single message survives every deletion.
        assertEquals(1, ids("13900000002").size());
    }

    private static JsonArray messages(String user) {
        return new JsonParser().parse(server.server.store.messages(user)).getAsJsonArray();
    }

    private static List<String> ids(String user) {
        List<String> ids = new ArrayList<>();
        for (JsonElement m : messages(user)) {
            ids.add(m.getAsJsonObject().get("msgId").getAsString());
        }
        return ids;
    }

    private static int unread() {
        int unread = 0;
        for (JsonElement m : messages("F0000001")) {
            unread += m.getAsJsonObject().get("isRead").getAsBoolean() ? 0 : 1;
        }
        return unread;
    }
}
