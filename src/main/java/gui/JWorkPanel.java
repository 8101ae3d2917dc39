package gui;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

import protein.Protein;

/**
 * JWorkPanel In diesem Panel befindet sich der rechte SplitPane. Darauf
 * befindet sich vor allem ein TabbedPane. DViese Klasse hat die Aufgabe eines
 * Controllers. Membran ist das Modell und Preview das View
 * 
 */

public class JWorkPanel extends JPanel {
	public JImport importPDB;

	public JPreview membranePreview; // Struktur Vorschau.

	private JPreview membraneViewer; // Membran Vorschau.

	public Statistic statistics;

	public JProperties properties;

	public Msg_panel msg_panel;

	public JTabbedPane tp;

	public Membran membran;

	private boolean preview = false;

	private boolean msg = false;

	// Referenz auf das Hauptfenster.
	public Main main;

	private class SwitchedTabsListener implements ChangeListener {
		SwitchedTabsListener() {

		}

		// Reagiert auf den Tabwechsel, u.a. um das Preview Fenster wiederaufzufrischen.
		public void stateChanged(ChangeEvent e) {
			JTabbedPane pane = (JTabbedPane) e.getSource();

			// Tab indices as built in the constructor: 0 database, 1 protein preview, 2 membrane
			// preview, 3 statistics, 4 properties.
			if (pane.getSelectedIndex() == 1) {
				if (membran.getProteins().isEmpty())
					pane.setEnabledAt(1, false);
				else
					pane.setEnabledAt(1, true);

				// Die Einstellungen des gewaehlten Proteins werden in die
				// Vorschau uebernommen.
				if (preview) {
					DefaultMutableTreeNode tmp = (DefaultMutableTreeNode) membran
							.getTree().getLastSelectedPathComponent();
					if (tmp == null)
						return;

					else if (tmp.getPath().length == 4) {
						membranePreview
								.fetchPDBManipulationFromProtein(((DefaultMutableTreeNodeProtein) tmp)
										.getProtein());
					}

					// Growing the size by one pixel fires componentResized, so the preview
					// recomputes its lipid count.
					membranePreview.setSize(membranePreview.getWidth() + 1,
							membranePreview.getHeight() + 1);
				} else {
					// Set before initPreview, so later selections of tab 1 take the branch above
					// and never build a second JPreview.
					preview = true;
					initPreview();
				}
			}
			if (pane.getSelectedIndex() == 4)
				properties.setPropertiesText(membran.createPropertiesText());

			// The msg flag makes the swap happen only once.
			if (pane.getSelectedIndex() == 2 && !msg) {
				msg = true;
				msg_panel = new Msg_panel();
				// Same insert-then-remove swap: the Msg_panel ends up at index 2, in place of the
				// placeholder.
				tp.insertTab("Membrane Preview", null, msg_panel, "", 3);
				tp.removeTabAt(2);
			}
		}
	}

	public JWorkPanel(Main main) {
		BorderLayout bl = new BorderLayout();
		setLayout(bl);
		setName("workpanel");
		this.main = main;

		tp = new JTabbedPane();
		importPDB = new JImport();
		properties = new JProperties();

		// Erzeugt Tree.
		membran = new Membran(main);
		membran.setJTreePDB(importPDB.getVisualTree(), main);
		tp.addTab("PDB Database", importPDB);

		tp.addTab("Protein Preview", new JPanel());
		tp.addTab("Membrane Preview", new JPanel());
		statistics = new Statistic(membran.getTree());
		tp.addTab("Statistics", statistics);
		tp.addTab("Properties", properties);
		// All tabs but the database start disabled.
		tp.setEnabledAt(1, false);
		tp.setEnabledAt(2, false);
		tp.setEnabledAt(3, false);
		tp.setEnabledAt(4, false);

		tp.addChangeListener(new SwitchedTabsListener());

		// Der SplitPane für das sich neu gestaltende Panel.
		JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		sp.setOneTouchExpandable(true);
		sp.setContinuousLayout(true);
		sp.setDoubleBuffered(true);
		sp.setOpaque(true);

		// Der SplitPane wird befuellt
		sp.setLeftComponent(membran);
		sp.setRightComponent(tp);

		// Standardposition explizit etwas weiter nach rechts verschoben
		sp.setDividerLocation(sp.getMinimumDividerLocation() + 150);

		add(sp, BorderLayout.CENTER);

	}

	public void initPreview() {
		membranePreview = new JPreview(this);
		// Insert then remove. [db, placeholder, membrane, ...] becomes [db, placeholder, preview,
		// membrane, ...]. Removing index 1 then leaves the preview at index 1.
		tp.insertTab("Protein Preview", null, membranePreview, "", 2);
		tp.removeTabAt(1);
	}

	public void setPreviewTab(Vector proteinNodes) {
		if (proteinNodes.size() != 0) {
			// Selecting tab 1 first lets the tab listener create membranePreview on first use,
			// when the selection actually changes.
			tp.setSelectedIndex(1);
			membranePreview.setPDB(proteinNodes);
		}
	}

	public void setPropertiesTab(String toprint) {
		tp.setSelectedIndex(4);
		properties.setPropertiesText(toprint);
	}

	public void updatePreview() {
		// Shrinking and then restoring fires two resize events with no net change. Example:
		// 400x300 goes to 399x299, then back to 400x300.
		membranePreview.setSize(membranePreview.getWidth() - 1,
				membranePreview.getHeight() - 1);
		membranePreview.setSize(membranePreview.getWidth() + 1,
				membranePreview.getHeight() + 1);
	}

	/**
	 * fetchPDBManipulation
	 * 
	 * Notwendige Methode um zu den Einstellungen eines Proteins (nach dem
	 * Wechseln in einen anderen Tab) wieder zurückzukehren. (Bei jedem Wechsel
	 * wird dies aufgerufen)
	 */
	public void fetchPDBManipulation() {

		if (preview) {
			DefaultMutableTreeNode tmp = (DefaultMutableTreeNode) membran
					.getTree().getLastSelectedPathComponent();

			if (tmp == null)
				return;

			else if (tmp.getPath().length == 4) {
				membranePreview
						.fetchPDBManipulationFromProtein(((DefaultMutableTreeNodeProtein) tmp)
								.getProtein());
			}

			membranePreview.setSize(membranePreview.getWidth() + 1,
					membranePreview.getHeight() + 1);
		}
	} // public void fetchPDBManipulation()

	/**
	 * computePDBManipulation
	 * 
	 * Diese Funktion muss immer dann aufgerufen werden, wenn die Zeile im Tree,
	 * in welchem eine Änderung der Einstellung eines Proteins vorgenommen
	 * wurde, verlassen wird.
	 * 
	 */
	public void computePDBManipulation() {
		// Die gewaehlte Row von Tree wird ermittelt und in eine Node geparst.
		// Zuerst muss sich die Zeile selbst geholt werden, die selektiert ist.

		if (preview) {
			// Nur eine Node sollte ausgewaehlt sein, denn mehrere selection
			// wird nicht unterstuetzt, d.h.
			// nur die aktuelle (Letzte) muss selektiert werden.

			DefaultMutableTreeNode tmp = (DefaultMutableTreeNode) membran
					.getTree().getLastSelectedPathComponent();
			Protein tmpProtein = null;

			// Die Node wird in ein Protein umgewandelt.
			if (tmp != null)
				tmpProtein = ((DefaultMutableTreeNodeProtein) tmp).getProtein();

			// Es muss nun sichergestellt werden, dass ein Protein gewaehlt ist.
			// Denn sonst kann auch kein update durchgefuehrt werden.
			if (tmpProtein != null)
				membranePreview.computePDBManipulation(tmpProtein);
		}

	} // public void computePDBManipulation()

	// A Method to enable the Tabs.
	public void enableMyTabs(boolean b) {
		// Tab 1 is left out; the tab listener enables it based on whether proteins exist.
		tp.setEnabledAt(2, b);
		tp.setEnabledAt(3, b);
		tp.setEnabledAt(4, b);
	}

	public int getActiveTab() {
		return tp.getSelectedIndex();
	}

	// Getter und Setter

	public Main getMain() {
		return main;
	}

	public boolean isPreview() {
		return preview;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	public boolean isMsg() {
		return msg;
	}

	public void setMsg(boolean msg) {
		this.msg = msg;
	}

	public void showCompleteMembrane(String filepath) {
		// Uses the membrane viewer of the JPreview given through setMembraneViewer.
		membraneViewer.showViewerPdbFile(filepath, membraneViewer
				.getJmolMemViewer());

	}

	public JPreview getMembraneViewer() {
		return membraneViewer;
	}

	public void setMembraneViewer(JPreview membraneViewer) {
		this.membraneViewer = membraneViewer;
	}

	public void initmsg() {
		msg = true;
		msg_panel = new Msg_panel();
		tp.insertTab("Membrane Preview", null, msg_panel, "", 3);
		tp.removeTabAt(2);
	}
}
