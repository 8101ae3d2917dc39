package gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This JDialog asks for a new percent of a protein (or the membrane)
 * between a minimum and a maximum.
 */
public class ChangePercent extends JDialog implements ActionListener {

	private JTextField ratio;

	private String current;

	private int max, min;

	private boolean changen = false;

	/**
	 * Mode 0 leaves out the "covers at least" sentence and asks only for a percent from min to
	 * max.
	 */
	public ChangePercent(Main main, String name, String type, int max, int min, int current) {
		this(main, name, type, max, min, current, 0);
	}

	/**
	 * @param mode 1 if the percent chosen for a dropped protein is below its
	 *            minimum surface share (min)
	 */
	public ChangePercent(Main main, String name, String type, int max, int min, int current, int mode) {
		super();
		this.max = max;
		this.min = min;
		// Kept as text so that getRatio still gives the starting percent when the user cancels.
		this.current = String.valueOf(current);
		setTitle("Change percent");
		setModal(true);
		setSize(480, 180);
		setLocationRelativeTo(main);
		String text = type + " " + name;
		if (mode == 1)
			text += " covers at least " + min + "% of the membrane surface.";
		ratio = new JTextField(this.current);
		Box mainbox = new Box(BoxLayout.Y_AXIS);
		mainbox.add(Box.createVerticalStrut(10));
		mainbox.add(row(text + "\nPlease enter a percent from " + min + " to " + max, ratio));
		mainbox.add(Box.createVerticalStrut(10));
		mainbox.add(buttons(this));
		mainbox.add(Box.createVerticalStrut(20));
		getContentPane().add(mainbox);
		// The dialog is modal, so this call blocks until dispose(). The caller can read getChangen
		// and getRatio right after the constructor returns.
		setVisible(true);
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("OK")) {
			int value = readPercent(this, ratio, min, max);
			// readPercent has already shown its message. Returning keeps the dialog open for
			// another try.
			if (value < min)
				return;
			current = String.valueOf(value);
			changen = true;
		}
		// Cancel, or any command other than "OK", closes the dialog with changen still false.
		dispose();
	}

	/**
	 * @return true if the user confirmed a new percent
	 */
	public boolean getChangen() {
		return changen;
	}

	/**
	 * @return the chosen percent, or the current one if nothing was chosen
	 */
	public String getRatio() {
		return current;
	}

	/**
	 * Reads a percent from min to max out of the field.
	 * 
	 * @return the percent, or min - 1 after telling the user it is not valid
	 */
	static int readPercent(Component parent, JTextField field, int min, int max) {
		// Starts below min, so text that cannot be parsed falls into the message branch. For
		// example, min 0 and "abc" give -1.
		int value = min - 1;
		try {
			// Text beyond the int range also throws NumberFormatException and ends up in the
			// message.
			value = Integer.parseInt(field.getText().trim());
		} catch (NumberFormatException ex) {
		}
		if (value >= min && value <= max)
			return value;
		JOptionPane.showMessageDialog(parent, "Please enter a percent from " + min + " to " + max + "!");
		// min - 1 is the only value outside the range that this returns, so callers test for value
		// < min.
		return min - 1;
	}

	/**
	 * @return a box with the order text above its text field
	 */
	static Box row(String order, JTextField field) {
		JTextArea orderText = new JTextArea(order);
		// With a null background the text area takes its parent's colour and looks like a label.
		orderText.setBackground(null);
		// Not focusable, so Tab goes straight to the text field.
		orderText.setFocusable(false);
		orderText.setFont(new Font("Dialog", Font.BOLD, 12));
		field.setBorder(BorderFactory.createTitledBorder(""));
		// The height is capped at the preferred height so BoxLayout stretches the field only in
		// width.
		field.setMaximumSize(new Dimension(Integer.MAX_VALUE, field.getPreferredSize().height));
		Box box = new Box(BoxLayout.Y_AXIS);
		box.add(orderText);
		box.add(Box.createVerticalStrut(5));
		box.add(field);
		Box rowbox = new Box(BoxLayout.X_AXIS);
		rowbox.add(Box.createHorizontalStrut(15));
		rowbox.add(box);
		rowbox.add(Box.createHorizontalStrut(15));
		return rowbox;
	}

	/**
	 * @return a box with the buttons OK and Cancel
	 */
	static Box buttons(ActionListener listener) {
		// The action command defaults to the button text, which is what actionPerformed compares
		// with "OK".
		JButton okey = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		okey.addActionListener(listener);
		cancel.addActionListener(listener);
		Box buttonbox = new Box(BoxLayout.X_AXIS);
		buttonbox.add(okey);
		buttonbox.add(Box.createHorizontalStrut(20));
		buttonbox.add(cancel);
		return buttonbox;
	}
}
