package gui;

import static gui.Ui.assertContains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The program starts with its wizard, shows the main window and ends
 * when the window is closed. It runs in a JVM of its own.
 */
public class StartTest {

	/** Starts the program as MainStart does, answers its wizard, prints the window's parts and closes it. */
	public static void main(String[] args) throws Exception {
		new Thread() { // without System.exit the JVM would stay for a minute
			public void run() {
				// 60 s is longer than the 40 s the test waits, so a program that ends only when
				// its threads end fails the test.
				Ui.sleep(60000);
			}
		}.start();
		// The wizard is modal and shows inside MainStart.main, so its answers are queued first.
		Ui.answer("Membrane Editor", "New Membrane");
		Ui.answer("New membrane model", "OK", "Membrane");
		Ui.answer("Membrane Editor", "Use default lipid type");
		Ui.answer("Membrane Editor", "New PDB Database");
		Ui.answer("New protein database", "OK", "Database");
		Ui.answer("Introduction for membrane editor", "OK");
		MainStart.main(args);
		// This waits until all six wizard dialogs were answered.
		Ui.done();
		for (final Frame frame : Frame.getFrames())
			if (frame instanceof Main && frame.isShowing()) {
				Main main = (Main) frame;
				for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++)
					System.out.print("menu " + main.getJMenuBar().getMenu(i).getText() + " ");
				for (int i = 0; i < main.workPanel.tp.getTabCount(); i++)
					System.out.print("tab " + main.workPanel.tp.getTitleAt(i) + " ");
				System.out.println();
				System.out.flush();
				Ui.onEdt(new Runnable() {
					public void run() {
						// The window is closed through its close event; the program must then end
						// with exit value 0.
						frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
					}
				});
			}
	}

	@Test
	public void startsWithTheWizardAndEndsWhenTheWindowCloses() throws Exception {
		// The child JVM uses the same java binary and class path. Stderr is merged so stack traces
		// appear in the failure message.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), StartTest.class.getName()).redirectErrorStream(true).start();
		InputStream in = process.getInputStream();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		long end = System.currentTimeMillis() + 40000;
		// Reading only what is available never blocks past the deadline, and output still buffered
		// after the process ended is drained.
		while (System.currentTimeMillis() < end && (process.isAlive() || in.available() > 0))
			if (in.available() > 0)
				output.write(in.read());
			else
				Thread.sleep(20);
		boolean ended = process.waitFor(1, TimeUnit.SECONDS);
		// This kills a hung child so it cannot outlive the test. The assertion then reports the
		// hang before exitValue is read.
		process.destroyForcibly();
		assertTrue("the program did not end:\n" + output, ended);
		assertEquals(0, process.exitValue());
		assertContains(output.toString(), "menu File menu Database menu Help tab PDB Database tab Protein Preview "
				+ "tab Membrane Preview tab Statistics tab Properties");
	}
}
