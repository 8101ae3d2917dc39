package gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The membrane root and each component of the membrane tree. It keeps the
 * percent it may hold (ideal value) and the percent its proteins take (is value).
 */
public class DefaultMutableTreeNodeKatagory extends DefaultMutableTreeNode {

	private int ideal_value;

	private int is_value;

	/**
	 * value is the starting is value. The ideal value starts at 0 until it is set.
	 */
	public DefaultMutableTreeNodeKatagory(String name, int value) {
		super(name);
		this.is_value = value;
	}

	/**
	 * @return the name the tree shows
	 */
	public String getName() {
		return getUserObject().toString();
	}

	/**
	 * Replacing the user object changes what the tree shows.
	 */
	public void setName(String name) {
		setUserObject(name);
	}

	public int getIdeal_value() {
		return ideal_value;
	}

	public void setIdeal_value(int ideal_value) {
		this.ideal_value = ideal_value;
	}

	public int getIs_value() {
		return is_value;
	}

	/**
	 * @param change percent added (or, if negative, taken away)
	 */
	public void update_is_value(int change) {
		// Not checked against the ideal value or against 0 to 100.
		is_value += change;
	}
}
