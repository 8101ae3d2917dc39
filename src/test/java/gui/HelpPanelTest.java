/*
 * Drives the Help menu of a freshly started Main. Contents opens a HelpPanel window whose tree
 * loads pages into an editor pane, and each page is clicked and checked in turn. Introduction and
 * Credits open dialogs whose text is checked. Each test gets its own Main, which is disposed
 * afterwards.
 */
package gui;

import static gui.Ui.act;
import static gui.Ui.answer;
import static gui.Ui.assertContains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.text.AbstractDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Help menu.
 */
public class HelpPanelTest {

	private Main main;

	@Before
	public void setUp() {
		main = Ui.startNew("Membrane", "Database");
	}

	@After
	public void tearDown() {
		main.dispose();
	}

	private void help(String item) {
		final JMenuItem menuItem = findItem(item);
		act(new Runnable() {
			public void run() {
				menuItem.doClick();
			}
		});
	}

	private JMenuItem findItem(String item) {
		// Menu index 2 is taken as the Help menu; an item that is not found fails with an
		// AssertionError naming it.
		javax.swing.JMenu menu = main.getJMenuBar().getMenu(2);
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i).getText().equals(item))
				return menu.getItem(i);
		throw new AssertionError(item);
	}

	/**
	 * Depth-first search that returns the first component of the type. A subtree that holds one is
	 * searched a second time to return the match.
	 */
	private static Component find(Container c, Class type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return child;
			if (child instanceof Container && find((Container) child, type) != null)
				return find((Container) child, type);
		}
		return null;
	}

	/** Waits until the pane shows the page, which begins with its heading. */
	private static void page(JEditorPane pane, String name, String heading) throws Exception {
		String text = "";
		// Polls up to 100 times at 50 ms, about five seconds, because the page may load after
		// setPage returns. The read lock keeps the document still while its text is copied.
		for (int i = 0; i < 100 && !(String.valueOf(pane.getPage()).endsWith("help/" + name) && text.startsWith(heading)); i++) {
			Ui.sleep(50);
			AbstractDocument document = (AbstractDocument) pane.getDocument();
			document.readLock();
			text = document.getText(0, document.getLength()).trim();
			document.readUnlock();
		}
		// These assertions run after the loop, so a timeout reports the last URL and text seen.
		assertContains(String.valueOf(pane.getPage()), "help/" + name);
		assertTrue(text, text.startsWith(heading));
	}

	@Test
	public void contentsOpensOnTheIntroductionAndShowsEachPageOfItsTree() throws Exception {
		help("Contents");
		HelpPanel panel = null;
		// If several showing HelpPanels are found, the last one is the one tested.
		for (Window w : Window.getWindows())
			if (w instanceof HelpPanel && w.isShowing())
				panel = (HelpPanel) w;
		final JEditorPane pane = (JEditorPane) find(panel, JEditorPane.class);
		page(pane, "introduction.html", "CELLmicrocosmos MembraneEditor");
		final JTree tree = (JTree) find(panel, JTree.class);
		// Row 3 is the Overview entry; expanding it shows its six sub-pages as rows 4 to 9, after
		// General, Wizard and Overview in rows 1 to 3.
		tree.expandRow(3);
		String[][] pages = { { "General", "general.html" }, { "Wizard", "wizard.html" }, { "Overview", "overview.html" },
				{ "PDB database", "dbtree.html" }, { "Membrane tree", "membrantree.html" }, { "Protein Preview", "jmol.html" },
				{ "Membrane Preview", "membranemodel.html" }, { "Statistic", "statistic.html" }, { "Properties", "properties.html" } };
		for (int row = 1; row <= pages.length; row++) {
			assertEquals(pages[row - 1][0], tree.getPathForRow(row).getLastPathComponent().toString());
			final Rectangle bounds = tree.getRowBounds(row);
			act(new Runnable() {
				public void run() {
					// A synthetic click 5 pixels inside the row's bounds selects the entry; each
					// page's heading equals its tree label.
					tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
							bounds.x + 5, bounds.y + 5, 1, false, MouseEvent.BUTTON1));
				}
			});
			page(pane, pages[row - 1][1], pages[row - 1][0]);
		}
		panel.dispose();
	}

	@Test
	public void introductionAndCreditsOpenFromTheHelpMenu() {
		// Registered before the click that opens the modal dialog; the step then holds the text
		// the dialog showed.
		Ui.Step introduction = answer("Introduction for membrane editor", "OK");
		help("Introduction");
		assertContains(introduction.text, "Please drag the proteins");
		Ui.Step credits = answer("Credits", "OK");
		help("Credits");
		assertContains(credits.text, "CELLmicrocosmos MembraneEditor");
		assertContains(credits.text, "JDOM");
	}
}
