/*
 * Shows a dialog for choosing where to save a file, with a list of the current directory's
 * entries, a path label and a name field. setup picks a starting directory from the given file's
 * parent, and that directory is also the highest level goUp can reach. changeDirectory and
 * populateList refill the list. FileItemClickListener either enters a tapped directory or copies a
 * tapped file's name into the name field. OK joins that name to the current directory and hands
 * the File to the FileSelectListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mobile.tcom.demo.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileBrowserDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-visible so FileItemClickListener can build paths from it; changeDirectory updates it
     * only after the new listing is shown.
     */
    File currentDir = new File("/");
    private Context context;
    private File rootDir = new File("/");
    private FilenameFilter filter = null;
    private ListView listView = null;
    private FileSelectListener listener = null;

    private DialogInterface.OnClickListener clickListener = null;


    public FileBrowserDialog(Context context, File rootfolder, FileSelectListener result) {
        super(context);
        this.context = context;
        setup(rootfolder, result);
    }

    /**
     * Moves one level up unless already at rootDir or at the filesystem root, where getParentFile
     * is null.
     */
    private void goUp()
    {
        if ((currentDir.getParentFile() != null) && (!currentDir.getPath().equals(rootDir.getPath())))
            changeDirectory(currentDir.getParentFile());
    }

    private void setup(File rootFolder, FileSelectListener result) {

        listener = result;
        String folderPathname = rootFolder.getAbsolutePath();
        String path = folderPathname.substring(0, folderPathname.lastIndexOf(File.separator));
        if (path != null)   {
            File d = new File(path);
            if (d.exists())   {
                currentDir = new File(path);
                rootDir = new File(path);
            }
        }

        setContentView(R.layout.dnfile_layout);
        TextView t = (TextView)findViewById(R.id.downloadnametext);
        this.setTitle(R.string.downloadfile);
        t.setText(context.getResources().getString(R.string.downloadfile));

        if (rootFolder != null) {
            EditText text = (EditText)findViewById( R.id.downloadname );
            text.setText(rootFolder.getName());
        }

        listView = (ListView) findViewById(R.id.download_list);
        changeDirectory(currentDir);
        listView.setOnItemClickListener(new FileItemClickListener(this));

        ((Button)findViewById(R.id.download_go_up)).setOnClickListener(this);
        ((Button)findViewById(R.id.butclose)).setOnClickListener(this);
        ((Button)findViewById(R.id.butok)).setOnClickListener(this);

    }

    /**
     * Returns false and changes nothing when newDir is not a directory; FileItemClickListener
     * relies on that to treat the tap as a file choice.
     */
    boolean changeDirectory(File newDir) {
        boolean result = false;
        if (!newDir.isDirectory())
            return result;

        populateList(newDir);
        currentDir = newDir;
        ((TextView) findViewById(R.id.download_current_path)).setText(currentDir.getAbsolutePath());
        return true;
    }

    private void populateList(File dir) {
        List list = new ArrayList();

        String[] names;

        if (filter != null)
            names = dir.list(filter);
        else
            names = dir.list();

        // unreadable directories give no listing
        if (names == null)
            names = new String[0];
        // Names are sorted as plain strings, so directories and files are mixed together and
        // uppercase names sort before lowercase ones.
        Arrays.sort(names);

        int numFiles = names.length;
        for (int i = 0; i < numFiles; i++) {
            String fileName = names[i];
            Map mapFile = new HashMap();
            mapFile.put("filename", fileName);
            File f = new File(dir.getAbsolutePath() + File.separator +
                    fileName);
            // Each entry gets a directory or file icon by checking the path on disk; the map keys
            // match the from-array of the adapter below.
            if (f.isDirectory())
                mapFile.put("fileimage", R.drawable.ic_osdialogs_dir);
            else
                mapFile.put("fileimage",
                        R.drawable.ic_osdialogs_file);
            list.add(mapFile);
        }
        SimpleAdapter adapter = new SimpleAdapter(getContext(), list,
                R.layout.download_list_item, new String[]{"filename", "fileimage"},
                new int[]{R.id.download_item_text,
                        R.id.download_item_image}
        );
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.butclose) {
            dismiss();
        }
        else if (v.getId() == R.id.butok) {

            if (listener != null) {

                EditText text = (EditText)findViewById( R.id.downloadname );
                // An empty name shows an error alert and returns before dismiss, so the browser
                // stays open for another try.
                if (text.getText().length() <= 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.error));
                    builder.setMessage(context.getResources().getString(R.string.download_fname));
                    builder.setPositiveButton(context.getResources().getString(R.string.butOK), null);
                    AlertDialog alertDialog = builder.show();
                    TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
                    messageView.setGravity(Gravity.CENTER);
                    return;
                }
                else {

                    String fname = text.getText().toString();
                    File selected = new File(currentDir.getAbsolutePath() +  File.separator +  fname);
                    // The chosen file is only a path joined from the current directory and the
                    // typed name; it need not exist.
                    listener.onFileSelected(selected);
                }
            }
            dismiss();
        }
        else {
            // Any other view that reaches here is the go-up button, the third view given this
            // listener.
            goUp();
        }
    }
}
