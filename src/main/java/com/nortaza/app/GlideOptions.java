package com.nortaza.app;

import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link RequestOptions} that {@link GlideRequests} stores, as Glide's generated API gives it.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
