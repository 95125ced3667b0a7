// Stand-in for OPPO (HeyTap) push (not served by any registry): the registration callback; code 0 means registered.
package com.heytap.mcssdk.callback;

public class PushAdapter {

    public void onRegister(int code, String registerID) {
    }
}
