/*
 * Lets Universal Image Loader fetch network images through the app's shared OkHttp client instead
 * of the base downloader's own connection. Each request runs synchronously on the calling loader
 * thread and returns the body stream wrapped with its declared length. contentLength is -1 when
 * the length is unknown, and the int cast truncates lengths above Integer.MAX_VALUE.
 */
package com.garrora.melrinia.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.daldaza.http.okhttp.OkHttpManager;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpImageDownloader extends BaseImageDownloader {
    public OkHttpImageDownloader(Context context) {
        super(context);
    }
        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            Request request = new Request.Builder().url(imageUri).build();
            Response response = ((OkHttpClient) OkHttpManager.getInstance().getClient()).newCall(request).execute();
            ResponseBody body = response.body();
            InputStream inputStream = body.byteStream();
            int contentLength = (int)body.contentLength();
            return new ContentLengthInputStream(inputStream, contentLength);
        }

    }
