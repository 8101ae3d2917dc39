/*
 * Data holder for one protein leaf. Its user object is the name the tree shows, kept apart from
 * pdbName, the PDB it came from, and from the percent it takes.
 */
package gui;

import javax.swing.tree.DefaultMutableTreeNode;

import protein.Protein;

/**
 * A protein in the membrane tree. The tree shows its node name.
 */
public class DefaultMutableTreeNodeProtein extends DefaultMutableTreeNode {

	/**
	 * Null until setProtein is called; file is likewise null until setFile.
	 */
	private Protein protein;

	private String file;

	private String pdbName;

	private int percent;

	/**
	 * Zero until setMin_percent is called, because the constructor sets only the percent.
	 */
	private int min_percent;

	public DefaultMutableTreeNodeProtein(String nodeName, String pdbName, int percent) {
		super(nodeName);
		this.pdbName = pdbName;
		this.percent = percent;
	}

	/**
	 * Changes only the shown name; pdbName stays as it is.
	 */
	public void setNodeName(String nodeName) {
		setUserObject(nodeName);
	}

	public Protein getProtein() {
		return protein;
	}

	public void setProtein(Protein protein) {
		this.protein = protein;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getPDBName() {
		return pdbName;
	}

	public void setPDBName(String pdbName) {
		this.pdbName = pdbName;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public int getMin_percent() {
		return min_percent;
	}

	public void setMin_percent(int min_percent) {
		this.min_percent = min_percent;
	}
}
