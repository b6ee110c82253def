/*
 * Opens the bundled SQLite database through SQLiteOpenHelper, and overwrites the database file
 * with the copy shipped in the app assets when the flag is set. The constructor drives the whole
 * check. Opening the database can call onCreate or onUpgrade, which set a shared flag, and the
 * copy happens after the handle is closed. getInt is a cursor reader that tolerates missing
 * columns and NULL values.
 */
package com.oblezo.deutsch_trainer_android.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblezo.deutsch_trainer_android.utils.Helpers;

public class GameDataDBHelper extends SQLiteOpenHelper {

    private Context _context;
    public static final String DATABASE_NAME = "GoetheInstitutLernapp.sqlite";
    public static final int DATABASE_VERSION = 1;
    /**
     * Set by onCreate and onUpgrade while getReadableDatabase runs, and read right afterwards in
     * the constructor.
     */
    private boolean _invalidDatabaseFile = true;
    public GameDataDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        _context = context;

        SQLiteDatabase db = null;
        try
        {
            db = this.getReadableDatabase();
            if(db != null)
            {
                // Closing before the asset copy keeps no open handle on the file while it is
                // replaced.
                db.close();
            }

            if(this._invalidDatabaseFile)
            {
                // Save Database to internal Storage
                String fullDBPath = _context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
                Helpers.copyAsset(_context, DATABASE_NAME, fullDBPath);
            }
        }
        catch(SQLiteException e)
        {
        }
        finally{
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        this._invalidDatabaseFile = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this._invalidDatabaseFile = true;
    }

    /**
     * Returns 0 when the column is absent (index -1) or holds SQL NULL, otherwise the column's int
     * value.
     */
    public static int getInt(Cursor c, String columnName) {
        int columnIndex = c.getColumnIndex(columnName);
        return (columnIndex != -1 && !c.isNull(columnIndex)) ? c.getInt(c.getColumnIndex(columnName)) : 0;
    }
}
