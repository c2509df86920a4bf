/*
 * Forwards applyOptions, registerComponents and isManifestParsingEnabled to one YourAppGlideModule
 * created with this object. That module alone decides Glide's options, its registered components
 * and whether manifest modules are read.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.nortaza.app.GlideRequests;
import com.nortaza.app.YourAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's module: Glide finds it by name, runs
 * YourAppGlideModule through it and builds GlideRequests as its request managers.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final YourAppGlideModule appGlideModule = new YourAppGlideModule();

  /**
   * The context goes unused here; the delegate module is built by the field initializer before
   * this body runs.
   */
  GeneratedAppGlideModuleImpl(Context context) {
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set means no discovered module is excluded.
    return Collections.emptySet();
  }

  @NonNull
  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // The constructor reference fits the factory's single method, so Glide's arguments pass
    // straight into the GlideRequests constructor.
    return GlideRequests::new;
  }
}
