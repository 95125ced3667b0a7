/*
 * Decodes a chat image thumbnail off the UI thread and shows it in an ImageView. The background
 * step reads seven positional arguments into fields and decodes a bitmap scaled to 160x160. The
 * UI-thread step then displays and caches the bitmap. If nothing was decoded and the message
 * failed, it asks the chat manager to fetch the message again instead.
 */
package com.garrora.melrinia.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;
import com.garrora.melrinia.bean.ImageCache;
import com.daldaza.util.Utility;

import java.io.File;

public class ChatImageLoadTask extends AsyncTask
{

	private ImageView imageView=null;
	Activity activity;
	String remotePath=null;
	String localPath=null;
	String thumbPath=null;
	EMMessage message=null;
	EMMessage.ChatType chatType;
	
	@Override
	protected Object doInBackground(Object[] params) {
		Bitmap  bitmap = decodeImage(params);
		return bitmap;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showImage((Bitmap)result);
	}

	protected Bitmap decodeImage(Object... params) 
	{
		// Callers must pass the arguments in exactly this order: local path, remote path, thumb
		// path, chat type, image view, activity, message. An argument of the wrong type throws
		// ClassCastException.
		localPath=(String)params[0];
		remotePath=(String)params[1];
		thumbPath = (String)params[2];
		chatType = (EMMessage.ChatType)params[3];
		imageView=(ImageView)params[4];
		activity=(Activity)params[5];
		message=(EMMessage)params[6];
		if (new File(localPath).exists()) 
		{
			return ImageUtils.decodeScaleImage(localPath, 160, 160);
		} 
		else if (message.direct == EMMessage.Direct.SEND) 
		{
			// This runs only when the local file is missing and the message was sent from this
			// side; received messages without a local file yield null.
			return ImageUtils.decodeScaleImage(remotePath, 160, 160);
		} 
		else 
		{
			return null;
		}
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();

	}
	
	
	protected void showImage(Bitmap result)
	{
		if (result != null) 
		{
			imageView.setImageBitmap(result);
			// The cache key is localPath, the same value set as the view's tag below.
			ImageCache.getInstance().put(localPath, result);
			imageView.setClickable(true);
			imageView.setTag(localPath);
			imageView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if (localPath != null) {
					}
				}
			});

			return;
		} 
		else 
		{
			// A null bitmap triggers a refetch only for a FAIL status with the network available;
			// otherwise the view is left unchanged.
			if (message.status == EMMessage.Status.FAIL && Utility.isNetworkAvailable(activity)) 
			{
				new Thread(new Runnable() 
				{
					public void run() 
					{
						EMChatManager.getInstance().asyncFetchMessage(message);
					}
				}).start();
			}
		}
	}

}
