package gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes a closed window and, if wanted, ends the program.
 */
public class WindowClosingAdapter extends WindowAdapter {

	private boolean exitSystem;

	public WindowClosingAdapter(boolean exitSystem) {
		this.exitSystem = exitSystem;
	}

	public void windowClosing(WindowEvent event) {
		// Disposed first, so the window is gone even when the program keeps running (exitSystem
		// false).
		event.getWindow().dispose();
		if (exitSystem)
			System.exit(0);
	}
}
