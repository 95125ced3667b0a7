/*
 * Scales bitmaps and resolves download file paths under a CCDownload folder on external storage.
 */
package com.garrora.melrinia.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;

public class BitmapFileUtil {
	/**
	 * Scales width and height by the same factor with filtering: 200×100 at 0.5 gives 100×50.
	 */
	public static Bitmap scaleBitmap(Bitmap bm,float scale)
	{
	    int bmpWidth=bm.getWidth();
	    int bmpHeight=bm.getHeight();

	    Matrix matrix=new Matrix();
	    matrix.postScale(scale, scale);
	    return Bitmap.createBitmap(bm, 0,0, bmpWidth, bmpHeight, matrix, true);
	}
	
	/**
	 * Returns null when external storage is not mounted, or when storageType "1" finds no storage
	 * path; type "0" uses the primary external root, and type "1" uses the app's data folder on
	 * the first StorageUtil path.
	 */
	public static File getDownloadFile(String catalogId,String fileName,String storageType)
	{
		File storageDir = null;
		File file=null;
		
		String fullName;
    	if(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()))
    	{
		if ("0".equals(storageType)) {
            
			storageDir = Environment.getExternalStorageDirectory();
        } else if("1".equals(storageType)) {
        	if(StorageUtil.getStoragePaths().size()>0)
        	{
        		storageDir = new File(StorageUtil.getStoragePaths().get(0)+"/Android/data/com.garrora.melrinia");
        	}else
        	{
        		return file;
        	}
        	
        }
			File currentFolder=new File(storageDir +"/"+"CCDownload");
			if(!currentFolder.exists())
			{
				// Creates the folder, with any missing parents.
				currentFolder.mkdirs();
			}
			
			// catalogId and fileName are joined with no separator: "12" and "a.mp4" give
			// CCDownload/12a.mp4.
			fullName=currentFolder+"/"+catalogId.concat(fileName);

		 
		  file=new File(fullName);
		}
		return file;
	}

}
