package com.example.foxconniqdemo.testing;

import android.content.Context;

import com.example.foxconniqdemo.Aty_action;
import com.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Base of the tests that start the app from its launcher, with the replacement server and the real
 * TabHost (the shell's tabs start their activities).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class,
        RealTabHostShadows.RealActivityGroup.class, RealTabHostShadows.RealTabActivity.class,
        RealTabHostShadows.NoSdkSandbox.class})
public abstract class FromLauncher {
    @ClassRule
    public static ServerRule server = new ServerRule();

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs an account in as the login screen leaves it: cached user and saved password. */
    protected static void signIn(String id, String userName, String password, String companyIds) {
        SignedIn.as(context(), id, userName, companyIds);
        SharedPreferenceUtil.setUserPasswordString(context(), "username", userName);
        SharedPreferenceUtil.setUserPasswordString(context(), "password", password);
    }

    /** How many requests the replacement server has had so far whose line names this path. */
    protected static long requestsTo(String path) {
        return server.server.store.requests().stream().filter(r -> r.contains(path)).count();
    }

    /** The guide pages were seen on an earlier launch. */
    protected static void returning() {
        context().getSharedPreferences("flag", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
    }

    @After
    public void closeApps() throws InterruptedException {
        Launcher.closeAll();
    }

    /** Starts the app from its launcher and runs it to the shell with its tabs. */
    protected static Launcher toShell() throws InterruptedException {
        Launcher app = Launcher.start();
        Aty_action shell = app.until(Aty_action.class, 20000);
        app.untilTop(a -> shell.getLocalActivityManager().getCurrentActivity() != null, 20000, "the first tab");
        app.run(300);
        return app;
    }
}
