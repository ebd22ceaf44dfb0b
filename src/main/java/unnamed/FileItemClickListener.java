/*
 * Handles taps on the file browser's list: the tapped name is joined to the dialog's current
 * directory and passed to changeDirectory. When that returns false because the entry is not a
 * directory, the name is copied into the dialog's file-name field.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.mobile.tcom.demo.R;

import java.io.File;
import java.util.Map;

class FileItemClickListener implements AdapterView.OnItemClickListener {

    final FileBrowserDialog dialog;

    FileItemClickListener(FileBrowserDialog filebrowserdialog) {
        dialog = filebrowserdialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Map map = (Map) parent.getItemAtPosition(position);
        String fileOrDirectoryName = (String) map.get("filename");
        File selected = new File(dialog.currentDir.getAbsolutePath() + File.separator + fileOrDirectoryName);
        if (!dialog.changeDirectory(selected)) {
            EditText eTxt = (EditText) dialog.findViewById(R.id.downloadname);
            eTxt.setText(selected.getName());
        }
    }

}
