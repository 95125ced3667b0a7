/*
 * Records which comments a user has liked, one row per type, commentID and uid, and answers
 * whether such a row exists.
 */
package com.melrinia.kynews.db;

import com.melrinia.kynews.model.NewsCommentTopStatus;

import java.util.List;

public class NewsCommentTopStatusOperate {

    //判断指定的评论是否点赞  type  commentID  uid
    public static boolean getIsCollection(NewsCommentTopStatus newsCommentTopStatus) {

        if(null == newsCommentTopStatus) return false;
        List<NewsCommentTopStatus> listbuys;
        try {
            // Any matching row means liked. A null model or a failed query gives false.
            listbuys = NewsCommentTopStatus.where("type=? and commentID=? and uid=? ",String.valueOf(newsCommentTopStatus.getType()),newsCommentTopStatus.getCommentID(),newsCommentTopStatus.getUid()).find(NewsCommentTopStatus.class);

            if (listbuys == null || listbuys.size() <=0 ) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;

    }

    //保存点赞记录
    public static void insertCollection(NewsCommentTopStatus newsCommentTopStatus){
        if(null == newsCommentTopStatus) return;
        // Returning early when the row already exists avoids a write. If the check failed and
        // returned false, saveOrUpdate with the same condition updates an existing row instead of
        // adding a second one.
        boolean iscollection = getIsCollection(newsCommentTopStatus);
        if(iscollection) return;

        try {
            newsCommentTopStatus.saveOrUpdate("type=? and commentID=? and uid=? ",String.valueOf(newsCommentTopStatus.getType()),newsCommentTopStatus.getCommentID(),newsCommentTopStatus.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
