/*
 * Turns each SurveyPoint in the list into one row of the fb_row layout for a list view. getView
 * inflates a row only when no recycled view is offered, and caches its fifteen TextViews in a
 * ViewHolder stored as the row's tag. It then formats the point's names, angles and distances into
 * strings and writes them into those views. Line type and circle count decide which backsight and
 * circle-right cells stay blank.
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

public class FieldBookAdapter extends ArrayAdapter {
    Context context;

    public FieldBookAdapter(Context context, int resourceId, List list) {
        super(context, resourceId, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = null;

        // getItem returns an untyped object, so the list given to the constructor must hold only
        // SurveyPoint items or this cast fails.
        SurveyPoint p = (SurveyPoint)this.getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row already carries its holder in its tag from an earlier pass through this
        // branch, so only new rows inflate the layout and look up their views.
        if (convertView == null) {

            row = mInflater.inflate(R.layout.fb_row, null);
            ViewHolder holder = new ViewHolder(this);
            holder.bsView = (TextView) row.findViewById(R.id.bs);
            holder.osView = (TextView) row.findViewById(R.id.os);
            holder.fsView = (TextView) row.findViewById(R.id.fs);
            holder.bsclView = (TextView) row.findViewById(R.id.bscl);
            holder.bscrView = (TextView) row.findViewById(R.id.bscr);
            holder.haclView = (TextView) row.findViewById(R.id.hacl);
            holder.hacrView = (TextView) row.findViewById(R.id.hacr);
            holder.clView = (TextView) row.findViewById(R.id.cl);
            holder.crView = (TextView) row.findViewById(R.id.cr);
            holder.haView = (TextView) row.findViewById(R.id.ha);
            holder.vaView = (TextView) row.findViewById(R.id.va);
            holder.sdView = (TextView) row.findViewById(R.id.sd);
            holder.hdView = (TextView) row.findViewById(R.id.hd);
            holder.insthtView = (TextView) row.findViewById(R.id.instht);
            holder.refhtView = (TextView) row.findViewById(R.id.refht);

            row.setTag(holder);
        } else {
            row = convertView;
        }

        // Both paths leave the holder in the row's tag, so this read works for fresh and recycled
        // rows alike.
        ViewHolder viewHolder = (ViewHolder) row.getTag();

        // All strings are built before any text is set, including those that the branches below
        // may replace with blanks.
        String bsString = String.format("BS : %s", p.getBacksightName());
        String osString = String.format("OCC: %s", p.getStationName());
        String fsString = String.format("PT : %s", p.getForesightName());
        String clString = String.format("CL");
        String crString = String.format("CR");

        String bsclString = String.format(Locale.US, "%s", Geometry.formatAngle(p.getBacksightAngleLeft(), p.getDistanceUnit()));
        String bscrString = String.format(Locale.US, "%s", Geometry.formatAngle(p.getBacksightAngleRight(), p.getDistanceUnit()));
        String haclString = String.format(Locale.US, "%s", Geometry.formatAngle(p.getHorizontalAngleLeft(), p.getDistanceUnit()));
        String hacrString = String.format(Locale.US, "%s", Geometry.formatAngle(p.getHorizontalAngleRight(), p.getDistanceUnit()));
        String haString = String.format(Locale.US, "HA: %s", Geometry.formatAngle(p.getHorizontalAngle(), p.getDistanceUnit()));
        String vaString = String.format(Locale.US, "VA: %s", Geometry.formatAngle(p.getVerticalAngle(), p.getDistanceUnit()));
        String hdString = String.format(Locale.US, "HD: %s", Geometry.formatDistance(p.getHorizontalDistance(), p.getAngleUnit()));
        String sdString = String.format(Locale.US, "SD: %s", Geometry.formatDistance(p.getSlopeDistance(), p.getAngleUnit()));
        String insthtString = String.format(Locale.US, "InstHt: %s", Geometry.formatDistance(p.getInstrumentHeight(), p.getAngleUnit()));
        String refhtString = String.format(Locale.US, "RefHt: %s", Geometry.formatDistance(p.getReflectorHeight(), p.getAngleUnit()));

        // Every cell gets text on every call, including the empty string in the blank cases, so a
        // recycled row never shows values left over from the point it showed before.
        viewHolder.bsView.setText(bsString);
        viewHolder.osView.setText(osString);
        viewHolder.fsView.setText(fsString);

        // Line type 0 leaves the backsight cell blank.
        if (p.getLineType() == 0)
            viewHolder.bsclView.setText("");
        else
            viewHolder.bsclView.setText(bsclString);
        viewHolder.haclView.setText(haclString);
        viewHolder.clView.setText(clString);

        // Two circles show the circle-right readings with their CR label. Any other count blanks
        // those three cells.
        if (p.getCircles() == 2) {
            // The backsight rule from above applies here too: line type 0 blanks the circle-right
            // backsight even when there are two circles.
            if (p.getLineType() == 0)
                viewHolder.bscrView.setText("");
            else
                viewHolder.bscrView.setText(bscrString);
            viewHolder.hacrView.setText(hacrString);
            viewHolder.crView.setText(crString);
        }
        else {
            viewHolder.bscrView.setText("");
            viewHolder.hacrView.setText("");
            viewHolder.crView.setText("");
        }

        // These computed values are shown for every point, whatever its line type or circle count.
        viewHolder.haView.setText(haString);
        viewHolder.vaView.setText(vaString);
        viewHolder.hdView.setText(hdString);
        viewHolder.sdView.setText(sdString);
        viewHolder.insthtView.setText(insthtString);
        viewHolder.refhtView.setText(refhtString);

        return row;
    }
}
