/*
 * Response bean whose res field holds the SignInfo payload.
 */
package com.garrora.melrinia.bean;

import com.tortavex.xue.model.bean.BaseResponseBean;

public class SignResponse extends BaseResponseBean {

    public SignInfo res;

}
