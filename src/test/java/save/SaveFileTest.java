package save;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import gui.Ui;

/**
 * SaveFile writes its content into the chosen file, as a .pdb file.
 */
public class SaveFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesTheContentToTheChosenFile() throws Exception {
		// The name has no extension; SaveFile writes membrane.pdb.
		Ui.choose(new File(folder.getRoot(), "membrane"));
		Ui.act(new Runnable() {
			public void run() {
				new SaveFile("HEADER    MEMBRANE\nEND\n");
			}
		});
		assertEquals("HEADER    MEMBRANE\nEND\n", new String(Files.readAllBytes(new File(folder.getRoot(), "membrane.pdb").toPath())));

		// a file that cannot be written gives a message
		folder.newFolder("folder.pdb");
		Ui.choose(new File(folder.getRoot(), "folder"));
		// The reply is given before act, because the message dialog blocks until it is answered.
		Ui.Step message = Ui.answer("Message", "OK");
		Ui.act(new Runnable() {
			public void run() {
				new SaveFile("HEADER    MEMBRANE\nEND\n");
			}
		});
		Ui.assertContains(message.text, "Error during file saving process!");
	}
}
