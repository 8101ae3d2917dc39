/*
 * Modal dialog that asks for a component name (mode 0 only), a protein name and a percent from 0
 * to max. Because it is modal, the constructor returns only after OK or Cancel has disposed it,
 * and the caller then reads the getters. OK runs the checks in actionPerformed and sets moven only
 * when all of them pass; any other button disposes the dialog at once.
 */
package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * This JDialog asks for the names and the percent of a PDB dropped into the
 * membrane tree: mode 0 (dropped onto a category) creates a new component,
 * mode 1 (dropped onto a component) adds the protein to it.
 */
public class CreateKomponent extends JDialog implements ActionListener {

	/**
	 * katName is built in mode 1 too, so getKatName then returns the default "Component-" plus the
	 * counter.
	 */
	private JTextField katName, name, ratio;

	private int mode, max, percent;

	private boolean moven = false;

	public CreateKomponent(Main main, String pdbName, int mode, int komponentsCounter, int max) {
		super();
		this.mode = mode;
		this.max = max;
		setTitle(mode == 0 ? "New component" : "Add protein");
		setModal(true);
		setSize(360, mode == 0 ? 300 : 220);
		setLocationRelativeTo(main);
		katName = new JTextField("Component-" + komponentsCounter);
		name = new JTextField(pdbName);
		ratio = new JTextField("0");
		Box mainbox = new Box(BoxLayout.Y_AXIS);
		mainbox.add(Box.createVerticalStrut(10));
		if (mode == 0) {
			mainbox.add(ChangePercent.row("Please enter a name for the new component", katName));
			mainbox.add(Box.createVerticalStrut(10));
		}
		mainbox.add(ChangePercent.row("Please enter a name for the protein", name));
		mainbox.add(Box.createVerticalStrut(10));
		mainbox.add(ChangePercent.row("Please enter its percent (0 to " + max + ")", ratio));
		mainbox.add(Box.createVerticalStrut(10));
		mainbox.add(ChangePercent.buttons(this));
		mainbox.add(Box.createVerticalStrut(20));
		getContentPane().add(mainbox);
		setVisible(true);
	}

	/**
	 * The checks run in order: component name (mode 0), protein name, then percent. The first one
	 * that fails shows a message and keeps the dialog open.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("OK")) {
			if (mode == 0 && katName.getText().equals("")) {
				JOptionPane.showMessageDialog(null, "Please enter a name for the new component!");
				return;
			}
			if (name.getText().equals("")) {
				JOptionPane.showMessageDialog(null, "Please enter a name for the protein!");
				return;
			}
			// readPercent returns min - 1, here -1, for text that is not a number or lies outside
			// 0 to max, e.g. "12" with max 10.
			percent = ChangePercent.readPercent(this, ratio, 0, max);
			if (percent < 0)
				return;
			moven = true;
		}
		dispose();
	}

	/**
	 * @return true if the user confirmed
	 */
	public boolean getMoven() {
		return moven;
	}

	public String getKatName() {
		return katName.getText();
	}

	/**
	 * This overrides Component.getName, so it returns the protein field's text, not the dialog's
	 * component name.
	 */
	public String getName() {
		return name.getText();
	}

	/**
	 * Stays 0 after Cancel.
	 */
	public int getRatio() {
		return percent;
	}
}
