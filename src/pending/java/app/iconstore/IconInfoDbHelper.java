/*
 * Stores icon records (URL, title, date) in one SQLite table and answers lookups, inserts and
 * age-based cleanup against it. Each public method opens the writable database, does its work
 * inside a try, and ends any open transaction and closes the database in its finally block, so no
 * connection stays open between calls. Insert stamps rows with the current date, and
 * removeOldIconInfo later passes those stored dates to DateUtils.isOverDays, so both must agree on
 * the date format. Errors are logged rather than thrown.
 */
package app.iconstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import crypto.DateUtils;
import com.quavalio.podbbang.core.util.log.Logger;

public class IconInfoDbHelper extends SQLiteOpenHelper {

    private final Context context;

    public IconInfoDbHelper(Context context) {
        // Version 1 is passed here; raising it makes SQLiteOpenHelper call onUpgrade on an
        // existing database instead of onCreate.
        super(context, "mobonsdk.db", null, 1);
        this.context = context;
    }

    /**
     * DATE 기준 오래된 순으로 조회하여 limitDay 가 지난 항목을 삭제
     *
     * @param limitDay : 최대 보관일수
     */
    public void removeOldIconInfo(int limitDay) {
        Logger.log("Call BaconDB removeFirstIconInfo() limitDay : " + limitDay);

        String URL, DATE;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            // Rows are scanned oldest first.
            cursor = db.rawQuery("SELECT * FROM IconInfo ORDER BY DATE ASC;", null);

            if ( cursor.getCount() > 0 ) {
                db.beginTransaction();

                while (cursor.moveToNext()) {
                    DATE = cursor.getString(cursor.getColumnIndex("DATE"));
                    // DATE is the string written by insertIconInfo.
                    boolean isOverRange = DateUtils.isOverDays(DATE, limitDay);

                    // Rows with an empty DATE are never deleted, whatever isOverDays returns.
                    if (!TextUtils.isEmpty(DATE) && isOverRange) {
                        URL = cursor.getString(cursor.getColumnIndex("URL"));
                        db = getWritableDatabase();
                        // Deleting by URL removes every row sharing that URL, not only the row
                        // under the cursor.
                        db.execSQL("DELETE FROM IconInfo WHERE URL = ?;", new Object[]{URL});
                    }
                }

                // Only reached when the scan completes; if an exception skips this, endTransaction
                // in finally rolls back every delete of this call.
                db.setTransactionSuccessful();
            } else {
                cursor.close();
                // nothing to delete: the database is closed here
                db.close();
                // Clearing db stops the finally block from closing the database a second time.
                db = null;
            }

        } catch (Exception e) {
            Logger.logError("removeFirstIconInfo() Exception!", e);

        } finally {
            try {
                if (db != null) {
                    if (db.inTransaction()) db.endTransaction();
                    db.close();
                }
                if (cursor != null) cursor.close();
            } catch (Exception e) {
                Logger.logError("removeFirstIconInfo() :: close() Exception!", e);
            }
        }
    }

    /**
     * アイコン情報をDBに保存する
     * @param title タイトル
     * @param url アイコンのURL
     */
    public void insertIconInfo(String title, String url) {
        Logger.log("Call baconDB insertInstallIcon()");
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("TITLE", title);
            values.put("URL", url);
            // This date string is what removeOldIconInfo later checks against its day limit.
            values.put("DATE", DateUtils.getCurrentDate());

            // The single insert runs in a transaction, and setTransactionSuccessful must come
            // before endTransaction for it to commit.
            db.beginTransaction();
            db.insert("IconInfo", null, values);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.logError("insertInstallIcon()", e);

        } finally {
            try {
                if (db != null) {
                    if (db.inTransaction()) db.endTransaction();
                    db.close();
                }
            } catch (Exception e) {
                Logger.logError("insertInstallIcon() - DB Close Exception!", e);
            }
        }
    }

    /**
     * インストールアイコンの情報を持っているかどうかを確認
     * @param appName serverUrlが空の場合、DBのTITLEカラムと比べる
     * @param serverUrl DBのURLカラムとここに入ってきたURLを比べる
     * @return 該当する行があればtrue, なければfalse
     */
    public boolean hasIconInfo(String appName, String serverUrl) {
        boolean result = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getWritableDatabase();

            // A non-empty serverUrl takes priority and appName is then ignored.
            if (!TextUtils.isEmpty(serverUrl)) {
                cursor = db.rawQuery("SELECT * FROM IconInfo WHERE URL LIKE ?", new String[]{"%" + serverUrl + "%"});
            } else {
                // With an empty appName the pattern is "%%", which matches every row, so the
                // result is true whenever the table has any rows.
                cursor = db.rawQuery("SELECT * FROM IconInfo WHERE TITLE LIKE ?", new String[]{"%" + appName + "%"});
            }

            if (cursor.getCount() > 0)
                result = true;

        } catch (Exception e) {
            Logger.logError("isInstallIconInfo() Exception!", e);

        } finally {
            try {
                if (db != null) {
                    if (db.inTransaction()) db.endTransaction();
                    db.close();
                }
                if (cursor != null) cursor.close();
            } catch (Exception e) {
                Logger.logError("isInstallIconInfo() DB Close Exception!", e);
            }
        }

        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.logWithTag("BaconDB Crete", "onCreate() was called!");
        try {
            // Every text column defaults to an empty string, and SEQ is assigned automatically.
            db.execSQL("create table IF NOT EXISTS IconInfo(SEQ integer primary key autoincrement, URL text default '', TITLE text default '', DATE text default '');");
        } catch (Exception e) {
            Logger.log("BaconDB : onCreate() - Exception" + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        Logger.log("BaconDB :: onUpgrade() 실행");
        Logger.logWithTag("BaconDB :: onUpgrade()", "oldVer: " + oldVer);
        Logger.logWithTag("BaconDB :: onUpgrade()", "newVer: " + newVer);

        if (db != null) {
            // Only logs the versions; the table and its rows are left unchanged.
            if (newVer > oldVer) {
                Logger.logWithTag("BaconDB :: onUpgrade()", "DROP 실행!");

            }
        }
    }
}
