/*
 * Shows a dialog with fixed instructions for building the PDB database and membrane tree, plus OK
 * and Help buttons. Both buttons go to actionPerformed, which stores the choice in returnValue and
 * disposes the dialog; Help also opens a new HelpPanel first.
 */
package gui;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Introduction extends JDialog implements ActionListener {
	 
	public JTextField description;
	public JTextField name;
	/**
	 * Keeps its default false until OK is pressed, so callers can only tell OK from not OK.
	 */
	public boolean returnValue;

	
	public Introduction(Main main){
		setTitle("Introduction for membrane editor");
		requestFocus(true);
		
		setSize(320, 400);
		// Comes after setSize because the centring uses the dialog's current size.
		setLocationRelativeTo(main);
		
		JTextArea intro = new JTextArea(1, 1);
		// A null background makes the text area use its parent's background.
		intro.setBackground(null);
		intro.setFocusable(false);
		intro.setFont(new Font("Dialog", Font.BOLD, 12));
		intro.setBorder(BorderFactory.createTitledBorder(""));
		intro.setText("In order to create your PDB database right-click\non the root of the tree on the right side and add\na PDB file.\n\nPlease drag the proteins in the PDB database \non the right side into the tree on the left side of\nthe window. The tree is divided into\nionchannels, porins and receptors. Please \nplace the PDB into the correct folder.\nThen follow the instructions.\n\nIf you want to show, rename or edit a node\n(Membrane Model, Component, PDB) contained\nin the tree on the left side, just right-click\non a node and choose an option. \n\n\nFor further information have a look at the\nHelp/Contents in the menu or click on Help button.");
		
		Box introbox = new Box(BoxLayout.X_AXIS);
		introbox.add(Box.createHorizontalStrut(15));
		introbox.add(intro);
		introbox.add(Box.createHorizontalStrut(15));
		
		JButton okey = new JButton("OK");
		JButton help = new JButton("Help");
		// Both buttons share one listener, which tells them apart by action command; this defaults
		// to the button text.
		okey.addActionListener(this);
		help.addActionListener(this);
		
		Box buttonbox = new Box(BoxLayout.X_AXIS);
		// A vertical strut has zero width, so in this row it only sets a minimum height.
		buttonbox.add(Box.createVerticalStrut(30));
		buttonbox.add(okey);
		buttonbox.add(Box.createVerticalStrut(20));
		buttonbox.add(help);
		buttonbox.add(Box.createVerticalStrut(30));
		
		Box mainbox = new Box(BoxLayout.Y_AXIS);
		mainbox.add(Box.createVerticalStrut(10));
		mainbox.add(introbox);
		mainbox.add(Box.createVerticalStrut(10));
		mainbox.add(buttonbox);
		mainbox.add(Box.createVerticalStrut(20));
		
		getContentPane().add(mainbox);
		// The dialog has no owner and is not modal, so the constructor returns without waiting for
		// a button.
		show();	
	}
	
	public void actionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();

		if (actionCommand.equals("OK")) {
			returnValue = true;
			dispose();
		}
		if (actionCommand.equals("Help")) {
			returnValue = false;
			// HelpPanel displays itself in its constructor, so no reference is kept.
			new HelpPanel();
			dispose();
		}
	}

	public boolean getReturnValue() {
		return returnValue;
	}

}
