/*
 * Checks the local collected-state table through CollectionStateOperate: a row counts only for the
 * same user id, item id and kind. The user id comes from a login service routed to a map, and the
 * test changes that map between calls. It expects getUID to be read again on each call.
 */
package com.melrinia.kyucenter.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kyucenter.model.CollectionEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The local collected-state table: one row per user, item and kind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CollectionStateOperateTest {

    /**
     * Holds the routed login service's answers by method name; changing "getUID" later switches
     * the user seen by CollectionStateOperate.
     */
    private final Map<String, Object> login = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        login.put("getUID", "100");
        // Routed before each test so CollectionStateOperate finds a login service to ask for the
        // user id.
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, login);
    }

    private static CollectionEntity entity(String id, String type) {
        CollectionEntity e = new CollectionEntity();
        e.id = id;
        e.idtype = type;
        return e;
    }

    @Test
    public void collectedStateBelongsToUserItemAndKind() {
        CollectionStateOperate.insertCollection(entity("5", "2"));
        assertTrue(CollectionStateOperate.getIsCollection(entity("5", "2")));
        // Same id "5" but kind "1" instead of "2" must not match.
        assertFalse(CollectionStateOperate.getIsCollection(entity("5", "1")));

        login.put("getUID", "200");
        // User 200 does not see user 100's row.
        assertFalse(CollectionStateOperate.getIsCollection(entity("5", "2")));

        // Back to user 100 so the delete targets the row inserted above.
        login.put("getUID", "100");
        CollectionStateOperate.deleteCollection(entity("5", "2"));
        assertFalse(CollectionStateOperate.getIsCollection(entity("5", "2")));
    }
}
