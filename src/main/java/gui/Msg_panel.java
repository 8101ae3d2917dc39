package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import veltaRex.VeltaRex;
import veltaRex.VeltaRexSingleton;

import msg.ProteinElement;
import msg.ProteinMatrix;

/**
 * Master view where each protein element is shown.
 * Also a basic gui to generate new or interact with existing
 * elements is available.
 */
public class Msg_panel extends JPanel implements ActionListener {

	/**
	 * Scroll area on which all elements are drawn
	 */
	JScrollPane scroll;

	/**
	 * Sub panel, is not used at the moment.
	 */
	JPanel panel;

	/**
	 * Vertical weight of the region containing the element view
	 */
	int mHeight = 40;
	
	/**
	 * Horizontal weight of the region containing the element view
	 */
	int mWidth = 60;
	
	/**
	 * Default with of the scroll area.
	 * At the moment it is always displayed like this size.
	 */
	int wWidth = 600;

	/**
	 * Default height of the scroll area.
	 * At the moment it is always displayed like this size.
	 */
	int wHeight = 408;

	/**
	 * panelWidth
	 */
	int pWidth;
	
	/**
	 * panelHeight
	 */
	int pHeight;
	
	/**
	 * offset
	 */
	int mOffsetX;
	
	/**
	 * offsetY
	 */
	int mOffsetY;

	/**
	 * Number of all protein elements
	 */
	int proteinElementNumber = 0;


	/**
	 * Matrix with all protein elements (container)
	 */
	ProteinMatrix proteinMatrix;

	/**
	 * Reference to the current selected element
	 */
	ProteinElement clickedProtein;

	/**
	 * indicates if a protein element was clicked or not;
	 * true if a single protein element is highlightet but not moved yet
	 */
	boolean clickedProteinSet = false;

	/**
	 * contains all protein elements
	 */
	Vector vectorE = new Vector();

	/**
	 * contains hashmap from mmVeltaRex for loading purposes
	 */
	Vector proteins = new Vector(); 

	/**
	 * Here: Button to display new generated elements as grid layout (default).
	 * To make changes visible this button has to be pressed. 
	 */
	JButton generateNew;
	/**
	 * Not used
	 */
	JButton rotateProtein;
	/**
	 * resets zoom
	 */
	JButton resetZoom;
	
	/**
	 * zoom in
	 */
	JButton zoomIn;
	
	/**
	 * zoom out
	 */
	JButton zoomOut;
	
	/**
	 * done button
	 */
	JButton done;
	
	/**
	 * corresponding text to generateNew
	 */
	String generateNewText = "Generate New";
	/**
	 * corresponding text to rotateProtein
	 */
	String rotateProteinText = "Rotate Protein";
	/**
	 * corresponding text to resetZoom
	 */
	String resetZoomText = "Reset Zoom";
	
	/**
	 * corresponding text to zoomIn
	 */
	String zoomInText = "Zoom in";
	
	/**
	 * corresponding text to zoomOut
	 */
	String zoomOutText = "Zoom out";
	
	/**
	 * corresponding text to done
	 */
	String doneText = "Done";

	/**
	 * Constructor with basic layout.
	 */
	public Msg_panel() {

		GridBagLayout gbl;
		GridBagConstraints gbc;
		gbl = new GridBagLayout();

		this.setLayout(gbl);
		
		//element view at the top, above the buttons
		gbc = makegbc(0, 0, 7, 1);
		gbc.weightx = mWidth;
		gbc.weighty = mHeight;
		gbc.fill = GridBagConstraints.BOTH;

		//panel for all elements as background grid
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.BLACK);

		//gui resizing
		panel.addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent arg0) {
				
			}

			public void componentShown(ComponentEvent arg0) {
			
			}

			public void componentMoved(ComponentEvent arg0) {
				
			}

			// The field is assigned further down in this constructor, before the panel is added
			// and laid out.
			public void componentResized(ComponentEvent arg0) {
				proteinMatrix.changeResize();
			}
		});
		
		//add protein matrix to scroll pane
		proteinMatrix = new ProteinMatrix(this, wWidth, wHeight);
		scroll = new JScrollPane();
		scroll.setViewportView(proteinMatrix);
		scroll.setPreferredSize(new Dimension(wWidth, wHeight));

		//Adding protein panel to the main background grid panel
		panel.add(scroll, BorderLayout.CENTER);
		gbl.setConstraints(panel, gbc);
		this.add(panel);

		//add buttons
		gbc = makegbc(0, 1, 1, 1);
		// NONE keeps each button at its preferred size. Equal weightx values share the spare width
		// evenly among the four columns.
		gbc.weightx = 10;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.NONE;
		generateNew = new JButton(generateNewText);
		generateNew.addActionListener(this);
		gbl.setConstraints(generateNew, gbc);
		this.add(generateNew);

		gbc = makegbc(1, 1, 1, 1);
		gbc.weightx = 10;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.NONE;
		zoomIn = new JButton(zoomInText);
		zoomIn.addActionListener(this);
		gbl.setConstraints(zoomIn, gbc);
		this.add(zoomIn);
		
		gbc = makegbc(2, 1, 1, 1);
		gbc.weightx = 10;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.NONE;
		resetZoom = new JButton(resetZoomText);
		resetZoom.addActionListener(this);
		gbl.setConstraints(resetZoom, gbc);
		this.add(resetZoom);

		gbc = makegbc(3, 1, 1, 1);
		gbc.weightx = 10;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.NONE;
		zoomOut = new JButton(zoomOutText);
		zoomOut.addActionListener(this);
		gbl.setConstraints(zoomOut, gbc);
		this.add(zoomOut);

	}

	/**
	 * Constructor method for the layout.
	 * 
	 * @param x
	 *            the x position
	 * @param y
	 *            the y position
	 * @param width
	 *            (ie. weight)
	 * @param height
	 *            (ie. weight)
	 * @return the constraints as grid bag object
	 */
	private GridBagConstraints makegbc(int x, int y, int width, int height) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		// Zero insets, so neighbouring cells touch.
		gbc.insets = new Insets(0, 0, 0, 0);
		return gbc;
	}

	/**
	 * Adds a single protein element to the vector.
	 * 
	 * @param neuer
	 *            the protein element ot add.
	 */
	public void addProteinToVector(ProteinElement neuer) {
		vectorE.addElement(neuer);
	}

	/**
	 * Get method for vector data structure.
	 * 
	 * @param index
	 *            the index of the element to retrieve.
	 * @return protein element at specified index of the internal vector data
	 *         structure.
	 */
	public ProteinElement getProteinFromVector(int index) {
		// Throws for an index outside 0 to size - 1. The cast fails if something other than a
		// ProteinElement was added.
		return (ProteinElement) vectorE.get(index);
	}

	/**
	 * Sets the number of all protein elements.
	 */
	public void setProteinElementNumber() {
		for (int i = 0; i < proteins.size(); i++) {
			// Each entry must be a HashMap whose "quantity" is an Integer, and a missing key fails
			// on unboxing. The sum adds to the current count without resetting it, so quantities 3
			// and 5 give 8, and a second call gives 16.
			proteinElementNumber += (Integer) ((HashMap) proteins.get(i))
					.get("quantity");
		}
	}

	/**
	 * Central method to generate actions for client-listener communication.
	 * Contains most of the important methods and/or their realtion to certain
	 * actions.
	 * 
	 * @param event the event passed by the invoking object (button, etc.).
	 */
	public void actionPerformed(ActionEvent event) {
		String cmd = event.getActionCommand();
		
		
		//generating new
		if (cmd.equals(generateNewText)) {
			// Old elements are removed first, so the matrix is generated from empty.
			this.deleteAll();

			// Test of the completeness of the types. If one or more types of the
			// list aren't represented on the matrix the volume of these types
			// will be scaled that they will be represented.
			VeltaRex model = VeltaRexSingleton.getInstance();
			model.complete_scaling_proteins();
			proteinMatrix.generateNew();
			// After generating a new matrix let the generate button
			// be enabled
			JWorkPanel parent = (JWorkPanel) SwingUtilities.getAncestorNamed(
					"workpanel", this);
			parent.main.setGenerate(true); // User wants to generate something
			// -> enable the button
		}
		// Rotate Protein
		if (cmd.equals(rotateProteinText) && this.clickedProteinSet)
			clickedProtein.rotateProteinElement();

		// zoom reset
		if (cmd.equals(resetZoomText))
			proteinMatrix.changeZoomDefault();

		// zoom in
		if (cmd.equals(zoomInText))
			proteinMatrix.changeZoomIn();
		
		// zoom out
		if (cmd.equals(zoomOutText))
			proteinMatrix.changeZoomOut();

		// done
		if (cmd.equals(doneText))
			proteinMatrix.saveCurrentStatus();
	}

	/**
	 * Removes all elements from the protein matrix container.
	 */
	public void deleteAll() {
		// The element list, the child components and the stored coordinates are cleared together
		// so they stay in step.
		this.getVectorE().removeAllElements();
		this.proteinMatrix.removeAll();
		this.proteinMatrix.clearCords();
	}

	public int getPHeight() {
		return pHeight;
	}

	public void setPHeight(int height) {
		pHeight = height;
	}

	public int getPWidth() {
		return pWidth;
	}

	public void setPWidth(int width) {
		pWidth = width;
	}

	public JButton getGenerateNew() {
		return generateNew;
	}

	public void setGenerateNew(JButton generateNew) {
		this.generateNew = generateNew;
	}

	public JButton getResetZoom() {
		return resetZoom;
	}

	public void setResetZoom(JButton resetZoom) {
		this.resetZoom = resetZoom;
	}

	public String getResetZoomText() {
		return resetZoomText;
	}

	public void setResetZoomText(String resetZoomText) {
		this.resetZoomText = resetZoomText;
	}

	public ProteinElement getClickedProtein() {
		return clickedProtein;
	}

	public void setClickedProtein(ProteinElement clickedProtein) {
		this.clickedProtein = clickedProtein;
	}

	public boolean isClickedProteinSet() {
		return clickedProteinSet;
	}

	public void setClickedProteinSet(boolean clickedProteinSet) {
		this.clickedProteinSet = clickedProteinSet;
	}

	public JButton getDone() {
		return done;
	}

	public void setDone(JButton done) {
		this.done = done;
	}

	public String getDoneText() {
		return doneText;
	}

	public void setDoneText(String doneText) {
		this.doneText = doneText;
	}

	public String getGenerateNewText() {
		return generateNewText;
	}

	public void setGenerateNewText(String generateNewText) {
		this.generateNewText = generateNewText;
	}

	public int getMHeight() {
		return mHeight;
	}

	public void setMHeight(int height) {
		mHeight = height;
	}

	public int getMOffsetX() {
		return mOffsetX;
	}

	public void setMOffsetX(int offsetX) {
		mOffsetX = offsetX;
	}

	public int getMOffsetY() {
		return mOffsetY;
	}

	public void setMOffsetY(int offsetY) {
		mOffsetY = offsetY;
	}

	public int getMWidth() {
		return mWidth;
	}

	public void setMWidth(int width) {
		mWidth = width;
	}

	public JPanel getPanel() {
		return panel;
	}

	public void setPanel(JPanel panel) {
		this.panel = panel;
	}

	public int getProteinElementNumber() {
		return proteinElementNumber;
	}

	public void setProteinElementNumber(int proteinElementNumber) {
		this.proteinElementNumber = proteinElementNumber;
	}

	public ProteinMatrix getProteinMatrix() {
		return proteinMatrix;
	}

	public void setProteinMatrix(ProteinMatrix proteinMatrix) {
		this.proteinMatrix = proteinMatrix;
	}

	public Vector getProteins() {
		return proteins;
	}

	public void setProteins(Vector proteins) {
		this.proteins = proteins;
	}

	public JButton getRotateProtein() {
		return rotateProtein;
	}

	public void setRotateProtein(JButton rotateProtein) {
		this.rotateProtein = rotateProtein;
	}

	public String getRotateProteinText() {
		return rotateProteinText;
	}

	public void setRotateProteinText(String rotateProteinText) {
		this.rotateProteinText = rotateProteinText;
	}

	public JScrollPane getScroll() {
		return scroll;
	}

	public void setScroll(JScrollPane scroll) {
		this.scroll = scroll;
	}

	public Vector getVectorE() {
		return vectorE;
	}

	public void setVectorE(Vector vectorE) {
		this.vectorE = vectorE;
	}

	public int getWHeight() {
		return wHeight;
	}

	public void setWHeight(int height) {
		wHeight = height;
	}

	public int getWWidth() {
		return wWidth;
	}

	public void setWWidth(int width) {
		wWidth = width;
	}

	public JButton getZoomIn() {
		return zoomIn;
	}

	public void setZoomIn(JButton zoomIn) {
		this.zoomIn = zoomIn;
	}

	public String getZoomInText() {
		return zoomInText;
	}

	public void setZoomInText(String zoomInText) {
		this.zoomInText = zoomInText;
	}

	public JButton getZoomOut() {
		return zoomOut;
	}

	public void setZoomOut(JButton zoomOut) {
		this.zoomOut = zoomOut;
	}

	public String getZoomOutText() {
		return zoomOutText;
	}

	public void setZoomOutText(String zoomOutText) {
		this.zoomOutText = zoomOutText;
	}

}
