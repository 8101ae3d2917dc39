package gui;

import gui.dragndrop.MyTreeModelListener;
import gui.messages.ErrorMessage;

import java.awt.BorderLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import veltaRex.VeltaRexSingleton;

/**
 * Panel showing the PDB database
 */
public class JImport extends JPanel implements TextListener, MouseListener, ActionListener {

	/**
	 * The displayed, search-filtered view. The full database lives in original. Each entry has its
	 * own node instance in each model, so every change must be applied to both.
	 */
	public JTree tree;
	public JTree original;
	private TextField searchText;
	public DefaultTreeModel model;
	public DefaultTreeModel modelOri;
	private DefaultMutableTreeNode root;
	private DefaultMutableTreeNode rootOri;
	private JPopupMenu popUpPDB;
	private JPopupMenu popUpRoot;	
	private JMenuItem pdbDelete;
	private JMenuItem pdbAdd;
	private JMenuItem renameDB;
	public NewProteinDialog npd;

	public JImport()
	{
		BorderLayout layout= new BorderLayout();
		setLayout(layout);
		// The placeholder root stays hidden until newTree or setTree names it and makes it
		// visible.
		root= new DefaultMutableTreeNode(" ");
		model = new DefaultTreeModel(root);
		tree = new JTree(model);
		tree.setRootVisible(false);
		tree.setEditable(false);

		rootOri= new DefaultMutableTreeNode("null");
		modelOri = new DefaultTreeModel(rootOri);
		original = new JTree(modelOri);
		tree.setBackground(VeltaRexSingleton.getInstance().getBackground_color());
		// changing background colour
		DefaultTreeCellRenderer linksRenderer = new DefaultTreeCellRenderer();
		
		linksRenderer.setBackgroundNonSelectionColor(VeltaRexSingleton.getInstance().getBackground_color());
		linksRenderer.setBackgroundSelectionColor(VeltaRexSingleton.getInstance().getSelection_color());
		
		tree.setCellRenderer(linksRenderer);
		TreeSelectionModel tsm = new DefaultTreeSelectionModel();
		tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setSelectionModel(tsm);
		JScrollPane js = new JScrollPane(tree);
		add(js);
		MyTreeModelListener myTreeModelListener = new MyTreeModelListener(tree);
		model.addTreeModelListener(myTreeModelListener);
		tree.addMouseListener(this);

		//listener for the original (unfiltered) tree
		MyTreeModelListener myTreeModelListener2 = new MyTreeModelListener(original);
		modelOri.addTreeModelListener(myTreeModelListener2);
		original.setEditable(false);

		//Create a tree that allows one selection at a time
		tree.setEditable(false);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);

		Box searchbox = Box.createHorizontalBox();
		JLabel searchLabel = new JLabel("Search  ");
		searchText = new TextField ();
		searchText.addTextListener(this);
		JLabel platzhalter = new JLabel("              ");
		//add everything to a box

		searchbox.add(searchLabel);
		searchbox.add(searchText);
		searchbox.add(platzhalter);

		add(searchbox,BorderLayout.SOUTH);

		//right-click menus
		popUpPDB=new JPopupMenu();
		popUpRoot=new JPopupMenu();
		pdbDelete = new JMenuItem("Delete PDB");
		pdbDelete.addActionListener(this);
		popUpPDB.add(pdbDelete);
		pdbAdd = new JMenuItem("Add PDB");
		pdbAdd.addActionListener(this);
		popUpRoot.add(pdbAdd);
		renameDB = new JMenuItem("Rename Database");
		renameDB.addActionListener(this);
		popUpRoot.add(renameDB);
		repaint();
	}

	/**
	 * Creates a name for the root node of a new database
	 */
	public boolean createNewDB(){
		// This panel must have an ancestor named "workpanel" that is a JWorkPanel; otherwise the
		// lookup gives null and the call fails.
		npd= new NewProteinDialog(((JWorkPanel)SwingUtilities.getAncestorNamed("workpanel", JImport.this)).getMain());
		// Returns true only after a non-empty name was entered and the tree was reset. Cancelling
		// any prompt returns false.
		if(npd.getReturnValue()){
			String newName= npd.getName();
			// Only an exactly empty name is refused; a name of spaces is accepted.
			while(newName.equals("")){
				JOptionPane.showMessageDialog(JImport.this,"Please enter a name for the new database! ");
				npd= new NewProteinDialog(((JWorkPanel)SwingUtilities.getAncestorNamed("workpanel", JImport.this)).getMain());
				if(!npd.getReturnValue())
					return false;
				newName= npd.getName();
			}
			newTree(newName);
			return true;
		}else 
			return false;
	}


	/**
	 * Create a new empty tree
	 * @param rootName
	 */
	public void newTree(String rootName) {
		// Both models are emptied and reloaded before the root is renamed, so neither view keeps
		// old entries.
		root.removeAllChildren();
		rootOri.removeAllChildren();
		model.reload();
		modelOri.reload();
		root.setUserObject(rootName);
		rootOri.setUserObject(rootName);

		model.nodeChanged(root);
		modelOri.nodeChanged(rootOri);
		tree.setRootVisible(true);
	}


	/**
	 * Set a new tree
	 * @param newTree
	 */
	public void setTree(JTree newTree) {
		// Replaces the contents with copies of newTree's root children. Only direct children are
		// copied, and each must be a DefaultMutableTreeNodeFile, or the cast throws.
		root.removeAllChildren();
		rootOri.removeAllChildren();
		tree.setRootVisible(true);
		model.reload();
		modelOri.reload();
		TreeModel newModel = newTree.getModel();
		DefaultMutableTreeNode newRoot = (DefaultMutableTreeNode)newModel.getRoot();
		root.setUserObject(newRoot.toString());
		rootOri.setUserObject(newRoot.toString());
		int count = newRoot.getChildCount();
		for ( int i=0; i < count; i++ ){
			DefaultMutableTreeNodeFile newChild = (DefaultMutableTreeNodeFile)newRoot.getChildAt(i);
			String name = newChild.getName();
			String file = newChild.getFile();
			// Separate node instances are made for each model, because a Swing tree node can have
			// only one parent.
			model.insertNodeInto(new DefaultMutableTreeNodeFile(name, file) ,root,i);
			modelOri.insertNodeInto(new DefaultMutableTreeNodeFile(name, file) ,rootOri,i);
		}
		// Only the displayed model is reloaded at the end; modelOri was updated through
		// insertNodeInto.
		model.reload();
	}


	/**
	 * Search the tree
	 */
	public void textValueChanged(TextEvent event) {
		// Runs on every edit of the search field. Non-empty text rebuilds the view from search
		// results over original. Empty text restores the full list.
		Search search = new Search();

		if (searchText.getText().length() != 0){
			// The displayed root is emptied before the search refills it.
			root.removeAllChildren();
			model.reload();
			tree = search.searchresults(original,tree,searchText.getText());
			model.reload();
			tree.expandPath(new TreePath(root));
		}
		else {
			updateTree(original);
		}
	}


	/**
	 * Update the search tree
	 * @param showTree
	 */
	private void updateTree(JTree showTree) {
		// Copies only the root's direct children of showTree into the displayed model, as new
		// nodes.
		root.removeAllChildren();
		model.reload();
		DefaultMutableTreeNode showTreeRoot = (DefaultMutableTreeNode)showTree.getModel().getRoot();
		for ( int i=0; i < showTreeRoot.getChildCount(); i++ ){
			DefaultMutableTreeNodeFile newChild = (DefaultMutableTreeNodeFile)showTreeRoot.getChildAt(i);
			String name = newChild.getName();
			String file = newChild.getFile();
			model.insertNodeInto(new DefaultMutableTreeNodeFile(name, file) ,root,i);
		}
		tree.expandPath(new TreePath(root));
	}

	/**
	 * Add a new node
	 * @param file
	 */
	private void addNode(String file){
		// The name is the part after the last '/' minus its last four characters. Example:
		// "Files/sub/abc.pdb" gives the name "abc".
		String name = file.substring(file.lastIndexOf("/")+1, file.length()-4);
			String newFile=file;
		// Duplicates are found by name in the full database, so "abc.pdb" in two different folders
		// counts as the same entry.
		for ( int i=0; i<rootOri.getChildCount(); i++ ){
			//if there exists a pdb with the same name it will not be added
			if(rootOri.getChildAt(i).toString().equals(name)){
				JOptionPane.showMessageDialog(JImport.this,new StringBuffer("There exist such a pdb file in the database ").append(root.toString()).append("!").toString());
				return;
			}
		}
		DefaultMutableTreeNodeFile newPDBOri = new DefaultMutableTreeNodeFile(name, newFile);
		DefaultMutableTreeNodeFile newPDB = new DefaultMutableTreeNodeFile(name, newFile);
			

		// The new entry is appended at the end of both the displayed and the full model.
		model.insertNodeInto(newPDB,(DefaultMutableTreeNode)model.getRoot(),root.getChildCount());
		modelOri.insertNodeInto(newPDBOri,(DefaultMutableTreeNode)modelOri.getRoot(),rootOri.getChildCount());
		tree.expandPath(new TreePath(root));			
	model.reload();
			}

	/**
	 * Rename the root node
	 */
	private void renameNode() {
		// Reached only from the root menu, so the selection is the root; rootOri is renamed to
		// keep both trees in step.
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		if (selectedNode ==null) return;
		String newName = JOptionPane.showInputDialog(new StringBuffer("Enter a new name for ").append(selectedNode).toString());
		// An empty answer asks again; cancel (null) ends the loop and leaves the name unchanged.
		while (newName != null && newName.equals("")){
			new ErrorMessage(new StringBuffer("Please enter a new name for ").append(selectedNode).toString());
			newName = JOptionPane.showInputDialog(new StringBuffer("Enter a new name for ").append(selectedNode).toString());
		}
		// dialog was cancelled
		if (newName == null) return;
		selectedNode.setUserObject(newName);
		rootOri.setUserObject(newName);
		model.nodeChanged(selectedNode);
		modelOri.nodeChanged(rootOri);
	}

	/**
	 * Remove a node
	 */
	private void removeNode() {
		// Reached only from the PDB menu, so the selection is a depth-2 PDB node.
		DefaultMutableTreeNodeFile selectedNode = (DefaultMutableTreeNodeFile)tree.getLastSelectedPathComponent();
		if (selectedNode ==null)
			return;
		MutableTreeNode parent = (MutableTreeNode) selectedNode.getParent();
		if ((parent != null) ) 
			model.removeNodeFromParent(selectedNode);
		//remove node from original tree
		for (int i=0; i < rootOri.getChildCount(); i++){ 
			// Entries are matched by name. addNode refuses duplicate names, so at most one entry
			// matches.
			if(selectedNode.toString().equals(rootOri.getChildAt(i).toString())){
				rootOri.remove((DefaultMutableTreeNodeFile)rootOri.getChildAt(i));
				return;
			}
		}
	}

	public void mouseClicked(MouseEvent event){}
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}
	public void mousePressed(MouseEvent event) {}
	/**
	 * Menus open on release of the right button only. The clicked node is selected first, so the
	 * menu actions work on it. A miss clears the selection and shows no menu.
	 */
	public void mouseReleased(MouseEvent e) {
		if (!SwingUtilities.isRightMouseButton(e))
			return;
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		tree.setSelectionPath(path);
		if(path!=null)
			switch(path.getPathCount()){
			case 1: //popup menu for the tree

						popUpRoot.show(tree, e.getX(),e.getY());
				break;
			case 2:	//popup menu for the components
					popUpPDB.show(tree, e.getX(),e.getY());
				break;
			}
	} 

	/**
	 * Handles the right-click menu actions
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == pdbDelete) {
			removeNode();
			return;
		}

		if (event.getSource() == renameDB) {
			renameNode();
			return;
		}

		if (event.getSource() == pdbAdd) {
			// Example: on Windows the absolute form of "./Files" can be "C:\app\.\Files". The
			// "\.\" segment is then cut out, giving "C:\app\Files". Other paths are left as they
			// are.
			File tmplimitedRoot = new File("./Files");
			String newFile = tmplimitedRoot.getAbsoluteFile().toString();
			int index = newFile.lastIndexOf("Files");
			if(newFile.substring(index-3).equals("\\.\\Files")){
				index = newFile.lastIndexOf("\\.\\");
				tmplimitedRoot = new File(new StringBuffer(newFile.substring(0, index)).append(newFile.substring(index+2)).toString());
			}

			FileSystemView systemView = new DatabaseSystemView(tmplimitedRoot);


			JFileChooser fileChooser = new JFileChooser(systemView);
			fileChooser.setFileFilter(new PDBFileFilter());
			// Only CANCEL_OPTION returns here; an error result falls through to the null check
			// below.
			int returnValue = fileChooser.showOpenDialog(null);
			if(returnValue == JFileChooser.CANCEL_OPTION) {
				return;
			}

			File f = fileChooser.getSelectedFile();

			if (f == null) {
				return;
			}

			// The check is case-sensitive, so a file ending in ".PDB" is rejected.
			if(!f.getAbsolutePath().endsWith(".pdb")){
				JOptionPane.showMessageDialog(JImport.this,new StringBuffer("The file ").append(f.getAbsolutePath()).append(" seems not to be a valid one!").toString());
				return;
			}

			String newfile=(f.toString());
			String substr = f.toString().substring(f.toString().lastIndexOf(File.separator)+1, f.toString().length()-4);
			String pdbfile = new StringBuffer(substr).append(".pdb").toString();

			// Walks up the chosen path, prepending each folder with '/', until the folder "Files"
			// is reached. Example: /app/Files/sub/abc.pdb gives "Files/sub/abc.pdb". If the file
			// is not below a folder named "Files", the walk runs out of separators and substring
			// throws.
			while(!substr.equals("Files")){
				newfile=newfile.substring(0, newfile.lastIndexOf(File.separator));
				substr = newfile.substring(newfile.lastIndexOf(File.separator)+1);

				pdbfile = new StringBuffer(substr).append("/").append(pdbfile).toString();

			}

			addNode(pdbfile);
			fileChooser=null;

			return;
		}
	}
	private void printTree(JTree printer){
		DefaultMutableTreeNode printRoot = (DefaultMutableTreeNode)printer.getModel().getRoot();
		for(int i=0; i<printRoot.getChildCount(); i++){
			System.out.println(printRoot.getChildAt(i));
		}

	}
	/**
	 * Returns the tree (original one)
	 */
	public JTree getTree() {
		// Returns the unfiltered tree, so callers see every entry whatever the search field holds.
		return original;
	}

	/**
	 * Returns the displayed tree
	 */
	public JTree getVisualTree() {
		return tree;
	}

}
