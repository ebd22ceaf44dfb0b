package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mobile.tcom.demo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Message and question dialogs, and saving downloaded text to a file.
 */
public class AlertHelper {

	/**
	 * Shows the message with an OK button.
	 */
	public static void showMessage(Context context, String message, String title)
	{
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
			.setPositiveButton(context.getResources().getString(R.string.okstr), null).show();
	}

	/**
	 * Asks a yes/no question; either listener may be null, and both buttons close the dialog.
	 */
	public static void showConfirmDialog(Context context, String message, String title,
			DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener)
	{
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
			.setPositiveButton(android.R.string.yes, yesListener)
			.setNegativeButton(android.R.string.no, noListener).show();
	}

	/**
	 * Writes the text to the file, replacing it, and makes its folder when missing.
	 */
	public static void saveToFile(Activity activity, File file, String text) throws IOException
	{
		File folder = file.getParentFile();
		if (folder != null && !folder.exists())
			folder.mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			out.write(text.getBytes());
		}
		finally
		{
			out.close();
		}
	}
}
