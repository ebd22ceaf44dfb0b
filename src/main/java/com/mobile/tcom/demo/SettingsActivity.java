package com.mobile.tcom.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import unnamed.SerialSettingsListener;
import unnamed.DialogHelper;
import unnamed.BaudRate;
import unnamed.DataBits;
import unnamed.ParityOption;
import unnamed.StopBits;

/**
 * Displays usb connection settings.
 * 
 */
public class SettingsActivity extends Activity {

    private Spinner baudSpinner;
    private Spinner dataSpinner;
    private Spinner paritySpinner;
    private Spinner stopSpinner;
    /**
     * These defaults match the ones MainActivity uses for the same keys.
     */
    private int baudIndex = BaudRate.BAUD_4800.ordinal();
    private int dataIndex = DataBits.DATA_8_BIT.ordinal();
    private int parityIndex = ParityOption.PARITY_NONE.ordinal();
    private int stopIndex = StopBits.STOP_1_BIT.ordinal();
    private SharedPreferences prefs;
    private AdapterView.OnItemSelectedListener spinnerListener = new SerialSettingsListener(this);
    /**
     * Creates spinner and sets data
     * 
     * @param id
     *            the Spinner ID.
     * @param arr
     *            the values of list.
     * @param index
     *            selected index.
     * @return instance of new spinner.
     */
    private Spinner createSpinner(int id, String[] arr, int index) {
        Spinner s = (Spinner) this.findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adapter);
        for (int i = 0; i < arr.length; i++) {
            adapter.add(arr[i]);
        }
        // The selection is set after the items are added, so the stored index refers to a loaded
        // entry.
        s.setSelection(index);
        return s;
    }
    /**
     * Gets baud spinner
     * 
     * @return the Spinner - baud rate selection.
     */
    public static Spinner getBaudSpinner(SettingsActivity act) {
        return act.baudSpinner;
    }
    /**
     * Gets shared preference
     * 
     * @return the SharedPreferences - internal shared preference.
     */
    public static SharedPreferences getPrefs(SettingsActivity act) {
        return act.prefs;
    }
    /**
     * Gets data spinner
     * 
     * @return the Spinner - data bits selection.
     */
    public static Spinner getDataSpinner(SettingsActivity act) {
        return act.dataSpinner;
    }
    /**
     * Gets parity spinner
     * 
     * @return the Spinner - parity selection.
     */
    public static Spinner getParitySpinner(SettingsActivity act) {
        return act.paritySpinner;
    }
    /**
     * Gets stop spinner
     * 
     * @return the Spinner - stop bits selection.
     */
    public static Spinner getStopSpinner(SettingsActivity act) {
        return act.stopSpinner;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serialsettings);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Use the theme's pressed highlight colour for the separator.
        int[] themeAttrs = { android.R.attr.colorPressedHighlight, android.R.attr.colorLongPressedHighlight };
        TypedArray arr = getTheme().obtainStyledAttributes(themeAttrs);
        // The fallback 0xFF00FF has a zero alpha byte, so a missing attribute leaves the divider
        // fully transparent.
        int pressedHighlight = arr.getColor(0, 0xFF00FF);
        // The TypedArray must be recycled once the colour has been read.
        arr.recycle();
        View divider = findViewById(R.id.viewseparator1);
        divider.setBackgroundColor(pressedHighlight);
        // Restore any preferences previously stored
        prefs = this.getSharedPreferences("TComDemo", MODE_PRIVATE);
        baudIndex = prefs.getInt("baudrate", BaudRate.BAUD_4800.ordinal());
        dataIndex = prefs.getInt("databits", DataBits.DATA_8_BIT.ordinal());
        parityIndex = prefs.getInt("parityoptions", ParityOption.PARITY_NONE.ordinal());
        stopIndex = prefs.getInt("stopbits", StopBits.STOP_1_BIT.ordinal());
        // Setup spinner options
        baudSpinner = createSpinner(R.id.spinnerBaud, DialogHelper.baudRateNames, baudIndex);
        dataSpinner = createSpinner(R.id.spinnerData, DialogHelper.dataBitsNames, dataIndex);
        paritySpinner = createSpinner(R.id.spinnerParity, DialogHelper.parityNames, parityIndex);
        stopSpinner = createSpinner(R.id.spinnerStop, DialogHelper.stopBitsNames, stopIndex);
        // Events for items selected in spinners
        baudSpinner.setOnItemSelectedListener(spinnerListener);
        dataSpinner.setOnItemSelectedListener(spinnerListener);
        paritySpinner.setOnItemSelectedListener(spinnerListener);
        stopSpinner.setOnItemSelectedListener(spinnerListener);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returns RESULT_OK on every Back press, whether or not anything changed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	setResult(RESULT_OK, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow sets the same result as Back, then leaves through onBackPressed.
                setResult(RESULT_OK, new Intent());
                onBackPressed();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }		
}
