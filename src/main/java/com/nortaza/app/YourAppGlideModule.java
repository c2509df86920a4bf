package com.nortaza.app;

import android.content.Context;

import b.d.b.k;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.Call;

public final class YourAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        k.b(context, "context");
        k.b(builder, "builder");
        // The memory cache is sized for four screens of images, within the calculator's overall
        // memory limit.
        MemorySizeCalculator calculator = (new com.bumptech.glide.load.engine.cache.MemorySizeCalculator.Builder(context)).setMemoryCacheScreens(4.0F).build();
        k.a(calculator, "calculator");
        long memoryCacheSize = calculator.getMemoryCacheSize();
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        k.b(context, "context");
        k.b(glide, "glide");
        k.b(registry, "registry");
        // Routes GlideUrl loads through the app's shared OkHttp client. KubeApplication.onCreate
        // must have set that client before Glide initializes.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory((Call.Factory)KubeApplication.Companion.getOkHttpClient()));
    }
}
