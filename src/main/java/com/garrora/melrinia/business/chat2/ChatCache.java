/*
 * Routes chat-message persistence to a per-conversation ChatMessageDao. Each public call turns a
 * type and target pair into a key through ChatTables.tableNameFor, which is memoised in
 * valueCache. It then passes that key to openDb, which reuses or recreates a weakly held DAO in
 * dbCache. When the key is empty or no DAO can be built, reads return null or 0 and writes do
 * nothing. The single instance from getInstance owns both maps, and clear empties them so that
 * later calls rebuild keys and DAOs on demand.
 */
package com.garrora.melrinia.business.chat2;

import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.garrora.melrinia.bean.ChatEnum.ChatMsgStateEnum;
import com.garrora.melrinia.bean.ChatEnum.ChatSendMsgTypeEnum;
import com.garrora.melrinia.bean.ChatMessageModel;
import com.garrora.melrinia.db.chat.ChatMessageDao;
import com.garrora.melrinia.db.chat.ChatTables;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 聊天持久化缓存管理
 */
public class ChatCache {

    /**
     * Monitor used only for the inner check in getInstance.
     */
    private static Object lock = new Object();

    /**
     * Volatile so a thread that skips the lock still sees a fully constructed object.
     */
    private static volatile ChatCache instance;

    /**
     * Double-checked locking: the outer check avoids locking once the instance exists, and the
     * inner check stops two racing threads from each building a ChatCache.
     */
    public static ChatCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ChatCache();
                }
            }
        }
        return instance;
    }

    /** 数据库操作对象的缓存，如果可能，则缓存db */
    private SimpleArrayMap<String, WeakReference<ChatMessageDao>> dbCache;

    /** 保存类型的value，避免反复生成，这样在后续跟db的每次交互前，可以直接从这里取value就可以了 */
    private SimpleArrayMap<String, SimpleArrayMap<String, String>> valueCache;

    private ChatCache() {
        init();
    }

    private void init() {
        dbCache = new SimpleArrayMap<>();
        valueCache = new SimpleArrayMap<>();
    }

    /**
     * 清空内存中的缓存
     */
    public void clear() {
        if (dbCache != null) {
            dbCache.clear();
        }
        if (valueCache != null) {
            valueCache.clear();
        }
    }

    /**
     * Returns the DAO for key user, creating a new ChatMessageDao(user) when the key is absent or
     * its weak referent has been collected. A null or empty key gives null, and any exception
     * while building the DAO is swallowed and also gives null. Every caller in this class passes
     * the string produced by queryCachedValue.
     */
    private ChatMessageDao openDb(String user) {
        ChatMessageDao chatDb = null;

        if (!TextUtils.isEmpty(user)) {
            try {
                if (!dbCache.containsKey(user) || dbCache.get(user).get() == null) {
                    dbCache.put(user, new WeakReference<>(new ChatMessageDao(user)));
                }
                chatDb = dbCache.get(user).get();
            } catch (Exception e) {
            }
        }

        return chatDb;
    }

    /**
     * Two-level memo of type to target to ChatTables.tableNameFor(type, target). A null or empty
     * type or target returns null without touching the cache. An empty computed name is not
     * stored, so it is recomputed on every call and null is returned.
     */
    private String queryCachedValue(String type, String target) {
        String value = null;

        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(target)) {
            SimpleArrayMap<String, String> map;

            // The inner map is created on first use of a type and stays even if no target for it
            // ever resolves.
            if (!valueCache.containsKey(type)) {
                map = new SimpleArrayMap<>();
                valueCache.put(type, map);
            } else {
                map = valueCache.get(type);
            }

            if (!map.containsKey(target)) {
                String v = ChatTables.tableNameFor(type, target);
                if (!TextUtils.isEmpty(v)) {
                    map.put(target, v);
                }
            }

            value = map.get(target);
        }

        return value;
    }

    /**
     * Returns the rowid from saveMessage, or 0 when message is null or no DAO resolves; message.to
     * must be non-null because it is dereferenced.
     */
    public long save(ChatMessageModel message) {
        long rowid = 0;

        if (message != null) {
            ChatMessageDao chatDb = openDb(queryCachedValue(message.to.type, message.to.target));
            if (chatDb != null) {
                rowid = chatDb.saveMessage(message);
            }
        }

        return rowid;
    }

    /**
     * Same lookup as save; does nothing when no DAO resolves.
     */
    public void update(ChatMessageModel message) {
        if (message != null) {
            ChatMessageDao chatDb = openDb(queryCachedValue(message.to.type, message.to.target));
            if (chatDb != null) {
                chatDb.updateMessage(message);
            }
        }
    }

    /**
     * type, oldState and newState must be non-null because each is dereferenced.
     */
    public void updateState(ChatSendMsgTypeEnum type, String id, ChatMsgStateEnum oldState, ChatMsgStateEnum newState) {
        ChatMessageDao chatDb = openDb(queryCachedValue(type.getValue(), id));
        if (chatDb != null) {
            chatDb.updateState(oldState.getValue(), newState.getValue());
        }
    }

    /**
     * 加载会话记录
     */
    public ArrayList<ChatMessageModel> loadRecent(ChatSendMsgTypeEnum type, String id, long offset) {
        // Returns null rather than an empty list when no DAO resolves, so callers must null-check.
        ChatMessageDao chatDb = openDb(queryCachedValue(type.getValue(), id));
        return chatDb == null ? null : chatDb.queryRecent(offset);
    }

    public ArrayList<ChatMessageModel> loadRange(ChatSendMsgTypeEnum type, String id, long start, long end) {
        ChatMessageDao chatDb = openDb(queryCachedValue(type.getValue(), id));
        return chatDb == null ? null : chatDb.queryRange(start, end);
    }

    public long countByState(ChatSendMsgTypeEnum type, String id, ChatMsgStateEnum state) {
        ChatMessageDao chatDb = openDb(queryCachedValue(type.getValue(), id));
        // A result of 0 can mean either that no DAO resolved or that no rows match.
        return chatDb == null ? 0 : chatDb.countByState(state.getValue());
    }

    public void deleteOlder(ChatSendMsgTypeEnum type, String id, long limit) {
        ChatMessageDao chatDb = openDb(queryCachedValue(type.getValue(), id));
        if (chatDb != null) {
            chatDb.deleteBefore(limit);
        }
    }

    /**
     * 清理旧的记录，最新rowid超过201000时只保留最近的20万条
     */
    public void trimOld(ChatSendMsgTypeEnum type, String id) {
        // Reads with offset 1 and uses the rowid of the first returned element as the reference; a
        // null or empty list, or a null first element, skips trimming.
        ArrayList<ChatMessageModel> messages = loadRecent(type, id, 1);
        long limit = 1000;
        if (messages != null && messages.size() != 0 && messages.get(0) != null) {
            // The threshold is limit + 200000 = 201000 and the test is strict. A rowid of 201000
            // is left alone, while a rowid of 250000 calls deleteOlder with 250000 - 200000 =
            // 50000.
            if (messages.get(0).rowid > limit + 200000) {
                deleteOlder(type, id, messages.get(0).rowid - 200000);
            }
        }
    }

}
