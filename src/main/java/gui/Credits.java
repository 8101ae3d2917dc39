/*
 * Modal credits dialog: the constructor blocks in setVisible until the OK button, its only action
 * source, disposes it.
 */
package gui;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;

/**
 * Shows the program's name and the libraries it is built on.
 */
public class Credits extends JDialog implements ActionListener {

	public Credits(Main main) {
		setTitle("Credits");
		setModal(true);
		setSize(340, 230);
		setLocationRelativeTo(main);
		JTextArea text = new JTextArea("CELLmicrocosmos MembraneEditor\n\n"
				+ "Built on:\n  Java Swing\n  vecmath (javax.vecmath)\n  JDOM (org.jdom)\n"
				+ "  the Jmol molecule viewer API (org.jmol)");
		// No background and no focus make the text area read as a label rather than an editable
		// field.
		text.setBackground(null);
		text.setFocusable(false);
		text.setFont(new Font("Dialog", Font.BOLD, 12));
		JButton okey = new JButton("OK");
		okey.addActionListener(this);
		Box mainbox = new Box(BoxLayout.Y_AXIS);
		mainbox.add(Box.createVerticalStrut(15));
		mainbox.add(text);
		mainbox.add(Box.createVerticalStrut(15));
		mainbox.add(okey);
		mainbox.add(Box.createVerticalStrut(15));
		getContentPane().add(mainbox);
		setVisible(true);
	}

	/**
	 * Every action event closes the dialog.
	 */
	public void actionPerformed(ActionEvent event) {
		dispose();
	}
}
