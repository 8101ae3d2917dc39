/*
 * Alternate launcher that builds the Main frame and sizes it to 850 by 600.
 */
package gui;

/**
 * For testing purpose.
 */

public class MainTest extends Main{
		
	public MainTest() {
		super();
	}


	public static void main(String args[]) {

		MainTest mainWindow = new MainTest();
		mainWindow.setLocation(100, 100);
		mainWindow.setSize(850, 600);

	}
}
