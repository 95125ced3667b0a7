/*
 * Fetches one c_2 model over OkHttp and returns the response body as an InputStream. openStream,
 * reached through a(priority), builds the request from the model's b() and c() headers and runs it
 * synchronously. It keeps the call, body and stream so that a() can close them and cancel() can
 * abort the call from another thread.
 */
package com.garrora.melrinia.business.glide;

import com.bumptech.glide.h;
import com.bumptech.glide.load.a.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFetcher implements c_2 {

  private final Call.Factory callFactory;
  private final com.bumptech.glide.load.model.c_2 glideUrl;
  private InputStream stream;
  private ResponseBody body;
  /**
   * Volatile so that cancel on another thread sees the call created in openStream.
   */
  private volatile Call call;

  /**
   * Delegates to openStream; priority is not used.
   */
  @Override
  public Object a(h priority) throws Exception {
    return openStream(priority);
  }

  public OkHttpFetcher(Call.Factory client, com.bumptech.glide.load.model.c_2 glideUrl) {
    this.callFactory = client;
    this.glideUrl = glideUrl;
  }

  public InputStream openStream(h priority) throws Exception {
    Request.Builder requestBuilder = new Request.Builder().url(glideUrl.b());
    for (Map.Entry<String, String> headerEntry : glideUrl.c().entrySet()) {
      String key = headerEntry.getKey();
      requestBuilder.addHeader(key, headerEntry.getValue());
    }
    Request request = requestBuilder.build();

    Response response;
    call = callFactory.newCall(request);
    response = call.execute();
    // The body is stored before the success check so that a() can still close it when the
    // IOException below is thrown.
    body = response.body();
    // isSuccessful covers codes 200 to 299; any other code, such as 404, throws with that code in
    // the message.
    if (!response.isSuccessful()) {
      throw new IOException("Request failed with code: " + response.code());
    }

    // contentLength is -1 when the length is unknown and is passed on unchanged, together with the
    // byte stream, to b_2.a.
    long contentLength = body.contentLength();
    stream = com.bumptech.glide.g.b_2.a(body.byteStream(), contentLength);
    return stream;
  }

  @Override
  public void a() {
    try {
      if (stream != null) stream.close();
    } catch (IOException e) {
    }

    if (body != null) body.close();
  }

  @Override
  public String b() {
    return glideUrl.d();
  }

  @Override
  public void cancel() {
    // Reads the volatile field once so that the null check and cancel act on the same Call.
    Call current = call;
    if (current != null) current.cancel();
  }
}
