/*
 * Supplies OkHttpFetcher instances that share one Call.Factory. Factory takes a given factory or,
 * by default, the client from the OkHttpEngine singleton. Each loader it creates passes that
 * factory and the model to a new fetcher for every request.
 */
package com.garrora.melrinia.business.glide;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.c_2;
import com.bumptech.glide.load.model.k;
import com.bumptech.glide.load.model.l;
import com.daldaza.http.okhttp.OkHttpEngine;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements k<c_2, InputStream> {
  public static class Factory implements l<c_2, InputStream> {
    private Call.Factory callFactory;

    /**
     * The cast throws ClassCastException if the engine's client is not an OkHttpClient.
     */
    private static Call.Factory createDefaultClient() {
      return (OkHttpClient) OkHttpEngine.getInstance().getOkHttpClient();
    }

    public Factory(Call.Factory callFactory) {
      this.callFactory = callFactory;
    }

    public Factory() {
      this(createDefaultClient());
    }

    /**
     * Each call makes a new loader, and all of them share this callFactory.
     */
    @Override
    public k<c_2, InputStream> a(Context context, GenericLoaderFactory factories) {
      return new OkHttpUrlLoader(callFactory);
    }

    /**
     * Nothing is released; the shared client is left open.
     */
    @Override
    public void a() {
    }
  }

  private final Call.Factory callFactory;

  public OkHttpUrlLoader(
      Call.Factory client) {
    this.callFactory = client;
  }

  @Override
  public com.bumptech.glide.load.a.c_2<InputStream> a(c_2 model, int width, int height) {
    return new OkHttpFetcher(callFactory, model);
  }
}
