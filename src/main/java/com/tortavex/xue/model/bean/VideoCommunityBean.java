package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * A page of comments.
 */
public class VideoCommunityBean extends BaseResponseBean {
    public ArrayList<VideoCommunityListBean> res;
}
