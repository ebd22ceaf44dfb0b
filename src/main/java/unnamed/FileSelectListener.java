/*
 * Callback through which the file browser reports the file that was chosen.
 */
package unnamed;

import java.io.File;

public interface FileSelectListener
{
	public void onFileSelected(File file);
}
