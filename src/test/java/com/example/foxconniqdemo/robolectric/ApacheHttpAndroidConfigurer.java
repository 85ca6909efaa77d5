package com.example.foxconniqdemo.robolectric;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric plugin (META-INF/services/org.robolectric.config.AndroidConfigurer): the sandbox
 * takes org.apache.http.* from the test class path (httpclient 4.5.14, httpcore 4.4.16) instead
 * of acquiring it. android-all holds 15 old org.apache.http classes (conn.ssl.SSLSocketFactory,
 * params.HttpConnectionParams, ...) and the sandbox prefers android-all for every class it holds,
 * so two Apache versions get mixed: DefaultHttpClient then fails on https with
 * "IncompatibleClassChangeError: Class org.apache.http.conn.ssl.SSLSocketFactory does not
 * implement the requested interface org.apache.http.conn.scheme.SchemeSocketFactory".
 */
public class ApacheHttpAndroidConfigurer extends AndroidConfigurer {
    public ApacheHttpAndroidConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
