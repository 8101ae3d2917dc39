/*
 * Shows a membrane's makeup as a Swing tree and keeps it in step with the shared VeltaRex model
 * from VeltaRexSingleton. The tree has four levels: the membrane root, three fixed categories
 * (ionchannel, porin and receptor at child indices 0, 1 and 2), named components, and protein
 * nodes, so a TreePath's length tells which level was clicked. initTree fills the tree from a
 * loaded model, and newVeltaRex resets both the tree and the model for a new membrane. Percent
 * totals are kept on the root and on component nodes through update_is_value deltas. Clicks and
 * popup actions switch, enable and fill tabs of the enclosing JWorkPanel, found by the component
 * name "workpanel". setJTreePDB must run before initTree or newVeltaRex, because it creates the
 * drop listener that both of them update.
 */
package gui;

import gui.dragndrop.MyTreeModelListener;
import gui.dragndrop.TreeDragGestureListener;
import gui.dragndrop.TreeDropTargetListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.vecmath.Matrix3f;

import veltaRex.VeltaRex;
import veltaRex.VeltaRexSingleton;

import protein.Protein;

/**
 * Acts as the mouse listener of its own tree and as the action listener of every popup item,
 * telling the items apart by event source.
 */
public class Membran extends JPanel implements MouseListener, ActionListener {
	private JTree tree;
	private JTree pdbFiles;
	private JPopupMenu popupPDB;
	private JPopupMenu popupKomponente;
	private JPopupMenu popupMembran;
	private DefaultTreeModel model;
	private JMenuItem pdbDelete;
	private JMenuItem pdbRename;
	private JMenuItem pdbPreview;
	private JMenuItem pdbShowProperties;
	private JMenuItem pdbChangePercent;

	private JMenuItem membranRename;
	private JMenuItem membranPreview;
	private JMenuItem membranShowProperties;
	private JMenuItem membranChangePercent;

	private JMenuItem kompDelete;
	private JMenuItem kompRename;
	private JMenuItem kompShowProperties;

	/**
	 * Membrane node. Its ideal value is the target total and its is-value is the running sum of
	 * all protein percents; component nodes carry the sum of their own proteins in the same way.
	 */
	private DefaultMutableTreeNodeKatagory root;
	private JButton previewButton;

	/**
	 * Counts components whose names start with "Component-", and is handed to the drop listener
	 * through setKomponentsCounter.
	 */
	int componenteNumb = 0;

	private Main main;

	public NewMembraneDialog nmd;

	/**
	 * Drop listener for this tree. It is created only in setJTreePDB, and both initTree and
	 * newVeltaRex call setKomponentsCounter on it.
	 */
	TreeDropTargetListener tdtl;

	/**
	 * Builds the tree with a hidden root, colours taken from the singleton model, single selection
	 * and no inline editing, then creates the popup menus. The tree has no categories until
	 * initTree or newVeltaRex adds them.
	 */
	public Membran(Main main) {
		pdbFiles = new JTree();
		this.main = main;

		BorderLayout layout = new BorderLayout();
		this.setLayout(layout);
		this.setPreferredSize(new Dimension(350, 200));

		// Konstruktor der Wurzel
		root = new DefaultMutableTreeNodeKatagory(" ", 0);
		// The membrane target is 100 percent, and protein percents are summed against it.
		root.setIdeal_value(100);

		model = new DefaultTreeModel(root);

		tree = new JTree(model);

		// The root stays hidden until a membrane is loaded or created; initTree and newVeltaRex
		// both show it again.
		tree.setRootVisible(false);
		tree
				.setBackground(VeltaRexSingleton.getInstance()
						.getBackground_color());
		DefaultTreeCellRenderer linksRenderer = new DefaultTreeCellRenderer();
		linksRenderer.setBackgroundNonSelectionColor(VeltaRexSingleton
				.getInstance().getBackground_color());
		linksRenderer.setBackgroundSelectionColor(VeltaRexSingleton
				.getInstance().getSelection_color());
		tree.setCellRenderer(linksRenderer);

		MyTreeModelListener myTreeModelListener = new MyTreeModelListener(tree);
		model.addTreeModelListener(myTreeModelListener);
		// This panel handles clicks itself; mouseClicked and mouseReleased set the selection from
		// the click position.
		tree.addMouseListener(this);
		tree.setEditable(false);
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		JScrollPane js = new JScrollPane(tree);
		this.add(js, BorderLayout.CENTER);

		popupKomponente = new JPopupMenu();
		kompDelete = new JMenuItem("Delete component");
		kompDelete.addActionListener(this);
		popupKomponente.add(kompDelete);
		kompRename = new JMenuItem("Rename component");
		popupKomponente.add(kompRename);
		kompRename.addActionListener(this);
		kompShowProperties = new JMenuItem("Show properties");
		kompShowProperties.addActionListener(this);
		popupKomponente.add(kompShowProperties);

		popupPDB = new JPopupMenu();

		// Loeschen
		pdbDelete = new JMenuItem("Delete protein");
		pdbDelete.addActionListener(this);
		popupPDB.add(pdbDelete);

		// Umbenennen
		pdbRename = new JMenuItem("Rename protein");
		pdbRename.addActionListener(this);
		popupPDB.add(pdbRename);

		// Preview
		pdbPreview = new JMenuItem("Protein preview");
		pdbPreview.addActionListener(this);
		popupPDB.add(pdbPreview);

		// Properties (not added to the popup)
		pdbShowProperties = new JMenuItem("Show properties");
		pdbShowProperties.addActionListener(this);

		// Change percent
		pdbChangePercent = new JMenuItem("Change percent");
		pdbChangePercent.addActionListener(this);
		popupPDB.add(pdbChangePercent);

		popupMembran = new JPopupMenu();
		membranRename = new JMenuItem("Rename membrane");
		membranRename.addActionListener(this);
		popupMembran.add(membranRename);
		membranShowProperties = new JMenuItem("Show properties");
		membranShowProperties.addActionListener(this);
		popupMembran.add(membranShowProperties);

	}

	/**
	 * Initialises the tree with kategories
	 */
	public void initTree(
			VeltaRex membraneModel) {
		// Reuses the existing root: it is renamed and its is-value is given its own negation as a
		// delta, so the total starts over from zero and percents from a previously shown membrane
		// are not counted twice.
		root.setUserObject(membraneModel.getName());
		root.update_is_value(-root.getIs_value());
		// The counter restarts and is rebuilt from the loaded component names below.
		componenteNumb = 0;

		// The child count is taken before the loop and index 0 is removed each time, since every
		// removal shifts the remaining children down.
		int numb = root.getChildCount();
		for (int i = 0; i < numb; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root
					.getChildAt(0);
			model.removeNodeFromParent(node);
		}
		model.nodeChanged(root);

		// Categories are inserted in a fixed order so that ionchannel, porin and receptor land at
		// indices 0, 1 and 2. The lookup below and the three-category loops elsewhere rely on this
		// order.
		DefaultMutableTreeNode ionchannel = new DefaultMutableTreeNode(
				"ionchannel");
		model.insertNodeInto(ionchannel, root, root.getChildCount());
		model.nodeChanged(root);

		DefaultMutableTreeNode porin = new DefaultMutableTreeNode("porin");
		model.insertNodeInto(porin, root, root.getChildCount());
		model.nodeChanged(root);

		DefaultMutableTreeNode receptor = new DefaultMutableTreeNode("receptor");
		model.insertNodeInto(receptor, root, root.getChildCount());
		model.nodeChanged(root);

		// begin of protein reading from a veltaRex
		Vector membranProteinVector = membraneModel.getAllProteins();

		System.out.println(membranProteinVector.size());

		int i = 0;

		// Each protein becomes a node under its category and component; a component that does not
		// exist yet is created the first time it is seen.
		while (i < membranProteinVector.size()) {

			boolean added = false;
			Protein protein = (Protein) membranProteinVector.get(i);
			// The ratio is a fraction, e.g. 0.25 becomes Math.round(25.0f) = 25 percent.
			DefaultMutableTreeNodeProtein proteinNode = new DefaultMutableTreeNodeProtein(
					protein.getNodeName(), protein.getPDBcode(), Math.round(protein
							.getRatio() * 100));

			proteinNode.setProtein(protein);
			proteinNode.setFile(protein.getFilepath());
			proteinNode.setPDBName(protein.getPDBcode());

			// setting the percentage to the percentage specified in loadingfile
			int nodeRatio = Math.round(protein.getRatio() * 100);

			// The root total grows by each protein's percent, so after the loop it equals the sum
			// over all loaded proteins.
			root.update_is_value(nodeRatio);

			proteinNode.setPercent(nodeRatio);
			proteinNode.setMin_percent(protein.get_xz_percentage());

			String componente = protein.getComponent();
			String subcomponent = protein.getSubcomponent();

			DefaultMutableTreeNode kategory = null;
			// Only these three component strings select a category node, and their indices match
			// the insertion order above.
			if (componente.equals("ionchannel")) {
				kategory = (DefaultMutableTreeNode) root.getChildAt(0);
			} else if (componente.equals("receptor")) {
				kategory = (DefaultMutableTreeNode) root.getChildAt(2);
			} else if (componente.equals("porin")) {
				kategory = (DefaultMutableTreeNode) root.getChildAt(1);
			}

			// Searches the category's existing components by display name. A match receives the
			// protein node and adds the protein's percent to that component's total.
			for (int j = 0; j < kategory.getChildCount(); j++) {
				DefaultMutableTreeNodeKatagory subkategory = (DefaultMutableTreeNodeKatagory) kategory
						.getChildAt(j);

				if (subkategory.toString().equals(subcomponent)) {
					model.insertNodeInto(proteinNode, subkategory, subkategory
							.getChildCount());
					subkategory.update_is_value(Math.round(protein.getRatio() * 100));

					added = true;
				}
			}

			// With no matching component, a new one starting at 0 is created and receives the
			// protein. Names such as "Component-3" (more than ten characters, with the
			// "Component-" prefix) are counted, so componenteNumb reflects the loaded auto-named
			// components.
			if (!added) {
				if (subcomponent.length() > 10)
					if (subcomponent.substring(0, 10).equals("Component-"))
						componenteNumb++;

				DefaultMutableTreeNodeKatagory subkategory = new DefaultMutableTreeNodeKatagory(
						subcomponent, 0);
				model.insertNodeInto(subkategory, kategory, kategory
						.getChildCount());
				model.insertNodeInto(proteinNode, subkategory, subkategory
						.getChildCount());
				subkategory.update_is_value(Math.round(protein.getRatio() * 100));
			}
			i++;
		}

		((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).main.setGenerate(true);

		// The root is shown and expanded so the three categories are visible.
		tree.setRootVisible(true);
		tree.expandPath(new TreePath(root));
		((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).enableMyTabs(true);
		// Hands the rebuilt counter to the drop listener; tdtl must already exist from
		// setJTreePDB.
		tdtl.setKomponentsCounter(componenteNumb);

	}

	/**
	 * Opens NewMembraneDialog. Only if it returns true are the tree and the singleton model
	 * cleared and filled with the dialog's name, description, cell type and species plus the
	 * current date. Cancelling leaves both the tree and the model as they were.
	 */
	public void newVeltaRex() {
		componenteNumb = 0;
		this.nmd = new NewMembraneDialog(main);

		nmd.requestFocusInWindow();
		nmd.requestFocus();
		// The name is read before the return value is checked, but it is used only in the accepted
		// branch.
		String newName = nmd.getName();

		if (nmd.getReturnValue()) {

			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).enableMyTabs(false);

			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setSelectedIndex(0);

			// The rename, the ideal value of 100 and the is-value reset by its own negation mirror
			// what initTree does with the root.
			model.reload();
			root.setUserObject(newName);
			model.nodeChanged(root);
			root.setIdeal_value(100);
			root.update_is_value(-root.getIs_value());
			root.setName(newName);

			// Same index-0 removal as in initTree, since each removal shifts the children.
			int numb = root.getChildCount();
			for (int i = 0; i < numb; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) root
						.getChildAt(0);
				model.removeNodeFromParent(node);
			}

			DefaultMutableTreeNode ionchannel = new DefaultMutableTreeNode(
					"ionchannel");
			model.insertNodeInto(ionchannel, root, root.getChildCount());
			model.nodeChanged(root);

			DefaultMutableTreeNode porin = new DefaultMutableTreeNode("porin");
			model.insertNodeInto(porin, root, root.getChildCount());
			model.nodeChanged(root);

			DefaultMutableTreeNode receptor = new DefaultMutableTreeNode(
					"receptor");
			model.insertNodeInto(receptor, root, root.getChildCount());
			model.nodeChanged(root);

			tree.setRootVisible(true);
			tree.expandPath(new TreePath(root));

			// Resets the model side: all components are dropped and the membrane percent is set to
			// 100, matching the root's ideal value.
			VeltaRex mm = VeltaRexSingleton.getInstance();
			mm.removeAllComponents();
			mm.setDescription(nmd.getDescription());
			mm.setName(newName);
			mm.setMembraneTitle(newName);
			mm.setPercent(100);
			// The date is stored as day, abbreviated month and two-digit year joined by hyphens,
			// using the default locale's month names.
			SimpleDateFormat fmt = new SimpleDateFormat();
			fmt.applyPattern("dd'-'MMM'-'yy");
			Calendar cal = new GregorianCalendar();
			String date = (fmt.format(cal.getTime()));
			mm.setDate(date);
			mm.setCelltype(nmd.getCelltype());
			mm.setSpecies(nmd.getSpecies());
			System.out.println(nmd.getCelltype());

			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).main.setGenerate(false);
			// The new membrane has no components yet, so the counter passed on is zero.
			tdtl.setKomponentsCounter(componenteNumb);

			return;
		} else {
			return;
		}
	}

	/**
	 * Handles left clicks: the clicked row becomes the selection, and the tree level decides which
	 * work-panel tab is shown and whether tab 1 is enabled. Right clicks are left to
	 * mouseReleased.
	 */
	public void mouseClicked(MouseEvent e) {

		((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).getActiveTab();

		// isMetaDown is true for the right button, whose popups are opened in mouseReleased
		// instead.
		if (e.isMetaDown()) {
		} else {
			DefaultMutableTreeNode tmp;

			// A click outside any row yields a null path, which also clears the selection.
			TreePath path = tree.getPathForLocation(e.getX(), e.getY());
			tree.setSelectionPath(path);

			// Wenn der Klick nicht auf einem Knoten ist..
			if (path == null) {

			} else if (path.getPathCount() == 4) {
				// Level 4 is a protein node. Only here is tab 1 enabled, and the properties text
				// and preview are refreshed for that single protein.
				tmp = (DefaultMutableTreeNodeProtein) tree
						.getLastSelectedPathComponent();
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(1,
						true);
				if (tmp == null) {
					return;
				} else {

					updateProtein((DefaultMutableTreeNodeProtein) tmp);
					((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).updatePreview();

				}
			} else if (path.getPathCount() == 1) { // Klick auf Membran
				// dann wenn auf Propeties gecklickt wurde
				if (((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).getActiveTab() == 4) {
					((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).properties
							.setPropertiesText(this.createPropertiesTextOfTree());
					((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(1,
							false);
				} else {
					((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setSelectedIndex(4);
					((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(1,
							false);
				}

			} else if (path.getPathCount() == 2) { // Klick auf Kategorien
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setSelectedIndex(0);
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(1,
						false);

			} else if (path.getPathCount() == 3) { // Klick auf Komponenten
				// dann wenn auf Propeties gecklickt wurde
				if (((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).getActiveTab() == 4) {
					((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).properties
							.setPropertiesText(this
									.createPropertiesTextOfKomponte((DefaultMutableTreeNodeKatagory) tree
											.getLastSelectedPathComponent()));
					((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(1,
							false);
				} else {
					((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setSelectedIndex(4);
					((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(1,
							false);
				}
			}

		}
	}

	/**
	 * creats a String with Message about the whole komponent
	 * 
	 * @param selectedNode
	 * @return String with message
	 */
	private String createPropertiesTextOfKomponte(
			DefaultMutableTreeNodeKatagory selectedNode) {

		// Starts with the component name, then adds one block per protein: name, description
		// lines, percent, rotation matrix, Y translation, PDB code and date, each block ending in
		// a blank line. Every child is cast to a protein node.
		String toprint = selectedNode.getName() + "\n";
		for (int i = 0; i < selectedNode.getChildCount(); i++) {

			DefaultMutableTreeNodeProtein node = (DefaultMutableTreeNodeProtein) selectedNode
					.getChildAt(i);
			Protein p = node.getProtein();

			Vector descriptVector = p.getDescription();

			toprint += " Name: \t\t" + p.getNodeName() + "\n";
			// The first description line is labelled and later lines are only indented; an empty
			// description prints no label at all.
			if (descriptVector.size() != 0)
				toprint += " Description: \t\t"
						+ descriptVector.elementAt(0).toString() + "\n";
			for (int l = 1; l < descriptVector.size(); l++)
				toprint += "\t\t" + descriptVector.elementAt(l) + "\n";

			toprint += " Percent: \t\t" + node.getPercent() + "%\n";
			Matrix3f tmpMatrix = new Matrix3f();
			p.getRotationMatrix(tmpMatrix);
			String matrix = tmpMatrix.toString();
			// The matrix text is split at newlines so its first row follows the label and each
			// later row is indented beneath it.
			String[] tmp = matrix.split("\n");
			toprint += " Rotationmatrix: \t[" + tmp[0] + "\n";
			for (int e = 1; e < tmp.length; e++)
				toprint += "\t\t " + tmp[e] + "\n";
			toprint += " YTranslation: \t" + p.getYTranslation() + "\n";
			toprint += " PDBCode\t\t" + p.getPDBcode() + "\n Date\t\t"
					+ p.getDate() + "\n\n";

		}
		return toprint;

	}

	/**
	 * updates protein Node in propertiestab and preview
	 * 
	 * @param tmp
	 *            protein node
	 */
	private void updateProtein(DefaultMutableTreeNodeProtein tmp) {

		((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).properties
				.setPropertiesText(createPropertiesText());

		// The preview receives a one-element Vector holding only the clicked protein node.
		Vector proteinNodes = new Vector();
		proteinNodes.addElement(tmp);

		// An existing preview is updated directly. If the work panel reports no preview yet, one
		// is initialised, marked active and given the same node. Either way the manipulation
		// values are then fetched and recomputed, and the preview is redrawn.
		if (((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).membranePreview != null) {

			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).membranePreview
					.setPDB(proteinNodes);

		}

		if (!((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).isPreview()) {
			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).initPreview();
			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).setPreview(true);
			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).membranePreview
					.setPDB(proteinNodes);
		}

		((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).fetchPDBManipulation();
		((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).computePDBManipulation();

		((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).updatePreview();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	/**
	 * handles popups
	 * 
	 */
	public void mouseReleased(MouseEvent e) {

		// Popups open only for the right button: both the meta flag and isRightMouseButton must
		// hold, or the release is ignored.
		if (e.isMetaDown()) {
		} else {
			return;
		}

		if (SwingUtilities.isRightMouseButton(e) == false)
			return;
		// Hole Klick-Position
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		// A right click also selects the row, and the popup actions read that selection through
		// getLastSelectedPathComponent.
		tree.setSelectionPath(path);
		// Wenn der Klick nicht in der Baumstruktur ist, mache nichts
		if (path == null) {

		} else {
			// Levels 1, 3 and 4 open the membrane, component and protein popups, shifted left by
			// fixed pixel amounts. Categories get no popup, and every level except proteins
			// returns to tab 0 with tab 1 disabled.
			switch (path.getPathCount()) {
			case 1:

				// Membran
				popupMembran.show(tree, e.getX() - 132, e.getY());
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setSelectedIndex(0);
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(1,
						false);
				break;
			case 2:
				// Kategorien
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setSelectedIndex(0);
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(1,
						false);
				break;
			case 3:

				// Komponenten
				popupKomponente.show(tree, e.getX() - 136, e.getY());
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setSelectedIndex(0);
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(1,
						false);
				break;
			case 4:

				// PDB-Node
				popupPDB.show(tree, e.getX() - 112, e.getY());
				break;
			}
		}

	}

	/**
	 * Dispatches on the event source. Each handled branch returns, and a source matching none of
	 * the branches switches to tab 4 with tab 1 disabled.
	 */
	public void actionPerformed(ActionEvent e) {
		if ((e.getSource() == pdbDelete) || (e.getSource() == kompDelete)) {
			// After deletion the remaining proteins are counted from the tree. With none left,
			// tabs 1 to 4 are disabled, and a selection on any of them moves back to tab 0.
			removeNode(e.getSource());
			if (getProteins().isEmpty()) {
				
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(1, false);
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(2, false);
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(3, false);
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(4, false);
				int index = ((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.getSelectedIndex();
				if (index == 1 || index == 2 || index == 3|| index == 4) {
					((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setSelectedIndex(0);
				}
			} else {

				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setSelectedIndex(0);
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(1, false);
			}
			return;
		}

		else {
			if ((e.getSource() == this.kompRename)
					|| (e.getSource() == this.membranRename)
					|| (e.getSource() == this.pdbRename)) {
				renameNode(e.getSource());

				return;
			}
		}

		if (e.getSource() == pdbPreview) {

			Vector proteinNodes = new Vector();
			// Previews the selected protein only, then fetches and recomputes the manipulation
			// values for it.
			proteinNodes.add(tree.getLastSelectedPathComponent());

			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).setPreviewTab(proteinNodes);

			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).fetchPDBManipulation();
			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).computePDBManipulation();
			
			return;

		} else if (e.getSource() == pdbShowProperties) {
			String toprint = createPropertiesText();
			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).setPropertiesTab(toprint);
			return;
		} else if (e.getSource() == pdbChangePercent) {
			
			int nodeQuantityValue;
			float tmp;
			// percentfenster
			DefaultMutableTreeNodeProtein selected = (DefaultMutableTreeNodeProtein) tree
					.getLastSelectedPathComponent();
			DefaultMutableTreeNodeKatagory parent = (DefaultMutableTreeNodeKatagory) selected
					.getParent();
			// The dialog's upper bound is the free room plus the protein's own share: ideal 100,
			// total 80 and a current 30 allow up to 50. The lower bound is the node's min percent.
			ChangePercent newPercent = new ChangePercent(main, selected
					.toString(), "Protein", this.root.getIdeal_value()
					- this.root.getIs_value() + selected.getPercent(),
					selected.getMin_percent(), selected.getPercent());
			// If getChangen returns false, nothing is updated.
			if (!newPercent.getChangen())
				return;

			// The root and component totals move by the difference, so raising a protein from 30
			// to 45 adds 15 to each.
			root.update_is_value(Integer.parseInt(newPercent.getRatio())
					- selected.getPercent());
			parent.update_is_value(Integer.parseInt(newPercent.getRatio())
					- selected.getPercent());

			selected.setPercent(Integer.parseInt(newPercent.getRatio()));
			nodeQuantityValue = Integer.parseInt(newPercent.getRatio());

			// The percent is turned back into a fraction, e.g. 45 gives 0.45, and stored both on
			// the node's protein and on the model's entry.
			tmp = (float) (nodeQuantityValue) / 100;
			selected.getProtein().setRatio(tmp);

			VeltaRex mm = VeltaRexSingleton.getInstance();
			// Model proteins are keyed by PDB name, an underscore and the component name, the same
			// key form used in renameNode and removeNode.
			mm.getProtein(selected.getPDBName() + "_" + parent.getName())
					.setRatio(tmp);
			mm.getProtein(selected.getPDBName() + "_" + parent.getName())
					.setQuantity(nodeQuantityValue);

			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).properties
					.setPropertiesText(this.createPropertiesText());
			return;
		} else if (e.getSource() == membranPreview) {
			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).setPreviewTab(treeToVector());
			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(1, true);
			return;
		} else if (e.getSource() == membranShowProperties) {
			// Membrane properties cover every protein in all three categories.
			String toprint = createPropertiesTextOfTree();
			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).setPropertiesTab(toprint);
			return;
		} else if (e.getSource() == membranChangePercent) {
			// percentfenster
			ChangePercent newPercent = new ChangePercent(main, root.toString(),
					"Membrane", 100, root.getIs_value(), root.getIdeal_value());
			root.setIdeal_value(Integer.parseInt(newPercent.getRatio()));
			VeltaRexSingleton.getInstance().setPercent(
					Integer.parseInt(newPercent.getRatio()));
			Float.parseFloat("0.".concat(newPercent.getRatio()));

			if (((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).getActiveTab() == 4) {
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).properties
						.setPropertiesText(this.createPropertiesTextOfTree());
			}
			return;
		} else if (e.getSource() == kompShowProperties) {
			String toprint;
			// The selection is cast to a component node because this item sits only in the
			// component popup.
			DefaultMutableTreeNodeKatagory selectedNode = (DefaultMutableTreeNodeKatagory) tree
					.getLastSelectedPathComponent();
			toprint = createPropertiesTextOfKomponte(selectedNode);
			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).setPropertiesTab(toprint);
			return;
		} else if (e.getSource() == previewButton) {

			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree
					.getLastSelectedPathComponent();

			if (selectedNode == null) {
				return;
			}

			switch (selectedNode.getPath().length) { // put all information into
			// a vector to send it to
			// membraneView

			case 1:
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).setPreviewTab(treeToVector());
				break;

			case 3:
				Vector componentProteinNodes = new Vector();

				for (int i = 0; i < selectedNode.getChildCount(); i++) {
					componentProteinNodes.add(selectedNode.getChildAt(i));
				}
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).setPreviewTab(componentProteinNodes);
				break;

			case 4:
				Vector proteinNodes = new Vector();
				proteinNodes.add(tree.getLastSelectedPathComponent());
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).setPreviewTab(proteinNodes);
				break;
			}
		} else {
			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setSelectedIndex(4);
			((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).tp.setEnabledAt(1, false);
		}

	}

	/**
	 * Builds properties text for the current selection by tree depth: the whole membrane at depth
	 * 1, a component at depth 3 and one protein at depth 4. No selection or a category node (depth
	 * 2) gives an empty string. The protein text matches one block of the component text, without
	 * the trailing blank line.
	 */
	public String createPropertiesText() {
		String toprint = "";
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
				.getLastSelectedPathComponent();
		if (node == null)
			return "";
		switch (node.getPath().length) {
		case 1: // Root of Tree
			toprint = createPropertiesTextOfTree();
			break;

		case 3:
			toprint = createPropertiesTextOfKomponte(
					(DefaultMutableTreeNodeKatagory) node);
			break;

		case 4:
			Protein p = ((DefaultMutableTreeNodeProtein) node).getProtein();

			Vector descriptVector = p.getDescription();

			toprint = " Name: \t\t" + p.getNodeName() + "\n";
			if (descriptVector.size() != 0)
				toprint += " Description: \t\t"
						+ descriptVector.elementAt(0).toString() + "\n";

			for (int l = 1; l < descriptVector.size(); l++)
				toprint += "\t\t" + descriptVector.elementAt(l) + "\n";
			toprint += " Percent: \t\t"
					+ ((DefaultMutableTreeNodeProtein) node).getPercent()
					+ "%\n";
			Matrix3f tmpMatrix = new Matrix3f();
			p.getRotationMatrix(tmpMatrix);
			String matrix = tmpMatrix.toString();
			String[] tmp = matrix.split("\n");
			toprint += " Rotationmatrix: \t[" + tmp[0] + "\n";
			for (int i = 1; i < tmp.length; i++)
				toprint += "\t\t " + tmp[i] + "\n";
			toprint += " YTranslation: \t" + p.getYTranslation() + "\n";
			toprint += " PDBCode\t\t" + p.getPDBcode() + "\n Date\t\t"
					+ p.getDate();
			break;
		}
		return toprint;
	}

	/**
	 * Lists the membrane name, then the model's description if there is one, then each component
	 * of each category followed by its protein blocks. It walks exactly three categories, so the
	 * tree must already have been set up by initTree or newVeltaRex.
	 */
	private String createPropertiesTextOfTree() {
		String toprint = "";
		// This local root shadows the field, but both refer to the same node, since the model was
		// built on the field and its root is never replaced.
		DefaultMutableTreeNodeKatagory root = (DefaultMutableTreeNodeKatagory) model
				.getRoot();

		VeltaRex veltaRex = VeltaRexSingleton.getInstance();

		toprint = "Membranename: " + root.getName() + "\n";
		if (veltaRex.getDescription().length() > 0)
			toprint = toprint + "\nDescription: "
					+ veltaRex.getDescription() + "\n";
		toprint = toprint + "\n";

		for (int i = 0; i < 3; i++) {
			DefaultMutableTreeNode kategorie = (DefaultMutableTreeNode) root
					.getChildAt(i);

			for (int j = 0; j < kategorie.getChildCount(); j++) {
				DefaultMutableTreeNodeKatagory komponente = (DefaultMutableTreeNodeKatagory) kategorie
						.getChildAt(j);

				toprint += "\n" + komponente.getName() + "\n";

				for (int k = 0; k < komponente.getChildCount(); k++) {
					DefaultMutableTreeNodeProtein node = (DefaultMutableTreeNodeProtein) komponente
							.getChildAt(k);
					Protein p = node.getProtein();

					Vector descriptVector = p.getDescription();

					toprint += " Name: \t\t" + p.getNodeName() + "\n";
					if (descriptVector.size() != 0)
						toprint += " Description: \t\t"
								+ descriptVector.elementAt(0).toString() + "\n";
					for (int l = 1; l < descriptVector.size(); l++)
						toprint += "\t\t" + descriptVector.elementAt(l) + "\n";

					toprint += " Percent: \t\t" + node.getPercent() + "%\n";
					Matrix3f tmpMatrix = new Matrix3f();
					p.getRotationMatrix(tmpMatrix);
					String matrix = tmpMatrix.toString();
					String[] tmp = matrix.split("\n");
					toprint += " Rotationmatrix: \t[" + tmp[0] + "\n";
					for (int e = 1; e < tmp.length; e++)
						toprint += "\t\t " + tmp[e] + "\n";
					toprint += " YTranslation: \t" + p.getYTranslation() + "\n";
					toprint += " PDBCode\t\t" + p.getPDBcode() + "\n Date\t\t"
							+ p.getDate() + "\n\n";
				}
			}
		}

		return toprint;
	}

	private void changePercent() {
		DefaultMutableTreeNodeKatagory selected = (DefaultMutableTreeNodeKatagory) tree
				.getLastSelectedPathComponent();
		if (selected == null)
			return;
		ChangePercent newPercent = new ChangePercent(main, selected.toString(),
				"Component ", this.root.getIdeal_value()
						- this.root.getIs_value() + selected.getIdeal_value(),
				0, selected.getIs_value());
		this.root.update_is_value(Integer.parseInt(newPercent.getRatio())
				- selected.getIdeal_value());
	}

	/**
	 * Collects every protein node, not the Protein objects, in category, component and insertion
	 * order, for the preview tab.
	 */
	private Vector treeToVector() {
		Vector proteinNodes = new Vector();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

		for (int i = 0; i < 3; i++) {
			DefaultMutableTreeNode kategorie = (DefaultMutableTreeNode) root
					.getChildAt(i);

			for (int j = 0; j < kategorie.getChildCount(); j++) {
				DefaultMutableTreeNode komponente = (DefaultMutableTreeNode) kategorie
						.getChildAt(j);
				for (int k = 0; k < komponente.getChildCount(); k++) {
					proteinNodes.add(komponente.getChildAt(k));
				}
			}
		}

		return proteinNodes;

	}

	/**
	 * Asks for a new name for the selected node; cancelling (null) or an empty answer changes
	 * nothing. The source item decides which extra updates apply, then the node's label is
	 * replaced and the model is notified so the row repaints.
	 */
	private void renameNode(Object object) {
		String newName = null;
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree
				.getLastSelectedPathComponent();

		if (selectedNode == null) {
			return;
		}

		newName = JOptionPane.showInputDialog("Enter a new name for "
				+ selectedNode);

		if (newName == null) {
			return;
		}
		if (newName.equals("")) {
			return;
		}

		VeltaRex membranemodel;
		// A protein rename changes only the display names on the node and its Protein; the model
		// key built from the PDB code and component stays the same.
		if (object == pdbRename) {

			((DefaultMutableTreeNodeProtein) selectedNode)
					.setNodeName(newName);
			((DefaultMutableTreeNodeProtein) selectedNode).getProtein()
					.setNodeName(newName);

		}

		else if (object == kompRename) {
			((DefaultMutableTreeNodeKatagory) selectedNode).setName(newName);

			// A component rename re-keys every child in the model: the entry under the old
			// PDBcode_subcomponent key is removed, the subcomponent is changed and the protein is
			// added again under the new key. When the work panel has a message panel, its protein
			// matrix follows the same key change.
			for (int i = 0; i < selectedNode.getChildCount(); i++) {
				Protein protein = ((DefaultMutableTreeNodeProtein) selectedNode
						.getChildAt(i)).getProtein();
				membranemodel = VeltaRexSingleton.getInstance();

				String oldName = protein.getPDBcode() + "_"
						+ protein.getSubcomponent();
				membranemodel.removeComponent(oldName);

				// new name will be changed here
				protein.setSubcomponent(newName);
				membranemodel.addProtein(protein);
				if (((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).isMsg())
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).msg_panel.proteinMatrix
						.changeKey(oldName, protein.getPDBcode() + "_"
								+ protein.getSubcomponent());
			}
		} else if (object == membranRename) {
			// A membrane rename updates the model name; the root label is set by the shared lines
			// below.
			membranemodel = VeltaRexSingleton.getInstance();
			membranemodel.setName(newName);
		}

		selectedNode.setUserObject(newName);
		model.nodeChanged(selectedNode);
	}

	/**
	 * Removes the selected protein or component from both the tree and the model and corrects the
	 * percent totals. It does nothing when nothing is selected or when the root is selected, since
	 * the root has no parent.
	 */
	private void removeNode(Object object) {
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree
				.getLastSelectedPathComponent();
		VeltaRex veltaRex = VeltaRexSingleton.getInstance();
		if (selectedNode == null)
			return;

		MutableTreeNode parent = (MutableTreeNode) (selectedNode.getParent());

		if (parent != null) {

			// For a protein, its percent is subtracted from the component and the root, and its
			// model entry is removed under PDBname_component.
			if (object == pdbDelete) {

				((DefaultMutableTreeNodeKatagory) parent)
						.update_is_value(-1
								* ((DefaultMutableTreeNodeProtein) selectedNode)
										.getPercent());
				root
						.update_is_value(-1
								* ((DefaultMutableTreeNodeProtein) selectedNode)
										.getPercent());
				veltaRex.removeComponent(((DefaultMutableTreeNodeProtein) selectedNode)
														.getPDBName()
												+ "_" + parent.toString());

				Protein protein = ((DefaultMutableTreeNodeProtein) selectedNode)
						.getProtein();
				if (((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).isMsg())
				((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).msg_panel.proteinMatrix
						.deleteKey(protein.getPDBcode() + "_"
								+ protein.getSubcomponent());
			}

			// For a component, every child's model entry and message-matrix key is removed. The
			// component's whole is-value is then subtracted from the root in one step; that value
			// is the sum of its proteins as kept by the delta updates.
			if (object == kompDelete) {

				for (int i = 0; i < selectedNode.getChildCount(); i++) {
					veltaRex.removeComponent(((DefaultMutableTreeNodeProtein) selectedNode
															.getChildAt(i))
													.getPDBName()
												+ "_"
												+ selectedNode.getUserObject());
					if (((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).isMsg())
					((JWorkPanel) SwingUtilities.getAncestorNamed("workpanel", this)).msg_panel.proteinMatrix
							.deleteKey(((DefaultMutableTreeNodeProtein) selectedNode.getChildAt(i)).getPDBName()
									+ "_" + selectedNode.getUserObject());
				}
				root
						.update_is_value(-1
								* ((DefaultMutableTreeNodeKatagory) selectedNode)
										.getIs_value());
			}

			// The node is removed from the tree last, so the parent and children read above are
			// still attached while the totals and keys are computed.
			model.removeNodeFromParent(selectedNode);
		}
	}

	/**
	 * Returns the Protein objects of all protein nodes in tree order, or an empty Vector when no
	 * component holds a protein. The three category nodes must already exist.
	 */
	public Vector getProteins() {
		Vector allproteins = new Vector();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		DefaultMutableTreeNode kategorie;
		DefaultMutableTreeNodeKatagory komponente;
		int i, j, k;

		for (i = 0; i < 3; i++) {
			kategorie = (DefaultMutableTreeNode) root.getChildAt(i);
			for (j = 0; j < kategorie.getChildCount(); j++) {
				komponente = (DefaultMutableTreeNodeKatagory) kategorie.getChildAt(j);
				for (k = 0; k < komponente.getChildCount(); k++)
					allproteins
							.add(((DefaultMutableTreeNodeProtein) komponente
									.getChildAt(k)).getProtein());
			}
		}
		return allproteins;
	}

	/**
	 * @return Selected Protein Node
	 */

	public DefaultMutableTreeNodeProtein getSelectedProteinNode() {
		// The cast expects a protein node to be selected; with nothing selected the result is
		// null.
		DefaultMutableTreeNodeProtein selectedNode = (DefaultMutableTreeNodeProtein) tree
				.getLastSelectedPathComponent();
		return selectedNode;
	}

	/**
	 * Sets up drag and drop. The given PDB file tree becomes a drag source for copy or move
	 * gestures, and this panel's tree becomes a drop target whose listener receives both trees,
	 * main and the current counter. It also creates tdtl, which initTree and newVeltaRex require.
	 */
	public void setJTreePDB(JTree input, Main main) {
		this.pdbFiles = input;

		DragSource dragSource = DragSource.getDefaultDragSource();

		TreeDragGestureListener tdgl = new TreeDragGestureListener();
		tdtl = new TreeDropTargetListener(this.tree, main, pdbFiles,
				componenteNumb);

		dragSource.createDefaultDragGestureRecognizer(this.pdbFiles,
				DnDConstants.ACTION_COPY_OR_MOVE, tdgl);

		// The DropTarget registers itself on this tree in its constructor, so the local variable
		// is not read afterwards.
		@SuppressWarnings("unused")
		DropTarget dropTarget = new DropTarget(this.tree, tdtl);
	}

	public JTree getTree() {
		return tree;
	}

}
