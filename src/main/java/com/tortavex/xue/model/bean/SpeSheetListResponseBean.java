/*
 * Holds a response whose res wraps one list of sheet items, each with an id, image, name and two
 * integer counts.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 专项练习列表
 */

public class SpeSheetListResponseBean extends BaseResponseBean {

    public SpeSheetList res;
    
    public class SpeSheetListItem {
         public int id;
         public String img;
         public String name;
         public int qnum;
         public int donequms;
    }

    public class SpeSheetList {
        public ArrayList<SpeSheetListItem> list;
    }
}
