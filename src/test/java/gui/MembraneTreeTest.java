/*
 * Tests the membrane tree through Ui. Each test first queues the dialog answers it expects with
 * answer, then triggers a drop or a popup item. Ui's poller fills and presses those dialogs in
 * queue order, while act waits until the queue is empty. setUp writes three box PDBs, starts a
 * window through the wizard and puts the PDBs into the database tree; tearDown disposes that
 * window. Results are checked in three places: nodes found by name through path, percent totals on
 * category nodes, and the protein keys held by VeltaRexSingleton.
 */
package gui;

import static gui.Ui.answer;
import static gui.Ui.assertContains;
import static gui.Ui.drop;
import static gui.Ui.path;
import static gui.Ui.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.InputEvent;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import veltaRex.VeltaRexSingleton;

/**
 * Dragging PDBs into the membrane tree, its popups,
 * Statistics and Properties.
 */
public class MembraneTreeTest {

	private Main main;

	private JTree tree;

	@Before
	public void setUp() throws Exception {
		// tm1a and tm3c get the same 30 x 40 x 30 box, and tm2b a smaller one; each file goes into
		// Files/ and is deleted when the JVM exits.
		Ui.pdb("tm1a", 30, 40, 30);
		Ui.pdb("tm2b", 14, 30, 28);
		Ui.pdb("tm3c", 30, 40, 30);
		// The six wizard answers are queued before Main is created, so the wizard's modal dialogs
		// are answered while the constructor runs.
		main = Ui.startNew("Membrane", "Database");
		Ui.addToDatabase(main, "tm1a");
		Ui.addToDatabase(main, "tm2b");
		Ui.addToDatabase(main, "tm3c");
		tree = main.workPanel.membran.getTree();
	}

	@After
	public void tearDown() {
		main.dispose();
	}

	/**
	 * path returns null for an unknown name, so this cast throws NullPointerException then, and
	 * ClassCastException if the name belongs to a protein node.
	 */
	private DefaultMutableTreeNodeKatagory katagory(String name) {
		return (DefaultMutableTreeNodeKatagory) path(main, name).getLastPathComponent();
	}

	private DefaultMutableTreeNodeProtein protein(String name) {
		return (DefaultMutableTreeNodeProtein) path(main, name).getLastPathComponent();
	}

	/**
	 * A sorted copy, so comparisons ignore order; the assertions expect keys of the form
	 * pdb_component.
	 */
	private Set keys() {
		return new TreeSet(VeltaRexSingleton.getInstance().getProteinNames());
	}

	/** Drops tm1a (10%) onto ionchannel and tm2b (5%) onto the new component. */
	private void dropBoth() throws Exception {
		// Answers must be queued before the drop. A drop onto a category asks for component name,
		// protein name and percent, and a drop onto an existing component opens the shorter Add
		// protein dialog.
		answer("New component", "OK", "Channels", "First", "10");
		drop(main, "tm1a", "ionchannel");
		answer("Add protein", "OK", "Second", "5");
		drop(main, "tm2b", "Channels");
	}

	/** The membrane holds what dropBoth dropped, no more. */
	private void assertModelAsDropped() {
		// 10 from tm1a plus 5 from tm2b gives the root's total of 15.
		assertEquals(15, katagory("Membrane").getIs_value());
		assertEquals(new TreeSet(java.util.Arrays.asList("tm1a_Channels", "tm2b_Channels")), keys());
	}

	/**
	 * Robot needs screen coordinates: the tree's screen origin plus the middle of the row's
	 * bounds. A row at (20, 36), 80 wide and 18 high, in a tree at (100, 200) gives (160, 245).
	 */
	private static Point center(JTree tree, TreePath path) {
		Rectangle bounds = tree.getPathBounds(path);
		Point screen = tree.getLocationOnScreen();
		return new Point(screen.x + bounds.x + bounds.width / 2, screen.y + bounds.y + bounds.height / 2);
	}

	@Test
	public void dragsAPdbWithTheMouse() throws Exception {
		JTree pdbs = main.workPanel.importPDB.getVisualTree();
		Point from = center(pdbs, pdbs.getPathForRow(1)), to = center(tree, path(main, "ionchannel"));
		assertEquals("tm1a", pdbs.getPathForRow(1).getLastPathComponent().toString());
		// A one-element array lets the anonymous listener hand back the drop result; it stays null
		// if no drag ended.
		final Boolean[] success = new Boolean[1];
		DragSourceAdapter ends = new DragSourceAdapter() {
			public void dragDropEnd(DragSourceDropEvent event) {
				success[0] = event.getDropSuccess();
			}
		};
		DragSource.getDefaultDragSource().addDragSourceListener(ends);
		// Cancelling the New component dialog must leave the drop unsuccessful and the model
		// empty.
		answer("New component", "Cancel");
		mouseDrag(from, to);
		DragSource.getDefaultDragSource().removeDragSourceListener(ends);
		assertEquals(Boolean.FALSE, success[0]);
		assertEquals(0, katagory("Membrane").getIs_value());
		assertEquals(0, tree.getModel().getChildCount(path(main, "ionchannel").getLastPathComponent()));
		answer("New component", "OK", "Channels", "First", "10");
		mouseDrag(from, to);
		assertEquals(10, protein("First").getPercent());
		assertEquals("Channels", protein("First").getParent().toString());
	}

	/** Drags with the mouse from one point of the screen to another and waits for the drop's dialogs. */
	private static void mouseDrag(Point from, Point to) throws Exception {
		Robot robot = new Robot();
		robot.setAutoDelay(20);
		robot.mouseMove(from.x, from.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Step i lies i/20 of the way, truncated by integer division, so the last step lands
		// exactly on the target.
		for (int i = 1; i <= 20; i++)
			robot.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// The empty task run through act waits until every queued dialog of the drop is answered,
		// and it rethrows whatever the program threw on its threads.
		Ui.act(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void dropsOntoCategoryAndComponent() throws Exception {
		dropBoth();
		DefaultMutableTreeNodeKatagory component = katagory("Channels");
		assertEquals("ionchannel", component.getParent().toString());
		assertEquals(2, component.getChildCount());
		assertEquals(15, component.getIs_value());
		assertModelAsDropped();
		assertEquals(10, protein("First").getPercent());
		assertEquals("Files/tm1a.pdb", protein("First").getFile());
		assertEquals(0.05f, VeltaRexSingleton.getInstance().getProtein("tm2b_Channels").getRatio(), 1e-6);
		answer("New component", "OK", "Porins", "Third", "5");
		drop(main, "tm3c", "porin");
		// The check reads the tree's rows, so it runs on the event dispatch thread.
		Ui.onEdt(new Runnable() {
			public void run() {
				assertRowsAreTheVisibleNodes();
			}
		});
	}

	/** Every row of the membrane tree is a distinct node whose ancestors are expanded, and every such node has a row. */
	private void assertRowsAreTheVisibleNodes() {
		// A node counts as visible if it is the root and the tree shows its root, or if its parent
		// path is expanded; these nodes, taken in preorder, must match the rows.
		java.util.List visible = new java.util.ArrayList(), rows = new java.util.ArrayList();
		DefaultMutableTreeNodeKatagory root = katagory("Membrane");
		for (java.util.Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
			javax.swing.tree.DefaultMutableTreeNode node = (javax.swing.tree.DefaultMutableTreeNode) e.nextElement();
			if (node == root ? tree.isRootVisible() : tree.isExpanded(new TreePath(node.getPath()).getParentPath()))
				visible.add(node);
		}
		for (int row = 0; row < tree.getRowCount(); row++)
			rows.add(tree.getPathForRow(row).getLastPathComponent());
		// Comparing the toString forms puts both lists into the failure message.
		assertEquals(visible.toString(), rows.toString());
		for (String category : new String[] { "ionchannel", "porin", "receptor" })
			assertTrue(category, rows.contains(path(main, category).getLastPathComponent()));
	}

	@Test
	public void offersComponentNameAndRefusesAnEmptyName() throws Exception {
		// The empty protein name brings a message and a second dialog. Its null fields keep what
		// the dialog offers, and the last assertion expects the suggested component name
		// Component-0 under porin.
		answer("New component", "OK", null, "", "10");
		Ui.Step message = answer("Message", "OK");
		answer("New component", "OK", null, "First", null);
		drop(main, "tm1a", "porin");
		assertContains(message.text, "Please enter a name for the protein");
		assertEquals("porin", path(main, "Component-0").getParentPath().getLastPathComponent().toString());
	}

	@Test
	public void refusesTheSamePdbTwice() throws Exception {
		dropBoth();
		// tm1a already sits in Channels, so this second drop of it is refused.
		answer("Add protein", "OK", "Again", "5");
		Ui.Step message = answer("Message", "OK");
		drop(main, "tm1a", "Channels");
		assertContains(message.text, "There exists the same pdb file");
		assertNull(path(main, "Again"));
		assertModelAsDropped();
	}

	@Test
	public void cancelBelowMinimumShareLeavesModelAndPercents() throws Exception {
		dropBoth();
		// A share of 0 is below the minimum and brings a Change percent dialog; cancelling it
		// discards the whole new component.
		answer("New component", "OK", "Porins", "Third", "0");
		Ui.Step ask = answer("Change percent", "Cancel");
		drop(main, "tm3c", "porin");
		assertContains(ask.text, "covers at least 2%");
		assertNull(path(main, "Porins"));
		assertModelAsDropped();
	}

	@Test
	public void confirmBelowMinimumShareTakesTheChosenPercent() throws Exception {
		// 0 brings the Change percent dialog. 1 is still outside 2 to 100 and brings a message,
		// and 7 is then accepted; in an empty membrane the root total is also 7.
		answer("New component", "OK", "Porins", "Third", "0");
		answer("Change percent", "OK", "1");
		Ui.Step tooLittle = answer("Message", "OK");
		answer("Change percent", "OK", "7");
		drop(main, "tm1a", "porin");
		assertContains(tooLittle.text, "Please enter a percent from 2 to 100");
		assertEquals(7, protein("Third").getPercent());
		assertEquals(7, katagory("Membrane").getIs_value());
		assertEquals(7, VeltaRexSingleton.getInstance().getProtein("tm1a_Porins").getQuantity());
	}

	@Test
	public void deletesProteinAndComponent() throws Exception {
		dropBoth();
		// Removing Second takes its 5 from both totals, 15 - 5 = 10, and leaves one key.
		popup(tree, path(main, "Second"), "Delete protein");
		assertNull(path(main, "Second"));
		assertEquals(10, katagory("Channels").getIs_value());
		assertEquals(10, katagory("Membrane").getIs_value());
		assertEquals(1, keys().size());
		popup(tree, path(main, "Channels"), "Delete component");
		assertNull(path(main, "Channels"));
		assertEquals(0, katagory("Membrane").getIs_value());
		assertEquals(0, keys().size());
	}

	@Test
	public void renamesProteinComponentAndMembrane() throws Exception {
		dropBoth();
		answer("Input", "OK", "Renamed");
		popup(tree, path(main, "First"), "Rename protein");
		assertEquals("Renamed", protein("Renamed").getProtein().getNodeName());
		answer("Input", "OK", "Pores");
		popup(tree, path(main, "Channels"), "Rename component");
		assertEquals("Pores", katagory("Pores").getName());
		// The keys end in the component name, so renaming the component renames both keys.
		assertEquals(new TreeSet(java.util.Arrays.asList("tm1a_Pores", "tm2b_Pores")), keys());
		assertEquals("Pores", VeltaRexSingleton.getInstance().getProtein("tm1a_Pores").getSubcomponent());
		answer("Input", "OK", "Outer membrane");
		popup(tree, path(main, "Membrane"), "Rename membrane");
		assertEquals("Outer membrane", VeltaRexSingleton.getInstance().getName());
		assertEquals("Outer membrane", katagory("Outer membrane").getName());
	}

	@Test
	public void changesPercentAndCancelChangesNothing() throws Exception {
		dropBoth();
		// Cancel discards the 50 typed into the field.
		answer("Change percent", "Cancel", "50");
		popup(tree, path(main, "First"), "Change percent");
		assertEquals(10, protein("First").getPercent());
		Ui.Step ask = answer("Change percent", "OK", "20");
		popup(tree, path(main, "First"), "Change percent");
		// The upper bound 95 matches 100 minus the 5% of Second.
		assertContains(ask.text, "Please enter a percent from 2 to 95");
		assertEquals(20, protein("First").getPercent());
		// 20 + 5 = 25 for both totals; the ratio is the percent as a fraction, 20 / 100 = 0.2.
		assertEquals(25, katagory("Channels").getIs_value());
		assertEquals(25, katagory("Membrane").getIs_value());
		assertEquals(20, VeltaRexSingleton.getInstance().getProtein("tm1a_Channels").getQuantity());
		assertEquals(0.2f, VeltaRexSingleton.getInstance().getProtein("tm1a_Channels").getRatio(), 1e-6);
	}

	@Test
	public void newMembraneModelStartsWithTheWholeSurfaceFree() throws Exception {
		dropBoth();
		answer("New membrane model", "OK", "Second membrane");
		Ui.act(new Runnable() {
			public void run() {
				main.newMembran.doClick();
			}
		});
		Ui.Step ask = answer("New component", "OK", "Channels", "First", "10");
		drop(main, "tm1a", "ionchannel");
		// The new membrane holds no protein, so the whole range 0 to 100 is offered; a single key
		// shows that the old membrane's proteins are gone.
		assertContains(ask.text, "(0 to 100)");
		assertEquals(10, katagory("Second membrane").getIs_value());
		assertEquals(1, keys().size());
	}

	@Test
	public void showsPercentsInStatisticsAndProperties() throws Exception {
		dropBoth();
		popup(tree, path(main, "Channels"), "Show properties");
		String text = main.workPanel.properties.information.getText();
		assertContains(text, "Channels");
		assertContains(text, " Percent: \t\t10%");
		assertContains(text, " Percent: \t\t5%");
		String rotation = " Rotationmatrix: \t[1.0, 0.0, 0.0\n\t\t 0.0, 1.0, 0.0\n\t\t 0.0, 0.0, 1.0\n";
		assertContains(text, rotation);
		popup(tree, path(main, "Membrane"), "Show properties");
		assertContains(main.workPanel.properties.information.getText(), "Membranename: Membrane");
		assertContains(main.workPanel.properties.information.getText(), rotation);
		main.workPanel.statistics.setSize(600, 400);
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(600, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
		main.workPanel.statistics.paint(image.getGraphics());
		main.workPanel.statistics.paint(image.getGraphics());
		// The lipid share fills the rest: 100 - 15 = 85.
		assertEquals("1: Channels 15%\n2: Lipide 85%", main.workPanel.statistics.show);
	}
}
