package com.tordalin.StickerApp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Custom Glide configuration to use the ARGB_8888 image color format.
 *
 */
public class GlideConfiguration implements GlideModule {

  /**
   * Requests ARGB_8888 decoding at 4 bytes per pixel, so a 100x100 image takes 40,000 bytes.
   */
  @Override
  public final void applyOptions(Context context, GlideBuilder builder) {
    // Prefer higher quality images
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }

  /**
   * Registers nothing: Glide's own components serve the app.
   */
  @Override
  public final void registerComponents(Context context, Glide glide) {
  }

}
