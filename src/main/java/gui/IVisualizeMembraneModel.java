/*
 * Declares one no-argument callback for visualizing the membrane model.
 */
package gui;

public interface IVisualizeMembraneModel {
	public void visualizeMembraneModel();

}
