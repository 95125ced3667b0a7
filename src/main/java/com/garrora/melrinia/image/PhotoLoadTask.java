/*
 * Shows a full-size photo in a PhotoView. Before running, it checks the rotation degree reported
 * for the file to decide whether to show a progress bar. It then decodes the file, scaled to the
 * requested size, in the background. Finally it reveals the view with either the bitmap, cached by
 * path, or a bundled placeholder if decoding gave null.
 */
package com.garrora.melrinia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.easemob.util.ImageUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ImageCache;
import com.daldaza.widget.photo.PhotoView;

public class PhotoLoadTask extends AsyncTask {

	private Context context;
	private String path;
	private PhotoView photoView;
	private ProgressBar progressBar;
	private int reqWidth;
	private int reqHeight;
	
	@Override
	protected Object doInBackground(Object[] params) {
		Bitmap bitmap = decodeImage();
		return bitmap;
	}
	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap)result);
	}
	public PhotoLoadTask(Context context, String path, PhotoView photoView, ProgressBar progressBar, int reqWidth, int reqHeight)
	{
		super();
		this.context = context;
		this.path = path;
		this.photoView = photoView;
		this.progressBar = progressBar;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// With a nonzero degree, the view stays hidden behind the progress bar until decoding
		// finishes; upright images show the view at once.
		if (ImageUtils.readPictureDegree(path) != 0) 
		{
			progressBar.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.INVISIBLE);
		} 
		else 
		{
			// 正常的图片
			progressBar.setVisibility(View.INVISIBLE);
			photoView.setVisibility(View.VISIBLE);
		}
	}
	
	protected Bitmap decodeImage(Void... params)
	{
		return ImageUtils.decodeScaleImage(path, reqWidth, reqHeight);
	}
	
	protected void showBitmap(Bitmap result)
	{
		super.onPostExecute(result);
		// The progress bar is hidden and the view shown in both outcomes, so neither state from
		// onPreExecute persists.
		progressBar.setVisibility(View.INVISIBLE);
		photoView.setVisibility(View.VISIBLE);
		if (result != null) 
		{
			ImageCache.getInstance().put(path, result);
		} 
		else 
		{
			// context is used only here, to load the placeholder; the placeholder is not put in
			// the cache.
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.signin_local_gallry);
		}
		photoView.setImageBitmap(result);
	}

}
