package gui;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;

import veltaRex.VeltaRex;
import veltaRex.VeltaRexSingleton;

import ralbeTor.PDBProgressBar;

import xml.XMLReader;
import xml.XMLWriter;

/**
 * The main class and startpoint for the application.
 * It is called from: MainStart.java
 */
public class Main extends JFrame implements ActionListener {
	
	/**
	 * Central workpanel for the interaction with the gui
	 */
	public JWorkPanel workPanel;
	
	/**
	 * Menu items
	 */
	public JMenuItem loadDB, saveDB, newDB,
			newMembran, saveMembran, loadMembran,
			generateMembran, exit;

	/**
	 * Small window displayed at the beginning
	 */
	public Starting starting;

	/**
	 * Status flags.
	 */
	public boolean fileSelected, // if a file is selected by the dialog;
			// user pressed e.g. cancel
			overwrite = true; // overwriting a file or not;

	/**
	 * Constructor with basic GUI elements
	 */
	public Main() {
		super("CELLmicrocosmos MembraneEditor");
		addWindowListener(new WindowClosingAdapter(true));
		Image cmLogo = Toolkit.getDefaultToolkit().getImage(
		"images/cmIcon.gif");
		setIconImage(cmLogo);
		
		// create menu bars
		JMenuBar menuBar = new JMenuBar();
		
		// create workpanel on the content pane
		workPanel = new JWorkPanel(this);
		getContentPane().add(workPanel);
		
		// create membran menu items etc.
		JMenu fileMenu = new JMenu("File");
		newMembran = new JMenuItem("New Membrane Model");
		loadMembran = new JMenuItem("Load Membrane Model");
		saveMembran = new JMenuItem("Save Membrane Model");
		generateMembran = new JMenuItem("Generate Membrane Model");
		exit = new JMenuItem("Exit");
		exit.addActionListener(this);
		
		// create database menu items etc.
		JMenuItem databaseMenu = new JMenu("Database");
		newDB = new JMenuItem("New Protein Database");
		loadDB = new JMenuItem("Open Protein Database");
		saveDB = new JMenuItem("Save Protein Database");

		// create help menu items etc.
		JMenuItem helpMenu = new JMenu("Help");
		JMenuItem contentsMenuItem = new JMenuItem("Contents");
		contentsMenuItem.addActionListener(this);
		JMenuItem introduction = new JMenuItem("Introduction");
		introduction.addActionListener(this);
		JMenuItem creditsMenuItem = new JMenuItem("Credits");
		creditsMenuItem.addActionListener(this);

		// add menu items and listeners to menu bar of membran
		fileMenu.add(newMembran);
		fileMenu.add(loadMembran);
		fileMenu.add(saveMembran);
		fileMenu.addSeparator();
		fileMenu.add(generateMembran);
		fileMenu.addSeparator();
		fileMenu.add(exit);
		newMembran.addActionListener(this);
		loadMembran.addActionListener(this);
		saveMembran.addActionListener(this);
		generateMembran.addActionListener(this);
		// Generation stays disabled until setGenerate(true) is called. In the shown code that
		// happens only from Msg_panel after "Generate New", so msg_panel exists whenever this item
		// is enabled.
		generateMembran.setEnabled(false);
		menuBar.add(fileMenu);
		
		// add menu items and listeners to menu bar of db
		databaseMenu.add(newDB);
		databaseMenu.add(loadDB);
		databaseMenu.add(saveDB);
		newDB.addActionListener(this);
		saveDB.addActionListener(this);
		loadDB.addActionListener(this);
		menuBar.add(databaseMenu);

		// add menu items and listeners to menu bar of help
		helpMenu.add(contentsMenuItem);
		helpMenu.add(introduction);
		helpMenu.add(creditsMenuItem);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		this.setLocation(100, 100);
		this.setSize(800, 600);
		// pack() resizes the frame to the preferred size of its contents, replacing the 800 x 600
		// from setSize above.
		pack();

		// Start the inital welcome window
		start();
		// lock the default size of the window as min size
		lockInMinSize(this);
	}

	/**
	 * Method to lock certain sizes for the resizing process.
	 * 
	 * @param frame
	 *            the reference to this object to access its size methods
	 */
	private void lockInMinSize(final Main frame) {
		// Minimum frame size. These equal the size set in the constructor, but pack() may have
		// changed the actual size by the time this runs.
		final int origX = 800; // starting Size of The Application
		final int origY = 600; // -""-
		// that the window is not to small
		frame.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				frame
						.setSize(frame.getWidth() < origX ? origX : frame
								.getWidth(), frame.getHeight() < origY ? origY
								: frame.getHeight());
			}
		});
	}

	/**
	 * Shows the startwindow
	 */
	private void start() {
		// The welcome window gets focus after the main frame is fully built.
		starting = new Starting(this);
		starting.requestFocus();
	}

	/**
	 * Enables or disables the generate button.
	 * @param b
	 */
	public void setGenerate(boolean b) {
		// Called from Msg_panel once a matrix has been generated.
		generateMembran.setEnabled(b);
	}

	/**
	 * Loads default protein database.
	 */
	private void quickstart() {
		// The path is relative to the working directory. On failure a dialog is shown and the
		// existing tree stays.
		File f = new File("Files/b.xml");
		DBload dbload = new DBload();
		JTree newTree;
		try {
			newTree = dbload.loadFromFile(f);
			workPanel.importPDB.setTree(newTree);
		} catch (Exception f1) {
			JOptionPane.showMessageDialog(Main.this,
					"Error during file loading process! " + f1.toString());
		}
	}

	/**
	 * The central method to handle events from the menu bars. Operations to do
	 * for a certain action are specified here.
	 * 
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		String reportText;
		
		// saving PDB Database
		if (e.getSource() == saveDB) {
			// "./Files" is relative to the working directory, not to the application location.
			JFileChooser fileChooser = new JFileChooser(new File("./Files"));
			fileChooser.setFileFilter(new XMLFileFilter());
			// The dialog result is ignored. A cancelled dialog shows up as a null selected file
			// below.
			fileChooser.showSaveDialog(null);
			File f = fileChooser.getSelectedFile();
			fileChooser = null;
			if (f == null)
				return;
			// appending extension if missing
			if (!f.getAbsolutePath().endsWith(".xml")) {
				f = new File(f.toString() + ".xml");
			}


			// If the chosen file already exists ask user what to do
			boolean check = f.exists();
			// Repeats until the file does not exist or the dialog ends the choice. 1 overwrites, 0
			// cancels the save, and 2 reopens the chooser with the new name checked again.
			while (check == true) {
				SaveQuestion sqe = new SaveQuestion(this,"", "Save database", f.toString());
				int result = sqe.getReturnValue();
				if (result == 2) {
					fileChooser = new JFileChooser(new File("./Files"));
					fileChooser.setFileFilter(new XMLFileFilter());
					fileChooser.showSaveDialog(null);
					f = fileChooser.getSelectedFile();
					fileChooser = null;
					if (f == null)
						return;
					// appending extension if missing
					if (!f.getAbsolutePath().endsWith(".xml")) {
						f = new File(f.toString() + ".xml");
					}
					check = f.exists();
				} else if (result == 0)
					return;
				else if (result == 1)
					check = false;
			}
			DBSave dbSave = new DBSave();
			try {
				dbSave.writeDB(f, workPanel.importPDB.getTree());
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(Main.this,
						"Error during saving the PDB-Database!\nMessage: "
								+ ex.getMessage());
			}
			return;
		}
		// create new PDB database
		if (e.getSource() == newDB) {
			workPanel.importPDB.createNewDB();
		}

		// Load PDB database
		if (e.getSource() == loadDB) {
			JFileChooser fileChooser = new JFileChooser(new File("./Files"));
			fileChooser.setFileFilter(new XMLFileFilter());
			int returnValue = fileChooser.showOpenDialog(null);
			// Only cancel is caught here. Other outcomes rely on the null check of the selected
			// file.
			if (returnValue == JFileChooser.CANCEL_OPTION) {
				return;
			}
			File f = fileChooser.getSelectedFile();
			fileChooser = null;
			if (f == null)
				return;
			// Unlike saving, loading rejects a name without ".xml" instead of appending it. The
			// test is case-sensitive.
			if (!f.getAbsolutePath().endsWith(".xml")) {
				reportText = "The file " + f.getAbsolutePath()
						+ " seems not to be a valid one!";
				JOptionPane.showMessageDialog(Main.this, reportText);
				return;
			}
			DBload dbload = new DBload();
			JTree newTree;
			try {
				// If loading fails, the current tree is left as it was.
				newTree = dbload.loadFromFile(f);
				workPanel.importPDB.setTree(newTree);
			} catch (Exception f1) {
				JOptionPane.showMessageDialog(this
						,"Error during file loading process! " + f1.toString());
				return;
			}
		}

		/// saving veltaRex
		if (e.getSource() == saveMembran) {
			// Matrix positions are written back to the model before it is serialized. This is
			// skipped when there is no matrix panel yet.
			if (workPanel.isMsg())
				workPanel.msg_panel.proteinMatrix.saveCurrentStatus();
			workPanel.membran.getProteins();
			VeltaRex mm = VeltaRexSingleton.getInstance();
			JFileChooser fileChooser = new JFileChooser(new File("./Files"));
			fileChooser.setFileFilter(new XMLFileFilter());
			fileChooser.showSaveDialog(null);
			File f = fileChooser.getSelectedFile();
			fileChooser = null;
			if (f == null)
				return;
			// appending extension if missing
			if (!f.getAbsolutePath().endsWith(".xml")) {
				f = new File(f.toString() + ".xml");
			}

			// If the chosen file already exists ask user what to do
			boolean check = f.exists();
			while (check == true) {
				SaveQuestion sqe = new SaveQuestion(this,"", "Save membrane model", f.toString());
				int result = sqe.getReturnValue();
				if (result == 2) {
					fileChooser = new JFileChooser(new File("./Files"));
					fileChooser.setFileFilter(new XMLFileFilter());
					fileChooser.showSaveDialog(null);
					f = fileChooser.getSelectedFile();
					fileChooser = null;
					if (f == null)
						return;
					// appending extension if missing
					if (!f.getAbsolutePath().endsWith(".xml")) {
						f = new File(f.toString() + ".xml");
					}
					check = f.exists();
				} else if (result == 0)
					return;
				else if (result == 1)
					check = false;
			}			
			// No reference to the writer is kept. Unlike the database save, errors are not caught
			// here.
			new XMLWriter(f.toString(), mm);
		
			return;
			
			
		
		}
		
		// load veltaRex
		if (e.getSource() == this.loadMembran) {
			JFileChooser fileChooserMembran = new JFileChooser(new File(
			"./Files"));
			fileChooserMembran.setFileFilter(new XMLFileFilter());
			int returnValue = fileChooserMembran.showOpenDialog(null);
			if (returnValue == JFileChooser.CANCEL_OPTION) {
				// fileSelected only records whether the dialog was confirmed. It is set to true
				// before the name is checked.
				this.fileSelected = false;
				return;
			}
			File f = fileChooserMembran.getSelectedFile();
			fileChooserMembran = null;
			this.fileSelected = true;
			if (f == null)
				return;
			if (!f.getAbsolutePath().endsWith(".xml")) {
				reportText = "The file " + f.getAbsolutePath()
						+ " seems not to be a valid one!";
				JOptionPane.showMessageDialog(Main.this, reportText);
				return;
			}
			VeltaRex mm = VeltaRexSingleton.getInstance();
			// The previous table is kept so a failed parse can restore it. removeAllComponents
			// empties the singleton before XMLReader fills it.
			Hashtable before = mm.getHash();
			mm.removeAllComponents();
			try {
				// The reader is created only for its effect on the singleton model. No reference
				// is kept.
				new XMLReader(f.toString()); // parsing
				// mVeltaRex
			} catch (Exception f1) {
				mm.setHash(before);
				JOptionPane.showMessageDialog(this, "Error during file loading process! "
						+ f1.toString());
				return;
			}
			//protein eingabe
			workPanel.membran.initTree(VeltaRexSingleton.getInstance());
			if(!workPanel.isMsg())
				workPanel.initmsg();
			
			workPanel.msg_panel.proteinMatrix.generateLoaded();
			return;
		}
		
		if (e.getSource() == this.newMembran) {
			workPanel.membran.newVeltaRex();	
			return;
		}
		
		
		// start PDBProgressBar.java
		else if (e.getSource() == generateMembran ){
			// Current positions are saved before the progress bar starts generating from the
			// model.
			workPanel.msg_panel.proteinMatrix.saveCurrentStatus();
			new PDBProgressBar(this);
		}
		
		if (actionCommand.equals("newMembrane")) {
			return;
		}

		// exit(0) ends the JVM at once, without going through the window closing listener.
		if (e.getSource() == exit)
			Runtime.getRuntime().exit(0);

		// Open JFrames with description
		else if (actionCommand.equals("Contents")) {

			new HelpPanel();

		}
		else if (actionCommand.equals("Introduction")) {
			new Introduction(this);
		}
		else if (actionCommand.equals("Credits")) {
			new Credits(this);
		}
	}

}
