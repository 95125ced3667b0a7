/*
 * Splash response. Its res field nests a course switch, a CheckVersionResult, an ad-extend model,
 * two long time values and an etype number.
 */
package com.garrora.melrinia.bean;

import com.melrinia.kyad.model.NewsExtendModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;

public class SplashModel extends InterfaceResponseBase {

    public SplashModelRes res;

    public static class SplashModelRes {
        public int courseswitch;
        public CheckVersionResult version;
        public NewsExtendModel extend;
        public long agreenuptime;
        public long graytime;
        public int etype;
    }
}
