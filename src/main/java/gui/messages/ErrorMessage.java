package gui.messages;

import javax.swing.JOptionPane;

/**
 * Shows an error-dialog.
 */

public class ErrorMessage extends JOptionPane {
	/**
	 * @param errorMessage - the error string to be displayed.
	 */
	public ErrorMessage(String errorMessage) {
		// The dialog is modal and is shown from the constructor, so construction blocks until it
		// is closed.
		JOptionPane.showMessageDialog(null, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
	}
}
