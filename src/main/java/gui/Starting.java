package gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTree;

import veltaRex.VeltaRex;
import veltaRex.VeltaRexSingleton;

import xml.XMLReader;

/**
 * gui.Starting Description: This class handles the startpanel wizard and is for step by step
 * guiding the user to the membrane editor. Except from the steps wich could be done several times
 * the buttons and the workflow is realised dynamically.
 */
public class Starting extends JDialog implements ActionListener {
  /**
   * The wizard runs as a step machine: 1 (membrane) goes to 3 on load or to 2 on new, 2 (lipid)
   * always goes to 3, and 3 (PDB database) closes the dialog and shows main.
   */
  private JButton load, exit, newModel;

  private String loadText, loadAction;

  private String newModelAction;

  private String content = "";

  private JTextArea area;

  private JTextArea description;

  private JLabel pro, mem, lip;

  private JLabel firstStep, secStep, thirdStep;

  private Main main;

  /**
   * Wizard position, one of 1, 2 or 3; actionPerformed branches on it and moves it forward after
   * each successful step.
   */
  private int step = 1;

  Color one, two;

  /**
   * Set only when a new membrane model is created, so the Introduction opens only on that path
   * once step 3 ends.
   */
  private boolean introduction = false;

  /**
   * Constructor starting
   * 
   * @param main Main Main class of the Membrane Editor
   */
  public Starting(Main main) {
    this.main = main;
    setTitle("Membrane Editor");
    setFocusable(true);
    // Without native decoration the root pane draws a plain dialog frame in the look and feel's
    // style.
    setUndecorated(true);
    this.getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
    loadText = " Membrane";
    loadAction = "loadMembran";
    newModelAction = "newMembrane";
    content = "                                  1) Select a membrane model";

    one = Color.BLACK;
    two = Color.LIGHT_GRAY;
    // button for loading a DB or membrane
    load = new JButton(new StringBuffer("Load").append(loadText).toString());
    // Main also receives every click on this button, and the action command tells it which step
    // the click belongs to.
    load.addActionListener(main);
    load.setToolTipText(new StringBuffer("Load ").append(loadText).append(" model").toString());
    load.setActionCommand(loadAction);

    // The changeWindow methods rewrite the action command, so it always names the current step's
    // action.
    load.addActionListener(this);
    // button for creating a new DB or membrane
    newModel = new JButton(new StringBuffer("New").append(loadText).toString());
    newModel.setToolTipText(new StringBuffer("Create new").append(loadText).toString());
    newModel.addActionListener(main);
    newModel.addActionListener(this);

    // button for exit the program
    exit = new JButton("Exit Application");
    exit.addActionListener(this);
    exit.setActionCommand("exit");
    exit.setToolTipText("Quit the Membrane Editor");
    // heading of the current step
    area = new JTextArea(content, 1, 1);
    area.setFont(new Font("Dialog", Font.BOLD, 14));
    area.setBackground(null);
    // info window
    description = new JTextArea("The Membrane Model is an XML-file which contains all informations concerning the\nmembrane:\n"
        + "The identifier of the included PDBs, the translations, the different ratios, the \n"
        + "descriptions, etc..", 1, 1);
    description.setFont(new Font("Dialog", Font.BOLD, 12));
    description.setBackground(null);
    description.setAutoscrolls(false);
    description.setFocusable(false);

    // to make sure the text component cannot be chosen
    area.setFocusable(false);
    // create the buttons
    Box buttonbox = new Box(BoxLayout.X_AXIS);
    buttonbox.add(Box.createVerticalStrut(20));
    buttonbox.add(load);
    buttonbox.add(Box.createVerticalStrut(20));
    buttonbox.add(newModel);
    buttonbox.add(Box.createVerticalStrut(20));
    buttonbox.add(exit);
    buttonbox.add(Box.createVerticalStrut(20));
    // create the lower segment
    Box bottombox = new Box(BoxLayout.Y_AXIS);
    bottombox.add(Box.createVerticalStrut(20));
    bottombox.add(area);
    bottombox.add(Box.createVerticalStrut(5));
    bottombox.add(description);
    bottombox.add(Box.createVerticalStrut(20));
    bottombox.add(buttonbox);
    bottombox.add(Box.createVerticalStrut(20));
    // create segment for the steps
    Box stepsbox = new Box(BoxLayout.X_AXIS);
    stepsbox.add(Box.createHorizontalStrut(20));
    stepsbox.add(bottombox);
    stepsbox.add(Box.createHorizontalStrut(30));

    // labels for the steps, the first step is the activated one
    JLabel introdoction = new JLabel("Steps to start the Membrane Editor");
    introdoction.setFont(new Font("Dialog", Font.BOLD, 14));

    firstStep = new JLabel("  Step 1");
    firstStep.setFont(new Font("Dialog", Font.BOLD, 12));
    firstStep.setForeground(one);
    thirdStep = new JLabel("  Step 3");
    thirdStep.setFont(new Font("Dialog", Font.BOLD, 12));
    thirdStep.setForeground(two);
    secStep = new JLabel("  Step 2");
    secStep.setFont(new Font("Dialog", Font.BOLD, 12));
    secStep.setForeground(two);
    // labels naming the content of each step
    mem = new JLabel("    Membrane model  ");
    mem.setForeground(one);

    pro = new JLabel("    Protein database  ");
    pro.setForeground(two);

    lip = new JLabel("    Lipid type   ");
    lip.setForeground(two);

    ImageIcon proteinIcon = new ImageIcon("gui/pics/protein.gif");
    JLabel label = new JLabel(proteinIcon);
    Box iconbox = new Box(BoxLayout.Y_AXIS);
    iconbox.add(label);
    // now compile all parts together
    Box wizardbox = new Box(BoxLayout.Y_AXIS);
    wizardbox.add(Box.createHorizontalStrut(20));
    wizardbox.add(introdoction);
    wizardbox.add(Box.createHorizontalStrut(40));
    wizardbox.add(firstStep);
    wizardbox.add(Box.createHorizontalStrut(10));
    wizardbox.add(mem);
    wizardbox.add(Box.createHorizontalStrut(20));
    wizardbox.add(secStep);
    wizardbox.add(Box.createHorizontalStrut(10));
    wizardbox.add(lip);
    wizardbox.add(Box.createHorizontalStrut(20));
    wizardbox.add(thirdStep);
    wizardbox.add(Box.createHorizontalStrut(10));
    wizardbox.add(pro);
    wizardbox.add(Box.createHorizontalStrut(20));

    Box mainWizardbox = new Box(BoxLayout.X_AXIS);
    mainWizardbox.add(Box.createHorizontalStrut(20));
    mainWizardbox.add(wizardbox);
    mainWizardbox.add(Box.createHorizontalStrut(30));
    mainWizardbox.setBorder(BorderFactory.createTitledBorder(""));
    Box mainbox = new Box(BoxLayout.X_AXIS);
    mainbox.add(mainWizardbox);
    mainbox.add(stepsbox);

    getContentPane().add(mainbox);
    setSize(850, 200);
    setResizable(false);
    // Modal must be set before setVisible, because setVisible on a modal dialog blocks until
    // dispose. The constructor therefore returns only after the wizard has finished.
    setModal(true);
    setLocationRelativeTo(main);
    requestFocus(true);
    setVisible(true);
  }

  /**
   * Only one branch runs per click, so a click advances at most one step.
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    // start database window with a certain membranemodel
    if (event.getSource() == load) {
      // Step 3 is tested first, but setting step to 3 in a later branch does not re-enter it in
      // the same click because the branches are else-if.
      if (step == 3) {
        JFileChooser fileChooser = new JFileChooser(new File("./Files"));
        fileChooser.setFileFilter(new XMLFileFilter());
        int returnValue = fileChooser.showOpenDialog(null);
        // ERROR_OPTION is not caught here; the null check below covers that case.
        if (returnValue == JFileChooser.CANCEL_OPTION)
          return;

        File f = fileChooser.getSelectedFile();
        fileChooser = null;
        if (f == null)
          return;
        // The extension check is case-sensitive, so "model.XML" is rejected.
        if (!f.getAbsolutePath().endsWith(".xml")) {
          JOptionPane.showMessageDialog(this, new StringBuffer("The file ").append(f).append(
              " seems not to be a valid one!").toString());
          return;
        }
        DBload dbload = new DBload();
        try {
          JTree newTree = dbload.loadFromFile(f);
          main.workPanel.importPDB.setTree(newTree);
        } catch (Exception ex) {
          JOptionPane.showMessageDialog(this, new StringBuffer(
              "Error during file loading process!\nThe file ").append(f).append(
              " seems not to be a valid one!").toString());
          return;
        }

        // Main is shown only after a database tree has been set, so it never opens without one.
        main.setVisible(true);
        this.dispose();
        if (introduction)
          new Introduction(main);
      } else if (step == 1) { // load membran model
        JFileChooser fileChooserMembran = new JFileChooser(new File("./Files"));
        fileChooserMembran.setFileFilter(new XMLFileFilter());
        int returnValue = fileChooserMembran.showOpenDialog(null);
        if (returnValue == JFileChooser.CANCEL_OPTION)
          return;
        File f = fileChooserMembran.getSelectedFile();
        fileChooserMembran = null;
        if (f == null)
          return;
        if (!f.getAbsolutePath().endsWith(".xml")) {
          JOptionPane.showMessageDialog(this, new StringBuffer("The file ").append(
              f.getAbsolutePath()).append(" seems not to be a valid one!").toString());
          return;
        }
        try {
          // The file is read only for its side effects. Any exception leaves the step at 1.
          new XMLReader(f.toString());

        } catch (Exception ex) {
          // Extracts the missing PDB path, e.g. "...Files/abc.pdb (No such file)" gives
          // "Files/abc.pdb". substring(6) then drops "Files/" and leaves "abc.pdb".
          if (ex.toString().contains("Files") && ex.toString().contains(".pdb")) {
            String message = ex.toString();
            message = message.substring(message.indexOf("Files"), message.indexOf("pdb") + 3);
            JOptionPane
                .showMessageDialog(
                    main,
                    new StringBuffer("File ")
                        .append(message)
                        .append(
                            " not found in the default file directory! \n" +
                                "Please choose a new membrane model from the file directory or place ")
                        .append(message.substring(6)).append(" into the default file directory.")
                        .toString());

          } else
            JOptionPane.showMessageDialog(this, new StringBuffer(
                "Error during file loading process!\nThe file ").append(f).append(
                " seems not to be a valid one!").toString());
          return;
        }
        // Loading an existing model skips the lipid step, and introduction stays false.
        main.workPanel.membran.initTree(VeltaRexSingleton.getInstance());
        // The message panel must exist before its protein matrix is used.
        if (!main.workPanel.isMsg())
          main.workPanel.initmsg();
        main.workPanel.msg_panel.proteinMatrix.generateLoaded();
        changeWindowToDatabase();
        // The step changes only after the window has switched, and never on a failed load.
        step = 3;
      } else if (step == 2) { // load lipid type
        JFileChooser fileChooserLipid = new JFileChooser(new File("./Files"));
        fileChooserLipid.setFileFilter(new PDBFileFilter());
        int returnValue = fileChooserLipid.showOpenDialog(null);
        if (returnValue == JFileChooser.CANCEL_OPTION)
          return;
        File f = fileChooserLipid.getSelectedFile();
        fileChooserLipid = null;
        if (f == null)
          return;
        // Drops the directory and the last four characters, e.g. "/x/Files/pc2_exp.pdb" gives
        // "pc2_exp". It assumes a four-character extension such as ".pdb".
        String name = f.toString().substring(f.toString().lastIndexOf(File.separator) + 1,
            f.toString().length() - 4);
        // init bilayer of the membrane model
        VeltaRex membranemodel = VeltaRexSingleton.getInstance();

        try {
          membranemodel.setBiLayerType(name);
        } catch (IOException e) {
          String message = e.toString();
          if (message.contains("Files") && message.contains("pdb"))
            message = message.substring(message.indexOf("Files"), message.indexOf("pdb") + 3);
          JOptionPane.showMessageDialog(main, new StringBuffer("File ").append(message).append(
              " not found in the default file directory!").toString());
          return;
        }
        // startup runs only after setBiLayerType succeeded, so it always acts on the chosen lipid.
        membranemodel.getBiLayerType().startup();
        changeWindowToDatabase();
        step = 3;

      }
    }
    // start database window with a certain PDBDatabase
    if (event.getSource() == newModel) {
      if (step == 1) { // create new membran model
        main.workPanel.membran.newVeltaRex();
        // Advances only if the new-model dialog was confirmed; on cancel the wizard stays on step
        // 1.
        if (main.workPanel.membran.nmd.getReturnValue()) {
          changeWindowToLipidType();
          step = 2;
          introduction = true;
        }
      } else if (step == 3) { // create new pdb database
        main.workPanel.importPDB.createNewDB();
        // Advances only if the new-database dialog was confirmed.
        if (main.workPanel.importPDB.npd.getReturnValue()) {
          main.setVisible(true);
          this.dispose();
          if (introduction)
            new Introduction(main);
        }
      } else if (step == 2) {// load the default lipid molecule
        VeltaRex membranemodel = VeltaRexSingleton.getInstance();
        try {
          // Built-in lipid name, resolved the same way as a name derived from a chosen file.
          membranemodel.setBiLayerType("pc2_exp");
        } catch (IOException e) {
          String message = e.toString();
          if (message.contains("Files") && message.contains("pdb"))
            message = message.substring(message.indexOf("Files"), message.indexOf("pdb") + 3);
          JOptionPane.showMessageDialog(main, new StringBuffer("File ").append(message).append(
              " not found in the default file directory!").toString());
          return;
        }
        membranemodel.getBiLayerType().startup();
        changeWindowToDatabase();
        step = 3;


      }
    }
    // exit
    if (event.getSource() == exit) {
      // Ends the whole JVM, not only this dialog.
      Runtime.getRuntime().exit(0);
    }

  }


  /**
   * to change the dialog window
   */
  private void changeWindowToDatabase() {
    // deactivate and active the steps
    loadText = " PDB Database";
    load.setText(new StringBuffer("Load ").append(loadText).toString());
    loadAction = "loadPDB";
    load.setActionCommand(loadAction);
    newModelAction = "newPDB";
    newModel.setText(new StringBuffer("New ").append(loadText).toString());
    newModel.setActionCommand(newModelAction);
    content = "                                        3) Select a PDB database";
    area.setText(content);
    // one is now the inactive colour and two the active colour; the labels below apply that to
    // step 3.
    one = Color.LIGHT_GRAY;
    two = Color.BLACK;
    description
        .setText("The PDB Database is an XML-file which contains informations about the database\nused by the membrane model. \n"
            + "The databases organise the PDB-files located in the PDB-rootdirectory into different\n" + "categories.");
    firstStep.setForeground(one);
    thirdStep.setForeground(two);
    secStep.setForeground(one);
    mem.setForeground(one);
    pro.setForeground(two);
    lip.setForeground(one);
  }
/**
 *to change window content after a certain step (Button has been pressed)
 */
  private void changeWindowToLipidType() {
    // deactivate and active the steps
    loadText = " lipid type";
    load.setText(new StringBuffer("Load ").append(loadText).toString());
    loadAction = "loadlipid";
    load.setActionCommand(loadAction);
    newModelAction = "defaultlipid";
    newModel.setText(new StringBuffer("Use default ").append(loadText).toString());
    newModel.setActionCommand(newModelAction);
    content = "                                      2) Select a lipid type";
    area.setText(content);
    // Same swap as for the database step, with the step 2 labels made active.
    one = Color.LIGHT_GRAY;
    two = Color.BLACK;
    load.setToolTipText("Load new lipid type");
    newModel.setToolTipText("Use the default lipid type");
    description
        .setText("The Lipid Type defines, which PDB file is used to be destributed on the whole\nmembrane surface.");

    firstStep.setForeground(one);
    thirdStep.setForeground(one);
    secStep.setForeground(two);
    mem.setForeground(one);
    pro.setForeground(one);
    lip.setForeground(two);
  }
/**
 * 
 * @return the current wizard step
 */
  public int getStep() {
    return step;
  }

  /**
   * Changes only which branch the next click takes; labels, texts and action commands are not
   * updated.
   */
  public void setStep(int step) {
    this.step = step;
  }
/**
 * 
 * @return true if a new membrane model has been started
 */
  public boolean getIntroduction() {
    return introduction;
  }

}
