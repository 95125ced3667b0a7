/*
 * Static helpers that wrap Glide image loading: most loaders start from createRequestOptions,
 * which sets the class-wide decode format and encode quality, then add placeholder, error, size,
 * scaling, caching and transformation settings. They pick a bitmap or GIF request builder, often
 * through isGif on the URL's suffix, and either show the result in an ImageView or Target or only
 * preload it. The two static defaults are the only shared state. ImageLoadListener receives
 * results when a caller passes one to loadImage or loadImage2, through an adapter that leaves
 * Glide's own display of the result or error image in place. The cancel and cache methods go
 * straight to the Glide singleton or to the RequestManager for the given context.
 */
package com.daldaza.image;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageManager {
    /**
     * RGB_565 stores 16 bits per pixel with no alpha channel, half the memory of ARGB_8888.
     * loadLocalGif replaces it with ARGB_8888, and loadRoundBitmap replaces it when given a
     * non-null format.
     */
    private static DecodeFormat mDefaultDecodeFormat = DecodeFormat.PREFER_RGB_565;

    /**
     * Encoding quality on Glide's 0 to 100 scale, applied to every request built through
     * createRequestOptions.
     */
    private static int mDefaultEncodeQuality = 100;


    /**
     * 清除缓存图片
     */
    public static void clearImageMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void trimMemory(Context context, int level) {
        // The level is passed through unchanged, so Glide decides how much of its memory cache to
        // release for it.
        Glide.get(context).trimMemory(level);
    }

    /**
     * 清除磁盘中的缓存图片
     */
    public static void clearImageDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    public static void cancelLoad(Context context, View imageView) {
        // Java picks overloads at compile time, so without this cast the Context overload of
        // Glide.with would be used even for an Activity.
        if (context instanceof Activity) {
            Glide.with((Activity) context).clear(imageView);
        } else {
            Glide.with(context).clear(imageView);
        }
    }

    public static void cancelLoad(Context context, Target target) {
        if (context instanceof Activity) {
            Glide.with((Activity) context).clear(target);
        } else {
            Glide.with(context).clear(target);
        }
    }


    public static void cancelLoad(Fragment context, View imageView) {
        Glide.with(context).clear(imageView);
    }

    public static void cancelLoad(androidx.fragment.app.Fragment context, View imageView) {
        Glide.with(context).clear(imageView);
    }


    /**
     * Shared base for the loaders. downloadImage and downloadImageFile build plain options
     * instead, so the class defaults do not reach them.
     */
    private static com.bumptech.glide.request.RequestOptions createRequestOptions() {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.encodeQuality(mDefaultEncodeQuality);
        options.format(mDefaultDecodeFormat);
        return options;
    }


    public static void loadImageBitmap(RequestManager requestManager, ImageView imageView, String imgurl, int placeHolder, int errorHolder, boolean bCenterCrop) {
        com.bumptech.glide.request.RequestOptions options = createRequestOptions();
        options.placeholder(placeHolder);
        options.error(errorHolder);
        // A URL ending in ".gif" goes through getRequestBuilder's asGif and keeps its animation;
        // any other URL is decoded as a static bitmap with animation turned off.
        if (!isGif(imgurl)) {
            options.dontAnimate();
        }
        if (bCenterCrop) {
            options.centerCrop();
        }
        getRequestBuilder(requestManager, imgurl).load(imgurl).apply(options).into(imageView);
    }

    /**
     * 加载本地drawable资源图片
     */
    public static void loadLocalRes(RequestManager requestManager, ImageView imageView, int resId, boolean bCenterCrop) {
        com.bumptech.glide.request.RequestOptions options = createRequestOptions();
        options.dontAnimate();
        if (bCenterCrop) {
            options.centerCrop();
        }
        // A resource id is always decoded as a bitmap, so an animated drawable resource would show
        // as a single frame.
        requestManager.asBitmap().load(resId).apply(options).into(imageView);
    }

    public static void loadImageBitmap(RequestManager requestManager, Target<Bitmap> target, String imgurl, int placeHolder, int errorHolder, boolean bfitCenter, int width, int height, RequestListener<Bitmap> requestListener) {
        com.bumptech.glide.request.RequestOptions options = createRequestOptions();
        options.dontAnimate();
        options.placeholder(placeHolder);
        options.error(errorHolder);
        // Both sizes must be positive to override. For 200x0 neither is used, and Glide sizes the
        // image from the target.
        if (width > 0 && height > 0) {
            options.override(width, height);
        }
        if (bfitCenter) {
            options.fitCenter();
        }
        // Always a bitmap request here, even for a ".gif" URL, because the result goes to a Target
        // of Bitmap.
        RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap().load(imgurl);
        // A null listener is skipped, so callers may pass null to get no callbacks.
        if (requestListener != null) {
            requestBuilder.listener(requestListener);
        }
        requestBuilder.apply(options).into(target);
    }

    /**
     * Minimal variant: no placeholder, error image, size override or scaling, only the shared
     * defaults with animation off.
     */
    public static void loadImageBitmap(RequestManager requestManager, Target<Bitmap> target, String imgurl, RequestListener<Bitmap> requestListener) {
        com.bumptech.glide.request.RequestOptions options = createRequestOptions();
        options.dontAnimate();
        RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap().load(imgurl);
        if (requestListener != null) {
            requestBuilder.listener(requestListener);
        }
        requestBuilder.apply(options).into(target);
    }

    /**
     * @param dontCacheMemory 是否跳过内存缓存
     */
    public static void loadImageBitmap(RequestManager requestManager, ImageView imageView, String imgurl, int placeHolder, int errorHolder, int targetw, int targeth, boolean dontCacheMemory,
                                       DiskCacheStrategy strategy, boolean iscenter, RequestListener<Bitmap> requestListener) {
        com.bumptech.glide.request.RequestOptions options = createRequestOptions();
        options.dontAnimate();
        options.placeholder(placeHolder);
        options.error(errorHolder);
        if (targetw > 0 && targeth > 0) {
            options.override(targetw, targeth);
        }

        // Exactly one scaling mode is always set: fitCenter keeps the whole image inside the view,
        // centerCrop fills the view and cuts the overflow.
        if (iscenter) {
            options.fitCenter();
        } else {
            options.centerCrop();
        }
        // A null strategy leaves Glide's default disk caching unchanged.
        if (strategy != null) {
            options.diskCacheStrategy(strategy);
        }
        // Set on every call, so passing false explicitly keeps the memory cache in use.
        options.skipMemoryCache(dontCacheMemory);

        RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap().load(imgurl);
        if (requestListener != null) {
            requestBuilder.listener(requestListener);
        }
        requestBuilder.apply(options).into(imageView);
    }

    /**
     * 按url类型(gif或普通图片)加载, 并通过listener回调结果
     *
     * @param dontCacheMemory 是否跳过内存缓存
     */
    public static void loadImage(RequestManager requestManager, ImageView imageView, String imgurl, int placeHolder, int errorHolder, int targetw, int targeth, boolean dontCacheMemory,
                                 DiskCacheStrategy strategy, boolean iscenter, ImageLoadListener listener) {
        com.bumptech.glide.request.RequestOptions options = createRequestOptions();
        if (!isGif(imgurl)) {
            options.dontAnimate();
        }
        options.placeholder(placeHolder);
        options.error(errorHolder);
        if (targetw > 0 && targeth > 0) {
            options.override(targetw, targeth);
        }
        if (iscenter) {
            options.fitCenter();
        } else {
            options.centerCrop();
        }
        if (strategy != null) {
            options.diskCacheStrategy(strategy);
        }
        options.skipMemoryCache(dontCacheMemory);
        // Raw RequestBuilder because the builder may produce a GIF or a bitmap depending on the
        // URL, and the resource given to the listener is passed on as a plain Object.
        RequestBuilder requestBuilder = getRequestBuilder(requestManager, imgurl).load(imgurl);
        if (listener != null) {
            // Adapter from Glide's callback to ImageLoadListener. Returning false in both methods
            // tells Glide the event is not consumed, so it still puts the loaded image or the
            // error image into the ImageView.
            requestBuilder.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    listener.onLoadFailed();
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    listener.onResourceReady(resource);
                    return false;
                }
            });


        }
        requestBuilder.apply(options).into(imageView);
    }

    public static void loadImage2(RequestManager requestManager, ImageView imageView, int resId, int placeHolder, int errorHolder, int targetw, int targeth, boolean dontCacheMemory,
                                  DiskCacheStrategy strategy, boolean iscenter, ImageLoadListener listener) {
        com.bumptech.glide.request.RequestOptions options = createRequestOptions();
        options.placeholder(placeHolder);
        options.error(errorHolder);
        if (targetw > 0 && targeth > 0) {
            options.override(targetw, targeth);
        }
        if (iscenter) {
            options.fitCenter();
        } else {
            options.centerCrop();
        }
        if (strategy != null) {
            options.diskCacheStrategy(strategy);
        }
        options.skipMemoryCache(dontCacheMemory);
        // Unlike loadImage, animation is never turned off here and a resource id is always decoded
        // as a bitmap.
        RequestBuilder requestBuilder = getRequestBuilder(requestManager).load(resId);
        if (listener != null) {
            requestBuilder.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    listener.onLoadFailed();
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    listener.onResourceReady(resource);
                    return false;
                }
            });
        }
        requestBuilder.apply(options).into(imageView);
    }


    /**
     * 加载本地GIF图并适应ImageView大小
     *
     * @param imgurl    本地gif图片地址
     */
    public static void loadLocalGif(RequestManager requestManage, ImageView imageView, String imgurl) {
        com.bumptech.glide.request.RequestOptions options = createRequestOptions();
        options.fitCenter();
        // DATA caches the source bytes on disk, not the decoded result, so the animation is
        // decoded again from the cached file.
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        // Replaces the RGB_565 default from createRequestOptions so GIF frames keep their alpha
        // channel.
        options.format(DecodeFormat.PREFER_ARGB_8888);
        requestManage.asGif().load(imgurl).apply(options).into(imageView);
    }

    public static void downloadImage(RequestManager requestManager, String imgurl, int width, int height, RequestListener<Bitmap> requestListener) {
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
        requestOptions.dontAnimate();
        if (width > 0 && height > 0) {
            requestOptions.override(width, height);
        } else {
            // When either size is zero or negative, the image is loaded at its full source size.
            requestOptions.override(Target.SIZE_ORIGINAL);
        }
        // preload starts the load with no view attached, so the bitmap arrives only through the
        // listener.
        requestManager.asBitmap().load(imgurl).apply(requestOptions).listener(requestListener).preload();
    }

    public static void downloadImageFile(RequestManager requestManager, String imgurl, RequestListener<File> requestListener) {
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.override(Target.SIZE_ORIGINAL);
        // Downloads the source into Glide's disk cache and reports the cached File to the
        // listener; requestOptions is never passed to this request.
        requestManager.downloadOnly().load(imgurl).listener(requestListener).preload();
    }


    public static void loadCircleBitmap(final RequestManager requestManager, final ImageView imageView, String imgurl, final int placeHolder, int errorHolder, boolean dontCache) {

        com.bumptech.glide.request.RequestOptions options = createRequestOptions();

        options.placeholder(placeHolder);
        options.error(errorHolder);
        if (dontCache) {
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // Transformations run in the given order: the image is first cropped to fill the view,
        // then cut into a circle, so the circle matches the view's shape.
        options.transform(new CenterCrop(), new CircleCrop());

        //错误图片
        RequestBuilder<Bitmap> errorRequestBuilder = requestManager.asBitmap().apply(createRequestOptions().circleCrop()).load(placeHolder);

        // With an error builder set, errorHolder from the options is shown only if that fallback
        // request also fails.
        requestManager.asBitmap().load(imgurl).apply(options).error(errorRequestBuilder).into(imageView);
    }


    public static void loadCircleBitmap(RequestManager requestManager, final ImageView imageView, int resid) {
        com.bumptech.glide.request.RequestOptions options = createRequestOptions();
        options.transform(new CenterCrop(), new CircleCrop());
        requestManager.asBitmap().load(resid).apply(options).into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundBitmap(RequestManager requestManager, final ImageView imageView, String imgurl, int corner, int placeHolder, int errorHolder, boolean centerCrop, DecodeFormat decodeFormat, RequestListener<Bitmap> requestListener) {
        com.bumptech.glide.request.RequestOptions options = createRequestOptions();
        if (decodeFormat != null) {
            options.format(decodeFormat);
        }
        options.placeholder(placeHolder);
        options.error(errorHolder);
        if (centerCrop) {
            // Crop first, then round, so the corners are cut on the image as it fills the view.
            // Without centerCrop the corners are rounded on the image as decoded.
            options.transform(new CenterCrop(), new RoundedCorners(corner));
        } else {
            options.transform(new RoundedCorners(corner));
        }

        //错误图片
        RequestBuilder<Bitmap> errorRequestBuilder = requestManager.asBitmap().apply(createRequestOptions().transform(new RoundedCorners(corner)))
                .load(placeHolder);

        requestManager.asBitmap().load(imgurl).apply(options).error(errorRequestBuilder).listener(requestListener).into(imageView);
    }


    public static void loadRoundImage(RequestManager requestManager, ImageView imageView, String imgurl, int corner, int placeHolder, int errorHolder, boolean centerCrop) {
        // Evaluated once because it picks both the animation setting and the builder type for the
        // fallback request below.
        boolean isGif = isGif(imgurl);

        com.bumptech.glide.request.RequestOptions options = createRequestOptions();

        options.placeholder(placeHolder);
        options.error(errorHolder);
        if (!isGif) {
            options.dontAnimate();
        }
        if (centerCrop) {
            options.transform(new CenterCrop(), new RoundedCorners(corner));
        } else {
            options.transform(new RoundedCorners(corner));
        }

        //错误图片
        RequestBuilder finalRequestManager;
        // The fallback builder must match the main request's resource type: a GIF load uses asGif,
        // and its fallback uses asDrawable.
        if (isGif) {
            finalRequestManager = requestManager.asDrawable();
        } else {
            finalRequestManager = requestManager.asBitmap();
        }
        finalRequestManager.apply(createRequestOptions()
                .transform(new RoundedCorners(corner)))
                .load(placeHolder);

        // The builder from finalRequestManager is passed as the error request, to run when the URL
        // load fails.
        getRequestBuilder(requestManager, imgurl).load(imgurl).apply(options).error(finalRequestManager).into(imageView);
    }


    /**
     * 高斯模糊显示图片
     */
    public static void loadBlurBitmap(RequestManager requestManager, final ImageView imageView, String imgurl, int placeHolder, int errorHolder, int blur, String signature) {

        com.bumptech.glide.request.RequestOptions options = createRequestOptions();

        options.placeholder(placeHolder);
        options.error(errorHolder);

        // A non-empty signature becomes part of the cache key, so changing it makes Glide load and
        // blur again instead of reusing the cached result. Null and "" are both skipped.
        if (!TextUtils.isEmpty(signature))
            options.signature(new ObjectKey(signature));


        // The blur level is passed straight to BlurTransformation, and the blurred result is what
        // Glide caches for this key.
        options.transform(new BlurTransformation(blur));

        requestManager.asBitmap().load(imgurl).apply(options).into(imageView);

    }

    public static void loadBlurBitmap(RequestManager requestManager, final ImageView imageView, int resID, int blur) {

        com.bumptech.glide.request.RequestOptions options = createRequestOptions();
        options.transform(new BlurTransformation(blur));
        requestManager.asBitmap().load(resID).apply(options).into(imageView);

    }

    public static void loadHeaderBitmap(final RequestManager requestManager, final ImageView imageView, String imgurl, final int placeHolder, int errorHolder, String signature, boolean circle) {
        com.bumptech.glide.request.RequestOptions options = createRequestOptions();

        options.placeholder(placeHolder);
        options.error(errorHolder);

        // Only null is checked here, so an empty string still becomes a signature, unlike in
        // loadBlurBitmap.
        if (signature != null)
            options.signature(new ObjectKey(signature));

        RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap().load(imgurl);
        // The circular variant also adds a circle-cropped placeholder as a fallback request. The
        // square variant relies only on errorHolder when the load fails.
        if (circle) {
            options.transform(new CenterCrop(), new CircleCrop());

            //错误图片
            RequestBuilder<Bitmap> errorRequestBuilder = requestManager.asBitmap().apply(createRequestOptions().circleCrop()).load(placeHolder);
            requestBuilder.error(errorRequestBuilder);
        } else {
            options.transform(new CenterCrop());
        }

        requestBuilder.apply(options).into(imageView);
    }

    /**
     * Chooses the decoder from the URL alone. A ".gif" URL gives an animated GIF request, any
     * other gives a bitmap request.
     */
    public static RequestBuilder getRequestBuilder(RequestManager requestManager, String imgurl) {
        if (isGif(imgurl)) {
            return requestManager.asGif();
        } else {
            return requestManager.asBitmap();
        }
    }

    public static RequestBuilder getRequestBuilder(RequestManager requestManager) {
        return requestManager.asBitmap();
    }

    public static boolean isGif(String imgurl) {
        // Null or empty input returns false before endsWith is reached. The match is
        // case-sensitive and on the whole string, so "a.GIF" and "a.gif?w=100" are both treated as
        // non-GIF.
        return !TextUtils.isEmpty(imgurl) && imgurl.endsWith(".gif");
    }


}
