package gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A PDB file in the protein database tree. The tree shows its name,
 * the node keeps the path of the file (e.g. Files/1abc.pdb).
 */
public class DefaultMutableTreeNodeFile extends DefaultMutableTreeNode {

	private String file;

	public DefaultMutableTreeNodeFile(String name, String file) {
		super(name);
		this.file = file;
	}

	/**
	 * The shown name is the user object. The file path is kept apart and does not change when the
	 * name does.
	 */
	public String getName() {
		return getUserObject().toString();
	}

	public String getFile() {
		return file;
	}
}
