// Stands in for GreenDaoUpgradeHelper's MigrationHelper: keeps table rows across a schema upgrade.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    // Copies each listed table aside, lets the listener drop and recreate all tables, then copies
    // back the columns the old and new tables share.
    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table});
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            cursor.close();
            if (!exists) continue;
            db.execSQL("DROP TABLE IF EXISTS " + quote(table + "_TEMP"));
            db.execSQL("CREATE TEMPORARY TABLE " + quote(table + "_TEMP") + " AS SELECT * FROM " + quote(table));
            saved.add(table);
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : saved) {
            restore(db, table);
        }
    }

    private static void restore(Database db, String table) {
        String temp = table + "_TEMP";
        Cursor cursor = db.rawQuery("SELECT * FROM " + quote(temp) + " LIMIT 0", null);
        List<String> oldColumns = Arrays.asList(cursor.getColumnNames());
        cursor.close();
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        List<Object> args = new ArrayList<>();
        Cursor info = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        while (info.moveToNext()) {
            String name = info.getString(info.getColumnIndexOrThrow("name"));
            boolean kept = oldColumns.contains(name);
            // A new NOT NULL column without a default gets an empty value, else the rows would not fit.
            boolean filled = !kept && info.getInt(info.getColumnIndexOrThrow("notnull")) == 1
                    && info.isNull(info.getColumnIndexOrThrow("dflt_value"));
            if (!kept && !filled) continue;
            if (columns.length() > 0) {
                columns.append(',');
                values.append(',');
            }
            columns.append(quote(name));
            if (kept) {
                values.append(quote(name));
            } else {
                values.append('?');
                String type = info.getString(info.getColumnIndexOrThrow("type")).toUpperCase();
                args.add(type.contains("TEXT") || type.contains("CHAR") ? "" : 0);
            }
        }
        info.close();
        if (columns.length() > 0) {
            db.execSQL("INSERT INTO " + quote(table) + " (" + columns + ") SELECT " + values + " FROM " + quote(temp),
                    args.toArray());
        }
        db.execSQL("DROP TABLE " + quote(temp));
    }

    private static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }
}
