/*
 * Stores frame, cake and pattern records in a SQLite database named BirthdayPhoto, one table each.
 * Each record has an id, thumbnail and image paths and a downloaded flag; frames also keep a type
 * and layout. The constructor opens the database into a field that the insert, query and update
 * methods share, and the query methods reassign it from getReadableDatabase before reading. Rows
 * are inserted first and later updated by id as asset files are copied. An image update also sets
 * the downloaded flag that getFramesByType and getDownloadedCakes filter on.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talnedor.photoframe.collage.greeting.status.Models.Cake;
import com.talnedor.photoframe.collage.greeting.status.Models.Frame;
import com.talnedor.photoframe.collage.greeting.status.Models.Pattern1;

import java.util.ArrayList;

public class PhotoDatabase extends SQLiteOpenHelper {
 /**
  * Shared handle used by every method. It is opened writable in the constructor, so inserts and
  * updates need no reopening.
  */
 SQLiteDatabase database;
    public PhotoDatabase(Context context) {
        // Version 1; onCreate runs only when the database file does not exist yet.
        super(context, "BirthdayPhoto", null, 1);
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // _id is a row key separate from frameId, so several rows may carry the same frameId.
        // Lookups and updates match on frameId.
        String CREATE_TABLE_FRAME = "CREATE TABLE " + "frameInfo"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + "," + "frameId" + " INTEGER "
                + "," + "frameType" + " INTEGER "
                + "," + "frameThumb" + " TEXT "
                + "," + "frameImage" + " TEXT "
                + "," + "frameLayout" + " INTEGER "
                + "," + "downloaded" + " INTEGER" + ")";
        db.execSQL(CREATE_TABLE_FRAME);


        // The cake and pattern tables use their own key names (id and id1) and mixed-case column
        // names that every query below must spell exactly.
        String CREATE_TABLE_Cake = "CREATE TABLE " + "Cakeinfo"
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT"
                + "," + "cakeID" + " INTEGER"
                + "," + "cakethumb" + " TEXT"
                + ", " + "cakeImage" + " TEXT, " +
                 "Cakedownload" + " INTEGER" + ")";
        db.execSQL(CREATE_TABLE_Cake);

        String CREATE_TABLE_Pattern= "CREATE TABLE " + "patterninfo"
                + "(id1 INTEGER PRIMARY KEY AUTOINCREMENT"
                + "," + "patternID" + " INTEGER"
                + "," + "patternthumb" + " TEXT"
                + ", " + "patternImage" + " TEXT, " +
                "patterndownload" + " INTEGER" + ")";
        db.execSQL(CREATE_TABLE_Pattern);
    }

    /**
     * Left empty; it runs only when the version passed to the constructor rises above the stored
     * one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insertFrame(Frame item) {
        ContentValues values = new ContentValues();
        values.put("frameId", item.getId());
        values.put("frameType", item.getType());
        values.put("frameLayout", item.getLayout());
        values.put("frameThumb", item.getThumb());
        values.put("frameImage", item.getImage());
        // Booleans are stored as 1 or 0, and readers treat only 1 as downloaded.
        values.put("downloaded", item.isDownloaded() ? 1 : 0);
        // SQLiteDatabase.insert reports failure by returning -1 rather than by throwing.
        database.insert("frameInfo",null,values);
    }
    public void insertPattern(Pattern1 item) {
        ContentValues values = new ContentValues();
        values.put("patternID", item.getId());
        values.put("patternthumb", item.getThumb());
        values.put("patternImage", item.getImage());
        values.put("patterndownload", item.isDownloaded() ? 1 : 0);
        database.insert("patterninfo",null,values);
    }
    public void insertCake(Cake item) {
        ContentValues values = new ContentValues();
        values.put("cakeID",item.getId());
        values.put("cakethumb", item.getThumb());
        values.put("cakeImage",item.getImage());
        values.put("Cakedownload",item.isDownloaded() ? 1 : 0);
        database.insert("Cakeinfo",null,values);
    }

    public ArrayList<Frame> getFrames() {
        database = getReadableDatabase();
        ArrayList<Frame> frames = new ArrayList<>();
        // On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
        // never runs and an empty list comes back.
        Cursor cursor = database.rawQuery("SELECT * FROM frameInfo",null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Frame frame = new Frame();
            // Column indexes are looked up by name, so the column order in the CREATE statement
            // does not matter.
            frame.setId(cursor.getInt(cursor.getColumnIndex("frameId")));
            frame.setType(cursor.getInt(cursor.getColumnIndex("frameType")));
            frame.setThumb(cursor.getString(cursor.getColumnIndex("frameThumb")));
            frame.setImage(cursor.getString(cursor.getColumnIndex("frameImage")));
            // frameLayout is read with getString, which returns the stored value in text form.
            frame.setLayout(cursor.getString(cursor.getColumnIndex("frameLayout")));
            frame.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded")) == 1 ? true:false);
            frames.add(frame);
            cursor.moveToNext();
        }

        // The cursor is closed before returning; the built objects hold copied values.
        cursor.close();
        return frames;
    }

    public ArrayList<Pattern1> getPatterns() {
        database = getReadableDatabase();
        ArrayList<Pattern1> patterns = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM patterninfo",null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Pattern1 pattern = new Pattern1();
            pattern.setId(cursor.getInt(cursor.getColumnIndex("patternID")));
            pattern.setThumb(cursor.getString(cursor.getColumnIndex("patternthumb")));
            pattern.setImage(cursor.getString(cursor.getColumnIndex("patternImage")));
            pattern.setDownloaded(cursor.getInt(cursor.getColumnIndex("patterndownload")) == 1 ? true:false);
            patterns.add(pattern);
            cursor.moveToNext();
        }

        cursor.close();
        return patterns;
    }

    public ArrayList<Cake> getCakes() {
        database = getReadableDatabase();
        ArrayList<Cake> cakes = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM Cakeinfo",null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Cake cake = new Cake();
            cake.setId(cursor.getInt(cursor.getColumnIndex("cakeID")));
            cake.setThumb(cursor.getString(cursor.getColumnIndex("cakethumb")));
            cake.setImage(cursor.getString(cursor.getColumnIndex("cakeImage")));
            cake.setDownloaded(cursor.getInt(cursor.getColumnIndex("Cakedownload")) == 1 ? true:false);
            cakes.add(cake);
            cursor.moveToNext();
        }

        cursor.close();
        return cakes;
    }

    public Frame getFrameByLayout(String layout){
        database = this.getReadableDatabase();
        // Only the first matching row is read. With no match the result is a fresh Frame with
        // default fields, never null.
        Cursor cursor = database.rawQuery("SELECT * FROM frameInfo WHERE frameLayout=?",new String[]{String.valueOf(layout)});
        Frame item = new Frame();
        if (cursor != null && cursor.moveToFirst()) {
            item.setId(cursor.getInt(cursor.getColumnIndex("frameId")));
            item.setType(cursor.getInt(cursor.getColumnIndex("frameType")));
            item.setThumb(cursor.getString(cursor.getColumnIndex("frameThumb")));
            item.setImage(cursor.getString(cursor.getColumnIndex("frameImage")));
            item.setLayout(cursor.getString(cursor.getColumnIndex("frameLayout")));
            item.setDownloaded( cursor.getInt(cursor.getColumnIndex("downloaded")) == 1);
        }
        if (cursor != null) cursor.close();
        return item  ;
    }

    public ArrayList<Cake> getDownloadedCakes() {
        database = getReadableDatabase();
        ArrayList<Cake> cakes = new ArrayList<>();
        // The quoted '1' matches the integer flag because the column has integer affinity, so only
        // cakes whose image was copied are returned.
        Cursor cursor = database.rawQuery("SELECT * FROM Cakeinfo where Cakedownload='1'",null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Cake cake = new Cake();
            cake.setId(cursor.getInt(cursor.getColumnIndex("cakeID")));
            cake.setThumb(cursor.getString(cursor.getColumnIndex("cakethumb")));
            cake.setImage(cursor.getString(cursor.getColumnIndex("cakeImage")));
            cake.setDownloaded(cursor.getInt(cursor.getColumnIndex("Cakedownload")) == 1 ? true:false);
            cakes.add(cake);
            cursor.moveToNext();
        }

        cursor.close();

        return cakes;
    }

    public ArrayList<Frame> getFramesByType(int type) {
        database = getReadableDatabase();
        ArrayList<Frame> frames = new ArrayList<>();
        // Lists only downloaded frames of the given type; the int type is concatenated into the
        // SQL text.
        Cursor cursor = database.rawQuery("SELECT * FROM frameInfo where downloaded='1' and frameType="+type,null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Frame frame = new Frame();
            frame.setId(cursor.getInt(cursor.getColumnIndex("frameId")));
            frame.setType(cursor.getInt(cursor.getColumnIndex("frameType")));
            frame.setThumb(cursor.getString(cursor.getColumnIndex("frameThumb")));
            frame.setImage(cursor.getString(cursor.getColumnIndex("frameImage")));
            frame.setLayout(cursor.getString(cursor.getColumnIndex("frameLayout")));
            frame.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded")) == 1 ? true:false);
            frames.add(frame);
            cursor.moveToNext();
        }

        cursor.close();
        return frames;
    }

    public Cake getCakeById(int cakeId){
        database = this.getReadableDatabase();
        // Returns an empty Cake when no row has this id, as getFrameByLayout does for frames.
        Cursor cursor = database.rawQuery("SELECT * FROM Cakeinfo WHERE cakeID='"+cakeId+"'",null);
        Cake item = new Cake();
        if (cursor != null && cursor.moveToFirst()) {
            item.setId(cursor.getInt(cursor.getColumnIndex("cakeID")));
            item.setThumb(cursor.getString(cursor.getColumnIndex("cakethumb")));
            item.setImage(cursor.getString(cursor.getColumnIndex("cakeImage")));
            item.setDownloaded( cursor.getInt(cursor.getColumnIndex("Cakedownload")) == 1);
        }
        if (cursor != null) cursor.close();
        return item  ;
    }

    /**
     * update changes every row whose frameId matches and inserts nothing, so an id with no earlier
     * insertFrame row is skipped. Thumbnail updates leave the downloaded flag as it is.
     */
    public void updateFrameThumb(int id,String path) {
        ContentValues newValues = new ContentValues();
        newValues.put("frameThumb", path);
        database.update("frameInfo",newValues,"frameId="+id,null);
    }
    public void updateFrameImage(int id,String path) {
        ContentValues newValues = new ContentValues();
        newValues.put("frameImage", path);
        // Setting the image path is what marks a frame downloaded, which makes it visible to
        // getFramesByType.
        newValues.put("downloaded", 1);
        database.update("frameInfo",newValues,"frameId="+id,null);
    }

    public void updateCakeThumb(int id,String path) {
        ContentValues newValues = new ContentValues();
        newValues.put("cakethumb", path);
        database.update("Cakeinfo",newValues,"cakeID="+id,null);
    }
    public void updateCakeImage(int id,String path) {
        ContentValues newValues = new ContentValues();
        newValues.put("cakeImage", path);
        // Marks the cake downloaded so getDownloadedCakes returns it.
        newValues.put("Cakedownload", 1);
        database.update("Cakeinfo",newValues,"cakeID="+id,null);
    }

    public void updatePatternThumb(int id,String path) {
        ContentValues newValues = new ContentValues();
        newValues.put("patternthumb", path);
        // Like frame and cake thumbnails, this changes only the path.
        database.update("patterninfo",newValues,"patternID="+id,null);
    }
    public void updatePatternImage(int id,String path) {
        ContentValues newValues = new ContentValues();
        newValues.put("patternImage", path);
        // Sets the downloaded flag together with the image path, as for frames and cakes.
        newValues.put("patterndownload", 1);
        database.update("patterninfo",newValues,"patternID="+id,null);
    }
}
