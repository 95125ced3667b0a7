package com.dorlerio.kmf.assemblylibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 */
public class BitmapUtils {


    /**
     * 压缩成小图
     *
     * @param pathName 原始图片路径
     * @param reqWidth 转换后的图片宽度
     * @param reqHight 转换后的图片高度
     */
    public static Bitmap convertImageSize(String pathName, int reqWidth, int reqHight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight and loads no pixels. The flag is then
        // cleared so the second decode returns a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inJustDecodeBounds = false;
        //图片长宽
        int w = options.outWidth;
        int h = options.outHeight;

        //压缩比例
        int be = 1;
        // Integer division sets the sample size. For example, 4000x3000 with reqWidth 800 gives 5,
        // and 1000x600 gives 1. Each side over its limit gives a ratio and the larger one is used.
        // A request size of 0 throws ArithmeticException here.
        if (w > reqWidth) {
            be = options.outWidth / reqWidth;
        }
        if (h > reqHight) {
            be = Math.max(be, options.outHeight / reqHight);
        }

        // Keeps the sample size at least 1 when a request size is negative.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;

        Bitmap sourceBitmap = BitmapFactory.decodeFile(pathName, options);
        if (sourceBitmap != null) {
            // The result is quality-compressed to at most 100 KB of JPEG.
            return compressImage(sourceBitmap, 100);
        }
        return null;
    }

    /**
     * 质量压缩
     *
     * @param image     bitmap image
     * @param maxKbSize size of kb
     */
    private static Bitmap compressImage(Bitmap image, int maxKbSize) {
        // Quality goes 50, 40, 30, 20, 10, then 1, where it stops even if still too large. Size is counted in whole
        // KB, so with maxKbSize 100 anything up to 103423 bytes passes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        baos.reset();
        int options = 50;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩，从50开始
        while (baos.toByteArray().length / 1024 > maxKbSize && options > 1) {  // 循环判断压缩后图片是否大于maxKbSize,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            if (options <= 0) {
                options = 1;
            }
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The result is decoded from JPEG bytes, so it has no transparency and keeps the input's
        // dimensions.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 正方形剪切Bitmap
     *
     * @param bitmap 需要裁剪的Bitmap
     * @param edgeLength 长度，宽度
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if(null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        // Only a bitmap larger than edgeLength on both sides is scaled and cropped. Otherwise the
        // input object itself is returned. For example, 1200x800 with edgeLength 400 scales to
        // 600x400 and crops from x 100, y 0.
        if(widthOrg > edgeLength && heightOrg > edgeLength) {
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;

            // Any failure while scaling or cropping returns null, not the input.
            try{
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            }
            catch(Exception e) {
                return null;
            }

            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try{
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                scaledBitmap.recycle();
            }
            catch(Exception e) {
                return null;
            }
        }

        return result;
    }


    /**
     * 保存方法
     *
     * @param photoBitmap bitmap对象
     * @param path 存储路径
     * @param photoName 图片名称
     * @return true false
     */
    public static boolean savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File photoFile = new File(path, photoName); //在指定路径下创建文件
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                // With a null bitmap the file has already been created empty, and false is
                // returned.
                if (photoBitmap != null) {
                    if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            fileOutputStream)) {
                        fileOutputStream.flush();
                        return true;
                    }
                }
            } catch (IOException e) {
                // A partly written file is removed on IOException.
                photoFile.delete();
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 获得质量适中的图片(图片压缩)
     *
     * @param bitmap bitmap
     * @param defineWidth 图片允许的最大大小，单位：KB
     */
    public static Bitmap imageZoom(Bitmap bitmap, double defineWidth) {
        //图片允许最大空间 单位：KB
        double maxSize = defineWidth;
        //将bitmap放至数组中，意在获得bitmap的大小(与实际读取的原文件要大)
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        //将字节换成KB
        double mid = bytes.length / 1024;

        //判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩
        if (mid > maxSize) {
            //获取bitmap大小 是允许最大大小的多少倍
            double i = mid / maxSize;
            // Pixel area shrinks with the square of the side, so each side is divided by the
            // square root of the ratio. For example, 400 KB against 100 KB gives ratio 4 and
            // halves both sides.
            bitmap = zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(i),
                    bitmap.getHeight() / Math.sqrt(i));
        }
        return bitmap;
    }

    /**
     * 按新的宽高缩放图片
     *
     * @param bm bitmap
     * @param newWidth new width
     * @param newHeight new height
     */
    private static Bitmap zoomImage(Bitmap bm, double newWidth, double newHeight) {
        // 获得图片的宽高
        float width = bm.getWidth();
        float height = bm.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height, matrix,

                true);
    }
}
