/*
 * Tests the Membrane Preview grid and the membrane files. Each test starts a new Main with two
 * synthetic PDBs in the database, builds components by answering the New component dialog and
 * dropping PDBs into the membrane tree, then clicks Generate New and polls until the grid holds
 * the expected number of elements. The checks cover placement without overlap, zoom, drag and
 * rotation, saving and reloading the XML model with the same tree and positions, and the lipids
 * and bond records of the written membrane PDB.
 */
package gui;

import static gui.Ui.act;
import static gui.Ui.answer;
import static gui.Ui.assertContains;
import static gui.Ui.choose;
import static gui.Ui.drop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.vecmath.Matrix3f;

import msg.ProteinElement;
import msg.ProteinMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import protein.Protein;
import veltaRex.VeltaRexSingleton;

/**
 * The Membrane Preview grid, saving and loading a
 * membrane model and writing the membrane PDB file.
 */
public class MembraneModelTest {

	/**
	 * Holds the saved models and the PDB files and is removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Main main;

	@Before
	public void setUp() throws Exception {
		Ui.pdb("tg1a", 30, 40, 30); // 5 x 6 lipid places
		Ui.pdb("tg2b", 14, 30, 26); // 3 x 5 lipid places
		main = Ui.startNew("Membrane", "Database");
		Ui.addToDatabase(main, "tg1a");
		Ui.addToDatabase(main, "tg2b");
	}

	@After
	public void tearDown() {
		main.dispose();
	}

	/** tg1a with 10% in an ionchannel component, tg2b with 5% in a receptor component. */
	private void twoProteins() throws Exception {
		// The answer fills the dialog's fields in order: component name, protein name, percent.
		// The root total becomes 10 + 5 = 15, which is checked after loading.
		answer("New component", "OK", "Channels", "First", "10");
		drop(main, "tg1a", "ionchannel");
		answer("New component", "OK", "Receptors", "Second", "5");
		drop(main, "tg2b", "receptor");
	}

	private ProteinMatrix matrix() {
		return main.workPanel.msg_panel.getProteinMatrix();
	}

	private List<ProteinElement> elements() {
		List<ProteinElement> list = new ArrayList<ProteinElement>();
		// Only ProteinElement children count, because the grid also holds other components such as
		// the progress bar.
		for (Component c : matrix().getComponents())
			if (c instanceof ProteinElement)
				list.add((ProteinElement) c);
		return list;
	}

	/** Waits until the grid holds this many elements and Generate New is enabled again. */
	private void waitForElements(int count) {
		// Polls up to 250 times at 40 ms, ten seconds, until the count matches and Generate New is
		// enabled again, which marks the end of generation.
		for (int i = 0; i < 250 && !(elements().size() == count && main.workPanel.msg_panel.getGenerateNew().isEnabled()); i++)
			Ui.sleep(40);
		Ui.onEdt(new Runnable() {
			public void run() {
			}
		});
		assertEquals(count, elements().size());
	}

	private void generate(int count) {
		act(new Runnable() {
			public void run() {
				main.workPanel.tp.setSelectedIndex(2);
			}
		});
		act(new Runnable() {
			public void run() {
				main.workPanel.msg_panel.getGenerateNew().doClick();
			}
		});
		waitForElements(count);
	}

	private void menu(final JMenuItem item) {
		act(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	private void mouse(final ProteinElement e, final int id, final int x, final int y, final int modifiers, final int button) {
		act(new Runnable() {
			public void run() {
				e.dispatchEvent(new MouseEvent(e, id, System.currentTimeMillis(), modifiers, x, y, 1, false, button));
			}
		});
	}

	/** Drags the element by whole lipid places. */
	private void drag(ProteinElement e, int dx, int dy) {
		// Pixels per lipid place: with 4 and dx 3, for example, the pointer moves 12 pixels,
		// exactly three places.
		int ratio = matrix().getRatioWidth();
		int x = e.getWidth() / 2, y = e.getHeight() / 2;
		// Press, drag and release all start from the element's center, so the pointer stays inside
		// the element and the move is relative to it.
		mouse(e, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		mouse(e, MouseEvent.MOUSE_DRAGGED, x + dx * ratio, y + dy * ratio, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		mouse(e, MouseEvent.MOUSE_RELEASED, x + dx * ratio, y + dy * ratio, 0, MouseEvent.BUTTON1);
	}

	/** Waits until the grid's elements stand at these positions (the loading thread placed them). */
	private void waitForPositions(Set<String> expected) {
		// Same ten-second polling as waitForElements, because the loaded positions arrive from
		// another thread.
		for (int i = 0; i < 250 && !(positions().equals(expected) && main.workPanel.msg_panel.getGenerateNew().isEnabled()); i++)
			Ui.sleep(40);
		assertEquals(expected, positions());
	}

	/** The positions of the grid's elements: key x y angle. */
	private Set<String> positions() {
		// A TreeSet, so comparing two sets ignores the order in which elements joined the grid.
		Set<String> set = new TreeSet<String>();
		for (ProteinElement e : elements())
			set.add(e.getKey() + " " + e.getPX() + " " + e.getPY() + " " + e.getRotationAngle());
		return set;
	}

	@Test
	public void generateNewPlacesProteinsInProportionToTheirPercents() throws Exception {
		twoProteins();
		generate(16);
		int first = 0;
		Set<String> cells = new HashSet<String>();
		// Every cell of every element goes into one set; add returns false for a cell already
		// taken, which means two elements overlap.
		for (ProteinElement e : elements()) {
			if (e.getKey().equals("tg1a_Channels"))
				first++;
			for (int x = 0; x < e.getSizeX(); x++)
				for (int y = 0; y < e.getSizeY(); y++)
					assertTrue("elements overlap", cells.add((e.getPX() + x) + "_" + (e.getPY() + y)));
		}
		// 60 x 40 places: 10% of them take 8 elements of 5 x 6, 5% take 8 of 3 x 5
		assertEquals(8, first);
		// 8 * 30 + 8 * 15 = 240 + 120 = 360 distinct places.
		assertEquals(8 * 30 + 8 * 15, cells.size());
		// Generate Membrane Model is enabled once proteins stand on the grid.
		assertTrue(main.generateMembran.isEnabled());

		// zooming while the progress bar stands among the elements
		act(new Runnable() {
			public void run() {
				// Both calls run in one task, so the zoom happens while the generation started by
				// the click is still going on; the grid must still end with 16 elements.
				main.workPanel.msg_panel.getGenerateNew().doClick();
				matrix().changeZoomIn();
			}
		});
		waitForElements(16);

		// a protein turned and turned back takes its first size again
		Protein second = VeltaRexSingleton.getInstance().getProtein("tg2b_Receptors");
		Matrix3f turned = new Matrix3f();
		// A 90 degree turn about the y axis swaps tg2b's footprint from 3 x 5 to 5 x 3, and the
		// identity matrix restores it.
		turned.rotY((float) Math.PI / 2);
		second.setRotationMatrix(turned);
		generate(16);
		assertEquals("5 x 3", size("tg2b_Receptors"));
		turned.setIdentity();
		second.setRotationMatrix(turned);
		generate(16);
		assertEquals("3 x 5", size("tg2b_Receptors"));
	}

	/** The size in lipid places of the elements with this key. */
	private String size(String key) {
		for (ProteinElement e : elements())
			if (e.getKey().equals(key))
				return e.getSizeX() + " x " + e.getSizeY();
		// Null when no element has the key.
		return null;
	}

	@Test
	public void tooManyProteinsGiveAMessage() throws Exception {
		// Asks 80% of the surface for a single protein; the test expects the grid to refuse it
		// with a message and to place no element.
		answer("New component", "OK", "Channels", "First", "80");
		drop(main, "tg1a", "ionchannel");
		Ui.Step message = answer("Message", "OK");
		act(new Runnable() {
			public void run() {
				main.workPanel.tp.setSelectedIndex(2);
				main.workPanel.msg_panel.getGenerateNew().doClick();
			}
		});
		assertContains(message.text, "Not enough space");
		assertEquals(0, elements().size());
	}

	@Test
	public void zoomDragAndRotateKeepElementsOnFreePlaces() throws Exception {
		twoProteins();
		generate(16);
		final ProteinMatrix matrix = matrix();
		final ProteinElement e = elements().get(0), other = elements().get(1);
		int ratio = matrix.getRatioWidth();
		act(new Runnable() {
			public void run() {
				matrix.changeZoomIn();
			}
		});
		assertTrue(matrix.getRatioWidth() > ratio);
		// After zooming, an element spans sizeX places of ratio pixels plus one pixel and stands
		// at its place times ratio, shifted by the panel's offset; e.g. sizeX 5 at ratio 6 gives
		// width 31.
		assertEquals(e.getSizeX() * matrix.getRatioWidth() + 1, e.getWidth());
		assertEquals(e.getPX() * matrix.getRatioWidth() + main.workPanel.msg_panel.getMOffsetX(), e.getX());
		act(new Runnable() {
			public void run() {
				matrix.changeZoomDefault();
			}
		});
		// the whole grid fits the visible area again
		assertTrue(matrix.getMatrixWidth() <= matrix.getParent().getWidth());
		assertTrue(matrix.getMatrixHeight() <= matrix.getParent().getHeight());
		assertEquals(e.getPX() * matrix.getRatioWidth() + main.workPanel.msg_panel.getMOffsetX(), e.getX());

		// a free place where the element also fits turned by 90 degrees
		int sX = e.getSizeX(), sY = e.getSizeY(), tx = -1, ty = -1;
		// The element's own cells are freed for the search so that its present place counts as
		// free; they are taken again after the search.
		matrix.removeBusyCords(e.getPX(), e.getPY(), sX, sY);
		// testCords is true for a busy area. The search wants a spot whose footprint, plus a ring
		// one place wide around it, is free, so the dragged element touches nothing. The footprint
		// turned about the same center must be free too, for the rotation at the end. E.g. sX 5,
		// sY 6 at (10, 10): the turned 6 x 5 area starts at (10 + 2 - 3, 10 + 3 - 2) = (9, 11).
		for (int x = 2; x < 50 && tx < 0; x++)
			for (int y = 2; y < 30 && tx < 0; y++)
				if (!matrix.testCords(x - 1, y - 1, sX + 2, sY + 2) && !matrix.testCords(x + sX / 2 - sY / 2, y + sY / 2 - sX / 2, sY, sX)) {
					tx = x;
					ty = y;
				}
		matrix.setBusyCords(e.getPX(), e.getPY(), sX, sY);
		int oldX = e.getPX(), oldY = e.getPY();
		drag(e, tx - oldX, ty - oldY);
		assertEquals(tx, e.getPX());
		assertEquals(ty, e.getPY());
		// The old place is either free now or still covered by the element's new footprint.
		assertTrue(!matrix.testCords(oldX, oldY, 1, 1) || overlaps(e, oldX, oldY));
		// The new place is marked busy.
		assertTrue(matrix.testCords(tx, ty, sX, sY));

		// dropped onto another element it goes back
		drag(e, other.getPX() - tx, other.getPY() - ty);
		assertEquals(tx, e.getPX());
		assertEquals(ty, e.getPY());

		// A right-button release with the meta mask opens the element's popup menu; its first item
		// turns the element by 90 degrees.
		mouse(e, MouseEvent.MOUSE_RELEASED, 2, 2, InputEvent.META_DOWN_MASK, MouseEvent.BUTTON3);
		act(new Runnable() {
			public void run() {
				JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				menu.setVisible(false);
				((JMenuItem) menu.getComponent(0)).doClick();
			}
		});
		assertEquals(90, e.getRotationAngle());
		// The turn swaps width and height, and the turned area is marked busy.
		assertEquals(sY, e.getSizeX());
		assertEquals(sX, e.getSizeY());
		assertTrue(matrix.testCords(e.getPX(), e.getPY(), sY, sX));
	}

	private boolean overlaps(ProteinElement e, int x, int y) {
		// Half-open bounds: a place at px + sizeX lies outside the element.
		return x >= e.getPX() && x < e.getPX() + e.getSizeX() && y >= e.getPY() && y < e.getPY() + e.getSizeY();
	}

	@Test
	public void savedModelLoadsWithItsTreePercentsOrientationsAndPositions() throws Exception {
		twoProteins();
		Matrix3f turned = new Matrix3f();
		turned.rotY((float) Math.PI / 2);
		Protein second = VeltaRexSingleton.getInstance().getProtein("tg2b_Receptors");
		second.setRotationMatrix(turned);
		// Set before saving; after loading the test expects 1.0 rather than 4.7.
		second.setYTranslation(4.7f);
		generate(16);
		Set<String> saved = positions();
		File model = new File(folder.getRoot(), "model.xml");
		// Chosen without an extension; the file written is model.xml, which is checked next.
		choose(new File(folder.getRoot(), "model"));
		menu(main.saveMembran);
		assertTrue(model.exists());
		long length = model.length();
		choose(model);
		// Saving over an existing file asks first; Cancel leaves the file untouched, so its length
		// stays the same.
		Ui.Step question = answer("Save membrane model", "Cancel");
		menu(main.saveMembran);
		assertContains(question.text, "The file exists.");
		assertEquals(length, model.length());

		generate(16); // other positions, then load the saved ones
		choose(model);
		menu(main.loadMembran);
		// Loading must restore exactly the positions and angles saved before the second
		// generation.
		waitForPositions(saved);
		DefaultMutableTreeNodeProtein first = (DefaultMutableTreeNodeProtein) Ui.path(main, "First").getLastPathComponent();
		assertEquals("Channels", first.getParent().toString());
		assertEquals("ionchannel", first.getParent().getParent().toString());
		assertEquals(10, first.getPercent());
		// 10 from First plus 5 from Second.
		assertEquals(15, ((DefaultMutableTreeNodeKatagory) first.getRoot()).getIs_value());
		assertEquals("Membrane", first.getRoot().toString());
		second = VeltaRexSingleton.getInstance().getProtein("tg2b_Receptors");
		assertTrue(turned.epsilonEquals(second.getRotationMatrix(), 1e-6f));
		assertEquals(1.0f, second.getYTranslation(), 1e-6f);
		assertEquals("Second", second.getNodeName());
		// The 5% is held as the ratio 0.05.
		assertEquals(0.05f, second.getRatio(), 1e-6f);

		// Load, then Cancel in the chooser, keeps the model for a following Save;
		// 53% (52.999996 as a float) loads as 53%
		answer("Change percent", "OK", "53");
		Ui.popup(main.workPanel.membran.getTree(), Ui.path(main, "Second"), "Change percent");
		choose(Ui.CANCEL);
		menu(main.loadMembran);
		File again = new File(folder.getRoot(), "again.xml");
		choose(again);
		menu(main.saveMembran);
		choose(again);
		menu(main.loadMembran);
		waitForPositions(saved);
		DefaultMutableTreeNodeProtein secondNode = (DefaultMutableTreeNodeProtein) Ui.path(main, "Second").getLastPathComponent();
		assertEquals(53, secondNode.getPercent());
		assertEquals(53, ((DefaultMutableTreeNodeKatagory) secondNode.getParent()).getIs_value());
		// 10 from First plus the 53 now set for Second.
		assertEquals(63, ((DefaultMutableTreeNodeKatagory) secondNode.getRoot()).getIs_value());

		main.workPanel.membran.getTree().setSelectionPath(Ui.path(main, "Second"));
		String text = main.workPanel.membran.createPropertiesText();
		// cos(pi/2) in float arithmetic is -4.371139E-8, not 0, and the properties text prints it
		// as such.
		assertContains(text, "Rotationmatrix: \t[-4.371139E-8, 0.0, 1.0\n\t\t 0.0, 1.0, 0.0\n\t\t -1.0, 0.0, -4.371139E-8\n");
	}

	/** Writes the membrane PDB file through File, Generate Membrane Model. */
	private List<String> writePdb(String name) throws Exception {
		File file = new File(folder.getRoot(), name + ".pdb");
		// Chosen without an extension; the file read back is name.pdb.
		choose(new File(folder.getRoot(), name));
		menu(main.generateMembran);
		List<String> lines = new ArrayList<String>();
		// Polls up to 500 times at 50 ms, 25 seconds, until the file's last line is END.
		for (int i = 0; i < 500 && (lines.isEmpty() || !lines.get(lines.size() - 1).equals("END")); i++) {
			Ui.sleep(50);
			lines.clear();
			// read at once: a line that is being written is not split in two
			if (file.exists())
				lines.addAll(java.util.Arrays.asList(new String(java.nio.file.Files.readAllBytes(file.toPath())).split("\n")));
		}
		assertEquals("END", lines.get(lines.size() - 1));
		return lines;
	}

	/**
	 * Counts the lipids of the membrane PDB and checks that no lipid sits on a
	 * lipid place that holds a protein atom.
	 */
	private int lipids(List<String> lines) {
		// Lipid places are sized by the x and z extent of the bilayer lipid type, and perLipid
		// atoms make one lipid.
		Protein lipid = VeltaRexSingleton.getInstance().getBiLayerType();
		double lx = lipid.getSize()[0], lz = lipid.getSize()[2];
		int perLipid = lipid.getAtom_count();
		Set<String> proteinCells = new HashSet<String>(), lipidCells = new HashSet<String>();
		int lipidAtoms = 0;
		double minX = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
		for (String line : lines) {
			if (!line.startsWith("ATOM") && !line.startsWith("HETATM"))
				continue;
			// PDB fixed columns: x in 31 to 38 and z in 47 to 54, counted from 1.
			double x = Double.parseDouble(line.substring(30, 38));
			double z = Double.parseDouble(line.substring(46, 54));
			if (line.startsWith("ATOM"))
				proteinCells.add((int) Math.floor(x / lx + 0.01) + "_" + (int) Math.floor(z / lz + 0.01));
			if (line.startsWith("HETATM")) {
				// HETATM lines are lipid atoms, taken to come perLipid at a time. Each lipid's
				// smallest x and z, rounded, name its place, and the minima are reset for the next
				// lipid.
				minX = Math.min(minX, x);
				minZ = Math.min(minZ, z);
				if (++lipidAtoms % perLipid == 0) {
					lipidCells.add(Math.round(minX / lx) + "_" + Math.round(minZ / lz));
					minX = minZ = Double.MAX_VALUE;
				}
			}
		}
		// A partial lipid at the end would leave a remainder here.
		assertEquals(0, lipidAtoms % perLipid);
		assertFalse(proteinCells.isEmpty());
		for (String cell : lipidCells)
			assertFalse("lipid on a protein's place " + cell, proteinCells.contains(cell));
		return lipidAtoms / perLipid;
	}

	@Test
	public void membranePdbKeepsLipidsOffProteinsAlsoWhenLoaded() throws Exception {
		twoProteins();
		generate(16);
		File model = new File(folder.getRoot(), "model.xml");
		choose(model);
		menu(main.saveMembran);
		Set<String> saved = positions();
		int generated = lipids(writePdb("generated"));
		// two leaflets of the free places, plus the places inside the proteins' cubes
		assertTrue(generated >= 2 * (2400 - 8 * 30 - 8 * 15));

		generate(16);
		choose(model);
		menu(main.loadMembran);
		waitForPositions(saved);
		// The loaded model must give exactly the same number of lipids.
		assertEquals(generated, lipids(writePdb("loaded")));
	}

	@Test
	public void membranePdbRepeatsTheBondsOfEveryCopy() throws Exception {
		// Four records that name residue pairs; each must be written once for every copy of the
		// protein.
		Ui.pdb("tg4d", "LINK         O   ALA A   1                 C   ALA A   2\n"
				+ "HYDBND       O   ALA A    3                 N   ALA A    4\n"
				+ "SLTBRG       O   ALA A   5                 N   ALA A   6\n"
				+ "CISPEP   1 ALA A    7    ALA A    8\n", Ui.box(30, 40, 30));
		Ui.addToDatabase(main, "tg4d");
		answer("New component", "OK", "Channels", "Bonded", "10");
		drop(main, "tg4d", "ionchannel");
		// 10% of the grid, as for tg1a, gives 8 copies, so each record is expected 8 times.
		generate(8);
		String[] names = { "LINK  ", "HYDBND", "SLTBRG", "CISPEP" };
		int[] counts = new int[names.length];
		for (String line : writePdb("bonds"))
			for (int i = 0; i < names.length; i++)
				if (line.startsWith(names[i])) {
					// HYDBND is index 1; its chain letters sit at 0-based offsets 21 and 52, both
					// A in the input.
					counts[i]++;
					// the second chain stays in its column
					assertTrue(line, i != 1 || line.charAt(52) == line.charAt(21));
				}
		assertEquals("[8, 8, 8, 8]", java.util.Arrays.toString(counts));
	}

	@Test
	public void membranePdbKeepsLipidsOffARowWhoseAtomsRunBackwards() throws Exception {
		// the first lipid row holds x = 20, then x = 10; x = 0 and x = 30 lie in the third row
		Ui.pdb("tg3c", "", new double[] { 20, 5, 0 }, new double[] { 10, 5, 0 }, new double[] { 0, 0, 12 }, new double[] { 30, 10, 12 });
		Ui.addToDatabase(main, "tg3c");
		answer("New component", "OK", "Channels", "Third", "10");
		drop(main, "tg3c", "ionchannel");
		// lipids() fails if any lipid shares a place with an atom of this protein.
		generate(16);
		lipids(writePdb("backwards"));
	}
}
