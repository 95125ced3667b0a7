/*
 * Base response wrapper whose res holds lessons, marketing goods and share URL.
 */
package com.tortavex.xue.model.bean;

//课次信息+营销课程信息
public class VideoCourseListResponse extends BaseResponseBean {

	public VideoCourseListResBean res;

}
