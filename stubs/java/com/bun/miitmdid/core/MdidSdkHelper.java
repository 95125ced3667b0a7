// Stand-in for the MSA OAID SDK (not served by any registry): OAID lookup. The device's id service cannot be reached here, so there is no OAID: InitSdk answers 1008612, one of the codes the caller reads as "no OAID", and the listener is never called, so the app makes its own id.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    private static final int CODE_NOT_SUPPORTED = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return CODE_NOT_SUPPORTED;
    }
}
