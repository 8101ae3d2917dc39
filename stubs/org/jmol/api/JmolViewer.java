/*
 * Stand-in for the Jmol molecule viewer API (org.jmol, modified by the
 * program's authors, served by no registry). Jmol is a renderer and is not
 * rebuilt: this viewer holds the state that gui.JPreview and
 * gui.JmolPdbPreview set and read (the opened file, rotation, y translation,
 * scale, rotation radius, shapes, axes, box, transparent lipids, background)
 * and paints only the background and the opened file's name.
 */
package org.jmol.api;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.util.BitSet;

import javax.vecmath.Matrix3f;

import gui.JPreview;
import protein.Protein;
import ralbeTor.PDBreader;

public abstract class JmolViewer {

	protected Component display;

	protected JPreview jPreview;

	protected Matrix3f rotation = new Matrix3f(1, 0, 0, 0, 1, 0, 0, 0, 1);

	protected float yTranslation = 0;

	private JmolStatusListener statusListener;

	private String fileName, openFileError;

	private float scale = 0, rotationRadius = 0;

	private BitSet shapes = new BitSet();

	private boolean showAxes, showBbcage, showTransparentLipids;

	private int lipidNumber;

	private Color background = Color.BLACK;

	public void setJmolStatusListener(JmolStatusListener statusListener) {
		this.statusListener = statusListener;
	}

	public void setJPreview(JPreview jPreview) {
		this.jPreview = jPreview;
	}

	/**
	 * Opens a PDB file; its atoms give the rotation radius and the scale.
	 */
	public void openFile(String name) {
		fileName = name;
		openFileError = null;
		try {
			Protein protein = new PDBreader().getProtein(null, name);
			protein.startupLipid();
			rotationRadius = (float) protein.getLength() / 2;
			scaleFitToScreen();
		} catch (Exception e) {
			openFileError = "File not loaded: " + name + " (" + e + ")";
		}
		refresh();
	}

	public String getOpenFileError() {
		return openFileError;
	}

	public void renderScreenImage(Graphics g, Dimension size, Rectangle clip) {
		g.setColor(background);
		g.fillRect(0, 0, size.width, size.height);
		if (fileName == null)
			return;
		g.setColor(new Color(~background.getRGB()));
		g.drawString(new File(fileName).getName(), 10, 20);
	}

	public void homePosition() {
		rotation.setIdentity();
		yTranslation = 0;
		scaleFitToScreen();
	}

	public float getScalePixelsPerAngstrom() {
		return scale;
	}

	public void setScalePixelsPerAngstrom(float scale) {
		this.scale = scale;
	}

	public float getRotationRadius() {
		return rotationRadius;
	}

	public void scaleFitToScreen() {
		int size = Math.min(display.getWidth(), display.getHeight());
		if (rotationRadius > 0 && size > 0)
			scale = size / (2 * rotationRadius);
	}

	public void zoomBy(int percent) {
		scale = scale * (100 + percent) / 100;
	}

	public void setLipidNumber(int lipidNumber) {
		this.lipidNumber = lipidNumber;
	}

	public boolean getShapeShow(int shape) {
		return shapes.get(shape);
	}

	public void setShapeShow(int shape, boolean show) {
		shapes.set(shape, show);
	}

	public void setColorBackground(Color background) {
		this.background = background;
	}

	public boolean isShowTransparentLipids() {
		return showTransparentLipids;
	}

	public void setShowTransparentLipids(boolean showTransparentLipids) {
		this.showTransparentLipids = showTransparentLipids;
	}

	public void getRotation(Matrix3f matrix) {
		matrix.set(rotation);
	}

	public void setRotation(Matrix3f matrix) {
		rotation.set(matrix);
	}

	public float getYTranslationNormalized() {
		return yTranslation;
	}

	public void setYTranslationNormalized(float yTranslation) {
		this.yTranslation = yTranslation;
	}

	public boolean getShowAxes() {
		return showAxes;
	}

	public void setShowAxes(boolean showAxes) {
		this.showAxes = showAxes;
	}

	/**
	 * The flag is kept but no box is drawn, unlike Jmol, which draws the bounding box.
	 */
	public void setShowBbcage(boolean showBbcage) {
		this.showBbcage = showBbcage;
	}

	public void refresh() {
		display.repaint();
	}
}
