package com.melrinia.kysignin.aservice;

import android.content.Context;

import com.melrinia.kybaseapp.iservice.ISigninService;

/**
 * 签到服务实现类
 */
public class ASigninService implements ISigninService {

    /**
     * The day format of the sign-in module: the day of a SigninSuccessEvent and the calendar keys
     * of the server are written in it.
     */
    public static final String CALENDAR_FORMAT = "yyyy-MM-dd";

    @Override
    public void init(Context context) {

    }

    @Override
    public String getCalendarFormat() {
        return CALENDAR_FORMAT;
    }
}
