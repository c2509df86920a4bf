/*
 * Narrows Glide's RequestManager so callers get typed GlideRequest builders. Each overridden
 * RequestManager method hands off to a same-purpose typed method, which calls the superclass
 * implementation and casts the builder it returns. Those casts rely on the superclass creating its
 * builders through as(Class), which is overridden here to return a GlideRequest made by asType.
 * Default options pass through setRequestOptions, which converts any plain RequestOptions into
 * GlideOptions before storing them.
 */
package com.nortaza.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * A {@link RequestManager} whose builders are {@link GlideRequest}s and which wraps any
 * {@link RequestOptions} it is given in {@link GlideOptions}. Each {@link RequestManager} method
 * is overridden to forward to its typed counterpart.
 *
 * @see GlideOptions
 */
public class GlideRequests extends RequestManager {

  public GlideRequests(@NonNull Glide glide,
      @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode,
      @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    // Options already of the GlideOptions type are stored as they are; any other RequestOptions
    // are applied onto a fresh GlideOptions first.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }

  @NonNull
  @Override
  public RequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
    // Goes through applyOptions so the override and the typed method share one path; the value
    // returned is this same manager, typed as RequestManager.
    return applyOptions(requestOptions);
  }

  @NonNull
  @Override
  public RequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
    return withDefaultOptions(requestOptions);
  }

  @NonNull
  public GlideRequests applyOptions(@NonNull RequestOptions options) {
    // The cast assumes the superclass returns its receiver, which is always this GlideRequests.
    return (GlideRequests) super.applyDefaultRequestOptions(options);
  }

  @NonNull
  public GlideRequests withDefaultOptions(@NonNull RequestOptions options) {
    // Unlike applyOptions, which merges into the current defaults, this replaces them.
    return (GlideRequests) super.setDefaultRequestOptions(options);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Bitmap> asBitmapRequest() {
    // super.asBitmap() builds through as(Bitmap.class), which reaches the overridden as() and
    // asType, so the builder really is a GlideRequest.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder asBitmap() {
    // Keeps the superclass's raw RequestBuilder return type and delegates, so both method names
    // give the same typed builder.
    return asBitmapRequest();
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> asDrawableRequest() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder asDrawable() {
    return asDrawableRequest();
  }

  @NonNull
  @CheckResult
  public GlideRequest<File> asFileRequest() {
    return (GlideRequest<File>) super.asFile();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder asFile() {
    return asFileRequest();
  }

  @NonNull
  @CheckResult
  public GlideRequest<GifDrawable> asGifRequest() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder asGif() {
    return asGifRequest();
  }

  @NonNull
  @CheckResult
  public <ResourceType> GlideRequest<ResourceType> asType(@NonNull Class<ResourceType> resourceClass) {
    // Every builder this manager hands out starts here, bound to this manager and to the inherited
    // glide and context fields.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder as(@NonNull Class resourceClass) {
    // Takes a raw Class to match the superclass signature; the unchecked conversion lets it feed
    // the generic asType.
    return asType(resourceClass);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
    // The superclass load starts from asDrawable(), so the builder is already a
    // GlideRequest<Drawable>; a null bitmap is passed on unchanged.
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder load(@Nullable Bitmap bitmap) {
    return loadBitmap(bitmap);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> loadDrawable(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder load(@Nullable Drawable drawable) {
    return loadDrawable(drawable);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> loadUri(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder load(@Nullable Uri uri) {
    return loadUri(uri);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> loadFile(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder load(@Nullable File file) {
    return loadFile(file);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> loadResourceId(@DrawableRes @RawRes @Nullable Integer resourceId) {
    // Integer rather than int, so a null id can reach the superclass; the two annotations accept
    // either a drawable or a raw resource id.
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder load(@DrawableRes @RawRes @Nullable Integer resourceId) {
    return loadResourceId(resourceId);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> loadObject(@Nullable Object model) {
    // The superclass picks a loader from the runtime type of model, so any supported model type
    // can come through this catch-all.
    return (GlideRequest<Drawable>) super.load(model);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder load(@Nullable Object model) {
    return loadObject(model);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> loadString(@Nullable String string) {
    // A string model can be a URL, a file path or a content Uri in text form; the superclass
    // resolves which.
    return (GlideRequest<Drawable>) super.load(string);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder load(@Nullable String string) {
    return loadString(string);
  }

  @Deprecated
  @CheckResult
  public GlideRequest<Drawable> loadUrl(@Nullable URL url) {
    // Marked deprecated like the superclass URL overload it wraps.
    return (GlideRequest<Drawable>) super.load(url);
  }

  @Deprecated
  @CheckResult
  @Override
  public RequestBuilder load(@Nullable URL url) {
    return loadUrl(url);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> loadBytes(@Nullable byte[] model) {
    // Raw encoded image bytes; the superclass loads them in memory without any network or disk
    // source.
    return (GlideRequest<Drawable>) super.load(model);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder load(@Nullable byte[] model) {
    return loadBytes(model);
  }

  @NonNull
  @CheckResult
  public GlideRequest<File> downloadWith(@Nullable Object model) {
    // Yields a File builder set up for download-only with the model already attached.
    return (GlideRequest<File>) super.download(model);
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder download(@Nullable Object model) {
    return downloadWith(model);
  }

  @NonNull
  @CheckResult
  public GlideRequest<File> downloadOnlyRequest() {
    // Returns a File builder with no model yet, so callers must still call load on it.
    return (GlideRequest<File>) super.downloadOnly();
  }

  @NonNull
  @CheckResult
  @Override
  public RequestBuilder downloadOnly() {
    // Typed counterpart above; kept last like the superclass's download helpers.
    return downloadOnlyRequest();
  }
}
