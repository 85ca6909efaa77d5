/*
 * Loads the three-level navigation category tree and publishes it in AppState.nextListA, first
 * from a cached copy and then from a server response. initialize must run before loadNavItems,
 * because it sets the preferences, editor and context that both loading paths use. Each path
 * parses the JSON list and inserts a localized "all" entry at the head of every level. The cache
 * stores only the raw server text, so the synthetic entries are added once per parse and never
 * doubled.
 */
package com.norrarex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.bean.NextBean_A;
import com.bean.User_Info;
import com.example.foxconniqdemo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;

import java.util.List;

/**
 * Handles loading and caching of navigation data (course categories).
 */
public class NavDataLoader {

    /**
     * Preferences file "public_index". The key "result" holds the last successful response text.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private Context context;
    private List<NextBean_A> navItems;

    public void initialize(Context context, int type) {
        prefs = context.getSharedPreferences("public_index", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        this.context = context;

        // Only type 1 starts a load. Other values just prepare the fields.
        if (type == 1) {
            loadNavItems(context);
        }
    }

    /**
     * Loads navigation items: first from cache, then fresh data from network.
     */
    public void loadNavItems(Context context) {
        String requestParams;
        String urlLink = ServerUrls.categoryListUrl;

        if (User_Info.getUser() != null) {
            // The user name is appended only when one is known. The parameter text goes as is to
            // HttpRequestTask along with the category list URL.
            requestParams = "&CompanyId=1" + "&&UserName=" + User_Info.getUser();
        } else {
            requestParams = "&CompanyId=1";
        }

        // Try cached data first
        loadSavedNavItems();

        // Saves the response to the cache and fills AppState.nextListA
        new HttpRequestTask(requestParams, new HttpRequestTask.ResponseCallback() {
            // On failure, a list already published from the cache is kept. Without a cached
            // response, the list is cleared.
            @Override
            public void onFailure() {
                // Failure clears AppState.nextListA only when no cached items were loaded.
                if (prefs.getString("result", null) == null) {
                    AppState.nextListA = null;
                }
            }

            @Override
            public void onSuccess(String result) {
                // A null result or the text "null" clears the list, even if cached items were
                // published earlier.
                if (result != null && !result.equals("null")) {
                    saveAndBuildNavItems(result);
                } else {
                    AppState.nextListA = null;
                }
            }
        }).execute(urlLink);
    }

    private void loadSavedNavItems() {
        if (prefs.getString("result", null) != null) {
            Gson gson = new Gson();
            navItems = gson.fromJson(prefs.getString("result", null), new TypeToken<List<NextBean_A>>() {
            }.getType());

            // The top-level "all" entry, with id 9999 and no children, goes first. The localized
            // name is spliced into the JSON text unescaped, so it must contain no quote or
            // backslash.
            NextBean_A jsonToOb = gson.fromJson(new StringBuffer()
                    .append("{\"Next\":[],\"Name\":\"" + context.getString(R.string.string_all) + "\",\"Id\":" + (9999) + ",\"Photo\":\"def.png\"}")
                    .toString(), NextBean_A.class);
            navItems.add(0, jsonToOb);

            // Starts at 1 to skip the entry just inserted. Each real item gets an "all" child
            // whose id is its own id plus 9999; for example, id 3 gives 10002.
            for (int i = 1; i < navItems.size(); i++) {
                NextBean_A.NextBeanX jsonToObX = gson.fromJson(new StringBuffer()
                        .append("{\"Next\":[],\"Name\":\"" + context.getString(R.string.string_all) + "\",\"Id\":" + (navItems.get(i).getId() + 9999) + ",\"Photo\":\"def.png\"}")
                        .toString(), NextBean_A.NextBeanX.class);
                navItems.get(i).getNext().add(0, jsonToObX);

                // Also starts at 1, past the new child, giving each real second-level item an
                // "all" grandchild whose id is the child's id plus 9999.
                for (int j = 1; j < navItems.get(i).getNext().size(); j++) {
                    NextBean_A.NextBeanX.NextBean jsonToObXX = gson.fromJson(new StringBuffer()
                            .append("{\"Next\":[],\"Name\":\"" + context.getString(R.string.string_all) + "\",\"Id\":" + (navItems.get(i).getNext().get(j).getId() + 9999) + ",\"Photo\":\"def.png\"}")
                            .toString(), NextBean_A.NextBeanX.NextBean.class);
                    navItems.get(i).getNext().get(j).getNext().add(0, jsonToObXX);
                }
            }

            AppState.nextListA = navItems;
        }
    }

    private void saveAndBuildNavItems(String result) {
        // Saved before parsing, so a response that later fails to parse is still cached.
        prefsEditor.putString("result", result);
        prefsEditor.commit();

        Gson gson = new Gson();
        navItems = gson.fromJson(result, new TypeToken<List<NextBean_A>>() {
        }.getType());

        NextBean_A jsonToOb = gson.fromJson(new StringBuffer()
                .append("{\"Next\":[],\"Name\":\"" + context.getString(R.string.string_all) + "\",\"Id\":" + (9999) + ",\"Photo\":\"def.png\"}")
                .toString(), NextBean_A.class);
        navItems.add(0, jsonToOb);

        for (int i = 1; i < navItems.size(); i++) {
            NextBean_A.NextBeanX jsonToObX = gson.fromJson(new StringBuffer()
                    .append("{\"Next\":[],\"Name\":\"" + context.getString(R.string.string_all) + "\",\"Id\":" + (navItems.get(i).getId() + 9999) + ",\"Photo\":\"def.png\"}")
                    .toString(), NextBean_A.NextBeanX.class);
            navItems.get(i).getNext().add(0, jsonToObX);

            for (int j = 1; j < navItems.get(i).getNext().size(); j++) {
                NextBean_A.NextBeanX.NextBean jsonToObXX = gson.fromJson(new StringBuffer()
                        .append("{\"Next\":[],\"Name\":\"" + context.getString(R.string.string_all) + "\",\"Id\":" + (navItems.get(i).getNext().get(j).getId() + 9999) + ",\"Photo\":\"def.png\"}")
                        .toString(), NextBean_A.NextBeanX.NextBean.class);
                navItems.get(i).getNext().get(j).getNext().add(0, jsonToObXX);
            }
        }

        AppState.nextListA = navItems;
    }
}
