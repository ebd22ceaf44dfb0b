package unnamed;

import android.content.DialogInterface;

class PointActionListener implements DialogInterface.OnClickListener
{

	final PointItemClickListener parent;
	/**
	 * Position captured at the tap and used when the choice is made.
	 */
	final int position;

	PointActionListener(PointItemClickListener parent, int position)
	{
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		PointFragment fragment = parent.fragment;
		if(which==0)
		{
			ControlPoint item = (ControlPoint) fragment.adapter.getItem(position);
			fragment.pointDialog = new PointEditDialog(fragment.getActivity(), 2, item.getId(), fragment.getPoints(), fragment.updateCallback);
			fragment.pointDialog.show();
		}
		else
		{
			// Clearing asks for confirmation first. clearListener does the clearing.
			AlertHelper.showConfirmDialog(fragment.getActivity(), fragment.getResources().
					getString(com.mobile.tcom.demo.R.string.deleteall),
					fragment.getResources().getString(com.mobile.tcom.demo.R.string.warning),
					fragment.clearListener, null);
		}
	}
}
