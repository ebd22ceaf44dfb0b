package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Stores field-book observations as rows of the fieldbk table. Each call opens and closes its own
 * database handle.
 */
public class FieldBookStore {
    private DatabaseHelper helper;
    /**
     * loadAll reuses this list: each call clears it, refills it and returns it, so a list obtained
     * earlier changes on the next load.
     */
    private ArrayList<SurveyPoint> records =  new ArrayList<SurveyPoint>();

    public FieldBookStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    public long insertRecord(SurveyPoint point)
    {
        // The timestamp is stored as text in this pattern with a numeric zone offset, e.g.
        // 2000-01-31 14:05:09 +0300. loadAll parses it back with the same pattern, so change both
        // together.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Column names differ from the getter names, and loadAll reads each column back into the
        // matching setter. A change to any pairing, including the two unit columns, must be made
        // in both methods.
        values.put("bs", point.getParentId());
        values.put("os", point.getPointCode());
        values.put("fs", point.getPointNumber());
        values.put("angleunit", point.getDistanceUnit());
        values.put("distanceunit", point.getAngleUnit());
        values.put("linetype", point.getInstrumentType());
        values.put("instht", point.getHeightA());
        values.put("refht", point.getHeightB());
        values.put("hacl", point.getBearing());
        values.put("hacr", point.getSlope());
        values.put("bscl", point.getDeltaX());
        values.put("bscr", point.getDeltaY());
        values.put("vacl", point.getDeltaZ());
        values.put("vacr", point.getZenith());
        values.put("sdcl", point.getDistance());
        values.put("sdcr", point.getSlopeDistance());
        values.put("hdcl", point.getAdjustedBearing());
        values.put("hdcr", point.getAdjustedSlope());
        values.put("ha", point.getGridX());
        values.put("va", point.getGridY());
        values.put("sd", point.getGridZ());
        values.put("hd", point.getOffsetX());
        values.put("poffsets", point.getOffsetY());
        values.put("voffsets", point.getOffsetZ());
        values.put("doffsets", point.getScale());
        values.put("datetime", sf.format(point.getTimestamp()));
        values.put("clcr", point.getPointKind());
        long rowid = db.insert("fieldbk", null, values);
        db.close();
        return rowid;
    }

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

    /**
     * Returns the shared list filled with every fieldbk row in the table's default order. An empty
     * table gives an empty list.
     */
    public ArrayList loadAll()
    {
        SimpleDateFormat sf;
        records.clear();
        SQLiteDatabase db = helper.getWritableDatabase();

        String query = "select * from fieldbk";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0)
        {
            if (cursor.moveToFirst()) {
                do {
                    SurveyPoint p = new SurveyPoint();

                    p.setParentId( cursor.getString(cursor.getColumnIndex("bs")));
                    p.setPointCode( cursor.getString(cursor.getColumnIndex("os")));
                    p.setPointNumber( cursor.getString(cursor.getColumnIndex("fs")));
                    p.setDistanceUnit( cursor.getString(cursor.getColumnIndex("angleunit")));
                    p.setAngleUnit( cursor.getString(cursor.getColumnIndex("distanceunit")));
                    p.setInstrumentType( cursor.getInt(cursor.getColumnIndex("linetype")));
                    p.setHeightA( cursor.getDouble(cursor.getColumnIndex("instht")));
                    p.setHeightB( cursor.getDouble(cursor.getColumnIndex("refht")));
                    p.setBearing(cursor.getDouble(cursor.getColumnIndex("hacl")));
                    p.setSlope(cursor.getDouble(cursor.getColumnIndex("hacr")));
                    p.setDeltaX(cursor.getDouble(cursor.getColumnIndex("bscl")));
                    p.setDeltaY(cursor.getDouble(cursor.getColumnIndex("bscr")));
                    p.setDeltaZ(cursor.getDouble(cursor.getColumnIndex("vacl")));
                    p.setZenith (cursor.getDouble(cursor.getColumnIndex("vacr")));
                    p.setDistance(cursor.getDouble(cursor.getColumnIndex("sdcl")));
                    p.setSlopeDistance (cursor.getDouble(cursor.getColumnIndex("sdcr")));
                    p.setAdjustedBearing (cursor.getDouble(cursor.getColumnIndex("hdcl")));
                    p.setAdjustedSlope (cursor.getDouble(cursor.getColumnIndex("hdcr")));
                    p.setGridX (cursor.getDouble(cursor.getColumnIndex("ha")));
                    p.setGridY (cursor.getDouble(cursor.getColumnIndex("va")));
                    p.setGridZ (cursor.getDouble(cursor.getColumnIndex("sd")));
                    p.setOffsetX (cursor.getDouble(cursor.getColumnIndex("hd")));
                    p.setOffsetY (cursor.getDouble(cursor.getColumnIndex("poffsets")));
                    p.setOffsetZ (cursor.getDouble(cursor.getColumnIndex("voffsets")));
                    p.setScale (cursor.getDouble(cursor.getColumnIndex("doffsets")));
                    sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
                    Date d;
                    try {
                        // A datetime that is missing or does not match the pattern gives a null
                        // timestamp instead of failing the whole load.
                        d= sf.parse(cursor.getString(cursor.getColumnIndex("datetime")));
                    }
                    catch (Exception ex) {
                        d = null;
                    }
                    p.setTimestamp(d);
                    p.setPointKind(cursor.getInt(cursor.getColumnIndex("clcr")));
                    records.add(p);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        db.close();
        return records;
    }

}
