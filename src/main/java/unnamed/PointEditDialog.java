/*
 * Dialog for adding a control point, or for editing one found by name in a given list, with fields
 * for name, easting, northing and elevation plus a point-code spinner. setupViews loads the
 * addpoint layout and, in mode 2, fills the fields from the matching point. Save parses the three
 * coordinates, marks the point invalid if any of them fails, builds a ControlPoint and passes it
 * to the PointSaveCallback before closing. The context must be a MainActivity, because Save reads
 * the distance unit name from it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.mobile.tcom.demo.MainActivity;
import com.mobile.tcom.demo.R;

import java.util.ArrayList;
import java.util.Locale;

public class PointEditDialog extends Dialog implements View.OnClickListener {
 public static String[] modes = {"assume", "modify", "observed", "fixed"};
    private EditText pointText;
    private Context context;
    /**
     * Package-visible so PointCodeSelectionListener can compare event sources against it.
     */
    Spinner spinner;
    private EditText eastingText;
    private EditText northingText;
    private EditText elevationText;

    private DialogInterface.OnClickListener clickListener = null;
    /**
     * Holds the result of the latest Save and is passed to the ControlPoint constructor.
     */
    public int invalid = 0;
    private ArrayList points;
    private int mode;
    private String pointName;
    private PointSaveCallback callback = null;
    private AdapterView.OnItemSelectedListener spinnerListener = new PointCodeSelectionListener(this);

    public PointEditDialog(Context context, int mode, String pointName, final ArrayList points, PointSaveCallback callback) {
        super(context);

        this.points = points;
        this.pointName = pointName;
        this.mode = mode;
        this.context = context;
        this.callback = callback;
        setupViews();
    }

    /**
     * Linear search of the spinner's entries that returns -1 when no entry equals value; value
     * must not be null.
     */
    private int indexOfCode(String value)
    {
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int n = 0; n < adapter.getCount(); n++)
        {
            if ( value.equals(adapter.getItem(n)) )
                return n;
        }

        return -1;
    }

    /**
     * The adapter holds a single empty entry, so index 0 is the only valid selection.
     */
    private Spinner setupSpinner(int id, int selected)
    {
        Spinner spinner = (Spinner) findViewById(id);
        ArrayAdapter<String> spinnerAdapter;
        spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        spinnerAdapter.add("");
        spinner.setSelection(selected);
        return spinner;
    }

    private void setupViews() {
        setContentView(R.layout.addpoint);
        if (mode == 2)
            this.setTitle(R.string.editpointtitle);
        else
            this.setTitle(R.string.addpointtitle);

        ((Button)findViewById(R.id.buttonCancel)).setOnClickListener(this);
        ((Button)findViewById(R.id.buttonSave)).setOnClickListener(this);
        eastingText = (EditText)findViewById(R.id.east);
        northingText = (EditText)findViewById(R.id.north);
        elevationText = (EditText)findViewById(R.id.elev);
        pointText = (EditText)findViewById(R.id.PT);

        spinner = setupSpinner(R.id.spnPCode, 0);

        spinner.setOnItemSelectedListener(spinnerListener);

        // Mode 2 edits: the fields are filled only when a point with that name exists, otherwise
        // they stay empty. Coordinates use Locale.US and three decimals, so the text has a dot
        // separator that Double.parseDouble reads back on Save.
        if (mode == 2)
        {
            ControlPoint p = findPoint(pointName);
            if (p != null)
            {
                pointText.setText(pointName);
                eastingText.setText( String.format(Locale.US, "%.3f", p.getEasting()) );
                northingText.setText( String.format(Locale.US, "%.3f", p.getNorthing()) );
                elevationText.setText( String.format(Locale.US, "%.3f", p.getElevation()) );
                spinner.setSelection(indexOfCode(p.getPointCode()));
            }
        }
        else
            pointText.setText(pointName);
    }

    /**
     * Returns the first point whose id equals name, or null; every element of points must be a
     * ControlPoint for the cast to succeed.
     */
    private ControlPoint findPoint (String name)
    {
        ControlPoint p = null;
        for (int n = 0; n < points.size(); n++)
        {
            p = (ControlPoint) points.get(n);
            if (name.equals(p.getId()))
                return p;
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonCancel) {
            dismiss();
        }

        else if (v.getId() == R.id.buttonSave) {

            if (callback != null) {

                // Only mode 1 rejects a name already in points: an error message is shown and the
                // dialog stays open.
                if (mode == 1)
                {
                    ControlPoint p = findPoint(pointText.getText().toString());
                    if (p != null) {
                        AlertHelper.showMessage(getContext(), String.format(context.getResources().getString(R.string.pointexist), pointText.getText().toString()), context.getResources().getString(R.string.error));
                        return;
                    }
                }

                double easting;
                double northing;
                double elevation;

                boolean eastingFailed = true;
                boolean northingFailed = true;
                boolean elevationFailed = true;

                // Each field is parsed on its own, so one bad field does not hide the others, and
                // a failed field becomes 0.0. Example: east 12.5, north empty and elevation 3 give
                // 12.5, 0.0 and 3.0, with invalid set to 1.
                try {
                    easting = Double.parseDouble( eastingText.getText().toString() );
                    eastingFailed = false;
                } catch (NumberFormatException ex) {
                    easting = 0.0;
                }
                try {
                    northing = Double.parseDouble( northingText.getText().toString() );
                    northingFailed = false;
                } catch (NumberFormatException ex) {
                    northing = 0.0;
                }
                try {
                    elevation = Double.parseDouble (elevationText.getText().toString())   ;
                    elevationFailed = false;
                } catch (NumberFormatException ex) {
                    elevation = 0.0;
                }
                
                // A point is valid (0) only when all three fields parse.
                if (!eastingFailed && !northingFailed && !elevationFailed)
                    invalid = 0;
               else
                    invalid = 1;

                // Point code and stone are stored as empty strings whatever the spinner shows; the
                // unit name comes from MainActivity's array, indexed by its static distanceUnits.
                ControlPoint p = new ControlPoint(
                        pointText.getText().toString(),
                        "",
                        "",
                        easting,
                        northing,
                        elevation,
                        invalid,
                        ((MainActivity)context).distanceUnitNames[MainActivity.distanceUnits]
                );

                callback.savePoint(p);
            }
            // The dialog is dismissed after saving, and also when no callback is set, in which
            // case nothing is saved.
            dismiss();
        }
    }
}
