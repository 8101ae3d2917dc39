package gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and XML files (membrane models, protein databases) in a file chooser.
 */
public class XMLFileFilter extends FileFilter {

	public boolean accept(File f) {
		// Case-sensitive: ".XML" files are hidden. Folders are kept so the user can browse.
		return f.isDirectory() || f.getName().endsWith(".xml");
	}

	public String getDescription() {
		return "XML files (*.xml)";
	}
}
