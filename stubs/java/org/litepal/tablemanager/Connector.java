// Stand-in for LitePal 1.x (not served by any registry): opens LitePal's SQLite database. Tables are made for each entity
// class on its first use; the classes listed in assets/litepal.xml, if the app ships one, get theirs when the database opens.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;
import org.litepal.crud.EntityTable;
import org.litepal.exceptions.DataSupportException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Connector {

    /** Database file used when assets/litepal.xml names none. */
    static final String DEFAULT_DB_NAME = "litepal.db";

    private static SQLiteOpenHelper sHelper;
    private static Context sHelperContext;

    /**
     * The writable database. The first call opens it and makes the tables of the classes that
     * assets/litepal.xml maps; a new context given to LitePal.initialize opens it anew.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (sHelper == null || sHelperContext != context) {
            if (sHelper != null) {
                sHelper.close();
            }
            sHelper = new Helper(context, readConfig(context));
            sHelperContext = context;
        }
        return sHelper.getWritableDatabase();
    }

    private static final class Helper extends SQLiteOpenHelper {
        private final Config config;

        Helper(Context context, Config config) {
            super(context, config.dbName, null, config.version);
            this.config = config;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are made in onOpen, for new and old databases alike.
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Kept rows stay; onOpen adds the columns that new fields need.
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            EntityTable.forgetChecked();
            ClassLoader loader = Connector.class.getClassLoader();
            for (String className : config.mappings) {
                try {
                    EntityTable.of(Class.forName(className, true, loader)).ensure(db);
                } catch (ClassNotFoundException e) {
                    throw new DataSupportException("litepal.xml maps a missing class: " + className, e);
                }
            }
        }
    }

    private static final class Config {
        String dbName = DEFAULT_DB_NAME;
        int version = 1;
        final List<String> mappings = new ArrayList<String>();
    }

    /** Reads dbname, version and the mapping list from assets/litepal.xml, when it exists. */
    private static Config readConfig(Context context) {
        Config config = new Config();
        InputStream in;
        try {
            in = context.getAssets().open("litepal.xml");
        } catch (IOException e) {
            return config; // no litepal.xml: default name, tables made on first use
        }
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    String name = parser.getAttributeValue(null, "value").trim();
                    config.dbName = name.endsWith(".db") ? name : name + ".db";
                } else if ("version".equals(tag)) {
                    config.version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(tag)) {
                    config.mappings.add(parser.getAttributeValue(null, "class").trim());
                }
            }
        } catch (Exception e) {
            throw new DataSupportException("assets/litepal.xml cannot be read", e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return config;
    }
}
