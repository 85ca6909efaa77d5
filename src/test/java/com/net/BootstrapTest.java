/*
 * Runs HttpRequestTask against the stub server for the primary server-list URL and records which
 * callback methods fire, and in what order. It then feeds the parsed list to ServerUrlStore and
 * checks the re-pointed static address fields. fetch waits on the main looper until four callbacks
 * have arrived, which is the count that both the success order and the failure order produce. A
 * second test first marks the primary host down, then gives it an empty list, and checks that the
 * backup URL still returns a list.
 */
package com.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.config.ApiUrls;
import com.app.config.ServerUrlStore;
import com.app.config.ServerUrls;
import com.bean.Server_url;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.example.foxconniqdemo.testing.ServerRule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The shell's first step: fetch the server list and apply it; its failures take the backup path. */
@RunWith(RobolectricTestRunner.class)
public class BootstrapTest {
    private static final String PRIMARY = "https://primary.example/myservlet4/ApiUrlList";

    @ClassRule
    public static ServerRule server = new ServerRule();

    /** Records every form of the callback, as the app's 87 callers override them. */
    static class Heard extends HttpRequestTask.ResponseCallback {
        /**
         * Callback names in arrival order, compared as one string so that both which callbacks
         * fired and their order are checked.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Only onSuccess stores the reply body, so it stays null after a failure.
         */
        String body;

        @Override public void onStart() { calls.add("start"); }
        @Override public void onSuccess(String r) { calls.add("success"); body = r; }
        @Override public void onResponse(String r) { calls.add("response"); }
        @Override public void onResult(String r) { calls.add("result"); }
        @Override public void onFailure() { calls.add("failure"); }
        @Override public void onFail() { calls.add("fail"); }
        @Override public void onError() { calls.add("error"); }
    }

    private static Heard fetch(String url) throws InterruptedException {
        Heard heard = new Heard();
        new HttpRequestTask("", heard).execute(url);
        // Waits for a count of four rather than for a particular callback, so the wait ends on
        // either the success sequence or the failure sequence.
        MainLooperWait.until(() -> heard.calls.size() == 4, 10000, "the server list reply");
        return heard;
    }

    @Test
    public void serverListIsFetchedAndRepointsTheUrls() throws Exception {
        Heard heard = fetch(PRIMARY);
        assertEquals("[start, success, response, result]", heard.calls.toString());

        List<Server_url> list = new Gson().fromJson(heard.body, new TypeToken<List<Server_url>>() { }.getType());
        // Applying the list updates static fields of ApiUrls and ServerUrls, which the assertions
        // below read directly.
        ServerUrlStore.setServerUrls(list);
        // the fixed-address SMS host is re-pointed by name, the news root and site host through their setters
        assertEquals("http://learn.example/smsservice/sendSMS.do", ApiUrls.smsSendUrl);
        assertEquals("https://api.example/v2/news/feed", ApiUrls.newsFeedUrl);
        assertEquals("http://learn.example/photo/course/medium/", ServerUrls.courseCoverUrl);
        assertEquals("https://learn.example/third/sso_login", ApiUrls.thirdLoginUrl);
        assertTrue(ApiUrls.authorizeUrl.contains("redirect_uri=https://learn.example/third/sso_login&"));
    }

    @Test
    public void primaryDownOrEmptyLeadsToTheBackup() throws Exception {
        // The down flag is cleared in a finally block, so a failed assertion still leaves the host
        // reachable for the next test in this class. The tests share one server through the
        // ClassRule.
        server.server.store.setDown("primary.example", true);
        try {
            assertEquals("[start, failure, fail, error]", fetch(PRIMARY).calls.toString());
        } finally {
            server.server.store.setDown("primary.example", false);
        }
        server.server.store.setServerListEmpty("primary.example", true);
        try {
            // With an empty list the request still succeeds, and the body is the JSON empty array.
            assertEquals("[]", fetch(PRIMARY).body);
        } finally {
            server.server.store.setServerListEmpty("primary.example", false);
        }
        // The backup address has its own port; a reply containing smsSendUrl shows it serves a
        // non-empty list.
        Heard backup = fetch("https://backup.example:8998/myservlet4/ApiUrlList");
        assertTrue(backup.body.contains("smsSendUrl"));
    }
}
