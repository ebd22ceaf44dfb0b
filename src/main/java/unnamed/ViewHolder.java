package unnamed;

import android.widget.TextView;

/**
 * Caches one field-book row's TextViews so a recycled row skips view lookups.
 */
class ViewHolder
{

	final FieldBookAdapter adapter;

	ViewHolder(FieldBookAdapter adapter)
	{
		this.adapter = adapter;
	}

	TextView bsView;
	TextView osView;
	TextView fsView;
	TextView bsclView;
	TextView bscrView;
	TextView haclView;
	TextView hacrView;
	TextView clView;
	TextView crView;
	TextView haView;
	TextView vaView;
	TextView sdView;
	TextView hdView;
	TextView insthtView;
	TextView refhtView;
}
