/*
 * Asks whether an existing file should be overwritten and reports the choice as a number: 1 for
 * OK, 2 for No and 0 for Cancel. The dialog is modal and is made visible at the end of the
 * constructor, which blocks until a button disposes it, so getReturnValue() is ready once
 * construction returns.
 */
package gui;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;

/**
 * GUI to ask the user if a file should be overwritten.
 * 
 */
public class SaveQuestion extends JDialog implements ActionListener {
    JButton okeyButton,cancelButton,noButton;
    /**
     * Defaults to 0, so closing the window by its frame, which disposes it, reads the same as
     * Cancel.
     */
    int returnValue;

    public SaveQuestion(Main frame,String text,String typ,String values) {
	setTitle(typ);
	setModal(true);
	JTextArea order=new JTextArea("The file exists.");
	JTextArea order2=new JTextArea("\nDo you want to overwrite?");
	order.setBackground(null);
	order.setFocusable(false);
	order.setFont(new Font("Dialog", Font.BOLD, 12));
	order2.setBackground(null);
	order2.setFocusable(false);
	order2.setFont(new Font("Dialog", Font.BOLD, 12));
	//Create the buttons
	okeyButton = new JButton("OK");
	cancelButton = new JButton("Cancel");
	okeyButton.addActionListener(this);
	cancelButton.addActionListener(this);
	noButton=new JButton("No");
	noButton.addActionListener(this);
	Box buttonbox= new Box(BoxLayout.X_AXIS);
	buttonbox.add(Box.createVerticalStrut(30));
	buttonbox.add(okeyButton);
	buttonbox.add(Box.createVerticalStrut(10));
	buttonbox.add(noButton);
	buttonbox.add(Box.createVerticalStrut(10));
	buttonbox.add(cancelButton);
	buttonbox.add(Box.createVerticalStrut(30));
	Container cp=getContentPane();
	Box orderbox= new Box(BoxLayout.X_AXIS);
	orderbox.add(Box.createHorizontalStrut(20));
	orderbox.add(order);
	orderbox.add(Box.createHorizontalStrut(5));
	Box orderbox2= new Box(BoxLayout.X_AXIS);
	orderbox2.add(Box.createHorizontalStrut(20));
	orderbox2.add(order2);
	orderbox2.add(Box.createHorizontalStrut(5));
	
	Box proteinbox= new Box(BoxLayout.Y_AXIS);
	proteinbox.add(Box.createVerticalStrut(5));
	proteinbox.add(orderbox);
	proteinbox.add(Box.createVerticalStrut(3));
	proteinbox.add(orderbox2);
	proteinbox.add(Box.createVerticalStrut(10));
	proteinbox.add(buttonbox);
	proteinbox.add(Box.createVerticalStrut(20));
	cp.add(proteinbox);
	setSize(240,140);
	setFocusable(true);
	setLocationRelativeTo(frame);
	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	// Being modal, this call does not return until actionPerformed or the frame's close button
	// disposes the dialog.
	setVisible(true);
	setResizable(false);
}
 public void actionPerformed(ActionEvent e) {
	// Buttons are told apart by source object rather than by action command, so their labels can
	// change without affecting the returned codes.
	if(e.getSource()==okeyButton){
		setReturnValue(1);
	
		dispose();
		return;
	}
	if(e.getSource()==cancelButton){
		setReturnValue(0);
		dispose();
		return;
	}
	if(e.getSource()==noButton){
		setReturnValue(2);
		dispose();
		return;
	}
   }
public int getReturnValue() {
	return returnValue;
}
private void setReturnValue(int returnValue) {
	this.returnValue = returnValue;
}
}
