/*
 * Shows a row of identical lipid pictures, one JLabel per lipid, all sharing one icon scaled from
 * the original image. The label list is changed by the init, resize and quantity methods, but only
 * drawLipidImages adds its labels to the panel, so it must run after them for a change to appear.
 */
package gui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PreviewLipidDrawer extends JPanel {

    Image image;
    Image scaledInstance;
    ImageIcon iconLipid;
    Vector labelList;
    int quantity;

    public PreviewLipidDrawer(int tmpWidth, int tmpHeight, int quantityOfLipids, Image tmpImg) {
	image=tmpImg;
	quantity=quantityOfLipids;
	setBackground(Color.WHITE);
	setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
	initMultipleLipidImage(tmpWidth, tmpHeight, quantityOfLipids, tmpImg);
	drawLipidImages();
    }

    public void initMultipleLipidImage(int tmpWidth, int tmpHeight, int quantityOfLipids, Image tmpImg) {
	scaledInstance = tmpImg.getScaledInstance(tmpWidth, tmpHeight, Image.SCALE_SMOOTH);
	iconLipid = new ImageIcon(scaledInstance);
	labelList = new Vector(0);
	for (int i = 0; i < quantityOfLipids; i++) {
	    labelList.add(new JLabel(iconLipid));
	}
	
    }

    /**
     * Removes every label from the panel as well as from the list, so the panel stays empty until
     * drawLipidImages runs.
     */
    public void resizeMultipleLipidImage(int tmpWidth, int tmpHeight) {
	removeAll();
	labelList.removeAllElements();
	scaledInstance = image.getScaledInstance(tmpWidth, tmpHeight, Image.SCALE_SMOOTH);
	iconLipid = new ImageIcon(scaledInstance);
	for (int i = 0; i < quantity; i++) {
	    labelList.add(new JLabel(iconLipid));
	}
    }

    public void setMultipleLipidImageQuantitiy(int nrOfLipids) {
	if (nrOfLipids > quantity) {
	    int diff = nrOfLipids - quantity;
	    for (int i = 0; i < diff; i++) {
		labelList.add(new JLabel(iconLipid));
	    }
	}
	System.out.println(labelList.size());
	// Example: with quantity 5 and nrOfLipids 3, diff is 2 and the last two labels are dropped;
	// labels added for a larger count reuse the current icon.
	if (nrOfLipids < quantity) {
	    int diff = quantity - nrOfLipids;
	    // drop the surplus labels from the end of the list
	    for (int i = diff; i > 0 && !labelList.isEmpty(); i--) {
		labelList.remove(labelList.size() - 1);
	    }
	}
	quantity=nrOfLipids;
    }

    public void drawLipidImages() {
	for (int i = 0; i < labelList.size(); i++) {
	    add((JLabel) labelList.get(i));
	}
    }

}
