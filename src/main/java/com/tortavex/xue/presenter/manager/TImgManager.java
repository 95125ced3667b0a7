/*
 * Wraps Glide for loading images into views and bitmaps, using a static Context that init sets.
 * The public show methods choose placeholders or skip null URIs, then delegate to the
 * underscore-prefixed methods. Those build RequestOptions for circle crop, rounded corners,
 * fit-centre or cross-fade. The class also clears Glide's memory and disk caches and sums the size
 * of its photo cache directory.
 */
package com.tortavex.xue.presenter.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.XAppContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class TImgManager {
	
    /**
     * Static and shared by all calls; init must run first, since most load methods pass it to
     * Glide.with unchecked and only two skip loading when it is null.
     */
    private static Context mContext;
    private static TImgManager instance = new TImgManager();
    public static void init(Context context){
    	mContext = context;
    }
    public static TImgManager getInstance(){
    	return instance;
    }

    /**
     * 异步获取图片资源
     */
    public void _getImage(String uri, final ImageCallBack callBack) {

    	// Loads a decoded Bitmap into a SimpleTarget, so the callback gets either succeed with the
    	// bitmap or failure(); callBack must not be null.
    	Glide.with(mContext)
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        callBack.failure();
                    }

					@Override
					public void onResourceReady(Bitmap resource,
							Transition<? super Bitmap> transition) {
						callBack.succeed(resource);
					}
                });
    }
    /**
     * 异步获取图片资源
     */
    public void _getImage(int uri, final ImageCallBack callBack) {
        // Same as the String variant, but the model is an int resource ID.
        Glide.with(mContext)
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        callBack.succeed(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        callBack.failure();
                    }
                });
    }

    public interface ImageCallBack{
        void succeed(Bitmap bitmap);
        void failure();
    }

    /**
     * 显示圆形图片
     */
    public void _showCicleImage(ImageView view, String uri){
        RequestOptions requestOptions = new RequestOptions();
         requestOptions.circleCrop();

        Glide.with(mContext)
                .load(uri)
                .apply(requestOptions)
                .into(view);
    }

    /**
     * 显示圆形图片
     */
    public void _showCicleImage(ImageView view, String uri, int errorDrawable){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.circleCrop();
        // The given drawable is used as the placeholder while loading; the load is skipped
        // entirely when init has not run.
        requestOptions.placeholder(errorDrawable);
        if(mContext != null){
            Glide.with(mContext)
                    .load(uri)
                    .apply(requestOptions)
                    .into(view);
        }
    }

    /**
     * 显示图片
     */
    public void _showImage(ImageView view, String uri){
    	// Uses whatever the view currently shows as the placeholder, so the old image stays until
    	// the cross-fade replaces it.
    	RequestOptions requestOptions = new RequestOptions().placeholder(view.getDrawable());
          requestOptions.fitCenter();
                  Glide.with(mContext)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(requestOptions)
                .into(view);
    }

    /**
     * 显示头像图片，加载失败时显示默认头像
     */
    public void _showImageHead(ImageView view, String uri, int errorDrawable){
        // Keeps the current drawable as the placeholder, as in the two-argument _showImage.
        RequestOptions requestOptions = new RequestOptions().placeholder(view.getDrawable());
        requestOptions.fitCenter();
        // On failure the caller's errorDrawable is shown.
        requestOptions.error(errorDrawable);
        Glide.with(mContext)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(requestOptions)
                .into(view);
    }

    /**
     * 显示图片
     */
    public void _showImage(ImageView view, String uri, int errorDrawable){
        // Does nothing without a Context or view.
        if(mContext != null&& view != null)
            Glide.with(mContext)
                    .load(uri)
                    .apply( new RequestOptions().placeholder(errorDrawable))
                    .into(view);
    }


    /**
     * 显示圆角图片
     */
    public void _showRoundImage(ImageView view, String uri, int radius, int margin){

        RequestOptions requestOptions = new RequestOptions();
        // radius is passed to RoundedCorners as the corner radius in pixels.
        requestOptions.transform(new RoundedCorners(radius));
                 Glide.with(mContext)
                .load(uri)
                .apply(requestOptions)
                .into(view);
    }
    /**
     * 显示圆角图片
     */
    public void _showRoundImage(ImageView view, int uri, int radius, int margin){
        
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(new RoundedCorners(radius));
        Glide.with(mContext)
                .load(uri)
                .apply(requestOptions)
                .into(view);
    }



    /**
     * Null URIs are skipped and the view keeps its current content; the blank mipmap is the
     * placeholder.
     */
    public void showImage(ImageView view, String uri){
        if(uri != null)
            _showImage(view, uri, R.mipmap.xuetang_blank);
    }

    public void showRecAdImage(ImageView view, String uri){
        if(uri != null)
            _showImage(view, uri, R.mipmap.xuetang_image_ad_holder);
    }

    public void showAdImage(ImageView view, String uri){
        if(uri != null)
            _showImage(view, uri);
    }

    /**
     * Also skips blank URIs: "  " trims to length 0 and loads nothing.
     */
    public void showImage(ImageView view, String uri, int errorDrawable){
        if(uri != null && uri.trim().length() > 0)
            _showImage(view, uri, errorDrawable);
    }


    /**
     * Unlike showImage there is no null check here; the default avatar mipmap is the placeholder.
     */
    public void showCicleImage(ImageView view, String uri){
        _showCicleImage(view, uri,R.mipmap.xuetang_avatar_defalt);
    }

    public void showCicleImage(ImageView view, String uri,int errorDrawable){
        _showCicleImage(view, uri,errorDrawable);
    }

    public void showRoundImage(ImageView view, String uri, int radius, int margin){
         _showRoundImage(view, uri,radius,margin);
    }
    public void showRoundImage(ImageView view, int url, int radius, int margin){
        _showRoundImage(view, url,radius,margin);
    }

    /**
     * Only the String overload of _getImage is exposed here.
     */
    public void getImage(String uri, ImageCallBack callBack){
        _getImage(uri, callBack);
    }

    public void clearCache(String uri){
    }

    /**
     * 清理缓存
     */
    public void clearCache(){
        // Glide's clearDiskCache must run off the main thread, so it gets a new thread, while
        // clearMemory runs on the calling thread, which Glide requires to be the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(XAppContext.getInstance().getContext()).clearDiskCache();
            }
        }).start();
        Glide.get(XAppContext.getInstance().getContext()).clearMemory();
    }

    public long getDiskCacheSize(){
        // Measures Glide's photo cache directory recursively.
        File cacheFile = Glide.getPhotoCacheDir(XAppContext.getInstance().getContext());
        return getFolderSize(cacheFile);
    }
    //获取到文件夹大小
    private long getFolderSize(File file) {
        File[] files = file.listFiles();
        long size = 0;
        if (files == null) {
            return size;
        }
        for (int i = 0; i < files.length; i++) {//子文件夹大小累加
            size += files[i].isDirectory() ? getFolderSize(files[i]):
                    files[i].length();}
        return size;
    }
}
