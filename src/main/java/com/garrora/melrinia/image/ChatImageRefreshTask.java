/*
 * Decodes a 120x120 chat image from its local file on a background thread, then shows and caches
 * it. If the file is absent for a failed or received message and the network is up, it starts a
 * second task instead. That task calls the chat manager's fetch for the message and then tells the
 * list adapter its data changed.
 */
package com.garrora.melrinia.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;
import com.garrora.melrinia.bean.ImageCache;
import com.daldaza.util.Utility;

import java.io.File;

public class ChatImageRefreshTask extends AsyncTask
{

	private ImageView imageView=null;
	Activity activity;
	EMMessage message;
	String localPath=null;
	String remotePath=null;
	BaseAdapter adapter;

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
		// The positional order is: local path, remote path, image view, activity, message,
		// adapter.
		localPath=(String)params[0];
		remotePath=(String)params[1];
		imageView=(ImageView)params[2];
		activity=(Activity)params[3];
		message=(EMMessage)params[4];
		adapter =(BaseAdapter) params[5];
		// Only the local file is tried; if it is missing, the result is always null.
		if (new File(localPath).exists()) 
		{
			return ImageUtils.decodeScaleImage(localPath, 120, 120);
		} 
		else 
		{
			return null;
		}
	}
	
	protected void showImage(Bitmap result) 
	{
		super.onPostExecute(result);
		if (result != null) 
		{
			imageView.setImageBitmap(result);
			ImageCache.getInstance().put(localPath, result);
			imageView.setClickable(true);
			imageView.setTag(localPath);
			imageView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if (localPath != null) 
					{
					}
				}
			});
			return;
		} 
		else 
		{
			// Received messages qualify even without a FAIL status; sent messages need FAIL.
			if ((message.status == EMMessage.Status.FAIL || message.direct == EMMessage.Direct.RECEIVE) 
					&& Utility.isNetworkAvailable(activity)) 
			{
				AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() 
						{
							
							@Override
							protected void onPostExecute(Void result) 
							{
								// onPostExecute runs on the UI thread, where notifyDataSetChanged
								// must be called, and only after fetchMessage has returned.
								notifyAdapter(result);
							}

							@Override
							protected Void doInBackground(Void... params) 
							{
								return fetchMessage(params);
							}
							
							
							protected Void fetchMessage(Void... params) 
							{
								EMChatManager.getInstance().asyncFetchMessage(message);
								return null;
							}
							
							protected void notifyAdapter(Void result) 
							{
								adapter.notifyDataSetChanged();
							}
						};
				task.execute();
			}
		}
	}

}
