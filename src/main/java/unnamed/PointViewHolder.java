/*
 * Holds the six TextViews of one point row, so PointAdapter avoids repeated findViewById calls on
 * recycled rows.
 */
package unnamed;

import android.widget.TextView;

class PointViewHolder
{

	final PointAdapter adapter;
	
	PointViewHolder(PointAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	TextView ptNumView;
	TextView pCodeView;
	TextView stoneNoView;
	TextView eastView;
	TextView northView;
	TextView elevView;
}
