/*
 * Fills the point list, one row per ControlPoint, reusing recycled row views through a
 * PointViewHolder stored as each row's tag. Every label is built with Locale.US. The coordinates
 * are formatted by Geometry.formatCoordinate using each point's own unit.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.tcom.demo.R;

import java.util.List;
import java.util.Locale;

/**
 * Shows one row per ControlPoint: id, point code and the three coordinates formatted in the
 * point's own unit.
 */
public class PointAdapter extends ArrayAdapter
{

	/**
	 * Kept from the constructor because getView needs it to get the layout inflater.
	 */
	Context context;

	public PointAdapter(Context context, int layoutResourceId,
			List points)
	{
		super(context, layoutResourceId, points);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent)
	{

		PointViewHolder holder = null;
		ControlPoint point = (ControlPoint) getItem(position);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null convertView means no recycled row is available, so a new row is inflated. Its six
		// TextViews are looked up once and stored in a holder set as the row's tag. Otherwise the
		// holder is read back from the tag, which works because every row here is built by this
		// branch.
		if (convertView == null)
		{
			// Inflated with a null parent, so the root's layout parameters are not resolved
			// against the list at this point.
			convertView = inflater.inflate(R.layout.point_row, null);
			holder = new PointViewHolder(this);
			holder.ptNumView = (TextView) convertView.findViewById(R.id.ptnum);
			holder.pCodeView = (TextView) convertView.findViewById(R.id.pcode);
			holder.stoneNoView = (TextView) convertView.findViewById(R.id.stoneno);
			holder.eastView = (TextView) convertView.findViewById(R.id.east);
			holder.northView = (TextView) convertView.findViewById(R.id.north);
			holder.elevView = (TextView) convertView.findViewById(R.id.elev);
			convertView.setTag(holder);
		}
		else
		{
			holder = (PointViewHolder) convertView.getTag();
		}

		String ptString = String.format(Locale.US, "PT: %s", point.getId());
		String pCodeString = String.format(Locale.US, "PCode: %s", point.getPointCode());
		String eastString = String.format(Locale.US, "E: %s", 
				Geometry.formatCoordinate(point.getEasting(), point.getUnit()));
		String northString = String.format(Locale.US, "N: %s", 
				Geometry.formatCoordinate(point.getNorthing(), point.getUnit()));
		String elevString = String.format(Locale.US, "Z: %s", 
				Geometry.formatCoordinate(point.getElevation(), point.getUnit()));

		holder.ptNumView.setText(ptString);

		holder.pCodeView.setText(pCodeString);

		// No ControlPoint value is shown in the stone-number field; it is set empty for every row.
		holder.stoneNoView.setText("");

		holder.eastView.setText(eastString);

		holder.northView.setText(northString);

		holder.elevView.setText(elevString);

		return convertView;
	}
}
