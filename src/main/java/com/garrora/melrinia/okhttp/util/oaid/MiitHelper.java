/*
 * Starts the MdidSdkHelper SDK with this object as its listener and hands the resulting OAID to
 * the AppIdsUpdater given to the constructor. getDeviceOaid only reports whether the init call's
 * return code counts as success. The ID itself arrives later through OnSupport, which passes false
 * and null when no supplier is given.
 */
package com.garrora.melrinia.okhttp.util.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * 获取OAID的方法
 */
public class MiitHelper implements IIdentifierListener{
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        this._listener = callback;
    }

    public boolean getDeviceOaid(Context cxt)
    {
        int result = CallFromReflect(cxt);
        // Codes 1008611, 1008612, 1008613 and 1008615 give false, and every other code gives true,
        // so true does not mean an ID is already known.
        boolean ret = true;
        // 以下返回码均表示未能直接获取到OAID（1008614 表示结果会在 OnSupport 回调中返回）
        if (result == 1008612) {
            ret = false;
        } else if (result == 1008613) {
            ret = false;
        } else if (result == 1008611) {
            ret = false;
        } else if (result == 1008614) {
            ret = true;
        } else if (result == 1008615) {
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // Every path checks _listener for null, so a helper built with a null callback still
        // accepts SDK callbacks without failing.
        if (_supplier == null) {
            if(_listener != null) {
                _listener.OnIdsAvalid(false, null);
            }
            return;
        }
        if(_listener != null) {
            _listener.OnIdsAvalid(isSupport, _supplier.getOAID());
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(boolean isSupport, String ids);
    }
}
