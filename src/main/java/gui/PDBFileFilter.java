package gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and PDB files in a file chooser.
 */
public class PDBFileFilter extends FileFilter {

	public boolean accept(File f) {
		// Case-sensitive: "X.PDB" is hidden. Folders are accepted so the user can browse into
		// them.
		return f.isDirectory() || f.getName().endsWith(".pdb");
	}

	public String getDescription() {
		return "PDB files (*.pdb)";
	}
}
