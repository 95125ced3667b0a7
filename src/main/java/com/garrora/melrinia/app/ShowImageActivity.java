/*
 * Full-screen pager over image URLs passed in the intent, opening on the requested URL. The save
 * button writes the current page's image to external storage, using only bitmaps already held in
 * the fetcher's disk or memory cache. The background save task and the UI thread share successSet,
 * a record of saved URLs that lets repeat saves return success at once. When a save succeeds, a
 * media-scan broadcast is sent for the file.
 */
package com.garrora.melrinia.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.daldaza.BaseActivity;
import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.ShowImageAdapter;
import com.garrora.melrinia.util.TimeUtil;
import com.garrora.melrinia.util.VersionUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.garrora.melrinia.widget.CustomViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ShowImageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key whose value is a String array of image URLs; init requires it, since a null
	 * array makes Collections.addAll throw.
	 */
	public static String SHOWIMAGEACTIVITY_IMAGES = "showimageactivity_images";
	/**
	 * Intent extra key for the URL to open on.
	 */
	public static String SHOWIMAGEACTIVITY_NOWSRC = "showimageactivity_nowsrc";
	
	private CustomViewPager viewPager;
	private ShowImageAdapter imageAdapter;
	private ImageFetcher mImageFetcher;
	
	private ImageButton backBtn;
	private Button saveBtn;
	
	private List<String> urlItems;
	/**
	 * URLs known to be on disk, either written here or found already present; read on the UI
	 * thread and added to from the task, so every access locks the set itself.
	 */
	private HashSet<String> successSet=new HashSet<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		init();
	}
	
	private void initViews() {
		setContentView(R.layout.activity_showbigimage);
		backBtn = (ImageButton)findViewById(R.id.showimageactivity_backbutton);
		saveBtn = (Button)findViewById(R.id.showimageactivity_savebutton);
		viewPager = (CustomViewPager)findViewById(R.id.showimageactivity_viewer);
		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}
	
	private void init() {
		String[]  urls= getIntent().getStringArrayExtra(SHOWIMAGEACTIVITY_IMAGES);
		String nowsrc = getIntent().getStringExtra(SHOWIMAGEACTIVITY_NOWSRC);
		urlItems = new ArrayList<String>();
		Collections.addAll(urlItems, urls);
		
		mImageFetcher = getImgFetcher(1024);
		imageAdapter = new ShowImageAdapter(this,urlItems,mImageFetcher);
		
		// Keeps three pages on each side of the current one.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(imageAdapter);
		// A missing or unmatched nowsrc gives -1, so the pager falls back to the first image.
		int nowPosition = urlItems.indexOf(nowsrc);
		if(nowPosition==-1) {
			nowPosition=0;
		}
		viewPager.setCurrentItem(nowPosition);
		
		VersionUtil.setViewGroupOverScrollMode(viewPager,View.OVER_SCROLL_NEVER);
		
		successSet.clear();
	}
	

	@Override
	public void onClick(View v) {
		if(TimeUtil.isFastDoubleClick()) {
			return;
		}
		switch(v.getId()) {
			case R.id.showimageactivity_backbutton:
				onBackPressed();
				break;
			case R.id.showimageactivity_savebutton:
				saveImage();
				break;
		}
	}
	
	private void saveImage() {
		// Page index equals the list index, because the adapter was built from urlItems.
		int positon = viewPager.getCurrentItem();
		String imgUrl = urlItems.get(positon);
		
		if(!IsCanUseSdCard()) {
			CustomToast.makeText(this, "SD卡不可用", 1000);
			return;
		}
		boolean saved;
		// An already saved URL reports success without starting another task.
		synchronized (successSet) { saved = successSet.contains(imgUrl); }
		if(saved) {
			CustomToast.makeText(this, getString(R.string.activity_showimage_savesuccess_string), 1000);
			return;
		}
		SaveImageTask saveTask = new SaveImageTask();
		saveTask.execute(imgUrl);
	}
	
	
	private class SaveImageTask extends AsyncTask<String, Void, File> {

		@Override
		protected File doInBackground(String... params) {
			String urlStr = params[0];
			
			// Images go under melrinia/pic/ on external storage. The directory is created on the
			// first save.
			String imagePath = Environment.getExternalStorageDirectory() + "/melrinia/pic/";
			File dirFile = new File(imagePath);
			if (!dirFile.exists()) {
				try {
					dirFile.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The same URL always maps to the same file name, which the exists check below relies
			// on.
			String imageName = getUrlImageName(urlStr);
			File f =new File(imagePath  + imageName);
			// Returning the existing file makes onPostExecute rescan it and show success.
			if(f.exists()) {	// 图片已经保存过
				synchronized (successSet) { successSet.add(urlStr); }
				return f;
			}
			// No download happens here: disk cache first, then memory cache; if both miss, the
			// save fails.
			Bitmap mBitmap = mImageFetcher.getImageCache().getBitmapFromDiskCache(urlStr);
			if(mBitmap==null) {
				BitmapDrawable bd = mImageFetcher.getImageCache().getBitmapFromMemCache(urlStr);
				if(bd==null) {
					return null;
				} else {
					mBitmap = bd.getBitmap();
					if(mBitmap==null) {
						return null;
					}
				}
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
				// The image is re-encoded as JPEG at quality 100, whatever extension the file name
				// has.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();
				// Nulled so the catch block does not close the stream a second time.
				fOut = null;
				synchronized (successSet) { successSet.add(urlStr); }
				return f;
			} catch (IOException e) {
				e.printStackTrace();
				if (fOut != null) {
					try {
						fOut.close();
					} catch (IOException ignored) {
					}
				}
				// Removes the partial file; left in place, the next save would see it exists and
				// report success.
				f.delete();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(File result) {
			super.onPostExecute(result);
			if(result!=null) {
				// The media scan broadcast makes the new file visible to other apps that read the
				// media store.
				Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(result);
				in.setData(uri);
				sendBroadcast(in);
				CustomToast.makeText(ShowImageActivity.this, getString(R.string.activity_showimage_savesuccess_string), 1000);
			} else {
				CustomToast.makeText(ShowImageActivity.this, getString(R.string.activity_showimage_savefail_string), 1000);
			}
		}
	} 
	
	/**
	 * True only when the state equals MEDIA_MOUNTED, so a read-only mount counts as unusable; any
	 * exception also yields false.
	 */
	public boolean IsCanUseSdCard(){
		boolean isMounted = false;
		try{
			isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}
		catch(Exception e){
            e.printStackTrace();
		}
		return isMounted;
	}
	
	private String getUrlImageName(String url) {
		// Takes the last path segment: ".../photos/cat.png" gives "cat.png".
		String imageName = url.substring(url.lastIndexOf("/")+1);
		if(!isHaveExtraName(url)) {
			// Without a known extension, the name comes from hashCode: hash -123 is padded to 16
			// characters, trimmed back to "-123", and saved as "-123.jpg".
			int hashKey =  url.hashCode();
			imageName = String.format("%1$-16d", hashKey).trim()+".jpg";
		}
		return imageName;
	}
	
	private boolean isHaveExtraName(String url) {
		// Only these four exact endings match; ".jpeg", ".Jpg" or a trailing query string fall
		// through to the hash name.
		return url.endsWith(".jpg")||url.endsWith(".JPG")||url.endsWith(".png")||url.endsWith(".PNG");
	}
	
	
	
}
