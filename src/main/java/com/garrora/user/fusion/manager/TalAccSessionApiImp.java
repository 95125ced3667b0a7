package com.garrora.user.fusion.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.garrora.user.fusion.util.TalAccStoreUtil;

/**
 * The session, kept in the SDK's store so that it survives restarts and is shared by the app's
 * processes: a change is stored and announced with the update broadcast, on which the other
 * processes read the store again; a logout is announced with the logout broadcast (extras "type"
 * and "msg").
 */
class TalAccSessionApiImp implements ITalAccSessionApi {

    static final String SP_TOKEN = "sp_tal_acc_session_token";
    static final String SP_TAL_ID = "sp_tal_acc_session_tal_id";

    private static final TalAccSessionApiImp INSTANCE = new TalAccSessionApiImp();

    private volatile String token = "";
    private volatile String talId = "";

    static TalAccSessionApiImp getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the stored session.
     */
    void initStorage() {
        TalAccStoreUtil store = TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication());
        token = store.getValue(SP_TOKEN, "");
        talId = store.getValue(SP_TAL_ID, "");
    }

    /**
     * Reloads the session when another process announces a change.
     */
    void initBroadCast() {
        TalAccSdk.getInstance().getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initStorage();
            }
        }, new IntentFilter(TalAccSdk.getInstance().getUpdateAction()));
    }

    @Override
    public int getLoginStatus() {
        return TextUtils.isEmpty(token) ? 0 : 1;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getTalId() {
        return talId;
    }

    @Override
    public boolean setModifiedToken(String newToken) {
        if (TextUtils.isEmpty(newToken) || !TalAccSdk.getInstance().isInited()) {
            return false;
        }
        token = newToken;
        store();
        return true;
    }

    @Override
    public void logout(int type) {
        if (!TalAccSdk.getInstance().isInited()) {
            return;
        }
        token = "";
        talId = "";
        store();
        Intent intent = new Intent(TalAccSdk.getInstance().getLogoutAction());
        intent.setPackage(TalAccSdk.getInstance().getPackageName());
        intent.putExtra("type", type);
        TalAccSdk.getInstance().getApplication().sendBroadcast(intent);
    }

    private void store() {
        Context app = TalAccSdk.getInstance().getApplication();
        TalAccStoreUtil store = TalAccStoreUtil.getSharedPrefUtil(app);
        store.setValue(SP_TOKEN, token);
        store.setValue(SP_TAL_ID, talId);
        app.sendBroadcast(new Intent(TalAccSdk.getInstance().getUpdateAction()).setPackage(app.getPackageName()));
    }
}
