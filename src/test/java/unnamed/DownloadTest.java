package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.EditText;

import com.mobile.tcom.demo.MainActivity;
import com.mobile.tcom.demo.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MainActivity act;
	private DownloadFragment frag;

	@Before
	public void showDownload() throws Exception {
		System.setProperty("serial.in", tmp.getRoot() + "/in");
		System.setProperty("serial.out", tmp.newFile("out").getPath());
		act = Robolectric.setupActivity(MainActivity.class);
		MainActivity.selectDrawerItem(act, R.id.download);
		ShadowLooper.idleMainLooper();
		frag = (DownloadFragment) act.getFragmentManager().findFragmentByTag("FRAG_DOWNLOAD");
	}

	@After
	public void clearPorts() {
		System.clearProperty("serial.in");
		System.clearProperty("serial.out");
	}

	private void connect() {
		act.onOptionsItemSelected(new RoboMenuItem(R.id.usb32));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
	}

	/** The instrument sends the text; the file appears whole, as one transfer. */
	private void send(String text) throws Exception {
		File part = tmp.newFile();
		Files.write(part.toPath(), text.getBytes());
		Files.move(part.toPath(), new File(System.getProperty("serial.in")).toPath(), StandardCopyOption.ATOMIC_MOVE);
	}

	/** Lets the background threads run and the main looper handle what they post, for up to 10 s. */
	private static void idleUntil(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private void idleUntilFinished() throws Exception {
		idleUntil(() -> frag.currentTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(AsyncTask.Status.FINISHED, frag.currentTask.getStatus());
	}

	private String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void startWithoutConnectionShowsMessage() {
		frag.downloadButton.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(act.getString(R.string.noconnect1) + "\n" + act.getString(R.string.noconnect2), latestMessage());
		assertTrue(frag.downloadButton.isEnabled());
	}

	@Test
	@Config(shadows = RealClock.class)
	public void downloadSavesParsesAndOffersToOpenTheFile() throws Exception {
		connect();
		File out = DownloadFragment.outputFile;
		frag.downloadButton.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(frag.downloadButton.isEnabled());
		// the operator starts the transfer once the app waits
		Thread.sleep(300);
		String data = "P1,100.000,200.000,50.000,TREE\r\nP2,110.000,210.000,51.000,WALL\r\n";
		send(data + "\u0004");
		idleUntilFinished();
		assertTrue(new String(Files.readAllBytes(out.toPath())).startsWith(data));
		ArrayList pts = new PointStore(act).loadAll();
		assertEquals(2, pts.size());
		assertEquals("WALL", ((ControlPoint) pts.get(1)).getPointCode());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(latestMessage().contains(out.getPath()));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(out), view.getData());
		assertEquals("text/plain", view.getType());
	}

	@Test
	public void fileBrowserRefusesEmptyNameAndWarnsBeforeOverwrite() throws Exception {
		File old = new File(DownloadFragment.outputFile.getParentFile(), "old.gt6");
		old.getParentFile().mkdirs();
		old.createNewFile();
		frag.changeButton.performClick();
		FileBrowserDialog browser = (FileBrowserDialog) ShadowDialog.getLatestDialog();
		EditText name = (EditText) browser.findViewById(R.id.downloadname);
		name.setText("");
		browser.findViewById(R.id.butok).performClick();
		assertEquals(act.getString(R.string.download_fname), latestMessage());
		assertTrue(browser.isShowing());
		name.setText("old.gt6");
		browser.findViewById(R.id.butok).performClick();
		assertFalse(browser.isShowing());
		assertTrue(latestMessage().contains(old.getPath()));
		assertEquals(old, DownloadFragment.outputFile);
		assertEquals(old.getPath(), frag.fileLabel.getText().toString());
	}

	@Test
	@Config(shadows = RealClock.class)
	public void cancelResetsTheButtons() throws Exception {
		connect();
		frag.downloadButton.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(frag.cancelButton.isEnabled());
		frag.cancelButton.performClick();
		idleUntil(() -> frag.downloadButton.isEnabled());
		assertTrue(frag.downloadButton.isEnabled());
		assertTrue(frag.changeButton.isEnabled());
		assertFalse(frag.cancelButton.isEnabled());
		// the instrument ends the transfer, so the read stops
		send("\u0004");
		idleUntilFinished();
	}
}
