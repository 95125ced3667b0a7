/*
 * Leaves the builder untouched and passes c_2, InputStream and a new OkHttpUrlLoader.Factory to
 * registry.a.
 */
package com.garrora.melrinia.business.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.model.c_2;

import java.io.InputStream;

public class KOkHttpGlideModule implements com.bumptech.glide.module.a_2 {
  @Override public void a(Context context, GlideBuilder builder) {
    // Do nothing.
  }

  @Override
  public void a(Context context, g_2 registry) {
    registry.a(c_2.class, InputStream.class, new OkHttpUrlLoader.Factory());
  }
}
