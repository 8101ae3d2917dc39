/*
 * Stand-in for the Jmol molecule viewer API (org.jmol, modified by the
 * program's authors, served by no registry): the file adapter that
 * gui.JmolPdbPreview hands to the viewer.
 */
package org.jmol.adapter.smarter;

import org.jmol.api.JmolAdapter;

public class SmarterJmolAdapter extends JmolAdapter {

	public SmarterJmolAdapter(Object logger) {
	}
}
