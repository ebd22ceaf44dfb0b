/*
 * Saves ControlPoint objects to the points table and reads them back; each method opens its own
 * database handle through DatabaseHelper and closes it before returning. loadAll returns every
 * point sorted by point number, and countPoints reports how many rows the table holds.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class PointStore {
    private DatabaseHelper helper;
    /**
     * Shared result list: loadAll clears and refills it and returns this same object each time.
     */
    private ArrayList<ControlPoint> records =  new ArrayList<ControlPoint>();

    public PointStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    public long insertPoint(ControlPoint p)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pointno", p.getId());
        values.put("pcode", p.getPointCode());
        values.put("stone", p.getStoneNumber());
        values.put("distanceunit", p.getUnit());
        values.put("coordtype", p.getStatus());
        values.put("easting", p.getEasting());
        values.put("northing", p.getNorthing());
        values.put("elevation", p.getElevation());
        // Returns the new row id, or -1 from insert when the row was not written.
        long rowid = db.insert("points", null, values);
        db.close();
        return rowid;
    }

    public boolean deleteAll()
    {
        boolean result = false;
        try
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Clears every row of points; false means an exception was caught and printed.
            db.execSQL("delete from points");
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
        records.clear();
        SQLiteDatabase db = helper.getWritableDatabase();

        // pointno is TEXT, so rows are ordered as strings: 10 sorts before 9, and A1 after 9.
        String query = "select * from points ORDER BY pointno";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0)
        {
            // Columns are read by name, so the loop does not depend on column order; the id column
            // is skipped.
            if (cursor.moveToFirst()) {
                do {
                    ControlPoint p = new ControlPoint();
                    p.setId(cursor.getString(cursor.getColumnIndex("pointno")));
                    p.setPointCode(cursor.getString(cursor.getColumnIndex("pcode")));
                    p.setStoneNumber(cursor.getString(cursor.getColumnIndex("stone")));
                    p.setUnit(cursor.getString(cursor.getColumnIndex("distanceunit")));
                    p.setStatus(cursor.getInt(cursor.getColumnIndex("coordtype")));
                    p.setEasting(cursor.getDouble(cursor.getColumnIndex("easting")));
                    p.setNorthing(cursor.getDouble(cursor.getColumnIndex("northing")));
                    p.setElevation(cursor.getDouble(cursor.getColumnIndex("elevation")));
                    records.add(p);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        db.close();
        return records;
    }

    public int countPoints ()
    {
        // Select All Query
        String selectQuery = "SELECT  * FROM points";

        SQLiteDatabase db = helper.getReadableDatabase();
        // Every row is fetched only to read the cursor's count, and an empty table gives 0.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // return count
        int result = cursor.getCount();
        cursor.close();
        db.close();
        return result;
    }
}
