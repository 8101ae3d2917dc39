package gui.dragndrop;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Keeps the nodes inserted into a tree's model in view by expanding their parent,
 * once the tree has taken in the insertion.
 */
public class MyTreeModelListener implements TreeModelListener {

	private JTree tree;

	public MyTreeModelListener(JTree tree) {
		this.tree = tree;
	}

	public void treeNodesInserted(final TreeModelEvent e) {
		// Deferred, so the JTree's own listener has taken in the insertion before the path is
		// expanded.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// For insertions, the event's path is the parent of the new nodes, so expanding it
				// shows them.
				tree.expandPath(e.getTreePath());
			}
		});
	}

	public void treeNodesChanged(TreeModelEvent e) {
	}

	public void treeNodesRemoved(TreeModelEvent e) {
	}

	public void treeStructureChanged(TreeModelEvent e) {
	}
}
