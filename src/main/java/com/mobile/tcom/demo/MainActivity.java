package com.mobile.tcom.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.ActivityMessageHandler;
import unnamed.AlertHelper;
import unnamed.BaudRate;
import unnamed.ConfirmationDialogListener;
import unnamed.ControlPoint;
import unnamed.DataBits;
import unnamed.DialogCallback;
import unnamed.DialogHelper;
import unnamed.DismissDialogListener;
import unnamed.DrawerAdapter;
import unnamed.DrawerEntryItem;
import unnamed.DrawerItemClickListener;
import unnamed.DrawerSectionItem;
import unnamed.DrawerSyncListener;
import unnamed.DownloadFragment;
import unnamed.FieldbookFragment;
import unnamed.FullAppsDialogListener;
import unnamed.HelpFragment;
import unnamed.IntroFragment;
import unnamed.LoadDemoDataListener;
import unnamed.MapFragment;
import unnamed.ParityOption;
import unnamed.PointFragment;
import unnamed.SerialConnection;
import unnamed.SerialWriter;
import unnamed.StopBits;
import unnamed.UploadFragment;

/**
 * Activity displays total station device and survey point data in various forms.
 */
public class MainActivity extends Activity implements DialogCallback {
	// Application constants
	static public int STATION_TOPCON=0;static public int STATION_NIKON=1;
	static public int STATION_LEICA=2;static public int STATION_SOKKIA=3;
	static public int STATION_PENTAX=4;static public int SURVEY_METHOD_DEFAULT=1;
	static public int SURVEY_METHOD_ALTERNATE=2;static public int MAX_POINTS=10;
	static public int MAX_OBSERVATIONS=15;static public int DEFAULT_UNIT_INDEX=3;
	static public int STATION_CODE=5;
	
	// Drawer view variables
	private  DrawerLayout drawerLayout;
	private ListView drawerList;
	/**
	 * These are static, so every instance of the activity shares them. onStart sets both back to
	 * null each time the activity becomes visible.
	 */
	static public ControlPoint currentDevice=null;
	static public ControlPoint pendingDevice=null;
	public ArrayList drawerItems;
	public SharedPreferences prefs;
	private ActionBarDrawerToggle drawerToggle;
	public SerialConnection serialManager = null;
    private SerialWriter usbAdapter = null;
    private String pendingAdapter = null;
    private String subtitle = "";
    private CharSequence titleText;
    
    /**
     * Holds one of the STATION_ codes. Codes 0 to 4 follow the order of stationNames, e.g.
     * STATION_LEICA (2) pairs with "Leica". It is loaded from the "totalstation" preference in
     * onCreate.
     */
    public int totalStationModel = STATION_TOPCON;	// current selected total station.
    public String[] stationNames = {"Topcon", "Nikon", "Leica", "Sokkia", "Pentax Pts-3"};
    public String[] angleUnitNames = {"degree", "grad", "mils"};	// list of names for angular units	
    public String[] distanceUnitNames = {"meter", "feet", "inch"};	// list of names for distance units
    /**
     * Static, and reloaded from the "angleunits" and "distanceunits" preferences in onCreate and
     * whenever settings return with RESULT_OK. Any instance sees the last value loaded.
     */
    static public int angleUnits=0;	// current selected index for angular units
    static public int distanceUnits=0;	// current selected index for distance units
    /**
     * Stored as floats under "instht" and "refht" and widened to double on load. Both default to
     * 1.5 when unset.
     */
    public double instrumentHeight=0.0;	// Instrument height
	public double reflectorHeight=0.0;	// height of reflector
	static public int surveyMethod;	// Current survey method
    public int unitIndex=1;
    public String statusMessage = "";
    private String dataPath=null;
    private DrawerAdapter drawerAdapter=null;	// Drawer list adapter
    // Measurement data
    static public double measuredHeightA = 0.0;
    static public String measuredLabelB = "";
    static public double measuredValueC = 0.0;
    static public double measuredValueD = 0.0;
    static public double measuredValueE = 0.0;
    // Dialog listeners
    private DialogInterface.OnClickListener demoDataListener = new LoadDemoDataListener(this);
	/**
	 * Handles messages for UI updates.
	 */
    private final Handler handler = new ActivityMessageHandler(this);
		   
	/**
	 * Keeps the title in titleText so getTitleText can return it, besides showing it in the action
	 * bar.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleText = title;
        getActionBar().setTitle(titleText);
    }
	
	/**
     * Shows the right-hand map fragment when the map view is requested.
     */
    private void onMapViewSelected(int itemId) {
    	// Only R.id.mapview has an effect; every other id is ignored. The check for a right-hand
    	// frame happens inside showRightMapFragment.
    	switch(itemId) {
    	case R.id.mapview:	// map view selected
    		showRightMapFragment();
    		break;
    	default:
    		break;
    	}
    	
    }
    
    /**
     * Populate the Drawer list items.
     */
    private ArrayList createDrawerItems() {
    	// Section items carry only a heading. Entry items also carry the id that navigateToSection
    	// switches on, so a new entry needs a matching case there. Items appear in the list in the
    	// order they are added.
    	ArrayList arr=new ArrayList();
    	arr.add(new DrawerSectionItem(getResources().getString(R.string.settings)));
    	arr.add(new DrawerEntryItem(getResources().getString(R.string.settings), R.drawable.settings, R.id.settings));
    	arr.add(new DrawerSectionItem(getResources().getString(R.string.details)));
    	arr.add(new DrawerEntryItem(getResources().getString(R.string.pointdetails), -1, R.id.pointdef));
    	arr.add(new DrawerSectionItem(getResources().getString(R.string.filetransfer)));
    	arr.add(new DrawerEntryItem(getResources().getString(R.string.download), -1, R.id.download));
    	arr.add(new DrawerEntryItem(getResources().getString(R.string.upload), -1, R.id.upload));
    	arr.add(new DrawerSectionItem(getResources().getString(R.string.views)));
    	arr.add(new DrawerEntryItem(getResources().getString(R.string.home), -1, R.id.intro));
    	arr.add(new DrawerEntryItem(getResources().getString(R.string.obsn), -1, R.id.obsnview));
    	arr.add(new DrawerEntryItem(getResources().getString(R.string.map), -1, R.id.mapview));
    	arr.add(new DrawerSectionItem(getResources().getString(R.string.help)));
    	arr.add(new DrawerEntryItem(getResources().getString(R.string.help), R.drawable.help, R.id.help));
		return arr;
	}

	/**
     * Selects the drawer item with the given id. Activity displays corresponding fragment.
     * 
     * @param itemId the id of the selected item, such as R.id.intro.
     */
    public static void selectDrawerItem(MainActivity act,int itemId) {
    	act.navigateToSection(itemId);
    }

    /**
     * Gets the activity title.
     */
    public static CharSequence getTitleText(MainActivity act) {
    	return act.titleText;
    }

    /**
     * Sets the subtitle text and returns it.
     */
    public static String setSubtitle(MainActivity act, String text) {
    	// Returns the value just stored, so a caller can assign it and use it in one expression.
    	act.subtitle = text;
    	return text;
    }

    /**
     * Gets the drawer list adapter.
     */
    public static DrawerAdapter getDrawerAdapter(MainActivity act) {
    	return act.drawerAdapter;
    }

    /**
     * Sets the pending adapter name and returns it.
     */
    public static String setPendingAdapter(MainActivity act, String name) {
    	act.pendingAdapter = name;
    	return name;
    }

    /**
     * Gets the drawer list view.
     */
    public static ListView getDrawerList(MainActivity act) {
    	return act.drawerList;
    }

    /**
     * Gets the subtitle text.
     */
    public static String getSubtitle(MainActivity act) {
    	return act.subtitle;
    }

    /**
     * Gets the connected USB adapter.
     */
    public static SerialWriter getUsbAdapter(MainActivity act) {
    	return act.usbAdapter;
    }

    /**
     * Gets the pending adapter name.
     */
    public static String getPendingAdapter(MainActivity act) {
    	return act.pendingAdapter;
    }
    
    /**
     * Displays the dialog with message and title.
     * 
     * @param dmessage the dialog message text.
     * @param title the dialog title.
     */
    private void showMessageDialog(String dmessage, String title) {
    	// Inflated with a null parent because the dialog supplies its own container. The layout
    	// must contain R.id.textMessage1.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	LayoutInflater inflater = getLayoutInflater();
    	View contentView = inflater.inflate(R.layout.dialog_content1, null);
    	TextView tv = (TextView)contentView.findViewById(R.id.textMessage1);
    	tv.setText(dmessage);
    	builder.setTitle(title)
    				.setView(contentView)
    				.setPositiveButton(getResources().getString(R.string.okstr), new DismissDialogListener(this))
    				.setNeutralButton(getResources().getString(R.string.butfullapps), new FullAppsDialogListener(this))
    				.show();
    	
    }
    
    /**
     * Performs the action of the selected drawer item and closes the drawer.
     * 
     * @param itemId the id of the selected item.
     */
    private void navigateToSection(int itemId) {
    		// Ids without a case fall to default. They do nothing in the switch and only reach the
    		// steps after it.
    		switch(itemId) {
    			case R.id.settings:	// Settings selected
    				openSettings();
    				break;
    			case R.id.pointdef:	// Point details selected
    				showPointFragment();
    				break;
    			case R.id.download:	// File download selected
    				showDownloadFragment();
    				break;
    			case R.id.intro:
    				showIntroFragment();	// Application home selected
    				break;
    			case R.id.help:	// Help details selected
    				showHelpFragment();
    				break;
    			case R.id.mapview:	// map view selected
    				showMapFragment();
    				break;
    			case R.id.obsnview:	// Observation view selected
    				showObsnFragment();
    				break;
    			// backupxml, export and pcodedef have no entry in createDrawerItems. If one of
    			// these ids arrives, it only shows the not-available notice.
    			case R.id.backupxml:
    				showMessageDialog(getResources().getString(R.string.demonotavailable), getResources().getString(R.string.backupxml));
    				break;
    			case R.id.export:
    				showMessageDialog(getResources().getString(R.string.demonotavailable), getResources().getString(R.string.export));
    				break;
    			// Demo data is loaded only through demoDataListener, after the user confirms. The
    			// last argument passed is null.
    			case R.id.loaddemodata:
    				//  Prompt user if demo data has to be loaded.
    				AlertHelper.showConfirmDialog(this, getResources().getString(R.string.msgdemodata),getResources().getString(R.string.demodata), demoDataListener,null);
    				break;
    			case R.id.pcodedef:
    				showMessageDialog(getResources().getString(R.string.demonotavailable), getResources().getString(R.string.pcodedetails));
    				break;
    			case R.id.upload:	// file upload selected 
    				showUploadFragment();
    				break;
    			default:
    				break;
    		}
            
            drawerList.setItemChecked(itemId, true);
            drawerLayout.closeDrawer(drawerList);
    }
    /**
     * Invokes activity for opening settings. 
     */
    private void openSettings(){
        // Open settings page
    	Intent intent = new Intent(MainActivity.this, MainSettingActivity.class);
        // Request code 3 must match the case in onActivityResult, or the preferences are not
        // reloaded on return.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 3);
    }

    /**
     * Reloads the preferences after the settings activity returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Preferences are reloaded only for request 3 with RESULT_OK. MainSettingActivity sets
    	// RESULT_OK on both Back and the up arrow.
    	switch (requestCode) {
    	case 3:
    		if (resultCode == RESULT_OK) {
    			surveyMethod = prefs.getInt("surveymethod", SURVEY_METHOD_DEFAULT);
    			angleUnits = prefs.getInt("angleunits", 0);
    			distanceUnits = prefs.getInt("distanceunits", 0);
    			// Serial parameters can be applied only while an adapter is attached. Otherwise
    			// onUsbAdapterConnected applies them when the adapter connects.
    			if (serialManager != null && serialManager.getAdapter() != null) {
    				int baudRateIdx = prefs.getInt("baudrate", BaudRate.BAUD_4800.ordinal());
    				int dataBitsIdx = prefs.getInt("databits", DataBits.DATA_8_BIT.ordinal());
    				int parityOptionIdx = prefs.getInt("parityoptions", ParityOption.PARITY_NONE.ordinal());
    				int stopBitIdx = prefs.getInt("stopbits", StopBits.STOP_1_BIT.ordinal());
    				// Each stored value is an enum ordinal, so the enum order must never change.
    				// Each index must also be below values().length, or values()[i] throws
    				// ArrayIndexOutOfBoundsException.
    				serialManager.getAdapter().setParameters(BaudRate.values()[baudRateIdx], DataBits.values()[dataBitsIdx], ParityOption.values()[parityOptionIdx], StopBits.values()[stopBitIdx]);
    			}
    			// Sends the same message code 6 that onStart sends.
    			Message m = handler.obtainMessage(6);
    			handler.sendMessage(m);
    		}
    		break;
    	default:
    		break;
    	}
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The content view must be set before any findViewById, and
		// drawerLayout must exist before the drawer toggle is built around it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Initialize the ads SDK
        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");
        // Ensure soft-menu key.
        disablePermanentMenuKey();
        // Enable action bar 
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        titleText = getResources().getString(R.string.app_title);
        getActionBar().setTitle(titleText);
		// Find views
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        // Set the Drawer shadow
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // Populate the Navigation Drawer with options
        drawerItems = createDrawerItems();
        drawerAdapter = new DrawerAdapter(this, drawerItems);
        drawerList.setAdapter(drawerAdapter);
        // Set the Drawer item click listener
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        // Restore last settings 
        prefs = getSharedPreferences("TComDemo", MODE_PRIVATE);
        totalStationModel=prefs.getInt("totalstation", STATION_TOPCON);
        angleUnits=prefs.getInt("angleunits", 0);
        distanceUnits=prefs.getInt("distanceunits", 0);
        surveyMethod=prefs.getInt("surveymethod", SURVEY_METHOD_DEFAULT);
        instrumentHeight = prefs.getFloat("instht", 1.5f);
        reflectorHeight = prefs.getFloat("refht", 1.5f);
        
        //  Initialize the DrawerSyncListener with layout resource IDs.
        drawerToggle = new DrawerSyncListener(this, this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);
        // Paired with DialogHelper.unregister in onDestroy.
        DialogHelper.register(this);
        // Show the map in the right frame if the layout has one.
        onMapViewSelected(R.id.mapview);
        // The intro is added only on a fresh start. On recreation the fragment manager restores
        // the content fragment, and adding the intro again would stack a second fragment in
        // content_frame.
        if (savedInstanceState == null) {
            selectDrawerItem(this, R.id.intro);
        }
        
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Removes the content fragment.
     * 
     */
    public void removeCurrentFragment() {
    	// This removal is not added to the back stack, so Back cannot bring the removed fragment
    	// back. It commits even when the frame is empty.
    	FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment frag=getFragmentManager().findFragmentById(R.id.content_frame);
    	if(frag!=null) {
    		ft.remove(frag);	
    	}
		ft.commit();
	}

    /**
     * Removes the content fragment, keeping it on the back stack unless it is a file transfer fragment.
     */
    public void clearContentFragment() {
    	FragmentTransaction ft = getFragmentManager().beginTransaction();
    	Fragment frag=getFragmentManager().findFragmentById(R.id.content_frame);
    	if(frag!=null) {
    		ft.remove(frag);
    		// Removing an upload or download screen is not recorded, so Back never returns to
    		// either one. Removing any other screen is recorded, so Back restores it.
    		if (!"FRAG_UPLOAD".equals(frag.getTag()) && !"FRAG_DOWNLOAD".equals(frag.getTag())) {
    			ft.addToBackStack(null);
    		}
    		// Commits only when a fragment was found; an empty frame leaves nothing to do.
    		ft.commit();
    	}
    }

    /**
     * Gets the application version name.
     */
    public String getVersionName() {
    	// Returns null if the package lookup fails.
    	String version = null;
    	try {
    		version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    	} catch (PackageManager.NameNotFoundException ex) {
    		ex.printStackTrace();
    	}
    	return version;
    }
    
    /**
     * Displays the Upload Fragment.
     * 
     */
    private void showUploadFragment() {
		// The old fragment is removed in its own transaction first. The add below is never put on
		// the back stack, which is why onKeyDown removes it separately.
		clearContentFragment();
		UploadFragment uploadfrag = new UploadFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The tag must stay "FRAG_UPLOAD", because clearContentFragment uses it to keep this
		// screen off the back stack.
		ft.add(R.id.content_frame, uploadfrag, "FRAG_UPLOAD");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}
    
    /**
     * Displays the File Download Fragment.
     * 
     */
    private void showDownloadFragment() {
		clearContentFragment();
		DownloadFragment downloadfrag = new DownloadFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The tag must stay "FRAG_DOWNLOAD" for the same reason as "FRAG_UPLOAD".
		ft.add(R.id.content_frame, downloadfrag, "FRAG_DOWNLOAD");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}
    
    /**
     * Displays the Intro Fragment.
     * 
     */
    private void showIntroFragment() {
    	clearContentFragment();
    	IntroFragment introfrag = new IntroFragment();
    	FragmentTransaction ft = getFragmentManager().beginTransaction();
    	ft.add(R.id.content_frame, introfrag, "FRAG_INTRO");
    	ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    	ft.commit();
    }
    
    /**
     * Displays the Map Fragment.
     * 
     */
    private void showMapFragment() {
    	// When the layout has a right-hand frame, the map lives there. In that case this does
    	// nothing and the current content stays.
    	ViewGroup contentFrameRight = (ViewGroup)findViewById(R.id.content_frame_right);
    	if (contentFrameRight==null) {
    		clearContentFragment();
    		MapFragment mapfrag = new MapFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(R.id.content_frame, mapfrag, "FRAG_MAP");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
    	} 
    }

    /**
     * Displays the Map Fragment in the right frame if the layout has one and it is not shown yet.
     */
    private void showRightMapFragment() {
    	ViewGroup contentFrameRight = (ViewGroup)findViewById(R.id.content_frame_right);
    	if (contentFrameRight!=null) {
    		// Looked up by tag, so repeated calls from onCreate and onResume add at most one map
    		// to the right frame.
    		MapFragment mapFragment=(MapFragment) getFragmentManager().findFragmentByTag("FRAG_MAP_RIGHT");
			if (mapFragment==null) {
		    	mapFragment = new MapFragment();
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.add(R.id.content_frame_right, mapFragment, "FRAG_MAP_RIGHT");
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			}
    	}    	
    }

    /**
     * Displays the Help Fragment.
     * 
     */
    private void showHelpFragment() {
    	clearContentFragment();
    	HelpFragment hrfrag = new HelpFragment();
    	FragmentTransaction ft = getFragmentManager().beginTransaction();
    	ft.add(R.id.content_frame, hrfrag, "FRAG_HELP");
    	ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    	ft.commit();
    }
    
    /**
     * Displays the Point Fragment.
     * 
     */
    private void showPointFragment() {
    	clearContentFragment();
    	PointFragment pfrag = new PointFragment();
    	FragmentTransaction ft = getFragmentManager().beginTransaction();
    	ft.add(R.id.content_frame, pfrag, "FRAG_POINT");
    	ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    	ft.commit();
    }
    
    /**
     * Displays the Field book Fragment.
     * 
     */
    private void showObsnFragment() {
    	clearContentFragment();
    	FieldbookFragment ofrag = new FieldbookFragment();
    	FragmentTransaction ft = getFragmentManager().beginTransaction();
    	ft.add(R.id.content_frame, ofrag, "FRAG_OBSN");
    	ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    	ft.commit();
    }
    
    /**
     * Disables the permanent menu key on the device and show menu key
     */
    private void disablePermanentMenuKey()
    {
            try {
                    ViewConfiguration config = ViewConfiguration.get(this);
                    // Reads a private framework field by reflection. Setting it to false makes the
                    // system treat the device as having no hardware menu key, so the action bar
                    // shows its overflow button. If the field is missing, the exception is caught
                    // and only printed.
                    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                    if (menuKeyField != null) {
                            menuKeyField.setAccessible(true);
                            menuKeyField.setBoolean(config, false);
                    }
            } catch (Exception ex) {
            	ex.printStackTrace();
            }
    }
	/**
	 * Creates the serial connection manager.
	 */
	private void createSerialManager() {
		// The handler is passed in so the connection can report back through messages.
		serialManager = new SerialConnection(MainActivity.this, handler);
	}
	
	@Override
	public void onUsbStatus(final int driverType, final String msg) {
	    // Driver type 4 asks the user to pick the adapter type. Any other type only shows msg as a
	    // short toast.
	    if (driverType == 4)
	    {
	        String title = this.getResources().getString(R.string.usbadaptype);
	        // setItems reports the chosen position, 0 for Prolific and 1 for FTDI, to
	        // ConfirmationDialogListener.
	        new AlertDialog.Builder(this).setIcon(0).setTitle(title).setItems(new String[]{"Prolific", "FTDI"}, new ConfirmationDialogListener(this)).create().show();
	    }
	    else
	    {
	        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	    }
	}

	@Override
	public void onUsbAdapterConnected(SerialWriter usbAdapter) {
		// The parameter shadows the field of the same name, so the field is set through
		// MainActivity.this. The adapter is given the connection before the connection writes to it.
		usbAdapter.setConnection(serialManager);
	    // Grab a reference to the basic driver, always.
	    MainActivity.this.usbAdapter = usbAdapter;
	    // Pass the driver to the connection
	    serialManager.setAdapter(usbAdapter);
	    // Apply previous settings
	    if (serialManager.getAdapter() != null) {
	        // Uses the same keys and defaults as SettingsActivity and onActivityResult; the three
	        // places must stay in step.
	        int baudRateIdx = prefs.getInt("baudrate", BaudRate.BAUD_4800.ordinal());
	        int dataBitsIdx = prefs.getInt("databits", DataBits.DATA_8_BIT.ordinal());
	        int parityOptionIdx = prefs.getInt("parityoptions", ParityOption.PARITY_NONE.ordinal());
	        int stopBitIdx = prefs.getInt("stopbits", StopBits.STOP_1_BIT.ordinal());
	        serialManager.getAdapter().setParameters(BaudRate.values()[baudRateIdx], DataBits.values()[dataBitsIdx], ParityOption.values()[parityOptionIdx], StopBits.values()[stopBitIdx]);		        
	        // State 4 is set only after the parameters have been applied.
	        serialManager.setConnectionState(4);
	    }
	    Toast.makeText(this,getResources().getString(R.string.usbserialadap)+" "+usbAdapter.getName()+" "+getResources().getString(R.string.usbconnected), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, balancing the register call in onCreate.
		DialogHelper.unregister(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean isHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{	
			 // With nothing on the back stack, Back closes the activity.
			 if (getFragmentManager().getBackStackEntryCount()==0) {
				 MainActivity.this.finish();
			 } else {
				// popBackStack only reverses the recorded removal of the previous screen. The
				// screen added on top was never on the back stack, so removeCurrentFragment
				// removes it. Both are queued and run in this order, and the removal targets the
				// fragment found at call time, before the pop runs.
				getFragmentManager().popBackStack();
				removeCurrentFragment();
			 }
		} else {
			isHandled = super.onKeyDown(keyCode, event);		
		}
		return isHandled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to the drawer toggle, if it returns
		// true, then it has handled the app icon touch event
		boolean flag = true;
	    // The toggle consumes the home icon tap, and flag stays true.
	    if (drawerToggle.onOptionsItemSelected(item)) {
	    } else {
	        // Handle your other action bar items...
	        switch (item.getItemId()) {
	        	case R.id.exit:
		            MainActivity.this.finish();
		            break;
	        	case R.id.usb32:
		    		DialogHelper.connect(this);
	        		break;
	        	case R.id.loaddemodata:
	        	case R.id.backupxml:
	        	case R.id.export:
	        	case R.id.pcodedef:
	        		selectDrawerItem(this, item.getItemId());
	        		break;
	            default:
	            	flag = super.onOptionsItemSelected(item);
	        }
	    }
	    return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onRestoreInstanceState, so the toggle syncs with the restored drawer state.
		drawerToggle.syncState();
	}

	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		drawerLayout.isDrawerOpen(drawerList);
	    return super.onPrepareOptionsMenu(menu);
	}
	
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// If the restored layout has a right frame, a full-width "FRAG_MAP" restored into the
		// content frame is dropped and the previous screen is popped back, since the right frame
		// already shows the map.
		ViewGroup contentFrameRight = (ViewGroup)findViewById(R.id.content_frame_right);
    	if (contentFrameRight!=null) {
    		MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentByTag("FRAG_MAP");
			if (mapFragment!=null) {
				getFragmentManager().popBackStack();
	        	removeCurrentFragment();
			}
    	}    	
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Puts back the right-hand map that onSaveInstanceState removed. It does nothing if a map
		// is already present.
		showRightMapFragment();
	}
	/**
     * Removes the right map fragment before the state is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // The right map is removed before saving so it is not restored; onResume adds a fresh one.
        // The commit happens before super.onSaveInstanceState, while commits are still allowed.
        MapFragment mapFragment=(MapFragment) getFragmentManager().findFragmentByTag("FRAG_MAP_RIGHT");
        if (mapFragment!=null) {
	        FragmentTransaction ft = getFragmentManager().beginTransaction();
	        ft.remove(mapFragment);
	        ft.commit();
        }
        super.onSaveInstanceState(outstate);
    }

	/**
	 * Resets the devices, updates the UI and reports the current connection state.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, so the static device references are cleared
		// even if another instance set them.
		currentDevice=null;
		pendingDevice=null;
		Message m = handler.obtainMessage(6);
        handler.sendMessage(m);
		// The connection is created once per activity instance and kept across stop and start.
		if (serialManager == null) {
            createSerialManager();
        }		
    	if (serialManager != null) {
           // Set the last connection state through handler method
           handler.obtainMessage(1, serialManager.getConnectionState(), -1).sendToTarget();
        } else {
        		Message stateMessage = handler.obtainMessage(1);
        		handler.sendMessage(stateMessage);
        }
	}

}
