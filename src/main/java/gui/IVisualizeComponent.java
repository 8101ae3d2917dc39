/*
 * Declares one callback that takes a String parameter named file.
 */
package gui;

public interface IVisualizeComponent {
	public void visualizeComponent(String file);

}
