/*
 * Builds avatar image URLs for teachers and students from a user ID and a pixel size and loads
 * them as circular images into an ImageView. It also shows a short "no more data" toast when a
 * page count parses lower than the page size.
 */
package com.melrinia.kycoach.util;

import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kycoach.R;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.image.ImageManager;

public class CoachUtility {

    public static void setTeacherIconByTid(ImageView iv, String userID, int size) {
        // The URL is the interface base plus the teacher path and "<userID>_<size>.png"; for
        // example, ID 42 and size 80 end in "/atth/tch/42_80.png".
        String url = BaseUrlConstant.INTERFACE_URL_BASE +
                "/atth/tch/" + userID + "_" + size + ".png";
        int defaultPicId = R.drawable.melrinia_userinfo_header;
        // Any exception from the load is caught and dropped, so the ImageView keeps whatever it
        // already showed.
        try {
            ImageManager.loadCircleBitmap(Glide.with(iv. getContext ()),
                    iv, url, defaultPicId, defaultPicId, false);
        } catch (Exception exception) {
        }
    }

    public static void setStudentIconByTid(ImageView iv, String userID, int size) {
        // Works the same as the teacher loader, but under the student path "/atth/u/".
        String url = BaseUrlConstant.INTERFACE_URL_BASE +
                "/atth/u/" + userID + "_" + size + ".png";
        int defaultPicId = R.drawable.melrinia_userinfo_header;
        try {
            ImageManager.loadCircleBitmap(Glide.with(iv. getContext ()),
                    iv, url, defaultPicId, defaultPicId, false);
        } catch (Exception exception) {
        }
    }

    /**
     * 当前数量小于每页数量时提示没有更多数据
     */
    public static void showRefreshHaveNoMoreDataNew(String nowPageSize, String pSize) {
        int mNextPage = 0;
        int pageSize = 0;
        // A string that fails to parse, such as an empty one, leaves its value at 0. For example,
        // "5" and "10" give 5 < 10, so the toast shows, while an unparsable pSize gives 0 and
        // suppresses the toast for any non-negative count.
        try {
            // 传入的为空字符串的异常处理
            mNextPage = Integer.parseInt(nowPageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pageSize = Integer.parseInt(pSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //显示当前页码小于最大页码时弹Toast
        if(mNextPage < pageSize){
            CustomToast.makeText(R.string.info_list_nomore_tip_string, Toast.LENGTH_SHORT);

        }

    }
}
