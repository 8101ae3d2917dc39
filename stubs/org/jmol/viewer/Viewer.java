/*
 * Stand-in for the Jmol molecule viewer API (org.jmol, modified by the
 * program's authors, served by no registry): allocates a JmolViewer on a
 * display. A mouse drag over the display turns the rotation, a Shift-drag
 * moves the y translation (in percent of the display's height); after a drag
 * the JPreview's work panel stores the orientation into the selected protein.
 */
package org.jmol.viewer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.vecmath.Matrix3f;

import org.jmol.api.JmolAdapter;
import org.jmol.api.JmolViewer;

import protein.Protein;

public class Viewer extends JmolViewer {

	private int mouseX, mouseY;

	private boolean dragged;

	private Viewer(Component display) {
		this.display = display;
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mouseX = e.getX();
				mouseY = e.getY();
				dragged = false;
			}

			public void mouseDragged(MouseEvent e) {
				drag(e.getX() - mouseX, e.getY() - mouseY, e.isShiftDown());
				mouseX = e.getX();
				mouseY = e.getY();
				dragged = true;
			}

			public void mouseReleased(MouseEvent e) {
				if (dragged && jPreview != null)
					jPreview.getWorkPanel().computePDBManipulation();
			}
		};
		display.addMouseListener(mouse);
		display.addMouseMotionListener(mouse);
	}

	/**
	 * The adapter is ignored; Jmol reads files through it.
	 */
	public static JmolViewer allocateViewer(Component display, JmolAdapter adapter) {
		return new Viewer(display);
	}

	public static JmolViewer allocateViewer(Component display, JmolAdapter adapter, boolean restricted,
			JPanel frame, Protein lipid) {
		return new Viewer(display);
	}

	/**
	 * Turns the rotation by one degree a pixel, or moves the y translation.
	 */
	private void drag(int dx, int dy, boolean shift) {
		if (shift) {
			yTranslation -= 100f * dy / Math.max(1, display.getHeight());
		} else {
			Matrix3f turn = new Matrix3f();
			turn.rotX((float) Math.toRadians(dy));
			rotation.mul(turn, rotation);
			turn.rotY((float) Math.toRadians(dx));
			rotation.mul(turn, rotation);
		}
		refresh();
	}
}
