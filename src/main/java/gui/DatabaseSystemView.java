/*
 * Confines a file chooser to one folder: the root is reported as the only root, as the home and
 * default directory, and as having no parent.
 */
package gui;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * FileSystemView which keeps a file chooser inside one root folder
 * (the PDB root directory ./Files).
 */
public class DatabaseSystemView extends FileSystemView {

	private File root;

	public DatabaseSystemView(File root) {
		// Stored absolute and normalized, since isRoot compares with File.equals.
		this.root = root.getAbsoluteFile().toPath().normalize().toFile();
	}

	public File createNewFolder(File containingDir) throws IOException {
		return getFileSystemView().createNewFolder(containingDir);
	}

	public File[] getRoots() {
		return new File[] { root };
	}

	public boolean isRoot(File f) {
		return root.equals(f);
	}

	public File getHomeDirectory() {
		return root;
	}

	public File getDefaultDirectory() {
		return root;
	}

	public File getParentDirectory(File dir) {
		// A null parent keeps the chooser from going above the root.
		return isRoot(dir) ? null : super.getParentDirectory(dir);
	}
}
