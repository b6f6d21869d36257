/*
 * Stores playback state and tracking records in the SQLite database opened by PlayerDbHelper,
 * through one shared instance. Video configs (user id, video id, seek position, definition) go
 * into sdkPlayer_table through saveVideoConfig and are read back by getVideoConfig and query.
 * Tracking maps go into sdkPlayer_table_actionTracker through saveActionTracker, getActionTracker
 * and deleteActionTracker. Each read or write opens the database from the helper and closes it
 * before returning. Database exceptions are caught, so callers get null or an empty result
 * instead.
 */
package com.braroto.sdk.play.e;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lecloud.common.base.util.LeLog;
import com.braroto.sdk.play.ParamNames;
import com.braroto.sdk.play.entity.Config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayerDatabase {

    /**
     * Created by the first getInstance call; the Context passed on later calls is ignored.
     */
    private static PlayerDatabase instance;

    /**
     * Static and assigned only by the constructor, so every method uses the helper that the first
     * getInstance call built.
     */
    private static PlayerDbHelper dbHelper;

    public static PlayerDatabase getInstance(Context context) {

        if (null == instance) {
            instance = new PlayerDatabase(context);
        }
        return instance;
    }

    private PlayerDatabase(Context context) {
        dbHelper = new PlayerDbHelper(context);
    }

    /**
     * 保存视频配置数据
     *
     * @param userUnique  用户唯一标识
     * @param videoUnique 点播号
     */
    public void saveVideoConfig(String userUnique, String videoUnique, int seek, String defination) {
        if (dbHelper == null)
            return;

        // Holding more than 20 rows (21 or more) clears the whole table; with 21 rows all are
        // deleted and the insert below leaves one. With 20 or fewer, only rows for the same user
        // and video are removed, so each pair keeps one row with its latest values.
        List<Config> configs = query(null, null, null, null);
        if (configs != null && configs.size() > 20) {
            delete(dbHelper, "sdkPlayer_table", null, null);
        } else {
            configs = query("m_uu=? and m_vu=?", new String[]{userUnique, videoUnique}, null, null);
            if (configs != null && configs.size() >= 1) {
                for (int i = 0; i < configs.size(); i++) {
                    Config temp = configs.get(i);
                    delete(dbHelper, "sdkPlayer_table", "m_uu=? and m_vu=?", new String[]{temp.getUserUnique(), temp.getVideoUnique()});
                }
            }
        }
        ContentValues values = new ContentValues();
        values.put("m_uu", userUnique);
        values.put("m_vu", videoUnique);
        values.put("m_position", seek);
        values.put("m_defination", defination);
        LeLog.d("DBHelper", "[DBHelper][setVideoConfig]保存的数据有:uu=" + userUnique + ";vu=" + videoUnique + ";position=" + seek + ";defination=" + defination);
        insert(dbHelper, "sdkPlayer_table", values);
    }

    /**
     * 获取保存的视频配置数据
     *
     * @param userUnique  用户唯一标识
     * @param videoUnique 点播号
     * @return 返回保存的播放配置数据
     */
    public Config getVideoConfig(String userUnique, String videoUnique) {
        List<Config> configs = query("m_uu=? and m_vu=?", new String[]{userUnique, videoUnique}, null, null);
        if (configs != null && configs.size() >= 1) {
            // Rows come in cursor order with no ORDER BY, and the last one is returned.
            // saveVideoConfig normally leaves at most one row per pair. The result is null when
            // nothing matches or the query fails.
            return configs.get(configs.size() - 1);
        }
        return null;
    }

    /**
     * 保存播放器行为埋点数据
     *
     * @param actionTracker 播放器行为埋点信息
     */
    public void saveActionTracker(Map<String, String> actionTracker) {
        // Only keys listed in ParamNames.PARAM_NAMES are stored; any other map entries are dropped
        // because they have no column.
        ContentValues values = new ContentValues();
        for (String key : ParamNames.PARAM_NAMES) {
            if (actionTracker.containsKey(key)) {
                values.put(key, actionTracker.get(key));
            }
        }
        // A null map throws before anything is written. A map with none of the listed keys leaves
        // values empty for the insert.
        insert(dbHelper, "sdkPlayer_table_actionTracker", values);
    }

    /**
     * 获取最新一条播放器行为埋点数据
     */
    public Map<String, String> getActionTracker() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        Map<String, String> trackerMap = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("sdkPlayer_table_actionTracker", null, null, null, null, null, null, null);
            // Reads every row with no ordering and treats the row the cursor ends on as the
            // latest. The result is null when the table is empty or the query fails.
            if (cursor != null && cursor.moveToLast()) {
                trackerMap = new LinkedHashMap<String, String>();
                String[] keys = ParamNames.PARAM_NAMES;
                for (int i = 0; i < keys.length; i++) {
                    String value = cursor.getString(cursor.getColumnIndex(keys[i]));
                    // Null or empty columns are left out, so the keys follow PARAM_NAMES order but
                    // may skip names. trackerMap is already assigned, so if a read throws midway,
                    // the entries gathered so far are still returned.
                    if (value != null && !value.isEmpty()) {
                        trackerMap.put(keys[i], value);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
            }
        }
        return trackerMap;

    }

    /**
     * 删除播放器行为埋点数据
     *
     * @param actionTracker 行为埋点数据
     */
    public void deleteActionTracker(Map<String, String> actionTracker) {
        Iterator<Map.Entry<String, String>> it = actionTracker.entrySet().iterator();
        StringBuilder builder = new StringBuilder();
        List<String> arg = new ArrayList<String>();
        // Each entry becomes a key=? term joined with and, and its value is bound in map order.
        // For example, {a=1, b=2} gives "a=? and b=?" with arguments ["1", "2"]. Keys go into the
        // SQL text as they are, so they must be tracker column names.
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            arg.add(entry.getValue());
            if (it.hasNext()) {
                builder.append(entry.getKey() + "=? and ");
            } else {
                builder.append(entry.getKey() + "=?");
            }
        }
        // An empty map leaves the selection empty, which SQLiteDatabase.delete treats as having no
        // WHERE clause, so every tracker row is removed.
        String selection = builder.toString();
        String[] selectionArg = arg.toArray(new String[arg.size()]);
        // Failures such as an unknown column are caught inside delete.
        delete(dbHelper, "sdkPlayer_table_actionTracker", selection, selectionArg);

    }

    /**
     * 插入数据
     */
    public void insert(SQLiteOpenHelper helper, String table, ContentValues values) {
        SQLiteDatabase db = null;
        try {
            if (helper != null) {
                db = helper.getWritableDatabase();
                // The row id returned by insert is ignored and exceptions are dropped, so a failed
                // write is silent. The database is closed in either case.
                db.insert(table, null, values);
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 删除数据
     */
    public void delete(SQLiteOpenHelper helper, String table, String selection, String[] selectionArgs) {
        if (helper != null) {
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                // A null selection removes every row of the table, and saveVideoConfig uses this
                // for its reset.
                db.delete(table, selection, selectionArgs);
            } catch (Exception e) {
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * 查询视频配置信息
     *
     * @param selection     条件
     * @param selectionArgs 查询条件值
     * @param orderBy       排序
     * @param limit         限制
     * @return Config集合，出错时为null
     */
    public List<Config> query(String selection, String[] selectionArgs, String orderBy, String limit) {
        List<Config> configList = null;
        if (dbHelper != null) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getReadableDatabase();
                cursor = db.query("sdkPlayer_table", null, selection, selectionArgs, null, null, orderBy, limit);
                // The list is created before rows are read. No matching rows give an empty list,
                // while a failure gives null.
                configList = new ArrayList<Config>();
                while (cursor != null && cursor.moveToNext()) {
                    Config config = new Config();
                    String uu = cursor.getString(cursor.getColumnIndex("m_uu"));
                    String vu = cursor.getString(cursor.getColumnIndex("m_vu"));
                    int position = cursor.getInt(cursor.getColumnIndex("m_position"));
                    String defination = cursor.getString(cursor.getColumnIndex("m_defination"));
                    config.setSeek(position);
                    config.setUserUnique(uu);
                    config.setVideoUnique(vu);
                    config.setDefination(defination);
                    configList.add(config);
                }
            } catch (Exception e) {
                // Returning from the catch still runs the finally block, so the cursor and
                // database are closed.
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return configList;
        }
        // Reached only when dbHelper is null, giving null.
        return configList;
    }

}
