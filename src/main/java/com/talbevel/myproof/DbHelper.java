/*
 * Keeps offline records in a local SQLite database with three tables: video entries, contact
 * receipts and numbers, each with an autoincrement id and a time column by which rows are read
 * back and deleted. The add methods insert one row each. getOfflineNumberData and
 * getOfflineContactData return the rows matching one time, and getOfflineVideoData returns every
 * video row. The delete methods remove rows by time or clear a whole table. The read methods map
 * columns by position, so they depend on the column order fixed in onCreate. The delete methods
 * close the connection after running; the insert and read methods leave it open.
 */
package com.talbevel.myproof;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talbevel.myproof.modelclass.OfflineNumberDB;
import com.talbevel.myproof.modelclass.OfflineVideoDB;

import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "VIDEO_DATA_OFFLINE_MYPROOF.DB";

    public static final String TBL_VIDEO_DATA= "tbl_video_data";
    public static final String TBL_CONTACT_DATA= "tbl_contact_data";
    public static final String TBL_NUMBER_DATA= "tbl_number_data";


    // Table columns table video
    public static final String VIDEO_ID = "video_id";
    public static final String VIDEO_NAME = "video_name";
    public static final String VIDEO_UPLOAD_TIME = "video_upload_time";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String DEVICE_TYPE = "device_type";
    public static final String IS_UPLOADED = "is_uploaded";
    public static final String REPORT_TEXT = "report_text";
    public static final String CREATED_DATE = "create_date";
    public static final String POSITION = "position";


    // Table columns table contact
    public static final String CONTACT_ID = "contact_id";
    /**
     * TIME is declared among the contact columns, but it is also a column of the video and number
     * tables, and every lookup and deletion by time uses it.
     */
    public static final String TIME = "time";
    public static final String RECEIPTS = "receipts";


    // Table columns table number
    public static final String NUMBER_ID = "number_id";
    public static final String NUMBER = "number";


    /**
     * SQLiteOpenHelper opens or creates the database file lazily, on the first getWritableDatabase
     * or getReadableDatabase call, and runs onCreate at that point; the constructor itself only
     * records the name and version.
     */
    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.e("DATABASE OPERATIONS","Database Created");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The declared order fixes the positions read in getOfflineVideoData: 0 id, 1 name, 2
        // upload time, 3 latitude, 4 longitude, 5 device type, 6 uploaded flag, 7 report text, 8
        // created date, 9 time, 10 position.
        String createTblItem = "CREATE TABLE " + TBL_VIDEO_DATA + " ("
                + VIDEO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + VIDEO_NAME + " text, "
                + VIDEO_UPLOAD_TIME + " text, "
                + LATITUDE + " text, "
                + LONGITUDE + " text, "
                + DEVICE_TYPE + " INTEGER, "
                + IS_UPLOADED + " text, "
                + REPORT_TEXT + " text, "
                + CREATED_DATE + " text, "
                + TIME + " text, "
                + POSITION + " text)";
        // Contact rows are 0 id, 1 time, 2 receipts, which matches the indexes read in
        // getOfflineContactData.
        String createcontactItem = "CREATE TABLE " + TBL_CONTACT_DATA + " ("
                + CONTACT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + TIME + " text, "
                + RECEIPTS + " text)";
        // Number rows are 0 id, 1 time, 2 number, which matches the indexes read in
        // getOfflineNumberData.
        String createnumberitem = "CREATE TABLE " + TBL_NUMBER_DATA + " ("
                + NUMBER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + TIME + " text, "
                + NUMBER + " text)";
        // All three statements run inside the transaction that SQLiteOpenHelper wraps around
        // onCreate, so a failure in any of them leaves no table created.
        db.execSQL(createTblItem);
        db.execSQL(createcontactItem);
        db.execSQL(createnumberitem);
        Log.e("DATABASE OPERATIONS","One Table inserted...");
    }

    // Contact Number
    public void addContactNumber(String time, String number)
    {
        // Nothing checks for duplicates, so two calls with the same time and number give two rows
        // with different ids.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TIME, time);
        values.put(NUMBER, number);
        db.insert(TBL_NUMBER_DATA, null, values);
        Log.e("DATABASE OPERATIONS","One row inserted...");
    }
    /**
     * Returns every number row whose time equals strTime. When nothing matches, it returns an
     * empty list, never null.
     */
    public ArrayList<OfflineNumberDB> getOfflineNumberData(String strTime) {
        ArrayList<OfflineNumberDB> arrayList = new ArrayList<OfflineNumberDB>();
        SQLiteDatabase db = this.getReadableDatabase();
        // a NULL time never matches any row
        if (strTime == null) {
            return arrayList;
        }
        // The time is bound as a parameter, so its text is matched literally and needs no quoting.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TBL_NUMBER_DATA+" WHERE "+TIME+" = ?", new String[]{strTime});
        if (cursor.moveToFirst()) {
            do {
                OfflineNumberDB modelclass = new OfflineNumberDB();
                // Column 0 is the integer primary key, read as a string and parsed back; for
                // example, "7" gives 7.
                modelclass.setId(Integer.parseInt(cursor.getString(0)));
                modelclass.setStrtime(cursor.getString(1));
                modelclass.setStrnumber(cursor.getString(2));
                arrayList.add(modelclass);
            } while (cursor.moveToNext());
        }
        // Only the cursor is closed; the database connection stays open for later calls.
        cursor.close();
        return arrayList;

    }
    /**
     * Deletes every number row with this time, not just one; when nothing matches, nothing
     * happens. A null time binds as NULL, and NULL = NULL is not true in SQL, so nothing is
     * deleted in that case either.
     */
    public void deleteNumberListId(String time) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TBL_NUMBER_DATA + " WHERE "+TIME+" = ?", new Object[]{time});
        // Closing here closes the helper's shared connection, and the next get*Database call
        // reopens it.
        db.close();
    }


    /**
     * Inserts one video row. The device type is always set to "A", and each parameter maps to the
     * remaining column of the same meaning.
     */
    public void addOfflineVideoData(String videoname, String videoUploadTime,String latitude,String longitude,
                                String isuploaded,String reporttext,String createdate,String time,String position)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(VIDEO_NAME, videoname);
        values.put(VIDEO_UPLOAD_TIME, videoUploadTime);
        values.put(LATITUDE, latitude);
        values.put(LONGITUDE, longitude);
        values.put(DEVICE_TYPE, "A");
        values.put(IS_UPLOADED, isuploaded);
        values.put(REPORT_TEXT, reporttext);
        values.put(CREATED_DATE, createdate);
        values.put(TIME, time);
        values.put(POSITION, position);
        db.insert(TBL_VIDEO_DATA, null, values);
        Log.e("DATABASE OPERATIONS","One row inserted...");
    }

    /**
     * Inserts one contact row per call, in the same way addContactNumber inserts into the number
     * table.
     */
    public void addOfflineContactData(String time, String receipt) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TIME, time);
        values.put(RECEIPTS, receipt);
        db.insert(TBL_CONTACT_DATA, null, values);
        Log.e("DATABASE OPERATIONS","One row inserted...");

    }

    /**
     * Reads every video row with no filter. Index 5, the device type, is skipped, so the returned
     * model never carries it.
     */
    public ArrayList<OfflineVideoDB> getOfflineVideoData() {
        ArrayList<OfflineVideoDB> arrayList = new ArrayList<OfflineVideoDB>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TBL_VIDEO_DATA, null);
        if (cursor.moveToFirst()) {
            do {
                OfflineVideoDB modelclass = new OfflineVideoDB();
                modelclass.setId(Integer.parseInt(cursor.getString(0)));
                modelclass.setVideoName(cursor.getString(1));
                modelclass.setDateTime(cursor.getString(2));
                modelclass.setLatitude(cursor.getString(3));
                modelclass.setLongitude(cursor.getString(4));
                modelclass.setIsUploaded(cursor.getString(6));
                modelclass.setStrreporttext(cursor.getString(7));
                modelclass.setStrcreatedate(cursor.getString(8));
                modelclass.setStrtime(cursor.getString(9));
                modelclass.setStrPosition(cursor.getString(10));
                arrayList.add(modelclass);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Follows the same pattern as getOfflineNumberData on the contact table, filling receipts
     * instead of a number.
     */
    public ArrayList<OfflineContactDB> getOfflineContactData(String strTime) {
        ArrayList<OfflineContactDB> arrayList = new ArrayList<OfflineContactDB>();
        SQLiteDatabase db = this.getReadableDatabase();
        // a NULL time never matches any row
        if (strTime == null) {
            return arrayList;
        }
        Cursor cursor = db.rawQuery("SELECT * FROM " + TBL_CONTACT_DATA+" WHERE "+TIME+" = ?", new String[]{strTime});
        if (cursor.moveToFirst()) {
            do {
                OfflineContactDB modelclass = new OfflineContactDB();
                modelclass.setId(Integer.parseInt(cursor.getString(0)));
                modelclass.setStrtime(cursor.getString(1));
                modelclass.setStrReceipts(cursor.getString(2));
                arrayList.add(modelclass);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;

    }

    /**
     * Removes every contact row whose time equals the argument.
     */
    public void deleteContactListId(String time) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TBL_CONTACT_DATA + " WHERE "+TIME+" = ?", new Object[]{time});
        db.close();
    }

    /**
     * Rows are matched on the TIME column, so the argument is compared against the time values,
     * and every video row with that time is removed.
     */
    public void deleteItemByItemListId(String itemlistid) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TBL_VIDEO_DATA + " WHERE "+TIME+" = ?", new Object[]{itemlistid});
        db.close();
    }

    /**
     * Empties the video table. AUTOINCREMENT keeps its counter after a DELETE, so new rows get ids
     * above any id used before.
     */
    public void deleteAllItem() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TBL_VIDEO_DATA);
        db.close();
    }
    public void deleteAllItemContact() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TBL_CONTACT_DATA);
        db.close();
    }
    public void deleteAllItemNumber() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TBL_NUMBER_DATA);
        db.close();
    }

    /**
     * Drops all three tables and rebuilds them empty, so raising DATABASE_VERSION discards every
     * stored row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+TBL_VIDEO_DATA);
        db.execSQL("DROP TABLE IF EXISTS "+TBL_CONTACT_DATA);
        db.execSQL("DROP TABLE IF EXISTS "+TBL_NUMBER_DATA);
        // Create a new one.
        onCreate(db);
    }
}
