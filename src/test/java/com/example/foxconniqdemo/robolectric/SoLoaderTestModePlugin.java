package com.example.foxconniqdemo.robolectric;

import com.facebook.soloader.SoLoader;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric plugin (META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin),
 * run in the sandbox before each test's Application is created. Fresco 1.13's
 * Fresco.initialize(context) always calls SoLoader.init, which throws a NullPointerException under
 * Robolectric (ApplicationInfo.nativeLibraryDir is null). SoLoader's own test mode skips that.
 */
public class SoLoaderTestModePlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
