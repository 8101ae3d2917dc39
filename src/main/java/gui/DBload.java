package gui;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads a protein database written by DBSave into a tree: the root holds the
 * database's name, its children are the PDBs.
 */
public class DBload {

	public JTree loadFromFile(File file) throws IOException, JDOMException {
		Element database = new SAXBuilder().build(file).getRootElement();
		// Refusing other XML, such as a membrane model, as a JDOMException lets callers handle it
		// like a parse error.
		if (!database.getName().equals("PDB-database"))
			throw new JDOMException(file + " is not a protein database");
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(database.getAttributeValue("name"));
		// Only direct "pdb" children count, in document order. Other elements are ignored.
		List pdbs = database.getChildren("pdb");
		for (int i = 0; i < pdbs.size(); i++) {
			Element pdb = (Element) pdbs.get(i);
			// A missing attribute gives a null name or file.
			root.add(new DefaultMutableTreeNodeFile(pdb.getAttributeValue("name"), pdb.getAttributeValue("file")));
		}
		return new JTree(root);
	}
}
