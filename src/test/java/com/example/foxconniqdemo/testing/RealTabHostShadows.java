package com.example.foxconniqdemo.testing;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's built-in ShadowTabHost / ShadowTabActivity / ShadowActivityGroup are fakes:
 * getTabHost() returns a detached TabHost and setContent(Intent) only records the intent.
 * These empty shadows replace them, so the real framework code (TabHost, LocalActivityManager)
 * runs. Use with @Config(shadows = {...}).
 */
public final class RealTabHostShadows {
    private RealTabHostShadows() {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {}

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {}

    /** ActivityThread.performLaunchActivity asks the package manager about SDK sandboxes. */
    @Implements(
        className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
        isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
