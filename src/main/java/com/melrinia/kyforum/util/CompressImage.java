/*
 * Loads an image file at reduced size, can re-encode it as JPEG to fit a size limit in kilobytes,
 * and can write the result to a folder. getBitmap does a subsampled decode and then calls
 * compressImage. getCompressPath uses getBitmap, optionally rotates the image by the picture's
 * recorded degree, and saves the file. It returns the saved path or null.
 */
package com.melrinia.kyforum.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldaza.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CompressImage {
    
    private String filePath; 
    private Bitmap bm;
    
    public CompressImage(String path) {
        this.filePath = path;
    }
    
    public Bitmap getBitmap(int width, int hight, int max_size) { 
        // 数字越大读出的图片占用的heap越小 不然总是溢出 
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions; no pixels are loaded.
        options.inJustDecodeBounds = true; 
        bm = BitmapFactory.decodeFile(filePath, options); 
        int be = 1; 
        int max_width = options.outWidth; 
        int max_hight = options.outHeight; 
        // The larger side sets the sample factor by integer division. A 4000x3000 image with width
        // 800 gives 4000/800 = 5, while a side that does not exceed its target keeps the factor at
        // 1.
        if(max_width > max_hight){ 
            if (max_width > width) { 
                be = max_width / width; 
            } 
        } else { 
            if (max_hight > hight) { 
                be = max_hight / hight;
            } 
        } 
        options.inSampleSize = be; 
        options.inJustDecodeBounds = false; 
        bm = BitmapFactory.decodeFile(filePath, options); 
        // A max_size of zero or less skips the JPEG size loop.
        if(max_size <= 0) return bm;
        Bitmap compressImage = compressImage(bm, max_size);
        return compressImage;
    }
    
    public static Bitmap compressImage(Bitmap image, int max_size) { 
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
            int options = 100; 
            image.compress(Bitmap.CompressFormat.JPEG, options, baos); 
            // Lowers JPEG quality in steps of 10 from 100 until the encoded byte count divided by
            // 1024 is at most max_size, so the check works in whole kilobytes.
            while ( baos.toByteArray().length / 1024 > max_size) { 
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options -= 10, baos); 
            } 
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray()); 
            // Decoding the last encoding gives a bitmap that carries its compression loss; any
            // exception returns null instead.
            Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null); 
            return bitmap; 
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return null;
    }
    
    public String getCompressPath(String targetFolder, int width, int hight, int max_size,boolean isNeedRoate) {
        Bitmap bitmap = getBitmap(width, hight, max_size);
        String targetPath = null;
        if(bitmap!=null){
            FileOutputStream out = null;
            Bitmap rotateBitmap = bitmap;
            if(isNeedRoate){
                int digree = Utility.readPictureDegree(filePath);
                rotateBitmap = Utility.rotaingImageView(digree, bitmap);
            }
            //目标路径
            String compressFolder = targetFolder;
            // targetFolder is joined without a separator, so it needs a trailing one.
            targetPath = compressFolder+"compress-"+Utility.getPicNameFromUrl(filePath);
            File f = new File(compressFolder);
            if(!f.exists()){
                f.mkdirs();
            }
            f = new File(targetPath);
            // An existing file with the same name is deleted before writing.
            if(f.exists()){
                f.delete();
            }
            try {
                out = new FileOutputStream(new File(targetPath));
                rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                // A write failure returns null instead of the path.
                targetPath = null;
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if(rotateBitmap!=null){
                rotateBitmap.recycle();
            }
            bitmap.recycle();
        }
        return targetPath;
    }

    
}
