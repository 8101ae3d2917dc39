package gui;

import javax.swing.JTree;

public interface IMembran {
	public javax.swing.JTree getTree();
	
	public void removeNode();

}
