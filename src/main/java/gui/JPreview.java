package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.vecmath.Matrix3f;

import veltaRex.VeltaRex;
import veltaRex.VeltaRexSingleton;

import protein.Protein;

/**
 * Panel for the structure preview. It holds the protein viewer above a row of toggle buttons and
 * builds a second viewer for the membrane on its own panel.
 */
public class JPreview extends JPanel {
	public Vector pdbFiles;

	private Protein protein;

	private Protein lipid;


	private JWorkPanel workPanel;

	JPanel membraneJPanel;

	JPanel jPanelJmol; // Jmol Panel.

	JPanel jPanelJmolButtons; // Jmol Button Panel.

	private JmolPdbPreview jmolPdbViewer; // Jmol Panel.

	private JmolPdbPreview jmolMemViewer;

	private class JPreviewResizedListener implements ComponentListener {

		private JPreview jPreview; // Bezug auf das Preview JPanel

		/**
		 * Multiplier on the frame width in the lipid count formula.
		 */
		private double factorQuantity = 2.4;

		//Konstruktor mit Bezug auf aktuelles Objekt
		public JPreviewResizedListener(JPreview pPreview) {
			jPreview = pPreview;
		} // public JPreviewResizedListener(JPreview pPreview)

		public void componentResized(ComponentEvent event) {
			// Recomputing only runs once the viewer has a positive scale. This keeps the division
			// below from using a zero or negative scale.
			if (jmolPdbViewer.getViewer().getScalePixelsPerAngstrom() > 0)
			{
				// The scale is reset to a third of the rotation radius before it is read back. The
				// lipid count therefore always uses this scale, not one left by user zooming.
				jmolPdbViewer.getViewer().setScalePixelsPerAngstrom(
						jmolPdbViewer.getViewer().getRotationRadius() / 3);

				// Skalierungsfaktor bezogen auf das Protein.
				double scaleFactor = jmolPdbViewer.getViewer().getScalePixelsPerAngstrom();

				// Groesse des Frame
				double sizeFrame = jmolPdbViewer.getFrame().getWidth();

				double lipidNumber = 0.0;
				// Estimated lipid count for the current frame width. Example: width 600, factor
				// 2.4, scale 10 px/Å, lipid length 8 and protein length 48 give 600*2.4/(10*2*8) =
				// 9, minus 48/(2*8) = 3, so 6. The int cast truncates toward zero, so 6.7 becomes
				// 6 and -0.5 becomes 0.
				lipidNumber = (sizeFrame * factorQuantity / (scaleFactor * 2  * lipid.getLength())) - (protein.getLength() /(2 * lipid.getLength()));

				jmolPdbViewer.getViewer().setLipidNumber((int)lipidNumber);
			}

			// Runs on every resize, whether or not the lipid count was recomputed.
			jPreview.getParent().repaint();
		} // public void componentResized ( ComponentEvent event )

		public void componentMoved(ComponentEvent event) {
			// Wird beim Verschieben der Komponenten aktiv.
		} // public void componentMoved ( ComponentEvent event )

		public void componentShown(ComponentEvent event) {
			// Wird bei Anzeigen der Komponenten aktiv.
		} // public void componentShown ( ComponentEvent event )

		public void componentHidden(ComponentEvent event) {
			// Wird bei Abbruch der Anzeige der Komponenten aktiv.
		} // public void componentHidden ( ComponentEvent event )

	} // private class JPreviewResizedListener implements ComponentListener

	// Darstellen der einphasigen Lipidmembran
	private class LipidButtonListener implements ActionListener
	{
		LipidButtonListener(){};

		public void actionPerformed(ActionEvent e)
		{
			// Goes through the outer setter so the viewer is also refreshed.
			if(getShowTransparentLipids())
			{
				setShowTransparentLipids(false);
			}else
			{
				setShowTransparentLipids(true);
			}
		}
	}

	// Darstellen der Achsen (Jmol-Shape 16)
	private class AxesButtonListener implements ActionListener
	{
		AxesButtonListener(){};

		public void actionPerformed(ActionEvent e)
		{
			// Flips shape 16 on or off based on its current state.
			if(jmolPdbViewer.getViewer().getShapeShow(16))
			{
				jmolPdbViewer.getViewer().setShapeShow(16,false);
			}else
			{
				jmolPdbViewer.getViewer().setShapeShow(16,true);
			}
		}
	}

	// Darstellen der Sekundaerstruktur (Jmol-Shapes 8 bis 15)
	private class SecStructButtonListener implements ActionListener
	{
		SecStructButtonListener(){};

		public void actionPerformed(ActionEvent e)
		{
			// Only shape 10 decides the direction. All of shapes 8 to 15 are then set to the
			// opposite value, so a mixed state becomes uniform.
			if(jmolPdbViewer.getViewer().getShapeShow(10))
			{
				jmolPdbViewer.getViewer().setShapeShow(8, false);
				jmolPdbViewer.getViewer().setShapeShow(9, false);
				jmolPdbViewer.getViewer().setShapeShow(10, false);
				jmolPdbViewer.getViewer().setShapeShow(11, false);
				jmolPdbViewer.getViewer().setShapeShow(12, false);
				jmolPdbViewer.getViewer().setShapeShow(13, false);
				jmolPdbViewer.getViewer().setShapeShow(14, false);
				jmolPdbViewer.getViewer().setShapeShow(15, false);
			}else
			{
				jmolPdbViewer.getViewer().setShapeShow(8, true);
				jmolPdbViewer.getViewer().setShapeShow(9, true);
				jmolPdbViewer.getViewer().setShapeShow(10, true);
				jmolPdbViewer.getViewer().setShapeShow(11, true);
				jmolPdbViewer.getViewer().setShapeShow(12, true);
				jmolPdbViewer.getViewer().setShapeShow(13, true);
				jmolPdbViewer.getViewer().setShapeShow(14, true);
				jmolPdbViewer.getViewer().setShapeShow(15, true);
			}

		}
	}

	// Konstruktor
	public JPreview(JWorkPanel workPanel) {

		this.workPanel = workPanel;

		//Bezug zum Singleton VeltaRex
		VeltaRex model = VeltaRexSingleton.getInstance();

		// The bilayer lipid is prepared before both viewers receive it.
		lipid = model.getBiLayerType();
		lipid.startupLipid();

		// alle gewaehlten Pdb Dateien (Samples/Tree)
		pdbFiles = new Vector();

		// Layout
		BorderLayout layout = new BorderLayout();

		// Festlegen des Layouts
		setLayout(layout);

		// Initialisierung
		membraneJPanel = new JPanel();

		// Initialisierung des Jmol Panels.
		jPanelJmol = new JPanel();

		jPanelJmol.setLayout(new BorderLayout());

		JPanel leftPanel = new JPanel();
		JPanel rightPanel = new JPanel();
		leftPanel.setBackground(Color.WHITE);
		rightPanel.setBackground(Color.WHITE);

		Image image = Toolkit.getDefaultToolkit().getImage(
				"images/lipide__1_1.jpg");


		PreviewLipidDrawer membraneLeft = new PreviewLipidDrawer(25, 100, 4, image);
		PreviewLipidDrawer membraneRight = new PreviewLipidDrawer(25, 100, 4, image);
		membraneRight.drawLipidImages();
		leftPanel.add(membraneLeft);
		rightPanel.add(membraneRight);
		// The membrane viewer lives on membraneJPanel, not on this panel. It is reached through
		// getMembraneJPanel and getJmolMemViewer.
		jmolMemViewer = new JmolPdbPreview(membraneJPanel, lipid, false);
		jmolMemViewer.setLayout(new BorderLayout());

		jmolMemViewer.getViewer().setColorBackground(Color.WHITE);
		membraneJPanel.setBackground(Color.BLUE);

		membraneJPanel.setLayout(new BorderLayout());
		membraneJPanel.add(jmolMemViewer, BorderLayout.CENTER);

		// Only the structure viewer gets this preview passed in.
		jmolPdbViewer = new JmolPdbPreview(jPanelJmol, lipid, true, this);
		jmolPdbViewer.setLayout(new BorderLayout());
		jmolPdbViewer.getViewer().setColorBackground(Color.WHITE);

		// Standardeinstellung bei Membransymbolisierung fuer JmolPdbPreview.
		// Einphasige Lipidmembran soll nicht gezeichnet werden.
		jmolPdbViewer.getViewer().setShowTransparentLipids(false);

		// Anhaengen des ComponentListener um die Seitenveraenderung zu registrieren.
		addComponentListener(new JPreviewResizedListener(this));

		jPanelJmol.add(jmolPdbViewer, BorderLayout.CENTER);
		jPanelJmol.setVisible(true);


		// Initialisierung der Buttons.
		jPanelJmolButtons = new JPanel();
		jPanelJmolButtons.setLayout(new BorderLayout());

		JButton lipidButton = new JButton("Toggle Lipidmembrane");
		lipidButton.addActionListener(new LipidButtonListener());
		jPanelJmolButtons.add(lipidButton, BorderLayout.CENTER);

		JButton axesStructButton = new JButton("Toggle Axes");
		axesStructButton.addActionListener(new AxesButtonListener());
		jPanelJmolButtons.add(axesStructButton, BorderLayout.WEST);

		JButton secStructButton = new JButton("Toggle Secondary Structure");
		secStructButton.addActionListener(new SecStructButtonListener());
		jPanelJmolButtons.add(secStructButton, BorderLayout.EAST);

		jPanelJmolButtons.setVisible(true);

		setDoubleBuffered(true);

		// With BorderLayout and no constraint this goes to CENTER. The buttons take SOUTH.
		add(jPanelJmol);

		add(jPanelJmolButtons, BorderLayout.SOUTH);

		repaint();
	}


	/**
	 * Copies the viewer's current rotation and vertical offset into the given protein.
	 */
	public void computePDBManipulation(Protein givenProtein) {
		Matrix3f pdbRotationMatrix = new Matrix3f();

		jmolPdbViewer.getViewer().getRotation(pdbRotationMatrix);
		givenProtein.setRotationMatrix(pdbRotationMatrix);


		// The sign is inverted between the viewer's normalized Y translation and the value stored
		// in the protein.
		givenProtein.setYTranslation((-1) * this.jmolPdbViewer.getViewer().getYTranslationNormalized());
	}

	/**
	 * Restores a protein's stored rotation and offset into the viewer, then refits the view to the
	 * screen.
	 */
	public void fetchPDBManipulationFromProtein(Protein givenProtein) {
		Matrix3f pdbRotationMatrix = new Matrix3f();

		givenProtein.getRotationMatrix(pdbRotationMatrix);
		jmolPdbViewer.getViewer().setRotation(pdbRotationMatrix);

		// The sign is inverted again when going from the protein to the viewer.
		this.jmolPdbViewer.getViewer().setYTranslationNormalized((-1) * givenProtein.getYTranslation4Jmol());
		this.jmolPdbViewer.getViewer().scaleFitToScreen();
	}


	/**
	 * updatePreview Zur Uppadatierung des Previews. Es muss sich hierbei stets
	 * um die aktulle Preview handeln, das heißt sie muss ausgewaehlt sein und
	 * damit angezeigt werden. (d.h. an der korrespondierenden View wird ein
	 * Resize vorgenommen und dies gilt auch dann nur wenn momentan die View
	 * angezeigt wird)
	 */
	public void updatePreview() {
		// Resize der View.
		this.setSize(this.getWidth() + 1, this.getHeight() + 1);
	} // public void updatePreview()

	/**
	 *
	 * switchViewerTo(JPanel viewerToShow) Zum Umschalten der Viewer,
	 *
	 * @param viewerToShow
	 *            JPanel um den zu wechseln
	 */
	public void switchViewerTo(JPanel viewerToShow) {

		// Wechseln der aktiven Komponente mit dem neuen
		// Vorschaufenster
		this.removeAll();

		// Anzeigen des Preview
		viewerToShow.setVisible(true);

		// Einfuegen des Vorschaufensters
		this.add(viewerToShow);

		// und repaint aufsetzen
		this.repaint();

	} // public void switchViewerTo ( JPanel viewerToShow )

	/**
	 * showPdbFile
	 *
	 * Zum Anzeigen eines PDB Files in das Jmol Panel.
	 *
	 * @param filepath
	 *            gibt den kompletten Pfad zur anzuzeigenden Datei an.
	 */
	public void showPdbFile(String filepath) {
		// A failed load throws nothing here. Only the viewer's error text, if not null, is
		// printed.
		jmolPdbViewer.getViewer().openFile(filepath);
		String strError = jmolPdbViewer.getViewer().getOpenFileError();
		if (strError != null)
			System.out.println(strError);

	} // public void showPdbFile ( String filepath )

	/**
	 * showViewerPdbFile
	 *
	 * Zum Anzeigen eines PDB Files in dem angegebenen Jmol Viewer.
	 *
	 * @param filepath
	 *            gibt den kompletten Pfad zur anzuzeigenden Datei an.
	 * @param viewer
	 *            gibt den Viewer an in dem das File angezeigt werden soll.
	 */
	public void showViewerPdbFile(String filepath, JmolPdbPreview viewer) {
		viewer.getViewer().openFile(filepath);
		String strError = viewer.getViewer().getOpenFileError();
		if (strError != null)
			System.out.println(strError);

	} // public void showViewerPdbFile ( String filepath, JmolPdbPreview viewer )

	/**
	 * jmolViewer setPDB <one DefaultMutableTreeNodeProtein object>
	 */
	public void setPDB(Vector pdb) {

		// Anzeigen des Pdb Files
		if (pdb.size() == 1) {
			// Acts only when exactly one node is given; empty or multi-node vectors are ignored.
			// The element must be a DefaultMutableTreeNodeProtein.
			DefaultMutableTreeNodeProtein node = (DefaultMutableTreeNodeProtein) pdb
					.elementAt(0);
			protein = node.getProtein();
			this.showPdbFile(protein.getFilepath());
			// Applies the same starting scale as the resize listener, after the file has been
			// opened.
			jmolPdbViewer.getViewer().setScalePixelsPerAngstrom(jmolPdbViewer.getViewer().getRotationRadius() / 3);
		}
	}


	public void showInfo() {
		// Every call zooms in by 10, whichever way the toggle below goes.
		jmolPdbViewer.getViewer().zoomBy(10);

		// Axes and bounding box are switched together, based on the axes state alone.
		if (jmolPdbViewer.getViewer().getShowAxes()) {
			jmolPdbViewer.getViewer().setShowAxes(false);
			jmolPdbViewer.getViewer().setShowBbcage(false);
		} else {
			jmolPdbViewer.getViewer().setShowAxes(true);
			jmolPdbViewer.getViewer().setShowBbcage(true);
		}
	}

	// Auslesen der aktuellen Darstellungsmethode.
	// true = Mithilfe einer Membran
	// false = Mithilfe von Atomen.

	public boolean getShowTransparentLipids() {
		return jmolPdbViewer.getViewer().isShowTransparentLipids();
	}

	// Setzen der Darstellungsmethode.
	// true = Mithilfe einer Membran
	// false = Mithilfe von Atomen.
	public void setShowTransparentLipids(boolean showLipids) {
		// Refreshes so the change shows without waiting for another repaint.
		jmolPdbViewer.getViewer().setShowTransparentLipids(showLipids);
		jmolPdbViewer.getViewer().refresh();
	} // public void setShowTransparentLipids(boolean showLipids)

	/**
	 * Status-Methoden nach dem Muster des JmolStatusListener; sie bleiben leer.
	 */
	public void notifyFileLoaded(String fullPathName, String fileName,
			String modelName, Object clientFile, String errorMessage) {
	} // public void notifyFileLoaded[...](...)

	public void setStatusMessage(String statusMessage) {
	} // public void setStatusMessage(statusMessage)

	public void scriptEcho(String strEcho) {
	} // public void scriptEcho(String strEcho)

	public void scriptStatus(String strStatus) {
	} // public void scriptStatus(String strStatus)

	public void notifyScriptTermination(String statusMessage, int msWalltime) {
	} // public void notifyScriptTermination(String statusMessage, int msWalltime)

	public void handlePopupMenu(int x, int y) {
	} // public void handlePopupMenu(int x, int y)

	public void notifyMeasurementsChanged() {
	} // public void notifyMeasurementsChanged()

	public void notifyFrameChanged(int frameNo) {
	} // public void notifyFrameChanged(int frameNo)

	public void notifyAtomPicked(int atomIndex, String strInfo) {
	} // public void notifyAtomPicked(int atomIndex, String strInfo)

	public void showUrl(String url) {
	} // public void showUrl(String url)

	public void showConsole(boolean showConsole) {
	} // public void showConsole(boolean showConsole)

	// Getter und Setter
	public JWorkPanel getWorkPanel() {
		return workPanel;
	}

	private void setWorkPanel(JWorkPanel workPanel) {
		this.workPanel = workPanel;
	}

	public JPanel getMembraneJPanel() {
		return membraneJPanel;
	}

	public void setMembraneJPanel(JPanel membraneJPanel) {
		this.membraneJPanel = membraneJPanel;
	}

	public JmolPdbPreview getJmolMemViewer() {
		return jmolMemViewer;
	}

	public void setJmolMemViewer(JmolPdbPreview jmolMemViewer) {
		this.jmolMemViewer = jmolMemViewer;
	}

}
