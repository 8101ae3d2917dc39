/*
 * Collects a name, optional description, species and cell type for a new membrane model in a modal
 * dialog. The constructor builds the form and then calls show(), which blocks the caller until the
 * dialog is disposed, so a caller reads getReturnValue() and the getters right after construction
 * returns. actionPerformed disposes the dialog on Cancel, or on OK when the name is not empty;
 * otherwise it shows a message and keeps the dialog open. getSpecies() splits the species field on
 * commas.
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
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This JDialog provides a user interface to enter information about a new membrane
 * model.
 *
 */
public class NewMembraneDialog
 extends JDialog implements ActionListener {

  /**
   * Created in the constructor; the getters read their text after the modal dialog has closed.
   */
  public JTextField description,name,species,celltype;
  /**
   * Stays false, its default, unless OK is accepted with a name, so closing the window by its
   * frame reads the same as Cancel.
   */
  public boolean returnValue;
  public JSpinner ratioNumber;

  public NewMembraneDialog(Main frame){
	super();
	setTitle("New membrane model");
	requestFocus(true);
	setSize(330,370);
	setLocationRelativeTo(frame);
	setModal(true);
	JTextArea descriptionOrder=new JTextArea("     Please enter a description (optional)");
	JTextArea nameOrder=new JTextArea("     Please enter a name for the new membrane model");
	JTextArea speciesOrder=new JTextArea("     Please enter species name (optional)");
	JTextArea celltypeOrder=new JTextArea("     Please enter a celltype name (optional)");


	// Clearing the background and disabling focus makes each text area read as a plain heading
	// that the Tab key skips over.
	descriptionOrder.setBackground(null);
	descriptionOrder.setFocusable(false);
	descriptionOrder.setFont(new Font("Dialog", Font.BOLD, 12));
	celltypeOrder.setBackground(null);
	celltypeOrder.setFocusable(false);
	celltypeOrder.setFont(new Font("Dialog", Font.BOLD, 12));
	nameOrder.setBackground(null);
	nameOrder.setFocusable(false);
	nameOrder.setFont(new Font("Dialog", Font.BOLD, 12));
	speciesOrder.setBackground(null);
	speciesOrder.setFocusable(false);
	speciesOrder.setFont(new Font("Dialog", Font.BOLD, 12));
	// The column count of 1 only sets a small preferred width; the horizontal box stretches each
	// field between its 15-pixel struts.
	description=new JTextField(1);
	name=new JTextField(1);
	species=new JTextField(1);
	celltype=new JTextField(1);
	name.setBorder(BorderFactory.createTitledBorder(""));
	description.setBorder(BorderFactory.createTitledBorder(""));
	species.setBorder(BorderFactory.createTitledBorder(""));
	celltype.setBorder(BorderFactory.createTitledBorder(""));


	Box descriptionbox=new Box(BoxLayout.X_AXIS);
	descriptionbox.add(Box.createHorizontalStrut(15));
	descriptionbox.add(description);
	descriptionbox.add(Box.createHorizontalStrut(15));

	Box namebox=new Box(BoxLayout.X_AXIS);
	namebox.add(Box.createHorizontalStrut(15));
	namebox.add(name);
	namebox.add(Box.createHorizontalStrut(15));

	Box speciesbox=new Box(BoxLayout.X_AXIS);
	speciesbox.add(Box.createHorizontalStrut(15));
	speciesbox.add(species);
	speciesbox.add(Box.createHorizontalStrut(15));

	Box celltypebox=new Box(BoxLayout.X_AXIS);
	celltypebox.add(Box.createHorizontalStrut(15));
	celltypebox.add(celltype);
	celltypebox.add(Box.createHorizontalStrut(15));

	// The form is stacked as name first, then description, species and cell type, each heading
	// directly above its field.
	Box areabox =new Box(BoxLayout.Y_AXIS);
	areabox.add(Box.createVerticalStrut(20));
	areabox.add(nameOrder);
	areabox.add(Box.createVerticalStrut(10));
	areabox.add(namebox);
	areabox.add(Box.createVerticalStrut(10));
	areabox.add(descriptionOrder);
	areabox.add(Box.createVerticalStrut(10));
	areabox.add(descriptionbox);
	areabox.add(Box.createVerticalStrut(20));
	areabox.add(speciesOrder);
	areabox.add(Box.createVerticalStrut(10));
	areabox.add(speciesbox);
	areabox.add(Box.createVerticalStrut(20));
	areabox.add(celltypeOrder);
	areabox.add(Box.createVerticalStrut(10));
	areabox.add(celltypebox);
	areabox.add(Box.createVerticalStrut(20));
    // The buttons keep their default action commands, which equal their labels, so actionPerformed
    // matches on the strings OK and Cancel.
    JButton okey=new JButton("OK");
	JButton cancel=new JButton("Cancel");
	okey.addActionListener(this);
	cancel.addActionListener(this);
	Box buttonbox= new Box(BoxLayout.X_AXIS);
    buttonbox.add(Box.createVerticalStrut(30));
	buttonbox.add(okey);
	buttonbox.add(Box.createVerticalStrut(10));
	buttonbox.add(cancel);
	buttonbox.add(Box.createVerticalStrut(30));

	Box mainbox= new Box(BoxLayout.Y_AXIS);

	mainbox.add(areabox);
	mainbox.add(buttonbox);
	mainbox.add(Box.createVerticalStrut(20));
	name.requestFocus(true);
    getContentPane().add(mainbox);
    // On a modal dialog this call blocks until dispose() is called from actionPerformed.
    show();
  }
  public void actionPerformed(ActionEvent Event) {
    String actionCommand=Event.getActionCommand();
    if (actionCommand.equals("OK")) {
	  // Only the exact empty string is rejected; a name made of spaces passes.
	  if (! name.getText().equals("")) {
	    returnValue=true;
        dispose();
	  }
	 else {
		 JOptionPane.showMessageDialog(null,"Please enter a name for the new Membrane Model!");
		 name.requestFocusInWindow();
	 }
    }
    if (actionCommand.equals("Cancel")) {
      returnValue=false;
      dispose();
    }
  }
  public String getDescription() {
	  return description.getText();
  }
  public String getName() {
	  return name.getText();
  }
  public boolean getReturnValue() {
	  return returnValue;
  }
public String getCelltype() {
	return celltype.getText();
}
public void setCelltype(JTextField celltype) {
	this.celltype = celltype;
}
/**
 * Splits on commas with no trimming: "human, mouse" gives "human" and " mouse", and an empty field
 * gives one empty string.
 */
public String[] getSpecies() {
	return species.getText().split(",");
}
public void setSpecies(JTextField species) {
	this.species = species;
}

}
