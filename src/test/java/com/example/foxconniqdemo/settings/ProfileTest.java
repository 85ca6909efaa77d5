/*
 * Checks the profile screen reached from the settings, together with its single-field editor,
 * against the replacement server and the app's saved user data. profile opens the screen and waits
 * until the nickname is no longer the account number, which marks the server's profile as loaded.
 * edit opens one field's editor, types the value, confirms the alert and steps the app. Each edit
 * is then checked on screen, in the saved user info and on the server through a direct form post
 * to PersonInfo. The other two tests follow the avatar's pick, crop and upload through the intents
 * the app sends out, and the city picker's recent list across two openings.
 */
package com.example.foxconniqdemo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.foxconniqdemo.BindPhoneActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.setting.AccountManageActivity;
import com.example.foxconniqdemo.setting.Activity01;
import com.example.foxconniqdemo.setting.SettionActivity;
import com.example.foxconniqdemo.setting.SettionUpdate;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.utils.SharedPreferenceUtil;
import com.utils.UserInfoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile and its editor, from the settings. */
public class ProfileTest extends SettingsWalk {

    private static SettionActivity profile(Launcher app) throws InterruptedException {
        row(app.find(AccountManageActivity.class), PROFILE).performClick();
        // back returns once a SettionActivity is on top, so the profile opened by the row is what
        // gets returned.
        SettionActivity profile = back(app);
        // Until the profile arrives the nickname field holds the account number, so any other text
        // means the server's data is shown.
        MainLooperWait.until(() -> !text(profile, R.id.tvNiName).equals("F0000001"), 10000, "the profile");
        return profile;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens a field's editor, enters the text and confirms. */
    private static SettionUpdate edit(Launcher app, SettionActivity profile, int field, String value)
            throws InterruptedException {
        // The editor asks for confirmation in an alert whose positive button saves, and app.step
        // lets the work started by that click run. The editor is returned so a caller can check a
        // refusal on it.
        profile.findViewById(field).performClick();
        SettionUpdate editor = app.until(SettionUpdate.class, 10000);
        ((TextView) editor.findViewById(R.id.editname)).setText(value);
        editor.findViewById(R.id.button1upadte).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.step();
        return editor;
    }

    @Test
    public void profileFieldsAreEditedAndKeptOnTheServer() throws Exception {
        Launcher app = signedInSettings();
        SettionActivity profile = profile(app);
        assertEquals("f0000001@learn.example", text(profile, R.id.settion_mail));

        edit(app, profile, R.id.updateName, "新昵称");
        // The editor finishes after saving, and back waits for the profile to be on top again
        // before its text is read.
        back(app);
        assertEquals("新昵称", text(profile, R.id.tvNiName));
        // The saved nickname is written after the server answers, so it is waited for rather than
        // read at once.
        MainLooperWait.until(() -> "新昵称".equals(UserInfoUtil.getUserNiceName(context())), 10000, "the nickname");

        edit(app, profile, R.id.updateremark, "天天向上");
        MainLooperWait.until(() -> "天天向上".equals(UserInfoUtil.getUsersignature(context())), 10000, "the signature");
        back(app);
        assertEquals("天天向上", text(profile, R.id.textView51));

        profile.findViewById(R.id.settion_xb).performClick();
        // Gender is chosen in a dialog where tv_nv means female, which is stored as F and shown as
        // the female string.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nv).performClick();
        MainLooperWait.until(() -> "F".equals(UserInfoUtil.getUserSex(context())), 10000, "the gender");
        assertEquals(profile.getString(R.string.female), text(profile, R.id.settion_xb));

        // Reads the server's copy of the profile with a plain form post. The reply is checked for
        // the NickName, Signature and Sex values set above.
        String person = SettingsWalk.post("https://learning.example:8998/myservlet5/PersonInfo", "Info=F0000001,Read,");
        assertTrue(person, person.contains("\"NickName\":\"新昵称\"") && person.contains("\"Signature\":\"天天向上\"")
                && person.contains("\"Sex\":\"F\""));

        // An address without an @ is refused with a toast and the editor stays open. The same
        // editor is then reused with a valid address.
        SettionUpdate email = edit(app, profile, R.id.settion_mail, "not-an-address");
        assertEquals(email.getString(R.string.email_formot_unensure), ShadowToast.getTextOfLatestToast());
        assertFalse(email.isFinishing());
        ((TextView) email.findViewById(R.id.editname)).setText("new@learn.example");
        email.findViewById(R.id.button1upadte).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        back(app);
        app.step();
        assertEquals("new@learn.example", text(profile, R.id.settion_mail));
        // The accepted address is both shown on the profile and stored under the email key of
        // shared preferences.
        assertEquals("new@learn.example", SharedPreferenceUtil.getString(context(), "email", ""));

        // The phone row, like the linked-accounts row, goes through a confirm dialog into phone
        // binding.
        profile.findViewById(R.id.settion_phone).performClick();
        tapInDialog(R.id.dialog_2_true);
        app.until(BindPhoneActivity.class, 10000);
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        // The camera and storage permissions are granted beforehand, so the gallery button goes
        // straight to its pick intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Launcher app = signedInSettings();
        SettionActivity profile = profile(app);
        profile.findViewById(R.id.imgHeadicon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        app.step();
        // The last intent in app.external is taken as the one just sent, here the gallery pick.
        Intent pick = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Returning a media content URI as the pick's result makes the screen send a crop intent
        // that asks for a 100 pixel output width.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        app.step();
        Intent crop = app.external.get(app.external.size() - 1);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(100, crop.getIntExtra("outputX", 0));

        // The crop result carries a 300 by 300 bitmap in its data extra, and the upload's success
        // toast follows.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        MainLooperWait.until(() -> profile.getString(R.string.alter_head_suc).equals(ShadowToast.getTextOfLatestToast()),
                10000, "the upload");
        String icon = UserInfoUtil.getUserPic(context()).replace("\n", "");
        assertFalse(icon.isEmpty());
        String person = SettingsWalk.post("https://learning.example:8998/myservlet5/PersonInfo", "Info=F0000001,Read,");
        assertTrue(person.contains("\"Icon\":\"" + icon.replace("=", "\\u003d") + "\""));
    }

    @Test
    public void cityPickerKeepsTheRecentCitiesNewestFirst() throws Exception {
        Launcher app = signedInSettings();
        SettionActivity profile = profile(app);
        Activity01 picker = cityPicker(app, profile);
        ListView cities = picker.findViewById(R.id.list_view);
        // More than 300 entries shows the full city list has loaded. Position 4 is picked and its
        // toast text kept as the name of the first recent city.
        assertTrue(cities.getAdapter().getCount() > 300);
        cities.performItemClick(null, 4, 4);
        String first = ShadowToast.getTextOfLatestToast();
        app.run(100);
        ((TextView) picker.findViewById(R.id.sh)).setText("beijing");
        ListView results = picker.findViewById(R.id.search_result);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        app.run(100);
        // Position 4 is picked again. The recent list keeps two entries with that city first, so a
        // repeated pick moves the city to the front rather than adding a third entry.
        cities.performItemClick(null, 4, 4);
        picker.finish();

        // The second opening reads what the first one kept. List row 1 holds the recent_city grid.
        picker = cityPicker(app, back(app));
        cities = picker.findViewById(R.id.list_view);
        GridView recent = cities.getAdapter().getView(1, null, cities).findViewById(R.id.recent_city);
        assertEquals(2, recent.getAdapter().getCount());
        assertEquals(first, ((TextView) recent.getAdapter().getView(0, null, recent).findViewById(R.id.city)).getText().toString());
        assertEquals("北京", ((TextView) recent.getAdapter().getView(1, null, recent).findViewById(R.id.city)).getText().toString());
    }

    private static SettionActivity back(Launcher app) throws InterruptedException {
        app.untilTop(top -> top instanceof SettionActivity, 10000, "the profile");
        return (SettionActivity) app.top();
    }

    private static Activity01 cityPicker(Launcher app, SettionActivity profile) throws InterruptedException {
        profile.findViewById(R.id.zz).performClick();
        Activity01 picker = app.until(Activity01.class, 10000);
        // The letter index view confirms that the screen opened is the city picker.
        assertNotNull(picker.findViewById(R.id.MyLetterListView01));
        return picker;
    }
}
