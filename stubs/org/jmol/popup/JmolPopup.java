/*
 * Stand-in for the Jmol molecule viewer API (org.jmol, modified by the
 * program's authors, served by no registry): the viewer's popup menu.
 * The stand-in has no menu items, so it computes and shows nothing.
 */
package org.jmol.popup;

import org.jmol.api.JmolViewer;

public class JmolPopup {

	public static JmolPopup newJmolPopup(JmolViewer viewer) {
		return new JmolPopup();
	}

	public static JmolPopup newJmolPopup(JmolViewer viewer, boolean restricted) {
		return new JmolPopup();
	}

	public void updateComputedMenus() {
	}

	/**
	 * This shows nothing, unlike Jmol, which opens the menu at x, y.
	 */
	public void show(int x, int y) {
	}
}
