/*
 * Builds the help screen: a title combining the help string with the activity's version name, and
 * a list of help topics. Each row is a title, a body text and an optional icon, all taken from
 * string and drawable resources. populateList rebuilds the rows every time the fragment starts and
 * binds them to the list_row layout through a SimpleAdapter.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mobile.tcom.demo.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpFragment extends Fragment 
{
	private ListView list;
	
	/**
	 * The keys line1, line2 and img must match the from-array given to SimpleAdapter below, or the
	 * value is not shown. image is either a drawable resource id or null.
	 */
	private Map createRow(String title, String text, Object image)
	{
		Map map = new HashMap();
		map.put("line1", title);
		map.put("line2", text);
		map.put("img", image);
		
		return map;
	}
	
	private void populateList() 
	{
		 
		// This local list shadows the ListView field of the same name, which is why the adapter is
		// set through this.list at the end.
		List list = new ArrayList() ;
		
		list.add(createRow(getResources().getString(com.mobile.tcom.demo.R.string.howto), 
				getResources().getString(com.mobile.tcom.demo.R.string.help_howto), null));
		
		// Rows with an icon pass a drawable id, autoboxed to Integer. SimpleAdapter loads an
		// Integer bound to an ImageView as an image resource.
		list.add(createRow(getResources().getString(com.mobile.tcom.demo.R.string.connectusb),
				getResources().getString(com.mobile.tcom.demo.R.string.help_connectusb),
				com.mobile.tcom.demo.R.drawable.usbdis));
		
		list.add(createRow(getResources().getString(com.mobile.tcom.demo.R.string.settings), 
				getResources().getString(com.mobile.tcom.demo.R.string.help_settings),
				com.mobile.tcom.demo.R.drawable.settings));

		list.add(createRow(getResources().getString(com.mobile.tcom.demo.R.string.pointdetails), 
				getResources().getString(com.mobile.tcom.demo.R.string.help_point), null));
		
		list.add(createRow(getResources().getString(com.mobile.tcom.demo.R.string.download), 
				getResources().getString(com.mobile.tcom.demo.R.string.help_download), null));
		
		list.add(createRow(getResources().getString(com.mobile.tcom.demo.R.string.upload), 
				getResources().getString(com.mobile.tcom.demo.R.string.help_upload), null));
		
		list.add(createRow(getResources().getString(com.mobile.tcom.demo.R.string.obsn), 
				getResources().getString(com.mobile.tcom.demo.R.string.help_obsn), null));
		
		list.add(createRow(getResources().getString(com.mobile.tcom.demo.R.string.map), 
				getResources().getString(com.mobile.tcom.demo.R.string.help_map), null));
		
		list.add(createRow(getResources().getString(com.mobile.tcom.demo.R.string.exit), 
				getResources().getString(com.mobile.tcom.demo.R.string.help_exit),
				com.mobile.tcom.demo.R.drawable.close));
	
		// Keys and view ids pair up by position: line1 goes to text1, line2 to text2 and img to
		// img.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), list,
				com.mobile.tcom.demo.R.layout.list_row, new String[] {"line1",
						"line2", "img" }, new int[] {
						com.mobile.tcom.demo.R.id.text1, com.mobile.tcom.demo.R.id.text2,
						com.mobile.tcom.demo.R.id.img });
		
		this.list.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Reuses the field-book layout, whose fieldbook ListView holds the help rows.
		View view = inflater.inflate(com.mobile.tcom.demo.R.layout.frag_obsn, container, false);
		String title = String.format("%s %s", getResources().getString(com.mobile.tcom.demo.R.string.help),
				((MainActivity) getActivity()).getVersionName());
		getActivity().setTitle(title);
		
		list = (ListView) view.findViewById(com.mobile.tcom.demo.R.id.fieldbook);
		return view;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		populateList();
	}
	
	
}
