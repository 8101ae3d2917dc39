package gui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import gui.dragndrop.TransferableTreeNode;

/**
 * Drives the program in tests: answers its modal dialogs in the order they are
 * expected, drops PDBs into the membrane tree, opens popup menus and writes
 * small PDB files into Files/.
 */
public class Ui {

	/** One expected dialog: its title, the texts for its fields and the button to press (or the file to choose). */
	public static class Step {
		final String title, button;
		final String[] fields;
		final File file;
		/** the texts the dialog showed */
		public volatile String text;

		Step(String title, String button, File file, String[] fields) {
			this.title = title;
			this.button = button;
			this.file = file;
			this.fields = fields;
		}
	}

	/**
	 * Queue of expected dialogs, shared by test threads and the poller and guarded by its own
	 * monitor. It is static, so it spans tests.
	 */
	private static final LinkedList<Step> steps = new LinkedList<Step>();

	/** what the program threw on its threads */
	private static final LinkedList<Throwable> thrown = new LinkedList<Throwable>();

	static {
		// Exceptions from any thread are recorded, so act can rethrow them in the test.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				e.printStackTrace();
				synchronized (thrown) {
					thrown.add(e);
				}
			}
		});
		// Every 40 ms the first expected dialog is looked for on the event dispatch thread. Modal
		// dialogs pump events, so this still runs while one is open.
		Thread poller = new Thread() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(40);
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								poll();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		// A daemon thread, so the poller never keeps a JVM alive.
		poller.setDaemon(true);
		poller.start();
	}

	/** Expects a dialog with this title: fills its text fields in order (null leaves one) and presses the button. */
	public static Step answer(String title, String button, String... fields) {
		return add(new Step(title, button, null, fields));
	}

	/** Expects a file chooser and chooses the file. */
	public static Step choose(File file) {
		return add(new Step(null, null, file, new String[0]));
	}

	/** choose(CANCEL) expects a file chooser and cancels it. */
	public static final File CANCEL = new File("");

	private static Step add(Step step) {
		synchronized (steps) {
			steps.add(step);
		}
		return step;
	}

	/** Waits until every expected dialog was answered. */
	public static void done() {
		// 500 × 40 ms gives up after 20 s.
		for (int i = 0; i < 500; i++) {
			synchronized (steps) {
				if (steps.isEmpty())
					return;
			}
			sleep(40);
		}
		synchronized (steps) {
			Step step = steps.getFirst();
			// Clearing the queue keeps a stale expectation from carrying into the next test.
			steps.clear();
			fail("dialog not shown: " + (step.file != null ? "file chooser" : step.title + " / " + step.button));
		}
	}

	private static void poll() {
		Step step;
		synchronized (steps) {
			if (steps.isEmpty())
				return;
			step = steps.getFirst();
		}
		Window[] windows = Window.getWindows();
		for (int i = windows.length - 1; i >= 0; i--) {
			Window w = windows[i];
			if (!(w instanceof Dialog) || !w.isShowing())
				continue;
			final JFileChooser chooser = (JFileChooser) find(w, JFileChooser.class, null);
			// A file step matches only a dialog with a chooser. A titled step matches only a
			// dialog without one and with exactly that title.
			if (step.file != null && chooser != null) {
				final boolean cancel = step.file == CANCEL;
				if (!cancel)
					chooser.setSelectedFile(step.file);
				later(new Runnable() {
					public void run() {
						if (cancel)
							chooser.cancelSelection();
						else
							chooser.approveSelection();
					}
				});
			} else if (step.file == null && chooser == null && step.title.equals(((Dialog) w).getTitle())) {
				final AbstractButton button = (AbstractButton) find(w, AbstractButton.class, step.button);
				// Without the button the step stays queued and other dialogs are tried, or the
				// next poll is.
				if (button == null)
					continue;
				// The text is read before the fields are filled, so it holds what the dialog
				// showed.
				StringBuffer text = new StringBuffer();
				texts(w, text);
				step.text = text.toString();
				int field = 0;
				for (Component c : all(w))
					if (c instanceof JTextField && field < step.fields.length) {
						if (step.fields[field] != null)
							((JTextField) c).setText(step.fields[field]);
						field++;
					}
				// The click is posted rather than made here. A click that opens a modal dialog
				// would block poll inside invokeAndWait and stall the poller.
				later(new Runnable() {
					public void run() {
						button.doClick();
					}
				});
			} else
				continue;
			// At most one step is taken per poll, and only after a dialog matched.
			synchronized (steps) {
				steps.removeFirst();
			}
			return;
		}
	}

	private static java.util.List<Component> all(Container c) {
		java.util.List<Component> list = new java.util.ArrayList<Component>();
		for (Component child : c.getComponents()) {
			list.add(child);
			if (child instanceof Container)
				list.addAll(all((Container) child));
		}
		return list;
	}

	/**
	 * A text is given only with button types. Runs of whitespace count as one space, so button
	 * texts with line breaks still match.
	 */
	private static Component find(Container c, Class type, String text) {
		for (Component child : all(c))
			if (type.isInstance(child) && (text == null
					|| String.valueOf(((AbstractButton) child).getText()).replaceAll("\\s+", " ").equals(text)))
				return child;
		return null;
	}

	private static void texts(Container c, StringBuffer text) {
		for (Component child : all(c)) {
			if (child instanceof JLabel)
				text.append(((JLabel) child).getText()).append('\n');
			if (child instanceof JTextArea)
				text.append(((JTextArea) child).getText()).append('\n');
		}
	}

	private static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Runs on the event dispatch thread, waits until the expected dialogs were
	 * answered and the event dispatch thread is idle again.
	 */
	public static void act(Runnable r) {
		// invokeLater, because r may open a modal dialog that blocks until answered. done waits
		// for that instead.
		SwingUtilities.invokeLater(r);
		done();
		// Empty round trips let the posted clicks and the events they cause run before returning.
		for (int i = 0; i < 3; i++)
			onEdt(new Runnable() {
				public void run() {
				}
			});
		// Only the first recorded exception is thrown; later ones stay for the next act.
		synchronized (thrown) {
			if (!thrown.isEmpty())
				throw new AssertionError("the program threw " + thrown.removeFirst());
		}
	}

	/** Runs on the event dispatch thread and waits for it. */
	public static void onEdt(final Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the program through the wizard: a new model, the default lipid and a new PDB database. */
	public static Main startNew(String membrane, String database) {
		answer("Membrane Editor", "New Membrane");
		answer("New membrane model", "OK", membrane);
		answer("Membrane Editor", "Use default lipid type");
		answer("Membrane Editor", "New PDB Database");
		answer("New protein database", "OK", database);
		answer("Introduction for membrane editor", "OK");
		return start();
	}

	/** Creates the main window; its wizard must be answered. */
	public static Main start() {
		final Main[] main = new Main[1];
		act(new Runnable() {
			public void run() {
				main[0] = new Main();
			}
		});
		return main[0];
	}

	/**
	 * Writes Files/code.pdb: a box of atoms of the given size (in Angstrom).
	 */
	public static File pdb(String code, double dx, double dy, double dz) throws IOException {
		return pdb(code, "", box(dx, dy, dz));
	}

	/** The eight corners of a box of the given size. */
	public static double[][] box(double dx, double dy, double dz) {
		java.util.List<double[]> atoms = new java.util.ArrayList<double[]>();
		for (double x : new double[] { 0, dx })
			for (double y : new double[] { 0, dy })
				for (double z : new double[] { 0, dz })
					atoms.add(new double[] { x, y, z });
		return atoms.toArray(new double[0][]);
	}

	/** Writes Files/code.pdb: the records (lines) after the header, then these atoms (x, y, z) in this order. */
	public static File pdb(String code, String records, double[]... atoms) throws IOException {
		File file = new File("Files", code + ".pdb");
		FileWriter out = new FileWriter(file);
		out.write(String.format("HEADER    TEST PROTEIN %s                      01-JAN-07   %s%n", code, code));
		out.write(records);
		int n = 0;
		for (double[] atom : atoms) {
			n++;
			// Locale.ROOT keeps '.' as the decimal sign: 30 is written as "  30.000" in its 8-wide
			// field.
			out.write(String.format(java.util.Locale.ROOT,
					"ATOM  %5d  CA  ALA A%4d    %8.3f%8.3f%8.3f  1.00  0.00           C  %n", n, n, atom[0], atom[1], atom[2]));
		}
		// The TER serial is one past the last atom's.
		out.write(String.format("TER   %5d      ALA A%4d%nEND%n", n + 1, n));
		out.close();
		// The file is removed when the JVM ends. Files/ must already exist.
		file.deleteOnExit();
		return file;
	}

	/** Adds a PDB node to the database as Add PDB does. */
	public static void addToDatabase(final Main main, final String name) {
		onEdt(new Runnable() {
			public void run() {
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) main.workPanel.importPDB.getTree().getModel().getRoot();
				// The node goes into both the original and the visual model, appended as the last
				// child.
				main.workPanel.importPDB.modelOri.insertNodeInto(new DefaultMutableTreeNodeFile(name, "Files/" + name + ".pdb"), root, root.getChildCount());
				root = (DefaultMutableTreeNode) main.workPanel.importPDB.getVisualTree().getModel().getRoot();
				main.workPanel.importPDB.model.insertNodeInto(new DefaultMutableTreeNodeFile(name, "Files/" + name + ".pdb"), root, root.getChildCount());
			}
		});
	}

	/** The path of the membrane tree's node with this name. */
	public static TreePath path(Main main, String name) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) main.workPanel.membran.getTree().getModel().getRoot();
		// The first match in postorder is returned, or null when no node has that name.
		for (java.util.Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.toString().equals(name))
				return new TreePath(node.getPath());
		}
		return null;
	}

	/**
	 * Drags the database's PDB node with this name, as TreeDragGestureListener
	 * hands it on, onto the membrane tree's node with the target name.
	 */
	public static void drop(final Main main, String pdbName, String target) throws Exception {
		JTree pdbs = main.workPanel.importPDB.getVisualTree();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) pdbs.getModel().getRoot();
		Object node = null;
		// With duplicate names the last one wins. node stays null when none matches.
		for (int i = 0; i < root.getChildCount(); i++)
			if (root.getChildAt(i).toString().equals(pdbName))
				node = root.getChildAt(i);
		final Transferable transferable = new TransferableTreeNode(node);
		final JTree tree = main.workPanel.membran.getTree();
		final TreePath path = path(main, target);
		act(new Runnable() {
			public void run() {
				// The parent is expanded so the target has a row, and so bounds.
				tree.expandPath(path.getParentPath());
				Rectangle bounds = tree.getPathBounds(path);
				Point point = new Point(bounds.x + 5, bounds.y + bounds.height / 2);
				// The drop goes straight to the tree's DropTarget, with the transferable set as a
				// drag of that node would carry it.
				tree.getDropTarget().drop(new DropTargetDropEvent(tree.getDropTarget().getDropTargetContext(), point,
						DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
					public Transferable getTransferable() {
						return transferable;
					}
				});
			}
		});
	}

	/** Right-clicks the node of the path in the tree and chooses the popup's item. */
	public static void popup(final JTree tree, final TreePath path, final String item) {
		act(new Runnable() {
			public void run() {
				tree.expandPath(path.getParentPath());
				Rectangle bounds = tree.getPathBounds(path);
				int x = bounds.x + 5, y = bounds.y + bounds.height / 2;
				// SwingUtilities.isRightMouseButton counts META_DOWN_MASK as the right button.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
						InputEvent.META_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON3));
				JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				for (Component c : menu.getComponents())
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(item)) {
						// The menu is closed before the click, which may open a modal dialog.
						menu.setVisible(false);
						((JMenuItem) c).doClick();
						return;
					}
				fail("no popup item " + item);
			}
		});
	}

	/** Left-clicks the node of the path in the membrane tree. */
	public static void click(final JTree tree, final TreePath path) {
		onEdt(new Runnable() {
			public void run() {
				Rectangle bounds = tree.getPathBounds(path);
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						bounds.x + 5, bounds.y + bounds.height / 2, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	public static void assertContains(String text, String part) {
		// A null text, as from a step whose dialog never showed, fails here and does not throw
		// NullPointerException.
		assertTrue("'" + part + "' not in: " + text, text != null && text.contains(part));
	}
}
