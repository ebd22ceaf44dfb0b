/*
 * Turns received survey text into stored points and field-book records, and builds the screen that
 * shows the output file and the download buttons. onCreateView picks the first free meas<N>.gt6 in
 * the external Download folder, wires the four buttons to listeners built with this fragment, and
 * posts MSG_CONNECTED to messageHandler. parseInput strips control characters from inputText,
 * sends text that starts with '_' to parseSegmentLines, and sends everything else to
 * parseDataLines; each parse calls deleteAll on the store it fills before inserting. Parsing can
 * also rewrite the static MainActivity.distanceUnits and angleUnits, so a unit record changes the
 * units seen by later records and by any later code that reads those fields. Any exception inside
 * a parser ends it silently in parseInput.
 */
package unnamed;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobile.tcom.demo.MainActivity;
import com.mobile.tcom.demo.R;

import java.io.File;
import java.util.Date;

public class DownloadFragment extends Fragment 
{
	/**
	 * Set in onCreateView to the first meas<N>.gt6 under the external Download folder that does
	 * not exist yet. It is static, so it outlives this fragment instance and is the value any code
	 * reading DownloadFragment.outputFile sees.
	 */
	public static File outputFile = null;

	private View rootView;

	Button changeButton;
	Button downloadButton;
	Button cancelButton;
	Button viewFileButton;
	TextView fileLabel;
	TextView blockLabel;
	TextView timestampLabel;
	ImageView imageView;

	// Control characters of the transfer
	private int endOfTextCode = 3; //ETX, end of text
	private int carriageReturnCode = 13; //CR, carriage return
	private int lineFeedCode = 10; //LF, line feed
	private int startOfTextCode = 2; //STX, start of text
	private int startOfHeadingCode = 1; //SOH, start of heading (ASCII code 1)
	private int endOfTransmissionCode = 4; //EOT, end of transmission (ASCII code 4)
	private int deviceControl1Code = 17; //DC1, device control-1 (ASCII 17)
	private int deviceControl3Code = 19; //DC3, device control-3 (ASCII 19)

	DownloadTask currentTask = null;
	/**
	 * Raw received text read by parseInput. It must be non-null by then, since stripControlChars
	 * calls length() on it. parseDataLines and the coordinate test in parseSegmentLines read this
	 * field directly rather than the stripped copy.
	 */
	String inputText;

	/**
	 * These listeners, the handler and the dialog listener are constructed with this fragment
	 * during field initialisation, which runs before onCreateView, so at that moment every button
	 * and label field is still null.
	 */
	private View.OnClickListener viewFileListener = new ViewFileClickListener(this);
	private View.OnClickListener changeFolderListener = new ChangeFileClickListener(this);
	private View.OnClickListener downloadListener = new StartDownloadListener(this);
	private View.OnClickListener cancelListener = new CancelClickListener(this);

	FileSelectListener statusListener = new FileChooserCallback(this);

	/**
	 * Receives the MSG_CONNECTED message queued at the end of onCreateView.
	 */
	final Handler messageHandler = new DownloadHandler(this);

	DialogInterface.OnClickListener dialogListener = new DialogClickListener(this);


	// Removes the control characters; an ETX also drops the four characters before it
	private String stripControlChars(String s)
	{
		// Builds the result one character at a time. STX, EOT, CR and LF are dropped; ETX is
		// dropped together with the last four characters kept so far; every other character, SOH,
		// DC1 and DC3 included, is kept. Example: "P1\r\nX12345" followed by ETX first keeps
		// "P1X12345", then the ETX cuts it to "P1X1".
		String retval = "";

		for(int i = 0; i < s.length(); i++)
		{
			if(s.charAt(i) !=  startOfTextCode &&
					s.charAt(i) != endOfTextCode &&
					s.charAt(i) != endOfTransmissionCode &&
					s.charAt(i) != carriageReturnCode &&
					s.charAt(i) != lineFeedCode)
			{
				retval = retval + s.charAt(i);
			}
			else if(s.charAt(i) == endOfTextCode)
			{
				// Needs at least four kept characters before each ETX. With fewer, substring gets
				// a negative end index and throws StringIndexOutOfBoundsException, and parseInput
				// does not catch it because this call sits outside its try blocks.
				retval = retval.substring(0,retval.length() - 4);
			}
		}

		return retval;
	}


	// Picks the point name that belongs to the current record type
	private String selectByType(String s1, String s2, String s3, String s4)
	{
		// Compares by reference rather than with equals(). This matches because recordType in
		// parseDataLines is only ever assigned the literals "OS", "BS", "SS" or "", and Java
		// interns identical literals. OS picks s2, BS picks s3, SS picks s4, and anything else
		// gives an empty name, which makes the XYZ branch skip the point.
		if(s1 == "OS")
		{
			s1 = s2;
		}
		else if( s1 == "BS")
		{
			s1 = s3;
		}
		else if( s1 == "SS")
		{
			s1 = s4;
		}
		else
		{
			s1 = "";
		}

		return s1;
	}


	/**
	 * Only the stripped copy decides the branch: empty text or text not starting with '_' goes to
	 * parseDataLines, which then rereads inputText itself, while parseSegmentLines receives the
	 * stripped text.
	 */
	final void parseInput()
	{			
		String input = stripControlChars(inputText);

		// Data starting with '_' is segment based, everything else line based
		if(input.length() > 0 && input.charAt(0) == '_')
		{
			// Any exception ends the parse without a report. Inserts made before it are not undone
			// here, and deleteAll has already run.
			try 
			{
				parseSegmentLines(input);
			}
			catch( Exception x )
			{
			}
		}
		else
		{
			try
			{
				parseDataLines();
			}
			catch(Exception x)
			{
			}
		}
	}


	/**
	 * Reads the non-underscore format in two modes, chosen by the first three characters of
	 * inputText. Text containing "JOB" there is a job file that fills both the point store and the
	 * field book; anything else is read as comma-separated coordinates into the point store only.
	 * Text shorter than three characters makes substring throw, which parseInput catches.
	 */
	private void parseDataLines()
	{
		String[] lines;
		String[] sep;
		int i;

        // Job file with station and observation records
        if (inputText.substring(0, 3).contains("JOB")) {
            // Each line is split on whitespace: sep[0] is the record keyword and sep[1] holds its
            // comma-separated values, so anything after a second gap is ignored. A line with
            // leading whitespace gets an empty sep[0], matches no keyword and is skipped.
            lines = inputText.split("\n");
            ControlPoint gp;
            SurveyPoint sp;

            // Points and field book are both cleared before the import
            PointStore pointStore = new PointStore((MainActivity) getActivity());
            // Both stores are cleared before any line is read, so a job file in which no line
            // matches still leaves them empty.
            pointStore.deleteAll();

            FieldBookStore fieldBookStore = new FieldBookStore((MainActivity) getActivity());
            fieldBookStore.deleteAll();

            if(lines.length > 0)
            {
                // These values carry state from line to line. STN, BS and SS/FS records set the
                // names, heights and recordType under which later XYZ, HV, SD and HD records are
                // stored, so the order of records in the file matters.
                String stationName = "";
                String foresightName = "";
                String backsightName = "";
                String recordType = "";
                double instrumentHeight = 0; // IH
                double targetHeight = 0; // RH
                double backsightAngle = 0;

                MainActivity main = (MainActivity) getActivity();
                // Unit names start from the current static indexes and are refreshed only when a
                // UNITS record changes them, so observations read before a UNITS line keep the
                // earlier units.
                String angleUnit = main.angleUnitNames[MainActivity.angleUnits];
                String distanceUnit = main.distanceUnitNames[MainActivity.distanceUnits];

                for(i = 0; i < lines.length; i++)
                {
                    sep = lines[i].split("\\s+");

                    if(sep.length >= 2)
                    {
                        String[] parts = sep[1].split(",");
                        // Keywords match by substring and the first matching branch wins, tested
                        // in the order UNITS, STN, XYZ, BKB, BS, HV, SS/FS, SD, HD. A keyword that
                        // contains an earlier one is therefore taken by that earlier branch.
                        if (sep[0].trim().contains("UNITS"))
                        {
                            if (parts.length >= 2)
                            {
                                if ("F".equals(parts[0].trim())) {
                                    MainActivity.distanceUnits = 1;
                                } else if ("I".equals(parts[0].trim())) {
                                    MainActivity.distanceUnits = 2;
                                } else {
                                    MainActivity.distanceUnits = 0;
                                }

                                if ("G".equals(parts[1].trim())) {
                                    MainActivity.angleUnits = 1;
                                } else if ("M".equals(parts[1].trim())) {
                                    MainActivity.angleUnits = 2;
                                } else {
                                    MainActivity.angleUnits = 0;
                                }

                                angleUnit = main.angleUnitNames[MainActivity.angleUnits];
                                distanceUnit = main.distanceUnitNames[MainActivity.distanceUnits];
                            }
                        }
                        else if (sep[0].trim().contains("STN"))
                        {
                            if (parts.length >= 2)
                            {
                                // A station line switches recordType to "OS" even when the height
                                // fails to parse and instrumentHeight falls back to 0.
                                stationName = parts[0].trim();
                                recordType = "OS";
                                try {
                                    instrumentHeight = Double.parseDouble(parts[1].trim());
                                    recordType = "OS";
                                } catch (Exception e) {
                                    instrumentHeight = 0;
                                }
                            }
                        }
                        else if (sep[0].trim().contains("XYZ"))
                        {
                            if (parts.length >= 3)
                            {
                                double dX;
                                double dY;
                                double dZ;
                                try {
                                    // Each unparseable coordinate becomes 0 rather than causing
                                    // the point to be skipped.
                                    dX = Double.parseDouble(parts[0].trim());
                                } catch (Exception e) {
                                    dX = 0;
                                }
                                try {
                                    dY = Double.parseDouble(parts[1].trim());
                                } catch (Exception e) {
                                    dY = 0;
                                }
                                try {
                                    dZ = Double.parseDouble(parts[2].trim());
                                } catch (Exception e) {
                                    dZ = 0;
                                }
                                // The last STN, BS or SS/FS line decides whose coordinates these
                                // are: after STN the station, after BS the backsight, after SS/FS
                                // the foresight. Before any of them recordType is "", so nothing
                                // is stored.
                                String pointName = selectByType(recordType, stationName, backsightName, foresightName);

                                if(pointName.length() > 0)
                                {
                                    gp = new ControlPoint(pointName, "", "", dX, dY, dZ, 0, distanceUnit);
                                    pointStore.insertPoint(gp);
                                }
                            }
                        }
                        else if (sep[0].trim().contains("BKB"))
                        {
                            if (parts.length >= 3)
                            {
                                // BKB sets the backsight name and angle but leaves recordType as
                                // it was, so following HV, SD and HD lines are still handled under
                                // the last STN, BS or SS/FS. An unparseable angle leaves
                                // backsightAngle at 0.
                                backsightName = parts[0].trim();
                                backsightAngle = 0;
                                try {
                                    backsightAngle = Double.parseDouble(parts[1].trim());
                                } catch (Exception e) {
                                }
                                try {
                                    Double.parseDouble(parts[2].trim());
                                } catch (Exception e) {
                                }
                            }
                        }
                        else if (sep[0].trim().contains("BS"))
                        {
                            if (parts.length >= 2)
                            {
                                // BS sets the backsight name and recordType "BS" whether or not
                                // the value after the name parses.
                                backsightName = parts[0].trim();
                                recordType = "BS";
                                try {
                                    Double.parseDouble(parts[1].trim());
                                    recordType = "BS";
                                } catch (Exception e) {
                                }
                            }
                        }
                        else if (sep[0].trim().contains("HV"))
                        {
                            if (parts.length >= 2)
                            {
                                double horizontalAngle;
                                double verticalAngle;
                                try {
                                    horizontalAngle = Double.parseDouble(parts[0].trim());
                                } catch (Exception e) {
                                    horizontalAngle = 0;
                                }
                                try {
                                    verticalAngle = Double.parseDouble(parts[1].trim());
                                } catch (Exception e) {
                                    verticalAngle = 0;
                                }

                                // With recordType "SS" an angle-only observation is stored with
                                // every distance slot 0. With "BS" the horizontal angle only
                                // becomes the backsight angle used by later records. After "OS"
                                // the line changes nothing.
                                if (recordType == "SS") {
                                    sp = new SurveyPoint(backsightName, stationName, foresightName, angleUnit,
                                            distanceUnit,
                                            1, instrumentHeight, targetHeight, horizontalAngle, 0, backsightAngle, 0,
                                            verticalAngle, 0, 0, 0, 0, 0, horizontalAngle, verticalAngle,
                                            0, 0, 0, 0, 0, new Date(), 1);

                                    fieldBookStore.insertRecord(sp);
                                } else if (recordType == "BS") {
                                    backsightAngle = horizontalAngle;
                                }
                            }
                        }
                        else if (sep[0].trim().contains("SS") || sep[0].trim().contains("FS"))
                        {
                            if (parts.length >= 2)
                            {
                                // SS and FS both start a foresight. recordType becomes "SS" and
                                // the target height is reset to 0 before parsing, so a missing or
                                // bad height does not inherit the previous target's value. A third
                                // value does not change the outcome.
                                foresightName = parts[0].trim();
                                targetHeight = 0;
                                try {
                                    targetHeight = Double.parseDouble(parts[1].trim());
                                } catch (Exception e) {
                                }
                                if (parts.length >= 3)
                                {
                                    parts[2].trim();
                                    recordType = "SS";
                                } else {
                                    recordType = "SS";
                                }
                            }
                        }
                        else if (sep[0].trim().contains("SD"))
                        {
                            if (parts.length >= 2)
                            {
                                double horizontalAngle;
                                double verticalAngle;
                                double slopeDistance;
                                try {
                                    horizontalAngle = Double.parseDouble(parts[0].trim());
                                } catch (Exception e) {
                                    horizontalAngle = 0;
                                }
                                try {
                                    verticalAngle = Double.parseDouble(parts[1].trim());
                                } catch (Exception e) {
                                    verticalAngle = 0;
                                }
                                try {
                                    // Only two values are required. A missing third value throws
                                    // inside this try and leaves slopeDistance at 0, so the record
                                    // carries a zero slope distance.
                                    slopeDistance = Double.parseDouble(parts[2].trim());
                                } catch (Exception e) {
                                    slopeDistance = 0;
                                }

                                // Degree readings (ddd.mmss) go through Geometry.convertDegrees first.
                                double verticalDistance = Geometry.verticalComponent(
                                        angleUnit.charAt(0) == 'd' ? Geometry.convertDegrees(verticalAngle) : verticalAngle,
                                        slopeDistance, angleUnit);
                                // Pythagoras on the slope triangle: a slope distance of 5 with a
                                // vertical component of 3 gives 4. If the vertical component's
                                // magnitude exceeded the slope distance, Math.sqrt would return
                                // NaN.
                                double horizontalDistance = Math.sqrt((slopeDistance * slopeDistance) - (verticalDistance * verticalDistance));

                                // Only a record following an SS/FS line is stored. With "BS" the
                                // horizontal angle instead becomes backsightAngle for later
                                // foresight records.
                                if (recordType == "SS") {
                                    sp = new SurveyPoint(backsightName, stationName, foresightName, angleUnit,
                                            distanceUnit,
                                            1, instrumentHeight, targetHeight, horizontalAngle, 0, backsightAngle, 0,
                                            verticalAngle, 0, slopeDistance, slopeDistance, horizontalDistance, horizontalDistance,
                                            horizontalAngle, verticalAngle, slopeDistance, horizontalDistance,
                                            0, 0, 0, new Date(), 1);

                                    fieldBookStore.insertRecord(sp);
                                } else if (recordType == "BS") {
                                    backsightAngle = horizontalAngle;
                                }
                            }
                        }
                        else if (sep[0].trim().contains("HD"))
                        {

                            // HD needs all three values: horizontal angle, horizontal distance and
                            // vertical distance.
                            if (parts.length >= 3)
                            {
                                double horizontalAngle;
                                double horizontalDistance;
                                double verticalDistance;
                                try {
                                    horizontalAngle = Double.parseDouble(parts[0].trim());
                                } catch (Exception e) {
                                    horizontalAngle = 0;
                                }
                                try {
                                    horizontalDistance = Double.parseDouble(parts[1].trim());
                                } catch (Exception e) {
                                    horizontalDistance = 0;
                                }
                                try {
                                    verticalDistance = Double.parseDouble(parts[2].trim());
                                } catch (Exception e) {
                                    verticalDistance = 0;
                                }
                                // The vertical angle is derived from the two distances rather than
                                // read from the line, and a null result leaves it at 0.
                                double[] angles = Geometry.angleFromComponents(verticalDistance, horizontalDistance, angleUnit);
                                double verticalAngle;
                                if (angles != null) {
                                    verticalAngle = angles[0];
                                } else {
                                    verticalAngle = 0;
                                }
                                // Slope = sqrt(horizontal² + vertical²): 4 and 3 give 5.
                                double slopeDistance = Math.sqrt((horizontalDistance * horizontalDistance) + (verticalDistance * verticalDistance));

                                if (recordType == "SS") {
                                    sp = new SurveyPoint(backsightName, stationName, foresightName, angleUnit,
                                            distanceUnit,
                                            1, instrumentHeight, targetHeight, horizontalAngle, 0, backsightAngle, 0,
                                            verticalAngle, 0, slopeDistance, slopeDistance, horizontalDistance, horizontalDistance,
                                            horizontalAngle, verticalAngle, slopeDistance, horizontalDistance,
                                            0, 0, 0, new Date(), 1);

                                    fieldBookStore.insertRecord(sp);
                                } else if (recordType == "BS") {
                                    backsightAngle = horizontalAngle;
                                }
                            }
                        }
                    }
                }
            }
        }
        else // Nur Koordinaten
        {
            // Coordinate-only text clears just the point store and leaves the field book
            // untouched.
            PointStore pointStore = new PointStore((MainActivity) getActivity());
            pointStore.deleteAll();

            lines = inputText.split("\n");
            ControlPoint gp;


            if(lines.length > 0)
            {
                for(i = 0; i < lines.length; i++)
                {
                    // Each non-blank line needs name,X,Y,Z, with an optional fifth field as the
                    // code. count adds one for a name of ten characters or fewer and one for each
                    // coordinate that parses, and a point is stored only when all four count.
                    // Example: "P12,100.5,200.25,10" gives count 4 and is stored;
                    // "P12,abc,200.25,10" gives 3 and is skipped.
                    int count = 0;
                    // Name, X, Y, Z and an optional code

                    String code = "";
                    String line = lines[i].trim();
                    if(line == null || line.length() <= 0)
                        continue;

                    sep = line.split(",");

                    if(sep.length >= 4)
                    {
                        String pointName = sep[0];
                        if(pointName.length() > 10) // Max. Länge = 10 Zeichen
                        {
                            // An over-long name is blanked and not counted, so count stays below 4
                            // and the point is never stored.
                            pointName = "";
                        }
                        else
                            count++;

                        double dX;
                        double dY;
                        double dZ;
                        try
                        {
                            // Double.parseDouble ignores leading and trailing whitespace, so a
                            // field such as " 100.5" still parses.
                            dX = Double.parseDouble(sep[1]);
                            count++;
                        }
                        catch(Exception x)
                        {
                            dX = 0;
                        }

                        try
                        {
                            dY = Double.parseDouble(sep[2]);
                            count++;
                        }
                        catch(Exception x)
                        {
                            dY = 0;
                        }

                        try
                        {
                            dZ = Double.parseDouble(sep[3]);
                            count++;
                        }
                        catch (Exception x)
                        {
                            dZ = 0;
                        }

                        // Only the fifth field becomes the code; any further fields are dropped.
                        if(sep.length > 4)
                            code = sep[4];

                        if(count >= 4)
                        {
                            gp = new ControlPoint(pointName, code, "", dX, dY, dZ, 0,
                                    (((MainActivity) getActivity()).distanceUnitNames[MainActivity.distanceUnits]));
                            pointStore.insertPoint(gp);
                        }
                    }
                }
            }
        }    	
    }


	/**
	 * Reads underscore-separated data in one of two modes. The test reads inputText, not data, and
	 * needs all three markers "_ x", "_ y" and "_ z" (underscore, space, letter). Without them
	 * every token is treated as station and observation data for the field book.
	 */
	private void parseSegmentLines(String data)
	{
        String[] lines;
        int i;

        if(inputText.contains("_ x") && inputText.contains("_ y") && inputText.contains("_ z")) // coordinate records
        {
            PointStore pointStore = new PointStore((MainActivity) getActivity());
            pointStore.deleteAll();

            // data begins with '_', so splitting on it leaves an empty first token; empty tokens
            // are skipped.
            lines = data.split("_");
            ControlPoint gp;


            if(lines.length > 0)
            {
                // dX, dY and pointName are not reset between points, so only count keeps a point
                // with a missing or failed value from being stored using the previous point's
                // numbers.
                double dX = 0.0;
                double dY = 0.0;
                int count = 0;
                String pointName = "";

                for(i = 0; i < lines.length; i++)
                {
                    String token = lines[i].trim();
                    if(token == null || token.length() <= 0)
                        continue;

                    // Tokens are recognised by their first character only, and a 'z' token closes
                    // a point. Example: tokens "+ P1", "x1234567", "y2345678" and "z100500" give
                    // name "P1", X 1234.567, Y 2345.678, Z 100.5 and count 4, so the point is
                    // stored.
                    if(token.charAt(0) == '+')
                    {
                        String name;
                        try
                        {
                            name = token.substring(1).replace(" ", "");
                        }
                        catch(Exception x)
                        {
                            name = "";
                        }
                        if(name.length() > 10)
                        {
                            pointName = "";
                        }
                        else
                        {
                            count++;
                            pointName = name;
                        }
                    }
                    if(token.charAt(0) == 'x')
                    {
                        try
                        {
                            // Raw values are divided by 1000, so the text carries thousandths:
                            // 1234567 becomes 1234.567.
                            dX = Double.parseDouble(token.substring(1)) / 1000;
                            count++;
                        }
                        catch(Exception x)
                        {
                            dX = 0;
                        }
                    }
                    if(token.charAt(0) == 'y')
                    {
                        try
                        {
                            dY = Double.parseDouble(token.substring(1)) / 1000;
                            count++;
                        }
                        catch(Exception x)
                        {
                            dY = 0;
                        }
                    }
                    if(token.charAt(0) == 'z')
                    {
                        double dZ;
                        try
                        {
                            dZ = Double.parseDouble(token.substring(1)) / 1000;
                            count++;
                        }
                        catch(Exception x)
                        {
                            dZ = 0;
                        }

                        // count is reset after every z token, so each point needs its own name, x,
                        // y and z. A name over ten characters is blanked and not counted, so that
                        // point is dropped.
                        if(count >= 4)
                        {
                            gp = new ControlPoint(pointName, "", "", dX, dY, dZ, 0,
                                    (((MainActivity) getActivity()).distanceUnitNames[MainActivity.distanceUnits]));
                            pointStore.insertPoint(gp);
                        }
                        // Zähler auf 0
                        count = 0;
                    }
                }

            }

        }
        else // station and observation records
        {
            // Station data clears only the field book and leaves the point store as it was.
            FieldBookStore fieldBookStore = new FieldBookStore((MainActivity) getActivity());
            fieldBookStore.deleteAll();

            // Tokens are not trimmed here, because a leading space is what marks a measurement
            // token.
            lines = data.split("_");
            SurveyPoint sp;

            if(lines.length > 0)
            {
                String stationName = "";
                String backsightName = "";
                String foresightName = "";

                MainActivity main = (MainActivity) getActivity();
                String angleUnit = main.angleUnitNames[MainActivity.angleUnits];
                String distanceUnit = main.distanceUnitNames[MainActivity.distanceUnits];

                double dIH = 0.0;
                double dRH = 0.0;
                double dHZ = 0.0;
                double dHZBS = 0.0;
                double dVT = 0.0;
                double dSD = 0.0;
                double dHD = 0.0;

                // nrec counts the targets seen at the current station and nstn counts stations;
                // together they decide when the pending record built from the d* values is
                // written.
                int nrec = 0;
                int nstn = 0;

                for (int is = 0; is < lines.length; is++)
                {
                    String token = lines[is];
                    if (token == null) {
                        continue;
                    }
                    if (token.length() <= 0) {
                        continue;
                    }

                    // Standpunkt
                    if (token.charAt(0) == '\'')
                    {
                        // A new station first writes the record pending from the previous station,
                        // which holds that station's last target and readings, then resets the
                        // target count.
                        if (nstn > 0) {
                            sp = new SurveyPoint(backsightName, stationName, foresightName, angleUnit,
                                    distanceUnit,
                                    1, dIH, dRH, dHZ, 0, dHZBS, 0,
                                    dVT, 0, dSD, dSD, dHD, dHD, dHZ, dVT,
                                    dSD, dHD, 0, 0, 0, new Date(), 1);
                            fieldBookStore.insertRecord(sp);
                        }

                        stationName = token.substring(1);
                        nrec = 0;
                        nstn++;
                    }
                    // Ziel
                    else if (token.charAt(0) == '+')
                    {
                        // A record is written only when a third or later target arrives, and it
                        // holds the previous foresight with its readings. The backsight's own
                        // readings are never written as a record; they survive only as dHZBS.
                        if (nrec > 1) {
                            sp = new SurveyPoint(backsightName, stationName, foresightName, angleUnit,
                                    distanceUnit,
                                    1, dIH, dRH, dHZ, 0, dHZBS, 0,
                                    dVT, 0, dSD, dSD, dHD, dHD, dHZ, dVT,
                                    dSD, dHD, 0, 0, 0, new Date(), 1);
                            fieldBookStore.insertRecord(sp);
                        }

                        // The first target of a station is the backsight
                        if (nrec == 0) {
                            backsightName = token.substring(1);
                        } else {
                            foresightName = token.substring(1);
                        }

                        nrec++;
                    }
                    // Messwerte
                    else if (token.charAt(0) == ' ')
                    {
                        // A measurement needs at least 15 characters including its leading space
                        // and at least 10 after trimming. Shorter ones are skipped and leave the
                        // pending values untouched.
                        if (token.length() < 15) continue;

                        String reading = token.trim();

                        if (reading == null) continue;
                        if (reading.length() < 10) continue;

                        double hzReading = 0.0;
                        double vtReading = 0.0;

                        try {
                            // Angles only
                            if (reading.charAt(0) == '<') {
                                // Angle-only form '<': the text after '<' is split on '+' and '-',
                                // so the signs are lost. parts[0] is the vertical reading,
                                // parts[1] the horizontal one and parts[2] the unit letter.
                                // Example: "<0901234+1234567+g" gives a vertical reading of
                                // 90.1234 and a horizontal one of 123.4567. Fewer than three parts
                                // throws, and both readings become 0.
                                String[] parts = reading.substring(1).split("[+-]");
                                String currentAngleUnit = main.angleUnitNames[MainActivity.angleUnits];
                                double hz;
                                try {
                                    hz = Double.parseDouble(parts[1]);
                                } catch (Exception e) {
                                    hz = 0.0;
                                }
                                double vt;
                                try {
                                    vt = Double.parseDouble(parts[0]);
                                } catch (Exception e) {
                                    vt = 0.0;
                                }
                                // Readings with 'g' or 'd' carry four decimal places and readings
                                // with 'm' carry three, and each letter also rewrites the static
                                // MainActivity.angleUnits. Without a letter the static index is
                                // left alone, and the unit it names at that moment is used.
                                if (parts[2].contains("g")) {
                                    MainActivity.angleUnits = 1;
                                    angleUnit = main.angleUnitNames[1];
                                    hzReading = hz / 10000;
                                    vtReading = vt / 10000;
                                } else if (parts[2].contains("m")) {
                                    MainActivity.angleUnits = 2;
                                    angleUnit = main.angleUnitNames[2];
                                    hzReading = hz / 1000;
                                    vtReading = vt / 1000;
                                } else if (parts[2].contains("d")) {
                                    MainActivity.angleUnits = 0;
                                    angleUnit = main.angleUnitNames[0];
                                    hzReading = hz / 10000;
                                    vtReading = vt / 10000;
                                }
                                else
                                {
                                    hzReading = hz / 10000;
                                    vtReading = vt / 10000;
                                    angleUnit = currentAngleUnit;
                                }
                            }
                        } catch (Exception x) {
                            hzReading = 0.0;
                            vtReading = 0.0;
                        }
                        // readingAngleUnit is the fallback restored if the distance parsing below
                        // throws.
                        String readingAngleUnit = angleUnit;

                        try
                        {
                            double newHZ;
                            double newVT;
                            double newSD;
                            double newHD;
                            String newAngleUnit;
                            String newDistanceUnit;

                            // Angles and distance
                            if (reading.charAt(0) == '?')
                            {
                                // Distance form '?': the first two characters are skipped. parts,
                                // split on the signs, supplies the unit letters: parts[0] for the
                                // distance and parts[1] for the angles. digitRuns supplies the
                                // numbers: slope distance at index 0, vertical reading at 1,
                                // horizontal reading at 2 and horizontal distance at 4.
                                String body = reading.substring(2);
                                String[] parts = body.split("[+-]");
                                // Every non-digit becomes '+', so digitRuns keeps only the digit runs.
                                // For example, "12a34" becomes "12+34" and then {"12","34"}.
                                // Adjacent non-digits leave empty entries, and these count toward
                                // the indexes 0, 1, 2 and 4 read below.
                                String[] digitRuns = body.replaceAll("[^\\d]",  "+").split("[+-]");
                                String measAngleUnit = main.angleUnitNames[MainActivity.angleUnits];
                                newDistanceUnit = main.distanceUnitNames[MainActivity.distanceUnits];

                                double hz;
                                double vt;
                                double sd;
                                double hd;
                                try{hz = Double.parseDouble(digitRuns[2]);}catch(Exception x){hz = 0.0;}
                                try{vt = Double.parseDouble(digitRuns[1]);}catch(Exception x){vt = 0.0;}
                                try{sd = Double.parseDouble(digitRuns[0]);}catch(Exception x){sd = 0.0;}
                                try{hd = Double.parseDouble(digitRuns[4]);}catch(Exception x){hd = 0.0;}

                                double distance;
                                // Distance letters are checked in the order f, i, m, and each one
                                // rewrites the static MainActivity.distanceUnits. f and m both
                                // divide by 1000 and set index 1 or 0. With no letter the values
                                // are still divided by 1000, but the unit indexes stay as they
                                // were.
                                if(parts[0].contains("f"))
                                {
                                    distance = sd / 1000;
                                    hd = hd / 1000;
                                    newDistanceUnit = main.distanceUnitNames[1];
                                    MainActivity.distanceUnits = 1;
                                } else if (parts[0].contains("i")) {
                                    newDistanceUnit = main.distanceUnitNames[2];
                                    MainActivity.distanceUnits = 2;
                                    // feet, inches and eighths of an inch
                                    if (digitRuns[0].length() > 3)
                                    {
                                        try
                                        {
                                            // The last digit is eighths, the two before it inches
                                            // and the rest feet, and the result is a total in
                                            // inches. Example: "12065" gives feet 12, inches 06
                                            // and eighths 5, so 144 + 6 + 0.625 = 150.625. Three
                                            // digits or fewer give 0.
                                            String feet = digitRuns[0].substring(0, digitRuns[0].length() - 3);
                                            String inches = digitRuns[0].substring(digitRuns[0].length() - 3, digitRuns[0].length() - 1);
                                            String eighths = digitRuns[0].substring(digitRuns[0].length() - 1);
                                            int nFeet = Integer.parseInt(feet);
                                            int nInches = Integer.parseInt(inches);
                                            distance = Integer.parseInt(eighths) / 8.0 + (nInches + nFeet * 12.0);
                                        }
                                        catch(Exception x)
                                        {
                                            distance = 0.0;
                                        }
                                    }
                                    else
                                    {
                                        distance = 0.0;
                                    }

                                    // The horizontal distance is read the same way. If digitRuns[4] has
                                    // three digits or fewer, or fails to parse, hd keeps the raw
                                    // undivided number parsed above.
                                    if ( digitRuns[4].length() > 3)
                                    {
                                        try
                                        {
                                            String feet = digitRuns[4].substring(0, digitRuns[4].length() - 3);
                                            String inches = digitRuns[4].substring(digitRuns[4].length() - 3, digitRuns[4].length() - 1);
                                            String eighths = digitRuns[4].substring(digitRuns[4].length() - 1);
                                            int nFeet = Integer.parseInt(feet);
                                            hd = Integer.parseInt(inches) + nFeet * 12.0 + Integer.parseInt(eighths) / 8.0;
                                        }
                                        catch(Exception x)
                                        {
                                        }
                                    }
                                } else if (parts[0].contains("m")) {
                                    distance = sd / 1000;
                                    hd = hd / 1000;
                                    newDistanceUnit = main.distanceUnitNames[0];
                                    MainActivity.distanceUnits = 0;
                                }
                                else
                                {
                                    distance = sd / 1000;
                                    hd = hd / 1000;
                                }

                                //Check which angle unit is in use
                                double angleHZ;
                                double angleVT;
                                // Angle letters scale as in the '<' form: 'g' and 'd' readings are
                                // divided by 10000 and 'm' readings by 1000, and each letter
                                // rewrites MainActivity.angleUnits.
                                if(parts[1].contains("g"))
                                {
                                    MainActivity.angleUnits = 1;
                                    measAngleUnit = main.angleUnitNames[1];
                                    angleHZ = hz / 10000;
                                    angleVT = vt / 10000;
                                }
                                else if(parts[1].contains("m"))
                                {
                                    MainActivity.angleUnits = 2;
                                    measAngleUnit = main.angleUnitNames[2];
                                    angleHZ = hz / 1000;
                                    angleVT = vt / 1000;
                                }
                                else if(parts[1].contains("d"))
                                {
                                    MainActivity.angleUnits = 0;
                                    measAngleUnit = main.angleUnitNames[0];
                                    angleHZ = hz / 10000;
                                    angleVT = vt / 10000;
                                }
                                else
                                {
                                    // No unit letter: read as degrees, and the record says so too.
                                    MainActivity.angleUnits = 0;
                                    measAngleUnit = main.angleUnitNames[0];
                                    angleHZ = hz / 10000;
                                    angleVT = vt / 10000;
                                }

                                // Degree readings are converted before the vertical component is
                                // taken, and the same slope triangle as in parseDataLines then
                                // yields the horizontal distance.
                                double vd = Geometry.verticalComponent(
                                        measAngleUnit.charAt(0) == 'd' ? Geometry.convertDegrees(angleVT) : angleVT,
                                        distance, measAngleUnit);
                                newHD = Math.sqrt((distance * distance) - (vd * vd));
                                newVT = angleVT;
                                newHZ = angleHZ;
                                newAngleUnit = measAngleUnit;
                                newSD = distance;
                            }
                            else
                            {
                                // A non-'?' reading carries no distance, so both distances become
                                // 0. Its angles come from the '<' parse above and are 0 for any
                                // other form.
                                newDistanceUnit = distanceUnit;
                                newSD = 0.0;
                                newAngleUnit = readingAngleUnit;
                                newVT = vtReading;
                                newHD = 0.0;
                                newHZ = hzReading;
                            }

                            // The parsed values replace the pending ones only after every step has
                            // succeeded. An exception instead zeroes all four values and restores
                            // the angle unit, while distanceUnit keeps its last value and the
                            // static unit indexes may already have changed.
                            dHD = newHD;
                            dSD = newSD;
                            dVT = newVT;
                            dHZ = newHZ;
                            distanceUnit = newDistanceUnit;
                            angleUnit = newAngleUnit;
                        }
                        catch (Exception x)
                        {
                            dSD = 0.0;
                            dHD = 0.0;
                            angleUnit = readingAngleUnit;
                            dVT = 0.0;
                            dHZ = 0.0;
                        }

                        // The reading of the first target is the backsight direction
                        if (nrec == 1)
                        {
                            // dHZBS is not reset at a new station; it keeps the previous station's
                            // value until the new backsight has a reading.
                            dHZBS = dHZ;
                        }
                    }
                    else if (token.charAt(0) == '(')
                    {
                        try {
                            token.substring(1);
                        } catch (Exception x) {
                        }
                    }
                    else if (token.charAt(0) == ')')
                    {
                        try {
                            // ')' sets dIH and ',' sets dRH; an unparseable value becomes 0. Both
                            // carry over to later targets and stations until they are replaced.
                            dIH = Double.parseDouble(token.substring(1));
                        } catch (Exception x) {
                            dIH = 0.0;
                        }
                    }
                    else if (token.charAt(0) == '*')
                    {
                        try {
                            token.substring(1);
                        } catch (Exception x) {
                        }
                    }
                    else if (token.charAt(0) == ',')
                    {
                        try {
                            dRH = Double.parseDouble(token.substring(1));
                        } catch (Exception x) {
                            dRH = 0.0;
                        }
                    }
                }

                // data begins with '_', so lines[0] is empty and this test passes whenever
                // anything follows the first underscore. It writes the pending record for the last
                // target, which no later token flushes.
                if(lines.length > 1)
                {
                    sp = new SurveyPoint(backsightName, stationName, foresightName, angleUnit,
                            distanceUnit,
                            1, dIH, dRH, dHZ, 0, dHZBS, 0,
                            dVT, 0, dSD, dSD, dHD, dHD, dHZ, dVT,
                            dSD, dHD, 0, 0, 0,
                            new Date(), 1);
                    fieldBookStore.insertRecord(sp);
                }
            }

        }
    }


	final void startBlinking()
	{
		// Fades blockLabel between invisible and fully visible every 50 ms after a 20 ms delay,
		// reversing each time and repeating until stopBlinking clears it. Both methods need
		// blockLabel, which onCreateView sets.
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(50); //50 ms
		anim.setStartOffset(20);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);

		blockLabel.startAnimation(anim);
	}


	final void stopBlinking()
	{
		blockLabel.clearAnimation();
	}


	@Override
	public void onCreate (Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Registers the fragment for options-menu callbacks from its activity.
		setHasOptionsMenu(true);
	}


	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(
				R.layout.download, container, false);

		getActivity().setTitle(getResources().getString(
				R.string.app_title)
				+ " - "
				+ getResources().getString(R.string.download));

		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequestBuilder.build());

		changeButton = (Button) rootView.findViewById(R.id.buttonchange);
		downloadButton = (Button) rootView.findViewById(R.id.buttondownload);
		cancelButton = (Button) rootView.findViewById(R.id.buttoncancel);
		viewFileButton = (Button) rootView.findViewById(R.id.buttonviewfile);

		// The listeners were built during field initialisation and are attached only here, once
		// the buttons exist.
		changeButton.setOnClickListener(changeFolderListener);
		downloadButton.setOnClickListener(downloadListener);
		cancelButton.setOnClickListener(cancelListener);
		viewFileButton.setOnClickListener(viewFileListener);

		// First file name in the download folder that does not exist yet
		int i = 1;
		// Starts at meas1.gt6 and counts up until a name is free: if meas1.gt6 and meas2.gt6
		// exist, outputFile ends as meas3.gt6. Only existence is checked; no file is created here.
		do 
		{
			String fileName = String.format("meas%d.gt6", i);
			outputFile = new File(Environment.getExternalStorageDirectory()+"/Download/" + fileName);
			i++;
		}
		while (outputFile.exists());
		fileLabel = (TextView) rootView.findViewById(R.id.labelfile);
		fileLabel.setText(outputFile.getPath());

		blockLabel =  (TextView) rootView.findViewById(R.id.labelblock);           
		blockLabel.setText("");

		timestampLabel =  (TextView) rootView.findViewById(R.id.labeltsdownload);
		imageView = (ImageView) rootView.findViewById(R.id.imageView3);

		// Ausblenden !
		imageView.setVisibility(View.INVISIBLE);
		// INVISIBLE, unlike GONE, keeps both views' layout space, so showing them later does not
		// shift the rest of the layout.
		timestampLabel.setVisibility(View.INVISIBLE);

		// sendMessage queues the message instead of handling it inline, and by the time it is
		// queued every view field above has been assigned.
		Message msg = messageHandler.obtainMessage (DownloadHandler.MSG_CONNECTED);
		messageHandler.sendMessage(msg);
		
		return rootView;
	}


	@Override
	public void onPause()
	{
		super.onPause();
	}


	@Override
	public void onStart()
	{
		super.onStart();
	}

}
