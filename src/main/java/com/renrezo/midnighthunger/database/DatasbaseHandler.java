/*
 * Defines a local SQLite table of food entries, each with an id, name, price, image, quantity and
 * half quantity. The helper creates the table on first open and drops and rebuilds it on a version
 * change. Static helpers delete either the rows for one food id or every row.
 */
package com.renrezo.midnighthunger.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

public class DatasbaseHandler extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "midnight_table";
    public static final String F_ID ="f_id";
    public static final String F_NAME = "f_name";
    public static final String F_PRICE = "f_price";
    public static final String F_IMAGE = "f_image";
    public static final String F_QUANTITY = "f_quantity";
    public static final String F_HALF_QUATITY = "f_half_quantity";
    public static final String F_TID = "f_tid";
    /**
     * f_tid is the auto-increment key. f_id is not unique, so one food can occupy several rows,
     * and all of them go when deleted by id.
     */
    public static final String CREATE_FOOD_TABLE = "CREATE TABLE " + TABLE_NAME+
            "("
            + F_TID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + F_ID + " NUMBER,"
            + F_NAME + " TEXT,"
            + F_PRICE +  " TEXT,"
            + F_IMAGE + " TEXT,"
            + F_QUANTITY + " TEXT,"
            + F_HALF_QUATITY + " TEXT"
            +")";
    public static String TAG_PATH_NAME =
            Environment.getExternalStorageDirectory() + File.separator
                    + "databases/";
    public static final String DATABASE_NAME = "midnight_hunger";
    public DatasbaseHandler(Context context) {
        // Schema version 1; raising it makes onUpgrade run on the next open.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FOOD_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored row is discarded, not migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }


   public static void delete(SQLiteDatabase db,String pid){

        // The id is bound through the "?" placeholder rather than joined into the SQL text, and
        // every row with that f_id is removed.
        db.execSQL("delete from " + TABLE_NAME + " where " + "f_id" + "=?", new Object[]{pid});


    }
    public static void delete(SQLiteDatabase db){

        // Empties the table and keeps its structure.
        db.execSQL("delete from " + TABLE_NAME);

    }

}
