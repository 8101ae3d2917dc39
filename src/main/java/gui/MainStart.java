/*
 * Starts the editor by building the Main frame, then widening it.
 */
package gui;

/**
 * For starting the application
 */

public class MainStart extends Main {
	
	/**
	 * Constructor	
	 */
	public MainStart() {
		super();
	}
	
	
	public static void main(String args[]) {
		MainStart mainWindow = new MainStart();
		mainWindow.setLocation(100, 100);
		// 850 clears the 800-pixel minimum width that Main enforces on resize.
		mainWindow.setSize(850, 600);
		
		
	}}
