/*
 * Writes the direct children of the tree's root as pdb elements, each with a name and a file,
 * under a PDB-database element named after the root. This is the layout DBload reads back; deeper
 * nodes are not written.
 */
package gui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Writes the protein database (its name and the name and file of each PDB) as XML.
 */
public class DBSave {

	public void writeDB(File file, JTree tree) throws IOException {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		Element database = new Element("PDB-database");
		database.setAttribute("name", root.toString());
		for (int i = 0; i < root.getChildCount(); i++) {
			// Each child of the root must be a DefaultMutableTreeNodeFile; any other node type
			// raises a ClassCastException.
			DefaultMutableTreeNodeFile node = (DefaultMutableTreeNodeFile) root.getChildAt(i);
			Element pdb = new Element("pdb");
			pdb.setAttribute("name", node.getName());
			pdb.setAttribute("file", node.getFile());
			database.addContent(pdb);
		}
		// Pretty format indents the XML, and the stream replaces any existing file.
		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
		FileOutputStream output = new FileOutputStream(file);
		outputter.output(new Document(database), output);
		output.close();
	}
}
