/*
 * Configures Glide for the app: it sizes Glide's memory cache and makes it fetch URLs through the
 * application's shared HTTP client instead of its default network stack.
 */
package com.nortaza.app;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

public final class YourAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        // Sizes the cache for four screens of full-screen images. On a 1080x1920 screen at 4 bytes
        // per pixel, one screen is about 8.3 MB, so the target is about 33 MB before the
        // calculator's own cap on app memory.
        MemorySizeCalculator calculator = (new com.bumptech.glide.load.engine.cache.MemorySizeCalculator.Builder(context)).setMemoryCacheScreens(4.0F).build();
        Intrinsics.checkExpressionValueIsNotNull(calculator, "calculator");
        long memoryCacheSize = calculator.getMemoryCacheSize();
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(glide, "glide");
        Intrinsics.checkParameterIsNotNull(registry, "registry");
        // Reads the client built in the application's onCreate, so if Glide registers components
        // before then, the getter throws.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(KubeApplication.Companion.getOkHttpClient()));
    }
}
