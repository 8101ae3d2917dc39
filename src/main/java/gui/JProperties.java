/*
 * Shows text in a scrollable area tinted with the application's background colour, where
 * setPropertiesText replaces the whole text.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import veltaRex.VeltaRexSingleton;

public class JProperties extends JPanel{


	public JScrollPane sp;
	public JTextArea information;

	public JProperties()
	{
		super();
		BorderLayout bl = new BorderLayout();
		setLayout(bl);
		information = new JTextArea();
		// Without focus the user cannot type into the area.
		information.setFocusable(false);
		sp = new JScrollPane(information);		

		add(sp,BorderLayout.CENTER);
		information.setBackground(VeltaRexSingleton.getInstance().getBackground_color());
	}

	public void setPropertiesText(String toprint)
	{
		// Every call builds a bold 14-point Dialog font and applies it, replacing any font set
		// elsewhere.
		Font font = new Font("Dialog", Font.BOLD, 14);
		information.setFont(font);
		information.setText(toprint);	
	}



}
