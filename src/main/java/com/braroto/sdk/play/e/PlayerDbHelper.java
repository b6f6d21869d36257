/*
 * Names the SQLite database file and creates its two tables the first time it is opened.
 * sdkPlayer_table has fixed video-config columns, and sdkPlayer_table_actionTracker has one
 * varchar(1000) column per name in ParamNames.PARAM_NAMES. onCreate runs only when the file is
 * created and onUpgrade is empty, so later changes to these columns or to PARAM_NAMES do not alter
 * an existing database.
 */
package com.braroto.sdk.play.e;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braroto.sdk.play.ParamNames;

public class PlayerDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "SDKPlayer.db";
    private static final int DATABASE_VERSTION = 1;

    PlayerDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSTION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE sdkPlayer_table");
        builder.append("(");

        builder.append("m_id integer primary key autoincrement,");
        builder.append("m_uu varchar(50),");
        builder.append("m_vu varchar(50),");
        builder.append("m_position integer,");
        builder.append("m_defination varchar(50)");

        builder.append(")");
        db.execSQL(builder.toString());

        builder = new StringBuilder();
        builder.append("CREATE TABLE sdkPlayer_table_actionTracker");
        builder.append("(");
        builder.append("m_id integer primary key autoincrement,");

        // PARAM_NAMES must hold at least one name, because the id column's trailing comma needs a
        // column definition after it.
        String[] keys = ParamNames.PARAM_NAMES;
        for (int i = 0; i < keys.length; i++) {
            String columnKey = keys[i];
            if (i == keys.length - 1) {//最后一条没有逗号
                builder.append(columnKey + " varchar(1000)");
            } else {
                builder.append(columnKey + " varchar(1000),");
            }
        }
        builder.append(")");

        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
