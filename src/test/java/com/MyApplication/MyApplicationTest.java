/*
 * Checks that Robolectric starts the manifest's Application as MyApplication, and that its startup
 * has stored the static context and cache path and initialized both Fresco and Universal Image
 * Loader.
 */
package com.MyApplication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsAsTheManifestApplicationWithItsImageLoaders() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The static context must be the very same application object.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getContext());
        assertNotNull(MyApplication.cachePath);
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
