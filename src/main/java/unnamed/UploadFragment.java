/*
 * Inflates the upload screen and handles taps on its button. Each tap checks the instrument
 * connection, then writes every stored point to the serial adapter and shows the count. Without a
 * connection, nothing is sent and an error dialog appears. Points are read fresh from PointStore
 * on each tap, so edits made on other screens are included.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.tcom.demo.MainActivity;
import com.mobile.tcom.demo.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Sends the stored points to the instrument, one "id,easting,northing,elevation,code" line each,
 * the form the download reads back as coordinates.
 */
public class UploadFragment extends Fragment implements View.OnClickListener
{
	private TextView statusLabel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.upload, container, false);
		getActivity().setTitle(getResources().getString(R.string.app_title) + " - "
				+ getResources().getString(R.string.upload));
		((Button) view.findViewById(R.id.buttonupload)).setOnClickListener(this);
		statusLabel = (TextView) view.findViewById(R.id.labelupload);
		return view;
	}

	@Override
	public void onClick(View v)
	{
		// serialManager is held by MainActivity, so this screen only works inside that activity;
		// it is null until a connection is set up.
		SerialConnection serialManager = ((MainActivity) getActivity()).serialManager;
		// state 4 means the instrument is connected
		if (serialManager == null || serialManager.getConnectionState() != 4)
		{
			String str = String.format("%s\n%s", getResources().getString(R.string.noconnect1),
					getResources().getString(R.string.noconnect2));
			AlertHelper.showMessage(getActivity(), str, getResources().getString(R.string.error));
			return;
		}
		ArrayList points = new PointStore(getActivity()).loadAll();
		for (int i = 0; i < points.size(); i++)
		{
			ControlPoint p = (ControlPoint) points.get(i);
			// Locale.US keeps a dot as the decimal separator whatever the device locale, so an
			// easting of 12.5 is sent as "12.500"; \r\n ends each point's line.
			String line = String.format(Locale.US, "%s,%.3f,%.3f,%.3f,%s\r\n", p.getId(), p.getEasting(),
					p.getNorthing(), p.getElevation(), p.getPointCode());
			serialManager.getAdapter().write(line.getBytes());
		}
		statusLabel.setText(String.format(getResources().getString(R.string.uploaded), points.size()));
	}
}
