/*
 * Tests the feedback chat and its common-questions tab. A text message is sent first. A picture
 * follows: the camera is cancelled, then a gallery pick and a crop are answered as the system
 * would. `submitAndReturn` counts POST requests in the stub server's store to know the server
 * received each send before the chat is back on top. The chat starts with 2 rows, so it has 3
 * after the text and 4 after the picture. At the end, the picture row is tapped, and the path
 * given to the zoom screen is fetched and compared byte for byte with the sample file.
 */
package com.example.foxconniqdemo.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.setting.FeedBack;
import com.example.foxconniqdemo.setting.FeedbackSendActivity;
import com.example.foxconniqdemo.setting.ListData;
import com.example.foxconniqdemo.setting.PhotoScaleActivity;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The feedback chat and the common questions, a text sent, a picture picked, cropped and sent, then shown and zoomed. */
public class FeedbackTest extends MeWalk {

    @Test
    public void sendTextThenPictureAndSeeThemInTheChat() throws Exception {
        Launcher app = signedIn();
        FeedBack chat = openRow(app, FEEDBACK, FeedBack.class);
        ListView list = chat.findViewById(R.id.lv_feedback);
        MainLooperWait.until(() -> list.getAdapter() != null, 10000, "the chat");
        assertEquals(2, list.getAdapter().getCount());
        chat.findViewById(R.id.rb_cjfeedback).performClick();
        app.step();
        // Fragment index 1 is the common-questions fragment, which exists after the tab is tapped
        // and the looper has stepped once.
        ListView questions = (ListView) chat.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.lv_feedback);
        String[] expected = chat.getResources().getStringArray(R.array.common_questions);
        assertEquals(expected.length, questions.getAdapter().getCount());
        assertEquals(expected[0], questions.getAdapter().getItem(0));
        chat.findViewById(R.id.rb_myfeedback).performClick();
        app.step();

        FeedbackSendActivity send = compose(app, chat);
        ((EditText) send.findViewById(R.id.publisheditText1)).setText("课程能否下载离线观看？");
        submitAndReturn(app, send, "UserMessage_servlet");
        MainLooperWait.until(() -> list.getAdapter().getCount() == 3, 10000, "the text in the chat");
        assertTrue(texts(list).contains("课程能否下载离线观看？"));

        // the picture: permissions granted, the gallery's pick and the crop handed back as the system does
        send = compose(app, chat);
        // Grants the permissions up front so the app's permission checks pass without showing
        // request dialogs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marks external storage as mounted so the app's storage checks pass.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = File.createTempFile("feedback", ".png");
        // The sample file path is resolved against the test run's working directory.
        byte[] bytes = Files.readAllBytes(new File("stubs/server/stubdata/photo.png").toPath());
        Files.write(picture.toPath(), bytes);
        // the camera closed without taking a photo: nothing to crop
        send.findViewById(R.id.img_uppic).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Returns `RESULT_CANCELED` with no data, as a closed camera would.
        shadowOf(send).receiveResult(camera, Activity.RESULT_CANCELED, null);
        app.step();
        // `app.external` collects intents started outside the app, so this verifies that no crop
        // was requested after the cancel.
        assertTrue("a cancelled photo is not cropped",
                app.external.stream().noneMatch(i -> "com.android.camera.action.CROP".equals(i.getAction())));
        send.findViewById(R.id.img_uppic).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The pick result's data is a file URI pointing to the temporary copy of the sample
        // picture.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The app answers the pick by starting a crop, which is taken from the shadow as the next
        // activity started for a result.
        Intent crop = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 150×150 bitmap in the `data` extra, where the app reads the
        // cropped image.
        shadowOf(send).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        submitAndReturn(app, send, "userMessagePicServlet");
        MainLooperWait.until(() -> list.getAdapter().getCount() == 4, 10000, "the picture in the chat");

        ListAdapter rows = list.getAdapter();
        int at = 0;
        // Looks for the first row whose picture field is not empty, which is the picture message
        // just sent.
        while (((ListData) rows.getItem(at)).getPicture().isEmpty()) {
            at++;
        }
        // Builds the row fresh from the adapter, so the checks do not depend on the list having
        // been laid out.
        View row = rows.getView(at, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_message).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv).getVisibility());
        row.findViewById(R.id.img_message).performClick();
        PhotoScaleActivity zoom = app.until(PhotoScaleActivity.class, 10000);
        String served = zoom.getIntent().getStringExtra("path");
        // Whatever the path serves must match the sample file's bytes exactly.
        try (InputStream in = new URL(served).openStream()) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                got.write(b);
            }
            assertArrayEquals(bytes, got.toByteArray());
        }
    }

    private static FeedbackSendActivity compose(Launcher app, FeedBack chat) throws InterruptedException {
        chat.findViewById(R.id.llay_feedback).performClick();
        return app.until(FeedbackSendActivity.class, 10000);
    }

    /** Submits; once the server has answered the post, the chat comes back and reloads. */
    private void submitAndReturn(Launcher app, FeedbackSendActivity send, String endpoint) throws InterruptedException {
        // The count is taken before the click, so POSTs made in earlier steps cannot satisfy the
        // wait.
        long before = posts(endpoint);
        send.findViewById(R.id.SubmitBtn11).performClick();
        MainLooperWait.until(() -> posts(endpoint) > before, 10000, "the post");
        app.until(FeedBack.class, 10000);
        // Runs the looper for 100 ms so the chat's reload begins before the caller waits on the
        // row count.
        app.run(100);
    }

    private static long posts(String endpoint) {
        // Counts stored requests that start with POST and contain the endpoint in any case. For
        // example, a line "POST /app/UserMessage_servlet" matches "usermessage_servlet".
        return server.server.store.requests().stream().filter(r -> r.startsWith("POST") && r.toLowerCase().contains(endpoint.toLowerCase())).count();
    }

    private static java.util.List<String> texts(ListView list) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh through the adapter and its `tv` text is read. Picture rows
            // contribute the text of their hidden `tv` view.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv)).getText().toString());
        }
        return texts;
    }
}
