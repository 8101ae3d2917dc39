/*
 * Stand-in for the Jmol molecule viewer API (org.jmol, modified by the
 * program's authors, served by no registry): the adapter type a viewer is
 * allocated with. It reads nothing; JmolViewer reads the files itself.
 */
package org.jmol.api;

public abstract class JmolAdapter {
}
