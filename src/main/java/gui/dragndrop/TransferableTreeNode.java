/*
 * Transferable with a single flavor, whose data is the text of the dragged node's toString.
 */
package gui.dragndrop;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Hands over the name of a dragged tree node.
 */
public class TransferableTreeNode implements Transferable {

	/**
	 * String is the representation class, so a receiver gets the node's text rather than the node
	 * itself.
	 */
	public static final DataFlavor DEFAULT_MUTABLE_TREENODE_FLAVOR = new DataFlavor(String.class,
			"Default Mutable Tree Node");

	private Object node;

	public TransferableTreeNode(Object node) {
		this.node = node;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { DEFAULT_MUTABLE_TREENODE_FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(DEFAULT_MUTABLE_TREENODE_FLAVOR);
	}

	/**
	 * Any other flavor is rejected with UnsupportedFlavorException before the node is read.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return node.toString();
	}
}
