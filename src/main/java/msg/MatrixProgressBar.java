/*
 * Builds a gray, black-bordered panel of fixed 250 by 50 size that is placed centered over a
 * ProteinMatrix and shows a bold "Generating positions..." label above a progress bar that runs
 * from 0 to max. getBar exposes the bar so its value can be advanced from outside.
 */
package msg;

import gui.Msg_panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class MatrixProgressBar extends JPanel {
	JProgressBar bar;
	int width = 250,
	height = 50,
	progBarHeight = 20,
	labelHeight = 20;
	public MatrixProgressBar(Msg_panel alles, ProteinMatrix panel, int max) {
		super();
		this.setSize(width,height);
		
		//set position
		int pX=100, 
		pY=100;
		// Centers the panel over the matrix; for example, a matrix 650 wide gives pX = (650-250)/2
		// = 200. A width or height of zero or less keeps the default offset of 100.
		if(panel.getWidth()>0){
			pX=(panel.getWidth()-width)/2;
		}
		if(panel.getHeight()>0){
			pY=(panel.getHeight()-height)/2;
		}
		this.setLocation(pX, pY);
		
		this.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		this.setBackground(Color.GRAY);
		
		JLabel label=new JLabel();
		label.setFont(new Font("", Font.BOLD, 12));
		label.setSize(width,this.labelHeight);
		label.setText("<HTML><CENTER>Generating positions...<CENTER></HTML>");
		label.setForeground(Color.white);
		add(label,BorderLayout.NORTH);
		
		bar=new JProgressBar(0, max);
		bar.setBackground(Color.WHITE);
		bar.setStringPainted(true);
		bar.setPreferredSize(new Dimension(this.width-6,this.progBarHeight));
		bar.setBorderPainted(true);
		bar.setLocation(0, 0);
		add(bar,BorderLayout.SOUTH);
	}
	public int getProgBarHeight() {
		return progBarHeight;
	}
	public void setProgBarHeight(int progBarHeight) {
		this.progBarHeight = progBarHeight;
	}
	public JProgressBar getBar() {
		return bar;
	}
	public void setBar(JProgressBar bar) {
		this.bar = bar;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getLabelHeight() {
		return labelHeight;
	}
	public void setLabelHeight(int labelHeight) {
		this.labelHeight = labelHeight;
	}
	/**
	 * Returns the width field rather than the component's real bounds, so Swing code calling
	 * getWidth sees this value; setWidth after construction changes only the field.
	 */
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
}
