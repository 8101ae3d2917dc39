/*
 * Asks for the name of a new protein database in a modal dialog that blocks inside its constructor
 * until OK with a non-empty name, or Cancel, disposes it. Afterwards the caller checks
 * getReturnValue() and reads getName(); OK with an empty name shows a message and returns focus to
 * the field instead of closing.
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
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This JDialog provides a user interface to enter the name of a new protein
 * database.
 */
public class NewProteinDialog
 extends JDialog implements ActionListener {

  public JTextField description,name;
  /**
   * Defaults to false, so closing the window by its frame reads the same as Cancel.
   */
  public boolean returnValue;


  public NewProteinDialog(Main frame){
	super();
	setTitle("New protein database");
	requestFocus(true);
	setSize(320,140);
	setLocationRelativeTo(frame);
	setModal(true);
	JTextArea nameOrder=new JTextArea("Please enter a name for the new protein database");

	nameOrder.setBackground(null);
	nameOrder.setFocusable(false);
	nameOrder.setFont(new Font("Dialog", Font.BOLD, 12));
	name=new JTextField(1);
	name.setBorder(BorderFactory.createTitledBorder(""));

	Box namebox=new Box(BoxLayout.X_AXIS);
       namebox.add(Box.createHorizontalStrut(15));
	namebox.add(name);
	namebox.add(Box.createHorizontalStrut(15));
	// The heading gets its own horizontal box so it is indented by the same 15-pixel struts as the
	// text field.
	Box nameorderbox=new Box(BoxLayout.X_AXIS);
	nameorderbox.add(Box.createHorizontalStrut(15));
	nameorderbox.add(nameOrder);
	nameorderbox.add(Box.createHorizontalStrut(15));

    // Action commands default to the button labels, which actionPerformed compares against.
    JButton okey=new JButton("OK");
	JButton cancel=new JButton("Cancel");
	okey.addActionListener(this);
	cancel.addActionListener(this);
	Box buttonbox= new Box(BoxLayout.X_AXIS);
	buttonbox.add(Box.createVerticalStrut(30));
	buttonbox.add(okey);
	buttonbox.add(Box.createVerticalStrut(20));
	buttonbox.add(cancel);
	buttonbox.add(Box.createVerticalStrut(30));

	Box mainbox= new Box(BoxLayout.Y_AXIS);
        mainbox.add(Box.createVerticalStrut(10));
	mainbox.add(nameorderbox);
	mainbox.add(Box.createVerticalStrut(5));
	mainbox.add(namebox);
	mainbox.add(Box.createVerticalStrut(10));
	mainbox.add(buttonbox);
	mainbox.add(Box.createVerticalStrut(20));
	name.requestFocus(true);
    getContentPane().add(mainbox);
    // Blocks until dispose(), because the dialog was made modal above.
    show();
  }
  public void actionPerformed(ActionEvent Event) {
    String actionCommand=Event.getActionCommand();
    if (actionCommand.equals("OK")) {
	  // Only the empty string is refused; whitespace-only names are accepted.
	  if (! name.getText().equals("")) {
	    returnValue=true;
        dispose();
	  }
	 else {
		 JOptionPane.showMessageDialog(null,"Please enter a name for the new protein database!");
		 name.requestFocusInWindow();
	 }
    }
    if (actionCommand.equals("Cancel")) {
      returnValue=false;
      dispose();
    }
  }

  public String getName() {
	  return name.getText();
  }
  public boolean getReturnValue() {
	  return returnValue;
  }
}
