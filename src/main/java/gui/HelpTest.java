/*
 * Opens an empty 850 by 600 frame, then shows the help dialog over it.
 */
package gui;

import javax.swing.JFrame;

public class HelpTest extends JFrame{
	
	public static void main(String[] args) {
		HelpTest mainWindow = new HelpTest();
		mainWindow.setLocation(100,100);
		mainWindow.setSize(850,600);
		mainWindow.setVisible(true);
		new HelpPanel();
	}

}
