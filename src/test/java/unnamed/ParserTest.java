/*
 * Robolectric tests for DownloadFragment.parseInput. Each test sets inputText directly, runs the
 * parser, and reads back what it stored in PointStore and FieldBookStore. Three input forms are
 * covered: plain comma lines, JOB-style record files and underscore-separated segment files.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.mobile.tcom.demo.MainActivity;
import com.mobile.tcom.demo.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	private MainActivity act;
	private DownloadFragment frag;

	@Before
	public void showDownload() {
		act = Robolectric.setupActivity(MainActivity.class);
		MainActivity.selectDrawerItem(act, R.id.download);
		ShadowLooper.idleMainLooper();
		frag = (DownloadFragment) act.getFragmentManager().findFragmentByTag("FRAG_DOWNLOAD");
	}

	/**
	 * Returns the whole point store after the parse, not just the points from this call.
	 */
	private ArrayList parse(String text) {
		frag.inputText = text;
		frag.parseInput();
		return new PointStore(act).loadAll();
	}

	/**
	 * Control points are listed by id, and field-book entries as station>foresight.
	 */
	private static String ids(ArrayList list) {
		String s = "";
		for (Object o : list)
			s += o instanceof ControlPoint ? ((ControlPoint) o).getId() + " "
					: ((SurveyPoint) o).getStationName() + ">" + ((SurveyPoint) o).getForesightName() + " ";
		return s.trim();
	}

	@Test
	public void plainLinesGivePointsAndRejectLongNames() {
		// A ten-character name is kept, while the eleven-character LONGNAME123 and the line with a
		// non-numeric elevation are dropped.
		ArrayList pts = parse("P1,100.5,200.25,50,TREE\r\nLONGNAME123,1,2,3\r\nP2,1,2,x\r\nTENCHARS10,4,5,6\r\n");
		assertEquals("P1 TENCHARS10", ids(pts));
		ControlPoint p = (ControlPoint) pts.get(0);
		assertEquals("TREE", p.getPointCode());
		assertEquals(100.5, p.getEasting(), 1e-9);
		assertEquals(200.25, p.getNorthing(), 1e-9);
		assertEquals(50, p.getElevation(), 1e-9);
	}

	@Test
	public void jobFileGivesFieldBookAndPoints() {
		// STN sets the station and instrument height, and each XYZ gives coordinates to the point
		// named just before it. BS names the backsight with HV as its angle, and SS starts the
		// foresight that HV 55/91 completes.
		ArrayList pts = parse("JOB demo\nUNITS M,D\nSTN A,1.500\nXYZ 100,200,50\nBS B,0\nXYZ 100,300,51\n"
				+ "HV 10.0000,90.0000\nSS C,1.600\nXYZ 150,250,52\nHV 55.0000,91.0000\n");
		assertEquals("A B C", ids(pts));
		assertEquals(300, ((ControlPoint) pts.get(1)).getNorthing(), 1e-9);
		ArrayList obs = new FieldBookStore(act).loadAll();
		assertEquals("A>C", ids(obs));
		SurveyPoint o = (SurveyPoint) obs.get(0);
		assertEquals("B", o.getBacksightName());
		assertEquals(1.5, o.getInstrumentHeight(), 1e-9);
		assertEquals(1.6, o.getReflectorHeight(), 1e-9);
		assertEquals(55, o.getHorizontalAngleLeft(), 1e-9);
		assertEquals(10, o.getBacksightAngleLeft(), 1e-9);
		assertEquals(91, o.getVerticalAngleLeft(), 1e-9);
	}

	@Test
	public void slopeAndHorizontalDistanceRecords() {
		// Two observations are read: SD gives slope distance and zenith for C, and HD gives
		// horizontal and vertical distances for D.
		parse("JOB demo\nUNITS M,D\nSTN A,1.5\nBS B,0\nSS C,1.6\nSD 10.0000,60.3000,10.000\nSS D,1.6\nHD 20.0000,4.000,3.000\n");
		ArrayList obs = new FieldBookStore(act).loadAll();
		assertEquals("A>C A>D", ids(obs));
		// SD: zenith 60°30' read as ddd.mmss gives horizontal 10·sin(60.5°)
		assertEquals(10 * Math.sin(Math.toRadians(60.5)), ((SurveyPoint) obs.get(0)).getHorizontalDistance(), 1e-6);
		// the horizontal distance is also kept for both faces
		assertEquals(10 * Math.sin(Math.toRadians(60.5)), ((SurveyPoint) obs.get(0)).getHorizontalDistanceLeft(), 1e-6);
		assertEquals(10 * Math.sin(Math.toRadians(60.5)), ((SurveyPoint) obs.get(0)).getHorizontalDistanceRight(), 1e-6);
		// HD: horizontal 4 and vertical 3 give slope 5 at zenith atan(4/3)
		SurveyPoint hd = (SurveyPoint) obs.get(1);
		assertEquals(5, hd.getSlopeDistance(), 1e-9);
		assertEquals(4, hd.getHorizontalDistance(), 1e-9);
		assertEquals(Math.toDegrees(Math.atan2(4, 3)), hd.getVerticalAngle(), 1e-9);
	}

	@Test
	public void segmentFilesGivePointsOrFieldBook() {
		// The coordinates are in thousandths: x100500 is 100.5. TOOLONGNAME1 has twelve characters
		// and is rejected.
		ArrayList pts = parse("_+P1_ x100500_ y200250_ z50000_+TOOLONGNAME1_ x1_ y2_ z3_+P2_ x1000_ y2000_ z3000\r\n");
		assertEquals("P1 P2", ids(pts));
		ControlPoint p = (ControlPoint) pts.get(0);
		assertEquals(100.5, p.getEasting(), 1e-9);
		assertEquals(200.25, p.getNorthing(), 1e-9);
		assertEquals(50, p.getElevation(), 1e-9);
		// A second parse in segment form. The assertions show this record yields a backsight BS1,
		// a slope of 10, a zenith of 60°30' and a horizontal angle of 45°.
		parse("_'ST1_)1.500_+BS1_ ?+00010000m0900000+0000000d0000000+00010000"
				+ "_+FS1_,1.600_ ?+00010000m0603000+0450000d0000000+00008704\r\n");
		ArrayList obs = new FieldBookStore(act).loadAll();
		assertEquals("ST1>FS1", ids(obs));
		SurveyPoint o = (SurveyPoint) obs.get(0);
		assertEquals("BS1", o.getBacksightName());
		assertEquals(1.6, o.getReflectorHeight(), 1e-9);
		assertEquals(45, o.getHorizontalAngleLeft(), 1e-9);
		assertEquals(10, o.getSlopeDistance(), 1e-9);
		assertEquals(10 * Math.sin(Math.toRadians(60.5)), o.getHorizontalDistance(), 1e-6);
	}
}
