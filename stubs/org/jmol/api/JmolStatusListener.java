/*
 * Stand-in for the Jmol molecule viewer API (org.jmol, modified by the
 * program's authors, served by no registry): the status listener that
 * gui.JmolPdbPreview implements. The stand-in sends it no messages.
 */
package org.jmol.api;

public interface JmolStatusListener {
}
