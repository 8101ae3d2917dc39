package gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.jmol.adapter.smarter.SmarterJmolAdapter;
import org.jmol.api.JmolAdapter;
import org.jmol.api.JmolStatusListener;
import org.jmol.api.JmolViewer;
import org.jmol.popup.JmolPopup;
import org.jmol.viewer.Viewer;

import protein.Protein;

/**
 * JmolPdbPreview
 * 
 * Diese Klasse stellet eine JmolPdbPreview dar. JmolPdbPreview braucht man um
 * mithilfe von Jmol Pdb Files darstellen zu können.
 * 
 * 
 */
public class JmolPdbPreview extends JPanel implements JmolStatusListener {

	// zum Paint()
	final Dimension currentSize = new Dimension();
	final Rectangle rectClip = new Rectangle();

	// JPanel for Frames
	private JPanel frame;

	static String EMPTYCMD = "zap; set echo top center; font echo 22; color echo white;echo \"no structure found\";";

	JmolViewer viewer;

	JmolAdapter adapter;

	JmolPopup jmolpopup;

	public JmolPdbPreview() {
		this.adapter = new SmarterJmolAdapter(null);
		viewer = Viewer.allocateViewer(this, adapter);
		// This panel receives the viewer's status callbacks, which it ignores.
		viewer.setJmolStatusListener(this);
		jmolpopup = JmolPopup.newJmolPopup(viewer);

	} // public JmolPdbPreview ()

	// Konstruktor mit einer JPanel als Parameter ausschliesslich, weil die
	// Groesse und andere Eigenschaften wichtig sind.
	public JmolPdbPreview(JPanel frame) {
		frame = this;
		this.frame = frame;
		this.adapter = new SmarterJmolAdapter(null);
		viewer = Viewer.allocateViewer(this, adapter);
		viewer.setJmolStatusListener(this);
		jmolpopup = JmolPopup.newJmolPopup(viewer);
	}

	// Konstruktor mit einer JPanel als Parameter ausschliesslich, weil die
	// Groesse und andere Eigenschaften wichtig sind.
	public JmolPdbPreview(JPanel frame, Protein lipid, boolean restricted) {
		frame = this;
		this.frame = frame;
		this.adapter = new SmarterJmolAdapter(null);
		// The restricted flag is passed to both the viewer and its popup menu.
		viewer = Viewer.allocateViewer(this, adapter, restricted, frame, lipid);
		viewer.setJmolStatusListener(this);
		jmolpopup = JmolPopup.newJmolPopup(viewer, restricted);
	}

	// Konstruktor mit einer JPanel als Parameter ausschliesslich, weil die
	// Groesse und andere Eigenschaften wichtig sind.
	public JmolPdbPreview(JPanel frame, Protein lipid, boolean restricted,
			JPreview preview) {
		frame = this;
		this.frame = frame;
		this.adapter = new SmarterJmolAdapter(null);
		viewer = Viewer.allocateViewer(this, adapter, restricted, frame, lipid);
		viewer.setJmolStatusListener(this);
		// Registers the owning preview with the viewer. Only the four-argument constructor does
		// this.
		viewer.setJPreview(preview);
		jmolpopup = JmolPopup.newJmolPopup(viewer, restricted);
	}

	// Get for the JPanel frame.
	// Notwendig, weil sonst die Aktuelle Breite /Hoehe
	// innerhalb der Viewer nicht abfragbar sind.
	public JPanel getFrame() {
		return frame;
	}

	// Set fuer die JPanel frame.
	public void setFrame(JPanel frame) {
		this.frame = frame;
	}

	public void setStructure() {
		// The relative path resolves against the working directory. The popup menus are rebuilt
		// after loading.
		viewer.openFile("JoboProtein.pdb");
		jmolpopup.updateComputedMenus();
	}

	public JmolViewer getViewer() {
		return viewer;
	}

	/**
	 * Rendering is handed to the Jmol viewer with the panel's current size and clip. The two
	 * fields are reused on every paint.
	 */
	public void paint(Graphics g) {
		this.getSize(currentSize);
		g.getClipBounds(rectClip);

		viewer.renderScreenImage(g, currentSize, rectClip);
	}

	public void reset() {
		viewer.homePosition();
	}

	// Implementieren der Popup Menueerstellung.
	public void handlePopupMenu(int x, int y) {
		// Shows the Jmol popup at the given position.
		jmolpopup.show(x, y);
	}

	/**
	 * JmolStatusListener Methods
	 */
	public void notifyFileNotLoaded(String fullPathName, String errorMsg) {

	} // public void notifyFileNotLoaded(String fullPathName, String errorMsg)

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

}
