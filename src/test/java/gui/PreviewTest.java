/*
 * Tests the Protein Preview tab. setUp puts tp1a as First and tp2b as Second into the component
 * Channels. The tests select a protein in the membrane tree, switch to tab 1 and drive the Jmol
 * display with mouse events built in code. The orientation a drag gives must be stored on that
 * protein and restored when the protein is shown again.
 */
package gui;

import static gui.Ui.act;
import static gui.Ui.answer;
import static gui.Ui.path;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.vecmath.Matrix3f;

import org.jmol.api.JmolViewer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import protein.Protein;

/**
 * The Protein Preview and a protein's orientation.
 */
public class PreviewTest {

	private Main main;

	private JTree tree;

	@Before
	public void setUp() throws Exception {
		Ui.pdb("tp1a", 30, 40, 30);
		Ui.pdb("tp2b", 20, 30, 20);
		main = Ui.startNew("Membrane", "Database");
		Ui.addToDatabase(main, "tp1a");
		Ui.addToDatabase(main, "tp2b");
		answer("New component", "OK", "Channels", "First", "10");
		Ui.drop(main, "tp1a", "ionchannel");
		answer("Add protein", "OK", "Second", "5");
		Ui.drop(main, "tp2b", "Channels");
		tree = main.workPanel.membran.getTree();
	}

	@After
	public void tearDown() {
		main.dispose();
	}

	private JmolPdbPreview display() {
		// The preview panel's first child is the Jmol display.
		return (JmolPdbPreview) main.workPanel.membranePreview.jPanelJmol.getComponent(0);
	}

	private Protein protein(String name) {
		return ((DefaultMutableTreeNodeProtein) path(main, name).getLastPathComponent()).getProtein();
	}

	private void select(String name) {
		// The tab switch runs through act, so it waits until the program is idle and rethrows
		// anything it threw.
		Ui.click(tree, path(main, name));
		act(new Runnable() {
			public void run() {
				main.workPanel.tp.setSelectedIndex(1);
			}
		});
	}

	/**
	 * Each event is dispatched on the event dispatch thread, with click count 1 and button 1.
	 */
	private void mouse(final int id, final int x, final int y, final int modifiers) {
		act(new Runnable() {
			public void run() {
				display().dispatchEvent(new MouseEvent(display(), id, System.currentTimeMillis(), modifiers, x, y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	private void drag(int dx, int dy, int modifiers) {
		mouse(MouseEvent.MOUSE_PRESSED, 100, 100, modifiers);
		mouse(MouseEvent.MOUSE_DRAGGED, 100 + dx, 100 + dy, modifiers);
		// The release clears the button-down bit, because the button is no longer held.
		mouse(MouseEvent.MOUSE_RELEASED, 100 + dx, 100 + dy, modifiers & ~InputEvent.BUTTON1_DOWN_MASK);
	}

	@Test
	public void showsTheSelectedProteinAndItsToggles() throws Exception {
		// Tab 1 stays disabled until a protein is selected.
		assertFalse(main.workPanel.tp.isEnabledAt(1));
		select("First");
		assertTrue(main.workPanel.tp.isEnabledAt(1));
		JmolViewer viewer = display().getViewer();
		assertNull(viewer.getOpenFileError());
		assertTrue(viewer.getRotationRadius() > 0);
		for (Component c : main.workPanel.membranePreview.jPanelJmolButtons.getComponents())
			((JButton) c).doClick();
		assertTrue(viewer.getShapeShow(16));
		for (int shape = 8; shape <= 15; shape++)
			assertTrue(viewer.getShapeShow(shape));
		assertTrue(viewer.isShowTransparentLipids());
		for (Component c : main.workPanel.membranePreview.jPanelJmolButtons.getComponents())
			((JButton) c).doClick();
		assertFalse(viewer.getShapeShow(16));
		assertFalse(viewer.getShapeShow(10));
		assertFalse(viewer.isShowTransparentLipids());
	}

	@Test
	public void keepsEachProteinsOrientation() throws Exception {
		select("First");
		// A plain drag must leave a rotation that is not the identity; the Shift drag of -40 must
		// leave a negative y translation.
		drag(30, 20, InputEvent.BUTTON1_DOWN_MASK);
		drag(0, -40, InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
		Matrix3f first = new Matrix3f();
		protein("First").getRotationMatrix(first);
		Matrix3f identity = new Matrix3f();
		identity.setIdentity();
		assertFalse(first.epsilonEquals(identity, 1e-3f));
		float y = protein("First").getYTranslation();
		assertTrue(y < 0);

		// Second was never turned, so the viewer must show it with the identity rotation.
		select("Second");
		Matrix3f shown = new Matrix3f();
		display().getViewer().getRotation(shown);
		assertTrue(shown.epsilonEquals(identity, 1e-6f));

		// The popup item must switch to tab 1 and restore First's rotation and translation.
		Ui.popup(tree, path(main, "First"), "Protein preview");
		assertEquals(1, main.workPanel.tp.getSelectedIndex());
		display().getViewer().getRotation(shown);
		assertTrue(shown.epsilonEquals(first, 1e-6f));
		assertEquals(y, protein("First").getYTranslation(), 1e-6f);
	}
}
