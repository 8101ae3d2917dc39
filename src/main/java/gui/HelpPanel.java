package gui;

import gui.dragndrop.MyTreeModelListener;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**

* HelpPanel is used for help content
*/

public class HelpPanel  extends JDialog implements HyperlinkListener, ActionListener, MouseListener  {
	

	/**
	 * Shows the HTML help page chosen in the tree or reached through a link.
	 */
	private JEditorPane editorPaneSection;

	protected JTextArea txar;
	protected JButton cancel;
	protected JScrollPane scrollPane;
	private JTree tree;

	/**
	 * Constructor
	 */
	public HelpPanel() {
		// The tree of help topics sits on the left and the HTML pane on the right.
		JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		sp.setOneTouchExpandable(true);
		sp.setBackground(new Color(240,240,255));
		sp.setContinuousLayout(true);
		sp.setDoubleBuffered(true);
		sp.setOpaque(true);

		//create tree
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Content");
		DefaultMutableTreeNode general = new DefaultMutableTreeNode("General");
		DefaultMutableTreeNode wizard = new DefaultMutableTreeNode("Wizard");
		DefaultMutableTreeNode overview = new DefaultMutableTreeNode("Overview");


		root.add(general);
		root.add(wizard);
		root.add(overview);

		overview.add(new DefaultMutableTreeNode("PDB database"));
		overview.add(new DefaultMutableTreeNode("Membrane tree"));
		overview.add(new DefaultMutableTreeNode("Protein Preview"));
		overview.add(new DefaultMutableTreeNode("Membrane Preview"));
		overview.add(new DefaultMutableTreeNode("Statistic"));
		overview.add(new DefaultMutableTreeNode("Properties"));

		//Create a tree that allows one selection at a time
		DefaultTreeModel model = new DefaultTreeModel(root);
		tree = new JTree(model);
		tree.setRootVisible(true);
		tree.setEditable(false);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		// Clicks on the tree are handled in mouseClicked, which loads the matching page.
		tree.addMouseListener(this);
		tree.setBackground(new Color(224,224,224));
		
		DefaultTreeCellRenderer linksRenderer= new DefaultTreeCellRenderer();
		linksRenderer.setBackgroundNonSelectionColor(new Color(224,224,224));
		linksRenderer.setBackgroundSelectionColor(new Color(240,240,255));

		// Relative icon paths resolve against the working directory, the same directory setPage
		// reads help pages from.
		linksRenderer.setOpenIcon(new ImageIcon("help/filler.png"));
		linksRenderer.setClosedIcon(new ImageIcon("help/filler.png"));
		linksRenderer.setLeafIcon(new ImageIcon("help/filler.png"));
		
		tree.setCellRenderer(linksRenderer);

		MyTreeModelListener myTreeModelListener = new MyTreeModelListener(tree);
		model.addTreeModelListener(myTreeModelListener);

		editorPaneSection= new JEditorPane();

		HTMLEditorKit kit = new HTMLEditorKit();
		editorPaneSection.setEditable(false);
		editorPaneSection.setEditorKit( kit);

		editorPaneSection.addHyperlinkListener(this);
		
		editorPaneSection.setBorder(BorderFactory.createLineBorder(new Color(224,224,224),5));

		JScrollPane js = new JScrollPane(tree);
		JScrollPane js2 = new JScrollPane(editorPaneSection);
		
		// Places the divider 175 pixels right of its minimum position, giving the topic tree a
		// fixed start width.
		sp.setDividerLocation(sp.getMinimumDividerLocation()+175);

		sp.setLeftComponent(js);

		sp.setRightComponent(js2);

		
		// Unlike the other pages, the introduction is looked up as a class resource relative to
		// the gui package, not in the working directory. If loading fails, the error is only
		// printed and the pane stays empty.
		try {
			editorPaneSection.setPage(getClass().getResource("../help/introduction.html"));
		} catch (Exception ex) {
			System.out.print(ex.toString());
		}


		setTitle("Help");

		getContentPane().add(sp);
		// The dialog has no owner and is not modal, so the constructor returns as soon as it is
		// shown.
		setVisible(true);
		setSize(850, 600);
		setFocusable(true);
		// Closing the window disposes the dialog; a new HelpPanel is built each time help is
		// opened.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		show();
	
	}
	
		
	/**
     * Closes the dialog.
     * @param event ActionEvent which occurs when an action is perform (e.g. pushing a button)
     */	 
	 public void actionPerformed(ActionEvent event) {
		// Any action event sent to this dialog closes it.
		dispose();
	}

	/**
	* shows the help page belonging to the clicked node
	*/
	public void mouseClicked(MouseEvent e){
		// A click that misses every node gives a null path, which clears the selection; the null
		// check below then ends the handler.
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		tree.setSelectionPath(path);
		// AWT reports right-button clicks with the meta modifier, so those only select the node
		// and load no page.
		if (!e.isMetaDown()) {
			DefaultMutableTreeNode selectedNode =
				(DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

			if(selectedNode==null) return;
			// Nodes are matched by their label, so these strings must equal the ones built in the
			// constructor. The root "Content" matches none and keeps the current page.
			if(selectedNode.toString().equals("General")) {
				setPage("general.html");
			}
			if(selectedNode.toString().equals("Wizard")) {
				setPage("wizard.html");
			}
			if(selectedNode.toString().equals("Overview")) {
				setPage("overview.html");
			}
			if(selectedNode.toString().equals("PDB database")) {
				setPage("dbtree.html");
			}
			if(selectedNode.toString().equals("Membrane tree")) {
				setPage("membrantree.html");
			}
			if(selectedNode.toString().equals("Protein Preview")) {
				setPage("jmol.html");
			}
			if(selectedNode.toString().equals("Statistic")) {
				setPage("statistic.html");
			}
			if(selectedNode.toString().equals("Properties")) {
				setPage("properties.html");
			}
			if(selectedNode.toString().equals("Membrane Preview")) {
				setPage("membranemodel.html");
			}
			
		}
	}
	
	/**
	 * Loads a page from the "help" folder under the working directory. Example: with the working
	 * directory /home/u/app, "general.html" becomes file:/home/u/app/help/general.html. Dropping
	 * the "." from the "." path leaves a path whose absolute form is the working directory.
	 */
	private void setPage(String pageName) {
		try {
			File f = new File(".");
        	f = new File(f.toString().substring(0, f.toString().length()-1));
			editorPaneSection.setPage(new File(new File(f.getAbsolutePath(), "help"), pageName).toURI().toURL());
		} catch (Throwable t) {
			// Any Throwable, including a missing file, is only printed, and the previous page
			// stays shown.
			t.printStackTrace();
		}
	}
	
	
     /**
     * Is Called when the Mouse enters into the Application-/JTree control
     * @param event MouseEvend which occurs when the cursor enters the Application-/JTree control
     */
	public void mouseEntered(MouseEvent event) {}
	
		/**
     * Is Called when the Mouse leaves the Application-/JTree control 
     * @param event MouseEvend which occurs when the cursor leaves the Application-/JTree control
     */
	public void mouseExited(MouseEvent event) {}
	
		/**
     * Is called if any mousebutton is pressed
     * @param event MouseEvent which occurs when any mousebutton is pressed 
     */
	public void mousePressed(MouseEvent event) {}
	
		/**
     *Is called if any mousebutton is released
     * @param event MouseEvent which occurs when any mousebutton is released 
     */
	public void mouseReleased(MouseEvent event) {}
	
		/**
     * Hyperlink Update of the editorPane
     * @param e HyperlinkEvent which occurs when any hyperlink is updated 
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only clicks act; hover events (ENTERED, EXITED) are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
	    // Frame links are passed to the document so only the target frame changes. Any other link
	    // replaces the whole pane.
	    if (e instanceof HTMLFrameHyperlinkEvent) {
				HTMLDocument html_index = (HTMLDocument) editorPaneSection.getDocument();
				html_index.processHTMLFrameHyperlinkEvent(
			    (HTMLFrameHyperlinkEvent) e);
	    } else {
				try {
					// A failure here is printed and the current page stays.
					editorPaneSection.setPage(e.getURL());
				} catch (Throwable t) {
					t.printStackTrace();
				}
	    }
		}
    }
	
	

}
