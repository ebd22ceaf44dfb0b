/*
 * Creates and upgrades one SQLite database named "default" at schema version 9, holding a points
 * table for coordinates and a fieldbk table for observation records. onCreate builds both tables
 * with all their current columns, while onUpgrade only adds the three offset columns to fieldbk
 * for databases at version 8 or below.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;

	public DatabaseHelper(Context context)
	{
		super(context, "default", null, 9);
        this.context = context;
	}

	public void onCreate(SQLiteDatabase db)
	{
		String sql = String.format("CREATE TABLE if not exists %s(id INTEGER PRIMARY KEY AUTOINCREMENT, pointno TEXT, pcode TEXT, stone TEXT, distanceunit TEXT, coordtype INTEGER, easting REAL, northing REAL, elevation REAL)","points");
        db.execSQL(sql);

        sql = "CREATE TABLE if not exists %s(id INTEGER PRIMARY KEY AUTOINCREMENT, bs TEXT, os TEXT, fs TEXT, angleunit TEXT, " +
              "distanceunit TEXT, linetype INTEGER, instht REAL, refht REAL, hacl REAL, hacr REAL, bscl REAL, " +
              "bscr REAL, vacl REAL, vacr REAL, sdcl REAL, sdcr REAL, hdcl REAL, hdcr REAL, " +
              "ha REAL, va REAL, sd REAL, hd REAL, datetime TEXT, clcr INTEGER, poffsets REAL, voffsets REAL, doffsets REAL)";
        sql = String.format(sql, "fieldbk");
        db.execSQL(sql);
	}
	
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
        try  {
            // The three ALTERs share one try, so an SQLException from any of them skips the ALTERs
            // after it and is discarded without being rethrown.
            if (oldVersion <= 8) {   // add fields
                db.execSQL("ALTER TABLE fieldbk ADD COLUMN poffsets REAL");
                db.execSQL("ALTER TABLE fieldbk ADD COLUMN voffsets REAL");
                db.execSQL("ALTER TABLE fieldbk ADD COLUMN doffsets REAL");
            }
        }
        catch (SQLException ex) {
        }
	}

}
