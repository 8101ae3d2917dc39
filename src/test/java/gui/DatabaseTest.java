package gui;

import static gui.Ui.act;
import static gui.Ui.answer;
import static gui.Ui.assertContains;
import static gui.Ui.choose;
import static gui.Ui.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The PDB database panel and the Database menu.
 */
public class DatabaseTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Main main;

	@Before
	public void setUp() throws Exception {
		Ui.pdb("td1a", 20, 30, 20);
		Ui.pdb("td2b", 20, 30, 20);
		main = Ui.startNew("Membrane", "Proteins");
	}

	@After
	public void tearDown() {
		main.dispose();
	}

	/**
	 * The visual tree is the one the panel shows, filtered by the search. getTree holds the whole
	 * database.
	 */
	private JTree visual() {
		return main.workPanel.importPDB.getVisualTree();
	}

	/** The names and files of the tree's PDBs, e.g. "[td1a=Files/td1a.pdb]". */
	private static String nodes(JTree tree) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		StringBuffer text = new StringBuffer(root + ":");
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNodeFile node = (DefaultMutableTreeNodeFile) root.getChildAt(i);
			text.append(" ").append(node.getName()).append("=").append(node.getFile());
		}
		return text.toString();
	}

	/**
	 * choose and answer are always set up before the action that opens the dialog they serve.
	 */
	private void addPdb(String code) {
		choose(new File("Files", code + ".pdb").getAbsoluteFile());
		popup(visual(), new TreePath(visual().getModel().getRoot()), "Add PDB");
	}

	/** Add PDB of the file in Files/ that the program refuses: the text of its message. */
	private String addRefused(String fileName) {
		choose(new File("Files", fileName).getAbsoluteFile());
		// Registered before the popup, because the message dialog appears during it.
		Ui.Step message = answer("Message", "OK");
		popup(visual(), new TreePath(visual().getModel().getRoot()), "Add PDB");
		return message.text;
	}

	private void search(final String words) {
		act(new Runnable() {
			public void run() {
				// The search field is an AWT TextField inside one of the panel's Boxes.
				for (Component c : main.workPanel.importPDB.getComponents())
					if (c instanceof javax.swing.Box)
						for (Component field : ((javax.swing.Box) c).getComponents())
							if (field instanceof TextField) {
								((TextField) field).setText(words);
								// The listener is called directly, so the filter has run by the
								// time act returns.
								main.workPanel.importPDB.textValueChanged(new TextEvent(field, TextEvent.TEXT_VALUE_CHANGED));
							}
			}
		});
	}

	@Test
	public void addsPdbsFromFilesAndRefusesANameTwice() throws Exception {
		addPdb("td1a");
		addPdb("td2b");
		// The same name is refused even for the very file that was added before.
		assertContains(addRefused("td1a.pdb"), "There exist such a pdb file in the database Proteins");
		assertContains(addRefused("notes.txt"), "notes.txt seems not to be a valid one!");
		assertEquals("Proteins: td1a=Files/td1a.pdb td2b=Files/td2b.pdb", nodes(visual()));
		// Without a search, the shown tree and the full database agree.
		assertEquals(nodes(visual()), nodes(main.workPanel.importPDB.getTree()));
	}

	@Test
	public void searchKeepsThePdbsHoldingEveryWord() throws Exception {
		addPdb("td1a");
		addPdb("td2b");
		// Each word must occur, regardless of case: "TD" and "1a" both match only td1a.
		search("TD 1a");
		assertEquals("Proteins: td1a=Files/td1a.pdb", nodes(visual()));
		// a PDB that the search hides is still there
		assertContains(addRefused("td2b.pdb"), "There exist such a pdb file in the database Proteins");
		assertEquals("Proteins: td1a=Files/td1a.pdb td2b=Files/td2b.pdb", nodes(main.workPanel.importPDB.getTree()));
		// A word that no PDB holds leaves only the root.
		search("td x");
		assertEquals("Proteins:", nodes(visual()));
		// An empty search shows every PDB again.
		search("");
		assertEquals("Proteins: td1a=Files/td1a.pdb td2b=Files/td2b.pdb", nodes(visual()));
	}

	@Test
	public void deletesPdbAndRenamesDatabase() throws Exception {
		addPdb("td1a");
		addPdb("td2b");
		// Row 0 is the root, so row 1 is td1a, the first PDB.
		popup(visual(), visual().getPathForRow(1), "Delete PDB");
		answer("Input", "OK", "Renamed");
		popup(visual(), visual().getPathForRow(0), "Rename Database");
		assertEquals("Renamed: td2b=Files/td2b.pdb", nodes(visual()));
		assertEquals(nodes(visual()), nodes(main.workPanel.importPDB.getTree()));
	}

	@Test
	public void newDatabaseAsksForAName() throws Exception {
		addPdb("td1a");
		// Answers are used in order. The empty name brings the message, then a second prompt takes
		// "Second".
		answer("New protein database", "OK", "");
		Ui.Step message = answer("Message", "OK");
		answer("New protein database", "OK", "Second");
		act(new Runnable() {
			public void run() {
				main.newDB.doClick();
			}
		});
		assertContains(message.text, "Please enter a name for the new protein database");
		assertEquals("Second:", nodes(visual()));
		assertEquals("Second:", nodes(main.workPanel.importPDB.getTree()));
	}

	private void menu(final javax.swing.JMenuItem item) {
		act(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	@Test
	public void savedDatabaseOpensWithTheSameNameAndPdbs() throws Exception {
		addPdb("td1a");
		addPdb("td2b");
		File saved = new File(folder.getRoot(), "db.xml");
		// Saved as "db" without an extension, it is written as db.xml.
		choose(new File(folder.getRoot(), "db"));
		menu(main.saveDB);
		assertTrue(saved.exists());
		choose(saved);
		// "No" to overwriting opens the chooser again, which then takes "other".
		Ui.Step question = answer("Save database", "No");
		choose(new File(folder.getRoot(), "other"));
		menu(main.saveDB);
		assertContains(question.text, "Do you want to overwrite?");
		assertTrue(new File(folder.getRoot(), "other.xml").exists());

		// Emptied first, so the PDBs seen after loading must come from the file.
		answer("New protein database", "OK", "Empty");
		menu(main.newDB);
		choose(saved);
		menu(main.loadDB);
		assertEquals("Proteins: td1a=Files/td1a.pdb td2b=Files/td2b.pdb", nodes(visual()));
		assertEquals(nodes(visual()), nodes(main.workPanel.importPDB.getTree()));

		// saved again after opening, it keeps the name it was opened with
		choose(saved);
		// OK overwrites the file that was opened.
		answer("Save database", "OK");
		menu(main.saveDB);
		assertEquals("Proteins", new DBload().loadFromFile(saved).getModel().getRoot().toString());
	}

	@Test
	public void openingAFileThatIsNoDatabaseGivesAMessage() throws Exception {
		File model = folder.newFile("model.xml");
		FileWriter out = new FileWriter(model);
		// Its root is a membrane model element, not PDB-database, so loading fails and the tree
		// stays as it was.
		out.write("<MEMBRANE-description name=\"m\"/>");
		out.close();
		choose(model);
		Ui.Step message = answer("Message", "OK");
		menu(main.loadDB);
		assertContains(message.text, "Error during file loading process!");
		assertEquals("Proteins:", nodes(visual()));
	}
}
