package com.mobile.tcom.demo.frag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

import unnamed.ControlPoint;
import unnamed.FieldBookStore;
import unnamed.Geometry;
import unnamed.PointStore;
import unnamed.ScaleListener;
import unnamed.SurveyPoint;

/**
 * Map of the control points with a line for each field book observation between two of them.
 * Easting runs to the right and northing up; pinch zoom scales about the view's centre.
 */
public class DrawView extends View
{
	private static final float MIN_SCALE = 0.1f;
	private static final float MAX_SCALE = 10.f;
	// space in pixels kept free around the points by zoomAll
	private static final float MARGIN = 40.f;
	private static final float RADIUS = 6.f;

	public boolean showBearing = false;
	public boolean showDistance = false;
	public boolean showCoords = false;

	private float scaleFactor = 1.f;
	private final ScaleGestureDetector detector;
	private final Paint linePaint;
	private final Paint pointPaint;
	private final Paint textPaint;

	private ArrayList<ControlPoint> points = new ArrayList<ControlPoint>();
	private ArrayList<SurveyPoint> observations = new ArrayList<SurveyPoint>();

	// survey coordinates shown at the view's centre, and pixels per survey unit
	private double centreE = 0;
	private double centreN = 0;
	private double fitScale = 1;

	public DrawView(Context context)
	{
		super(context);
		setFocusable(true);
		detector = new ScaleGestureDetector(context, new ScaleListener(this));

		float density = context.getResources().getDisplayMetrics().density;
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(Color.BLUE);
		linePaint.setStrokeWidth(2 * density);
		pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pointPaint.setColor(Color.RED);
		pointPaint.setStyle(Paint.Style.FILL);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(12 * density);

		reloadPoints();
	}

	public static float getScaleFactor(DrawView view)
	{
		return view.scaleFactor;
	}

	public static void setScaleFactor(DrawView view, float scale)
	{
		view.scaleFactor = scale;
		view.invalidate();
	}

	public static float getMinScale()
	{
		return MIN_SCALE;
	}

	public static float getMaxScale()
	{
		return MAX_SCALE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		detector.onTouchEvent(event);
		return true;
	}

	/**
	 * Reads the points and the field book again and fits them into the view. The stores reuse
	 * their lists, so copies are kept.
	 */
	@SuppressWarnings("unchecked")
	public void reloadPoints()
	{
		points = new ArrayList<ControlPoint>(new PointStore(getContext()).loadAll());
		observations = new ArrayList<SurveyPoint>(new FieldBookStore(getContext()).loadAll());
		zoomAll();
	}

	/**
	 * Resets the pinch zoom and fits all points. Without a size yet, onSizeChanged does the fit.
	 */
	public void zoomAll()
	{
		scaleFactor = 1.f;
		if (getWidth() == 0 || getHeight() == 0)
			return;
		fit(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		fit(w, h);
	}

	// centre the points' extent and pick the largest scale that keeps it inside the margins
	private void fit(int w, int h)
	{
		if (points.isEmpty())
		{
			centreE = 0;
			centreN = 0;
			fitScale = 1;
			return;
		}
		double minE = Double.MAX_VALUE, maxE = -Double.MAX_VALUE;
		double minN = Double.MAX_VALUE, maxN = -Double.MAX_VALUE;
		for (ControlPoint p : points)
		{
			minE = Math.min(minE, p.getEasting());
			maxE = Math.max(maxE, p.getEasting());
			minN = Math.min(minN, p.getNorthing());
			maxN = Math.max(maxN, p.getNorthing());
		}
		// a single point or a straight line has no extent in one direction
		double spanE = maxE - minE > 0 ? maxE - minE : 1;
		double spanN = maxN - minN > 0 ? maxN - minN : 1;
		double usableW = Math.max(1, w - 2 * MARGIN);
		double usableH = Math.max(1, h - 2 * MARGIN);
		centreE = (minE + maxE) / 2;
		centreN = (minN + maxN) / 2;
		fitScale = Math.min(usableW / spanE, usableH / spanN);
	}

	/**
	 * Screen x and y of a point, with the pinch zoom applied about the view's centre.
	 */
	float[] toScreen(ControlPoint p)
	{
		double s = fitScale * scaleFactor;
		float x = (float) (getWidth() / 2.0 + (p.getEasting() - centreE) * s);
		float y = (float) (getHeight() / 2.0 - (p.getNorthing() - centreN) * s);
		return new float[] { x, y };
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		float line = textPaint.getTextSize();

		// observations whose station and target are both known points
		for (SurveyPoint obs : observations)
		{
			ControlPoint from = ControlPoint.findById(obs.getStationName(), points);
			ControlPoint to = ControlPoint.findById(obs.getForesightName(), points);
			if (from == null || to == null)
				continue;
			float[] a = toScreen(from);
			float[] b = toScreen(to);
			canvas.drawLine(a[0], a[1], b[0], b[1], linePaint);

			double dE = to.getEasting() - from.getEasting();
			double dN = to.getNorthing() - from.getNorthing();
			float midX = (a[0] + b[0]) / 2;
			float midY = (a[1] + b[1]) / 2;
			if (showBearing)
			{
				double bearing = Math.toDegrees(Math.atan2(dE, dN));
				if (bearing < 0)
					bearing += 360;
				canvas.drawText(Geometry.formatAngle(bearing, "degree"), midX, midY, textPaint);
			}
			if (showDistance)
			{
				canvas.drawText(Geometry.formatDistance(Math.hypot(dE, dN), "metre"), midX,
						midY + line, textPaint);
			}
		}

		for (ControlPoint p : points)
		{
			float[] s = toScreen(p);
			canvas.drawCircle(s[0], s[1], RADIUS, pointPaint);
			float x = s[0] + RADIUS + 2;
			canvas.drawText(p.getId(), x, s[1], textPaint);
			if (showCoords)
			{
				canvas.drawText("E " + Geometry.formatCoordinate(p.getEasting(), "metre"), x,
						s[1] + line, textPaint);
				canvas.drawText("N " + Geometry.formatCoordinate(p.getNorthing(), "metre"), x,
						s[1] + 2 * line, textPaint);
			}
		}
	}

}
