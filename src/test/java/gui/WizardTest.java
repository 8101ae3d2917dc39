/*
 * Drives the program's start wizard through three runs: a new model with the default lipid and a
 * new database, a lipid type loaded after a missing file, and a saved model and database loaded
 * back. Each test first sets up its dialog answers and file choices, then calls Ui.start(), and
 * reads the captured Step texts only after start returns. The field main holds the running window
 * between steps and is disposed after each test, while model data is checked through
 * VeltaRexSingleton.
 */
package gui;

import static gui.Ui.answer;
import static gui.Ui.assertContains;
import static gui.Ui.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import protein.Protein;
import veltaRex.VeltaRex;
import veltaRex.VeltaRexSingleton;

/**
 * The start wizard's three steps.
 */
public class WizardTest {

	/**
	 * Gives each test a fresh directory for the saved model and database files, removed after the
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set from Ui.start() or Ui.startNew() and reassigned when a test restarts the wizard, so
	 * tearDown disposes only the last window.
	 */
	private Main main;

	@After
	public void tearDown() {
		// main stays null when a test fails before start returns.
		if (main != null)
			main.dispose();
	}

	/** Waits until the Membrane Preview's grid holds this many elements and Generate New is enabled again. */
	private void waitForElements(int count) {
		int elements = 0;
		// Polls at most 200 times with 50 ms pauses, about ten seconds, and stops only when the
		// count matches and Generate New is enabled again; on timeout the assert below reports the
		// last count seen.
		for (int i = 0; i < 200 && !(elements == count && main.workPanel.msg_panel.getGenerateNew().isEnabled()); i++) {
			Ui.sleep(50);
			// Reset on each pass so components are not counted twice.
			elements = 0;
			for (java.awt.Component c : main.workPanel.msg_panel.proteinMatrix.getComponents())
				if (c instanceof msg.ProteinElement)
					elements++;
		}
		assertEquals(count, elements);
	}

	@Test
	public void newModelDefaultLipidAndNewDatabase() throws Exception {
		answer("Membrane Editor", "New Membrane");
		// A blank name is answered first, which brings up the message captured as empty; the name
		// dialog then appears again and takes the real values.
		answer("New membrane model", "OK", "");
		Ui.Step empty = answer("Message", "OK");
		answer("New membrane model", "OK", "Membrane", "A plasma membrane", "Homo sapiens", "Neuron");
		answer("Membrane Editor", "Use default lipid type");
		answer("Membrane Editor", "New PDB Database");
		answer("New protein database", "OK", "Proteins");
		Ui.Step introduction = answer("Introduction for membrane editor", "OK");
		main = Ui.start();
		assertContains(empty.text, "Please enter a name for the new Membrane Model!");
		assertContains(introduction.text, "Please drag the proteins");
		assertTrue(main.isVisible());
		assertEquals("Membrane", main.workPanel.membran.getTree().getModel().getRoot().toString());
		assertEquals("Proteins", main.workPanel.importPDB.getVisualTree().getModel().getRoot().toString());
		VeltaRex model = VeltaRexSingleton.getInstance();
		assertEquals("A plasma membrane", model.getDescription());
		assertEquals("Neuron", model.getCelltype());
		Protein lipid = model.getBiLayerType();
		assertEquals("pc2_exp", lipid.getPDBcode());
		// turned by its fixed rotation, the default lipid stands upright
		double[] size = lipid.getSize();
		// Upright means the y extent is more than twice both the x and z extents, with x and z
		// non-zero.
		assertTrue(size[0] > 0 && size[2] > 0 && size[1] > 2 * size[0] && size[1] > 2 * size[2]);
	}

	@Test
	public void loadsALipidTypeFromFilesAfterAMissingOne() throws Exception {
		Ui.pdb("tw1l", 8, 24, 6);
		Ui.pdb("tw2p", 30, 40, 30);
		answer("Membrane Editor", "New Membrane");
		answer("New membrane model", "OK", "Membrane");
		answer("Membrane Editor", "Load lipid type");
		// The missing file gives the message captured below, after which the lipid choice is
		// offered again.
		choose(new File("Files", "nolipid.pdb").getAbsoluteFile());
		Ui.Step missing = answer("Message", "OK");
		answer("Membrane Editor", "Load lipid type");
		choose(new File("Files", "tw1l.pdb").getAbsoluteFile());
		answer("Membrane Editor", "New PDB Database");
		answer("New protein database", "OK", "Proteins");
		answer("Introduction for membrane editor", "OK");
		main = Ui.start();
		assertContains(missing.text, "File Files/nolipid.pdb not found in the default file directory!");
		Protein lipid = VeltaRexSingleton.getInstance().getBiLayerType();
		assertEquals("tw1l", lipid.getPDBcode());
		// The lipid's size equals the box passed to Ui.pdb, 8 by 24 by 6.
		assertEquals(8, lipid.getSize()[0], 1e-3);
		assertEquals(24, lipid.getSize()[1], 1e-3);
		assertEquals(6, lipid.getSize()[2], 1e-3);
		Ui.addToDatabase(main, "tw2p");
		// The component named First is given 10 percent, the value checked after reloading in
		// loadsModelAndDatabase.
		answer("New component", "OK", "Channels", "First", "10");
		Ui.drop(main, "tw2p", "ionchannel");
		assertNotNull(Ui.path(main, "First"));
	}

	@Test
	public void loadsModelAndDatabase() throws Exception {
		Ui.pdb("tw3a", 30, 40, 30);
		main = Ui.startNew("Saved membrane", "Saved proteins");
		Ui.addToDatabase(main, "tw3a");
		answer("New component", "OK", "Channels", "First", "10");
		Ui.drop(main, "tw3a", "ionchannel");
		final File model = new File(folder.getRoot(), "model.xml"), database = new File(folder.getRoot(), "db.xml");
		Ui.act(new Runnable() {
			public void run() {
				// Tab 2 is selected before the preview grid is generated.
				main.workPanel.tp.setSelectedIndex(2);
			}
		});
		Ui.act(new Runnable() {
			public void run() {
				main.workPanel.msg_panel.proteinMatrix.generateNew();
			}
		});
		// Generation must finish with 8 elements before saving; the same count is expected again
		// after reloading.
		waitForElements(8);
		// The file is chosen before the click, since the save button's chooser takes it.
		choose(model);
		Ui.act(new Runnable() {
			public void run() {
				main.saveMembran.doClick();
			}
		});
		choose(database);
		Ui.act(new Runnable() {
			public void run() {
				main.saveDB.doClick();
			}
		});
		// The first window is closed so the wizard can start again and load the files just saved.
		main.dispose();

		answer("Membrane Editor", "Load Membrane");
		choose(model);
		answer("Membrane Editor", "Load PDB Database");
		choose(database);
		main = Ui.start();
		assertTrue(main.isVisible());
		assertEquals("Saved membrane", main.workPanel.membran.getTree().getModel().getRoot().toString());
		assertEquals(10, ((DefaultMutableTreeNodeProtein) Ui.path(main, "First").getLastPathComponent()).getPercent());
		assertEquals("Saved proteins", main.workPanel.importPDB.getTree().getModel().getRoot().toString());
		// Only tw3a was added, so the reloaded database shows one protein.
		assertEquals(1, main.workPanel.importPDB.getVisualTree().getModel().getChildCount(main.workPanel.importPDB.getVisualTree().getModel().getRoot()));
		waitForElements(8);
		assertTrue(main.generateMembran.isEnabled());
	}
}
