/*
 * Pinch-zoom listener for DrawView: each scale step multiplies the view's scale factor by the
 * gesture's factor, then clamps the result between the view's minimum and maximum.
 */
package unnamed;

import android.view.ScaleGestureDetector;

import com.mobile.tcom.demo.frag.DrawView;

public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final DrawView drawView;
	
	public ScaleListener(DrawView drawView)
	{
		this.drawView = drawView;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		// For example, at scale 2 a gesture factor of 1.1 gives 2.2, which is kept only if it lies
		// within the limits.
		DrawView.setScaleFactor(drawView, DrawView.getScaleFactor(drawView) * 
				detector.getScaleFactor());
		// keep the scale within the view's limits
		DrawView.setScaleFactor(drawView, Math.max (DrawView.getMinScale(), Math.min (DrawView.getScaleFactor(drawView), DrawView.getMaxScale())));
		return true;
	}
	
}
