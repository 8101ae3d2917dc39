/*
 * Checks PDBreader on files written into Files/: reading one protein, a listed set, and a whole
 * folder. It also checks that a protein read alone is named by its header, that the SSBOND record
 * of a chain repeating another is left out, and the exception for a missing file.
 */
package ralbeTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import gui.Ui;
import protein.Protein;

/**
 * PDBreader reads PDB files from Files/.
 */
public class PDBreaderTest {

	@Test
	public void readsOneSeveralAndAllProteinsOfFiles() throws Exception {
		Ui.pdb("tr1a", 10, 20, 30);
		Ui.pdb("tr2b", 10, 20, 30);
		PDBreader reader = new PDBreader();
		Protein protein = reader.getProtein("tr1a", "Files/");
		assertEquals("tr1a", protein.getPDBcode());
		assertEquals("01-JAN-07", protein.getDate());
		assertEquals("Files/tr1a.pdb", protein.getFilepath());
		assertEquals(9, protein.getAtom_count()); // 8 atoms and TER
		assertEquals(30.0, (Double) protein.getCoordinates()[3].get(7), 1e-9);

		// The folder is given here without a trailing slash, unlike getProtein's "Files/"; results
		// are keyed by PDB code.
		Hashtable some = reader.getProteins(new Vector(Arrays.asList("tr1a", "tr2b")), "Files");
		assertEquals(2, some.size());
		assertEquals("tr2b", ((Protein) some.get("tr2b")).getPDBcode());

		Hashtable all = reader.getAllProteins("Files");
		// The whole folder is read, so files this test did not write appear too.
		assertTrue(all.containsKey("pc2_exp"));
		// A missing folder yields an empty table rather than an exception, unlike a missing file
		// below.
		assertTrue(reader.getAllProteins("NoSuchFolder").isEmpty());
		// read from a file of its own, a protein is named by its header
		assertEquals("TEST PROTEIN tr1a", ((Protein) all.get("tr1a")).getName());
		// chain B repeats chain A: its SSBOND record is left out
		Ui.pdb("tr3c", "DBREF  TR3C A    1     8  UNP    P00000   TEST_PROT      1      8\n"
				+ "DBREF  TR3C B    1     8  UNP    P00000   TEST_PROT      1      8\n"
				+ "SSBOND   1 CYS A    2    CYS A    7\n" + "SSBOND   2 CYS B    2    CYS B    7\n", Ui.box(10, 20, 30));
		assertEquals("SSBOND   1 CYS A    2    CYS A    7\n", reader.getProtein("tr3c", "Files/").getSSBOND());
		// A missing file must raise FileNotFoundException naming the path that was tried.
		try {
			reader.getProtein("tr9z", "Files/");
			fail();
		} catch (FileNotFoundException e) {
			assertTrue(e.getMessage().contains("Files/tr9z.pdb"));
		}
	}
}
