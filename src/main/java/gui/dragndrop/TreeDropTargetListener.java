/*
 * Handles drops onto a component tree whose rows sit at four depths: the root, then components,
 * then subcomponents, then protein leaves. The dropped data can be a tree node, a string, plain
 * text lines or a file list. Each item becomes a name that is matched against the labels in the
 * loaded-file tree. Each match opens a dialog for a name and a percentage, is checked against
 * duplicate use of the same file, is registered in the VeltaRex singleton and is inserted as a
 * protein leaf. The fields rejectdrop, newKategory and path carry state from drop through
 * checkTree and addElement. dropComplete reports success only when nothing set rejectdrop.
 */
package gui.dragndrop;

import gui.ChangePercent;
import gui.CreateKomponent;
import gui.DefaultMutableTreeNodeFile;
import gui.DefaultMutableTreeNodeKatagory;
import gui.DefaultMutableTreeNodeProtein;
import gui.Main;
import gui.messages.ErrorMessage;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.vecmath.Matrix3f;

import veltaRex.VeltaRex;
import veltaRex.VeltaRexSingleton;

import protein.Protein;

/**
 * This is the Listener for dragimg a drop on the komponent tree
 *
 */

public class TreeDropTargetListener implements DropTargetListener {
    /**
     * Target tree. Its root is read as a DefaultMutableTreeNodeKatagory holding the membrane's
     * ideal and current values, and path counts 2, 3 and 4 mark components, subcomponents and
     * proteins.
     */
    public JTree tree;
    /**
     * Source tree of loaded files; each child of its root is cast to DefaultMutableTreeNodeFile
     * and its label is compared with dropped names.
     */
    public JTree pdbs;
    public int klickedNode;
    /**
     * Passed to the new-subcomponent dialog; it is incremented when a subcomponent is inserted and
     * decremented when that insertion is rolled back, e.g. 3 becomes 4, then 3 again if checkSize
     * refuses.
     */
    private int komponentsCounter = 1;
    public Main main;
    /**
     * True only while a drop on a component row is processed, which makes addElement create a
     * subcomponent first.
     */
    private boolean newKategory = false;
    /**
     * Set by addElement or checkOccurence when an item is refused; checkTree reads it for
     * dropComplete and drop clears it afterwards.
     */
    private boolean rejectdrop = false;
    @SuppressWarnings("unused")
    private boolean created = false;
    /**
     * Path of the drop target; addElement extends it when it inserts a new subcomponent.
     */
    private TreePath path;

    /**
     * componenteNumb seeds the subcomponent counter handed to the dialogs.
     */
    public TreeDropTargetListener(JTree treeGiven, Main mainGiven, JTree pdbs, int componenteNumb) {
        tree = treeGiven;
        main = mainGiven;
        this.pdbs = pdbs;
        this.komponentsCounter = componenteNumb;
    }

    /**
     * The drag feedback callbacks do nothing; every check happens in drop.
     */
    public void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
    }

    public void dragExit(DropTargetEvent dropTargetEvent) {
    }

    public void dragOver(DropTargetDragEvent dropTargetDragEvent) {
    }

    public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) {
    }

    /**
     * The path count of the row under the cursor picks the target: 2 creates a new subcomponent
     * under that component, 3 adds to that subcomponent, and 4 adds to the subcomponent that holds
     * the protein. A drop outside any row returns at once.
     */
    public synchronized void drop(DropTargetDropEvent dropTargetDropEvent) {
        Point location = dropTargetDropEvent.getLocation();
        path = tree.getPathForLocation(location.x, location.y);
        if (path == null)
            return;

        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) path.getLastPathComponent();
        // Selects the target row before any dialog opens.
        tree.setSelectionPath(path);

        switch (path.getPathCount()) {
            case 1:
                dropTargetDropEvent.rejectDrop();
                new ErrorMessage("Sorry! Can't drop a pdb-File to the root :(");
                break;
            case 2:
                created = false;
                // Set before checkTree so that addElement takes the new-subcomponent branch;
                // checkOccurence or addElement may clear it earlier.
                newKategory = true;
                checkTree(parent, dropTargetDropEvent);
                path = path.pathByAddingChild(parent);
                tree.expandPath(path);

                // The flag is cleared so the next drop starts fresh; the work panel tabs are
                // enabled only after a drop that nothing rejected.
                if (rejectdrop) {
                    rejectdrop = false;
                } else {
                    main.workPanel.enableMyTabs(true);
                }
                newKategory = false;
                break;
            case 3:
                checkTree(parent, dropTargetDropEvent);
                if (rejectdrop) {
                    rejectdrop = false;
                } else {
                    main.workPanel.enableMyTabs(true);
                }
                break;
            case 4:
                // A drop on a protein leaf uses that leaf's parent subcomponent, so a leaf never
                // gets children.
                DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) path.getParentPath().getLastPathComponent();
                checkTree(tmpNode, dropTargetDropEvent);
                if (rejectdrop) {
                    rejectdrop = false;
                } else {
                    main.workPanel.enableMyTabs(true);
                }
                break;
        }
    }

    /**
     * Accepts the drop for the first supported flavor, in the order tree node, string, plain text,
     * file list, and passes each item to addElement. dropComplete then reports success unless an
     * addElement call set rejectdrop; read and flavor errors finish the drop as failed.
     */
    private void checkTree(DefaultMutableTreeNode parent,
                           DropTargetDropEvent dropTargetDropEvent) {
        try {
            Transferable transferable = dropTargetDropEvent.getTransferable();

            if (transferable.isDataFlavorSupported(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR)) {
                dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                Object nodes = transferable.
                        getTransferData(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR);
                addElement(parent, nodes);
                dropTargetDropEvent.dropComplete(!rejectdrop);
            } else if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                String string = (String) transferable.
                        getTransferData(DataFlavor.stringFlavor);
                addElement(parent, string);
                dropTargetDropEvent.dropComplete(!rejectdrop);
            } else if (transferable.isDataFlavorSupported(DataFlavor.plainTextFlavor)) {
                dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                Object object = transferable.
                        getTransferData(DataFlavor.plainTextFlavor);
                String string;

                if (object instanceof InputStream) {
                    InputStreamReader isr = new InputStreamReader((InputStream) object);
                    BufferedReader reader = new BufferedReader(isr);

                    // Each line is treated as a separate name, so multi-line text can add several
                    // proteins in one drop.
                    while ((string = reader.readLine()) != null) {
                        addElement(parent, string);
                    }
                    reader.close();
                    dropTargetDropEvent.dropComplete(!rejectdrop);
                    return;
                } else if (object instanceof Reader) {
                    BufferedReader reader = new BufferedReader((Reader) object);

                    while ((string = reader.readLine()) != null) {
                        addElement(parent, string);
                    }
                    reader.close();
                    dropTargetDropEvent.dropComplete(!rejectdrop);
                    return;
                } else {
                    System.err.println("Unknown type: " + object.getClass());
                }
                // Reached only for an unrecognised plain-text payload type, which finishes the
                // drop as failed.
                dropTargetDropEvent.dropComplete(false);
            } else if (transferable.
                    isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                List list = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                Iterator iterator = list.iterator();
                File file;
                while (iterator.hasNext()) {
                    file = (File) iterator.next();
                    // Only the file name counts, with a trailing .pdb cut off, e.g. /data/1abc.pdb
                    // becomes 1abc, which must equal a label in the pdbs tree.
                    addElement(parent, file.getName().replaceFirst("\\.pdb$", ""));
                }
                dropTargetDropEvent.dropComplete(!rejectdrop);
            } else {
                System.err.println("Rejected");
                dropTargetDropEvent.rejectDrop();
            }
        } catch (IOException io) {
            io.printStackTrace();
            dropTargetDropEvent.dropComplete(false);
        } catch (UnsupportedFlavorException ufe) {
            ufe.printStackTrace();
            dropTargetDropEvent.dropComplete(false);
        }
    }

    /**
     * Function addElement
     * Creates and adds Elements in the form of Protein
     * Is justed called when a PDB File is droped to the
     * komponent tree. Reads the PDB File and saves it in
     * menbran model.
     *
     */
    private void addElement(DefaultMutableTreeNode parentNode,
                            Object object) {
        // Every child of the pdbs root whose label equals the dropped object is processed. The
        // match uses String.equals, so only a String with the same text matches, and a name with
        // no match adds nothing.
        DefaultMutableTreeNodeKatagory node = null;

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) pdbs.getModel().getRoot();

        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).toString().equals(object)) {
                String pdbName = ((DefaultMutableTreeNodeFile) root.getChildAt(i)).getName();
                String file = ((DefaultMutableTreeNodeFile) root.getChildAt(i)).getFile();
                String nodeName = "";
                boolean moven = false;
                boolean notoccur = true;
                int nodeRatio = 0;

                DefaultMutableTreeNodeKatagory rootMembrane = (DefaultMutableTreeNodeKatagory) tree.getModel().getRoot();

                /* Calculate maximum possible value for new component */
                int max = rootMembrane.getIdeal_value() - rootMembrane.getIs_value();

                /* Create new subcomponent */
                if (newKategory) {
                    // New-subcomponent branch. The dialog (mode 0) receives the current counter
                    // and an upper limit equal to the root's ideal value minus its current value,
                    // e.g. 100 - 70 = 30. It returns a subcomponent name, a node name and a ratio.
                    CreateKomponent newKomp = new CreateKomponent(main, pdbName, 0, komponentsCounter, max);
                    if (newKomp.getMoven()) {
                        moven = newKomp.getMoven();
                        // The duplicate check runs before the node is inserted, so a refused file
                        // leaves no empty subcomponent behind.
                        notoccur = checkOccurence(file, (DefaultMutableTreeNode) tree.getModel().getRoot(), newKomp.getKatName(), parentNode.getUserObject().toString());
                        if (!notoccur) {
                            rejectdrop = true;
                            return;
                        }
                        node = addKomponenteAsNode(parentNode, newKomp.getKatName(), 0);
                        // Extends the shared path to the new subcomponent so it can be expanded.
                        path = path.pathByAddingChild(node);
                        tree.expandPath(path);
                        nodeName = newKomp.getName();
                        nodeRatio = newKomp.getRatio();
                        komponentsCounter++;
                    } else {
                        rejectdrop = true;
                    }
                } else {
                    // Existing-subcomponent branch: the dialog opens in mode 1 with counter 0. A
                    // cancelled dialog sets rejectdrop, but the duplicate check below still runs.
                    CreateKomponent pdbInfos = new CreateKomponent(main, pdbName, 1, 0, max);
                    if (pdbInfos.getMoven()) {
                        nodeName = pdbInfos.getName();
                        nodeRatio = pdbInfos.getRatio();
                        moven = pdbInfos.getMoven();
                    } else {
                        rejectdrop = true;
                    }
                    // The drop target itself is the subcomponent, and its parent's text is the
                    // component name that checkOccurence compares.
                    node = (DefaultMutableTreeNodeKatagory) parentNode;
                    notoccur = checkOccurence(file, (DefaultMutableTreeNode) tree.getModel().getRoot(), node.getName(), node.getParent().toString());
                }

                /* if checkes where successfull add new component */
                if (moven && notoccur) {
                    // Registers the protein in the shared model, then fetches it by the key
                    // pdbName_subcomponent, e.g. 1abc and sub1 give 1abc_sub1.
                    try {
                        VeltaRex mm = VeltaRexSingleton.getInstance();
                        mm.addComponent(pdbName, node.getName());
                        DefaultMutableTreeNodeProtein tempProtein = new DefaultMutableTreeNodeProtein(nodeName, pdbName, nodeRatio);
                        tempProtein.setFile(file);
                        Protein protein = mm.getProtein(pdbName + "_" + node.getName());
                        tempProtein.setProtein(protein);
                        // The percent is stored as a fraction: a ratio of 25 becomes 0.25.
                        float tmp = (float) nodeRatio / 100;
                        protein.setRatio(tmp);
                        protein.setName(pdbName);
                        protein.setSubcomponent(node.getName());
                        protein.setComponent(node.getParent().toString());
                        tempProtein.getProtein().setRatio(tmp);
                        protein.setFilepath(tempProtein.getFile());
                        protein.setYTranslation(0.0f);
                        protein.startup();
                        protein.setNodeName(nodeName);
                        // The colour is picked by the index one below the model's current protein
                        // count.
                        protein.setProteinColor(mm.getColor(mm.getAllProteins().size() - 1));
                        protein.setQuantity(nodeRatio);
                        // new Matrix3f() starts as all zeros, so setting the three diagonal
                        // elements to 1 gives the identity rotation.
                        Matrix3f pdbRotationMatrixEmpty = new Matrix3f();
                        pdbRotationMatrixEmpty.setElement(0, 0, 1.0f);
                        pdbRotationMatrixEmpty.setElement(1, 1, 1.0f);
                        pdbRotationMatrixEmpty.setElement(2, 2, 1.0f);
                        protein.setRotationMatrix(pdbRotationMatrixEmpty);
                        DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();

                        // The leaf is inserted only if checkSize accepts the ratio. The percent
                        // shown comes from the protein's quantity, because checkSize may replace
                        // the ratio with one entered in ChangePercent.
                        if (checkSize(protein, node, (DefaultMutableTreeNodeKatagory) tree.getModel().getRoot(), nodeRatio, tempProtein)) {
                            treeModel.insertNodeInto(tempProtein, node, node.getChildCount());
                            tempProtein.setPercent(protein.getQuantity());
                        } else {
                            // On refusal the model entry is removed; if this drop created the
                            // subcomponent, that node is removed too and the counter is restored.
                            mm.removeComponent(pdbName + "_" + node.getName());
                            if (newKategory) {
                                treeModel.removeNodeFromParent(node);
                                komponentsCounter--;
                            }
                        }
                    } catch (IOException e) {
                        // A read failure removes a subcomponent created in this drop, restores the
                        // counter and refuses the item.
                        DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
                        if (newKategory) {
                            treeModel.removeNodeFromParent(node);
                            komponentsCounter--;
                        }
                        rejectdrop = true;
                        String message = e.toString();
                        // Trims the message to the span from the first "Files" through the first
                        // "pdb", e.g. text containing Files/1abc.pdb shows just that path.
                        if (message.contains("Files") && message.contains("pdb"))
                            message = message.substring(message.indexOf("Files"), message.indexOf("pdb") + 3);
                        JOptionPane.showMessageDialog(main, "File " + message + " not found in the default file directory!");
                    }
                } else {
                    rejectdrop = true;
                }
                // Cleared after the first match, so any later match in the same drop takes the
                // existing-subcomponent branch with parentNode as its node.
                newKategory = false;
            }
        }
    }

    /**
     * Ensures the ratio is at least the protein's minimum from get_xz_percentage, which is also
     * stored on the leaf. Below that minimum, ChangePercent opens with the minimum as lower bound
     * and default and the remaining membrane room as maximum; cancelling returns false before any
     * is-value changes. Otherwise the accepted ratio goes to update_is_value on both the
     * subcomponent and the root. E.g. a minimum of 12 and a request of 5 opens the dialog, and
     * entering 15 stores 0.15 and a quantity of 15.
     */
    private boolean checkSize(Protein protein, DefaultMutableTreeNodeKatagory component, DefaultMutableTreeNodeKatagory rootMembrane, int nodeRatio, DefaultMutableTreeNodeProtein proteinNode) {
        int min_value = protein.get_xz_percentage();
        proteinNode.setMin_percent(min_value);
        if (min_value > nodeRatio) {
            int max_value = ((DefaultMutableTreeNodeKatagory) tree.getModel().getRoot()).getIdeal_value() - ((DefaultMutableTreeNodeKatagory) tree.getModel().getRoot()).getIs_value();
            ChangePercent cp = new ChangePercent(main, protein.getPDBcode(), "Protein", max_value, min_value, min_value, 1);
            if (!cp.getChangen())
                return false;
            // Reassigning the parameter has only local effect; the caller reads the new value back
            // through protein.getQuantity().
            nodeRatio = Integer.parseInt(cp.getRatio());
            component.update_is_value(nodeRatio);
            rootMembrane.update_is_value(nodeRatio);
            float tmp = (float) nodeRatio / 100;
            protein.setRatio(tmp);
            protein.setQuantity(nodeRatio);
            return cp.getChangen();
        } else {
            component.update_is_value(nodeRatio);
            rootMembrane.update_is_value(nodeRatio);
            return true;
        }
    }

    /**
     * Scans the proteins in the first three children of rootNode for one whose file equals file.
     * In a component other than parentNode any match counts. Inside parentNode only the
     * subcomponent named newNode is checked, so one file may sit in sibling subcomponents of the
     * same component. On a match it shows a message, sets rejectdrop, clears newKategory and
     * returns false.
     */
    private boolean checkOccurence(String file, DefaultMutableTreeNode rootNode, String newNode, String parentNode) {
        DefaultMutableTreeNode kategorie = null;
        DefaultMutableTreeNode subkategorie = null;
        for (int i = 0; i < 3; i++) {
            kategorie = (DefaultMutableTreeNode) rootNode.getChildAt(i);
            for (int j = 0; j < kategorie.getChildCount(); j++) {
                subkategorie = (DefaultMutableTreeNode) kategorie.getChildAt(j);
                for (int k = 0; k < subkategorie.getChildCount(); k++) {
                    if (!parentNode.equals(kategorie.getUserObject())) {
                        // Children of subcomponents are cast to DefaultMutableTreeNodeProtein, so
                        // every node at that depth must be one.
                        if (((DefaultMutableTreeNodeProtein) subkategorie.getChildAt(k)).getFile().equals(file)) {
                            JOptionPane.showMessageDialog(main, "There exists the same pdb file " + subkategorie.getChildAt(k).toString() + " in " + kategorie.getUserObject());
                            rejectdrop = true;
                            newKategory = false;
                            created = false;
                            return false;
                        }
                    } else if (newNode.equals(subkategorie.getUserObject())) {
                        if (((DefaultMutableTreeNodeProtein) subkategorie.getChildAt(k)).getFile().equals(file)) {
                            JOptionPane.showMessageDialog(main, "There exists the same pdb file " + subkategorie.getChildAt(k).toString() + " in " + kategorie.getUserObject());
                            rejectdrop = true;
                            newKategory = false;
                            created = false;
                            return false;
                        }

                    }
                }
            }

        }
        return true;
    }


    /**
     * Gets called when a pdb-File droped to a komponent
     *
     */
    private DefaultMutableTreeNodeKatagory addKomponenteAsNode(DefaultMutableTreeNode parent,
                                                               String object,
                                                               int ratio) {
        // Insertion goes through DefaultTreeModel so the JTree is notified; the new node is
        // appended as the parent's last child.
        DefaultMutableTreeNodeKatagory node;
        node = new DefaultMutableTreeNodeKatagory(object, ratio);
        DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
        treeModel.insertNodeInto(node, parent,
                parent.getChildCount());
        return node;
    }

    /**
     * Returns the counter as changed by earlier drops.
     */
    public int getKomponentsCounter() {
        return komponentsCounter;
    }

    /**
     * Replaces the counter; the next new-subcomponent dialog receives this value.
     */
    public void setKomponentsCounter(int komponentsCounter) {
        this.komponentsCounter = komponentsCounter;
    }
}
