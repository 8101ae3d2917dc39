/*
 * Lets the user pick a file in a save dialog and writes the given text into it, showing any I/O
 * failure in a message dialog.
 */
package save;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveFile {

  
	public SaveFile(String content) {
		try {
			JFileChooser filechooser = new JFileChooser();
			filechooser.showSaveDialog(null);
			File fi = filechooser.getSelectedFile();
			if (fi != null) {

				// The suffix is always added, so a chosen name already ending in .pdb becomes
				// name.pdb.pdb.
				FileWriter out = new FileWriter(fi + ".pdb");
				try {
					out.write(content);
				} finally {
					out.close();
				}
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Error during file saving process! " + e.toString());
		}

	}

}
