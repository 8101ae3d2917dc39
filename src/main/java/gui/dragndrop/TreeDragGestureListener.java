/*
 * Starts a copy drag for the tree row under the drag origin, carrying that node's text.
 */
package gui.dragndrop;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Starts dragging a PDB of the protein database tree.
 */
public class TreeDragGestureListener implements DragGestureListener {

	public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
		JTree tree = (JTree) dragGestureEvent.getComponent();
		TreePath path = tree.getPathForLocation(dragGestureEvent.getDragOrigin().x,
				dragGestureEvent.getDragOrigin().y);
		// A null path means there is no row under the cursor. A path of one element is the root,
		// the database itself, which is not dragged.
		if (path == null || path.getPathCount() < 2)
			return;
		dragGestureEvent.startDrag(DragSource.DefaultCopyDrop, new TransferableTreeNode(path.getLastPathComponent()));
	}
}
