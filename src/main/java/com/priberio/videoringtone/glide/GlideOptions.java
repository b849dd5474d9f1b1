package com.priberio.videoringtone.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * Stands in for the options class Glide's annotation processor generates; GlideRequest(s) use it.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {}
