/*
 * Saves survey observation records to the fieldbk table and reads them back as SurveyPoint
 * objects, through a DatabaseHelper that also defines the points table. insertRecord maps each
 * getter to a column and stores the timestamp as text. loadAll walks every row, feeds each column
 * to the matching setter and parses the timestamp with the same pattern. Each method opens the
 * database itself and closes it before returning, so callers need no setup and no call order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FieldBookStore {
    private DatabaseHelper helper;
    /**
     * One list reused by loadAll: it is cleared and refilled on each call and the same object is
     * returned, so a list kept from an earlier call changes with the next load.
     */
    private ArrayList<SurveyPoint> records =  new ArrayList<SurveyPoint>();

    public FieldBookStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    public long insertRecord(SurveyPoint point)
    {
        // The pattern includes a zone offset (Z), so a stored time keeps its offset when loadAll
        // parses it back with the identical pattern.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // loadAll reads each column back into the matching setter. The two unit columns are
        // crossed in both methods, so a change to any pairing must be made in both.
        values.put("bs", point.getBacksightName());
        values.put("os", point.getStationName());
        values.put("fs", point.getForesightName());
        values.put("angleunit", point.getDistanceUnit());
        values.put("distanceunit", point.getAngleUnit());
        values.put("linetype", point.getLineType());
        values.put("instht", point.getInstrumentHeight());
        values.put("refht", point.getReflectorHeight());
        values.put("hacl", point.getHorizontalAngleLeft());
        values.put("hacr", point.getHorizontalAngleRight());
        values.put("bscl", point.getBacksightAngleLeft());
        values.put("bscr", point.getBacksightAngleRight());
        values.put("vacl", point.getVerticalAngleLeft());
        values.put("vacr", point.getVerticalAngleRight());
        values.put("sdcl", point.getSlopeDistanceLeft());
        values.put("sdcr", point.getSlopeDistanceRight());
        values.put("hdcl", point.getHorizontalDistanceLeft());
        values.put("hdcr", point.getHorizontalDistanceRight());
        values.put("ha", point.getHorizontalAngle());
        values.put("va", point.getVerticalAngle());
        values.put("sd", point.getSlopeDistance());
        values.put("hd", point.getHorizontalDistance());
        values.put("poffsets", point.getOffsetP());
        values.put("voffsets", point.getOffsetV());
        values.put("doffsets", point.getOffsetD());
        values.put("datetime", sf.format(point.getTimestamp()));
        values.put("clcr", point.getCircles());
        // insert returns the new row id, or -1 when the row could not be written, and that value
        // goes straight back to the caller.
        long rowid = db.insert("fieldbk", null, values);
        db.close();
        return rowid;
    }

    /**
     * Removes every row of fieldbk but keeps the table; true means the statement ran, false that
     * an exception was caught and printed.
     */
    public boolean deleteAll()
    {
        boolean result = false;
        try
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("delete from fieldbk");
            db.close();
            result = true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return result;
    }

    public ArrayList loadAll()
    {
        SimpleDateFormat sf;
        records.clear();
        // A writable handle is opened even though this method only reads; it is closed at the end,
        // as in the other methods.
        SQLiteDatabase db = helper.getWritableDatabase();

        String query = "select * from fieldbk";
        Cursor cursor = db.rawQuery(query, null);
        // An empty table skips the loop and leaves records empty, so the caller gets an empty list
        // rather than null.
        if (cursor.getCount() != 0)
        {
            if (cursor.moveToFirst()) {
                do {
                    SurveyPoint p = new SurveyPoint();

                    // The id column is not read, so loaded points carry no link back to their row.
                    p.setBacksightName( cursor.getString(cursor.getColumnIndex("bs")));
                    p.setStationName( cursor.getString(cursor.getColumnIndex("os")));
                    p.setForesightName( cursor.getString(cursor.getColumnIndex("fs")));
                    p.setDistanceUnit( cursor.getString(cursor.getColumnIndex("angleunit")));
                    p.setAngleUnit( cursor.getString(cursor.getColumnIndex("distanceunit")));
                    p.setLineType( cursor.getInt(cursor.getColumnIndex("linetype")));
                    p.setInstrumentHeight( cursor.getDouble(cursor.getColumnIndex("instht")));
                    p.setReflectorHeight( cursor.getDouble(cursor.getColumnIndex("refht")));
                    p.setHorizontalAngleLeft(cursor.getDouble(cursor.getColumnIndex("hacl")));
                    p.setHorizontalAngleRight(cursor.getDouble(cursor.getColumnIndex("hacr")));
                    p.setBacksightAngleLeft(cursor.getDouble(cursor.getColumnIndex("bscl")));
                    p.setBacksightAngleRight(cursor.getDouble(cursor.getColumnIndex("bscr")));
                    p.setVerticalAngleLeft(cursor.getDouble(cursor.getColumnIndex("vacl")));
                    p.setVerticalAngleRight (cursor.getDouble(cursor.getColumnIndex("vacr")));
                    p.setSlopeDistanceLeft(cursor.getDouble(cursor.getColumnIndex("sdcl")));
                    p.setSlopeDistanceRight (cursor.getDouble(cursor.getColumnIndex("sdcr")));
                    p.setHorizontalDistanceLeft (cursor.getDouble(cursor.getColumnIndex("hdcl")));
                    p.setHorizontalDistanceRight (cursor.getDouble(cursor.getColumnIndex("hdcr")));
                    p.setHorizontalAngle (cursor.getDouble(cursor.getColumnIndex("ha")));
                    p.setVerticalAngle (cursor.getDouble(cursor.getColumnIndex("va")));
                    p.setSlopeDistance (cursor.getDouble(cursor.getColumnIndex("sd")));
                    p.setHorizontalDistance (cursor.getDouble(cursor.getColumnIndex("hd")));
                    p.setOffsetP (cursor.getDouble(cursor.getColumnIndex("poffsets")));
                    p.setOffsetV (cursor.getDouble(cursor.getColumnIndex("voffsets")));
                    p.setOffsetD (cursor.getDouble(cursor.getColumnIndex("doffsets")));
                    // A fresh formatter is made for each row with the same pattern as
                    // insertRecord. A missing or malformed datetime value makes parse throw, and
                    // the point then gets a null timestamp instead of ending the load.
                    sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
                    Date d;
                    try {
                        d= sf.parse(cursor.getString(cursor.getColumnIndex("datetime")));
                    }
                    catch (Exception ex) {
                        d = null;
                    }
                    p.setTimestamp(d);
                    p.setCircles(cursor.getInt(cursor.getColumnIndex("clcr")));
                    records.add(p);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        db.close();
        return records;
    }

}
