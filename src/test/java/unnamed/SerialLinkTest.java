package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.tcom.demo.MainActivity;
import com.mobile.tcom.demo.MainSettingActivity;
import com.mobile.tcom.demo.R;
import com.mobile.tcom.demo.SettingsActivity;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SerialLinkTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MainActivity act;
	private final Locale locale = Locale.getDefault();

	@Before
	public void start() {
		act = Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void restore() {
		System.clearProperty("serial.out");
		Locale.setDefault(locale);
	}

	private void chooseAdapter(int item) {
		act.onOptionsItemSelected(new RoboMenuItem(R.id.usb32));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	private String subtitle() {
		return act.getActionBar().getSubtitle().toString();
	}

	private static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void connectThroughTheChooser() {
		chooseAdapter(1);
		assertEquals("USB serial adapter-not connected", subtitle());
		assertNull(MainActivity.getUsbAdapter(act));
		chooseAdapter(0);
		assertEquals("USB serial adapter PL2303-connected", subtitle());
		assertEquals("USB serial adapter PL2303 connected", ShadowToast.getTextOfLatestToast());
		assertEquals(4, act.serialManager.getConnectionState());
	}

	@Test
	public void settingsAreStoredAndAppliedAfterBack() {
		chooseAdapter(0);
		MainActivity.selectDrawerItem(act, R.id.settings);
		ShadowActivity.IntentForResult open = shadowOf(act).getNextStartedActivityForResult();
		MainSettingActivity list = Robolectric.buildActivity(MainSettingActivity.class, open.intent).setup().get();
		shadowOf((ListView) list.findViewById(R.id.settinglist)).performItemClick(0);
		SettingsActivity set = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		((Spinner) set.findViewById(R.id.spinnerBaud)).setSelection(BaudRate.BAUD_9600.ordinal());
		((Spinner) set.findViewById(R.id.spinnerData)).setSelection(DataBits.DATA_7_BIT.ordinal());
		((Spinner) set.findViewById(R.id.spinnerParity)).setSelection(ParityOption.PARITY_EVEN.ordinal());
		((Spinner) set.findViewById(R.id.spinnerStop)).setSelection(StopBits.STOP_2_BIT.ordinal());
		ShadowLooper.idleMainLooper();
		back(set);
		back(list);
		assertEquals(5, act.getSharedPreferences("TComDemo", 0).getInt("baudrate", -1));
		shadowOf(act).receiveResult(open.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		ShadowLooper.idleMainLooper();
		SerialFileAdapter adapter = (SerialFileAdapter) MainActivity.getUsbAdapter(act);
		assertEquals(BaudRate.BAUD_9600, adapter.baudRate);
		assertEquals(DataBits.DATA_7_BIT, adapter.dataBits);
		assertEquals(ParityOption.PARITY_EVEN, adapter.parity);
		assertEquals(StopBits.STOP_2_BIT, adapter.stopBits);
		assertEquals("USB serial adapter PL2303-connected", subtitle());
	}

	@Test
	public void bytesNotYetReadStayAheadOfTheNextChunk() {
		final ArrayList<Integer> lines = new ArrayList<Integer>();
		Handler progress = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				if (m.what == 4)
					lines.add(m.arg1);
			}
		};
		act.serialManager.onBytesReceived(2, "A\r".getBytes());
		act.serialManager.onBytesReceived(3, "B\r\u0004".getBytes());
		act.serialManager.readResponse(progress);
		ShadowLooper.idleMainLooper();
		assertEquals("[1, 2]", lines.toString());
	}

	@Test
	public void uploadSendsStoredPointsWhenConnected() throws Exception {
		Locale.setDefault(Locale.GERMANY);
		System.setProperty("serial.out", tmp.newFile("out").getPath());
		PointStore store = new PointStore(act);
		store.insertPoint(new ControlPoint("P1", "TREE", "", 100.5, 200.25, 50, 0, "meter"));
		store.insertPoint(new ControlPoint("P2", "", "", -1, 2, 3, 0, "meter"));
		MainActivity.selectDrawerItem(act, R.id.upload);
		ShadowLooper.idleMainLooper();
		act.findViewById(R.id.buttonupload).performClick();
		assertEquals(act.getString(R.string.noconnect1) + "\n" + act.getString(R.string.noconnect2),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		chooseAdapter(0);
		act.findViewById(R.id.buttonupload).performClick();
		assertEquals("P1,100.500,200.250,50.000,TREE\r\nP2,-1.000,2.000,3.000,\r\n",
				new String(Files.readAllBytes(tmp.getRoot().toPath().resolve("out"))));
		assertEquals("2 points uploaded", ((TextView) act.findViewById(R.id.labelupload)).getText().toString());
	}
}
