/*
 * Declares access to a JTree and a no-argument node-removal operation.
 */
package gui;

import javax.swing.JTree;

public interface IMembran {
	public JTree getTree();
	
	public void removeNode();

}
