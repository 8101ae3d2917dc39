/*
 * Shows a small undecorated window with a progress bar over the given frame while a PDBwriter
 * writes its file on a background thread. A second thread polls the writer's progress counter and
 * moves the bar until the writer thread clears the shared status flag. It then fills the bar,
 * waits briefly and closes the window. The frame is disabled for the whole write.
 */
package ralbeTor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * ralbeTor<br>
 * <p><b>Title:</b> PDBProgressBar.java </p>  
 * <p><b>Description:</b>
Progress Bar for the <b>writing</b> PDB-file.<br>
</p>
 */
public class PDBProgressBar extends JWindow
{
	private PDBwriter writer;
	private JProgressBar bar;
	/**
	 * Volatile so that the polling thread sees the writer thread's switch to false and leaves its
	 * loop.
	 */
	private volatile boolean status=true;
	private int max;
	final JFrame frame;
	
	/**
	* Parametric constructor.
	* @param frame <br> 
	* JFrame to be disabled
	*/
	public PDBProgressBar(JFrame frame)
	{
		
		super();
		this.frame=frame;
		this.writer=new PDBwriter();
		// The cast binds before the division, so the float is truncated and then integer-divided:
		// 25000.9 gives 25. Polled values use the same scale of one thousand.
		this.max=(int)writer.getProgressPDB()/1000;
		
		int width = 250, height = 50, progBarHeight = 20, labelHeight = 20;

		JPanel contentPane = new JPanel();
		contentPane.setLayout(null);
		contentPane.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		contentPane.setBackground(Color.GRAY);
		
		JLabel label = new JLabel();
		label.setFont(new Font("", Font.BOLD, 12));
		label.setBounds(3, 5, width - 6, labelHeight);
		label.setText("                    Generating PDB-file ...");
		label.setForeground(Color.WHITE);
		
		bar = new JProgressBar();
		bar.setStringPainted(true);
		bar.setBackground(Color.WHITE);
		bar.setBounds(3, 28, width - 6, progBarHeight);
		bar.setBorderPainted(true);
		bar.setMaximum(this.max);
		
		contentPane.add(label);
		contentPane.add(bar);
		setSize(width, height);
		Point point = frame.getLocation();
		// Centres the window on the frame, then moves it 50 pixels to the right.
		setLocation(50+point.x + frame.getWidth()/2 - width / 2,
					point.y + frame.getHeight()/2 - height / 2);
		setContentPane(contentPane);
		setVisible(true);

		Runnable pdbstart=new Runnable(){
			public void run(){
				frame.setEnabled(false);
				writer.writePDB();
				status=false;
				frame.setEnabled(true);
			}
		};
		
		Runnable update=new Runnable(){
			public void run(){
				while(status){
					bar.setValue((int)writer.getCurrentthreadCount()/1000);
				}
				// Fills the bar once writing ends, because the last polled value can fall short of
				// max.
				bar.setValue(max);
				try{
					Thread.sleep(200);
				}catch(InterruptedException e){e.printStackTrace();}
				dispose();
			}
		};
		
		new Thread(pdbstart).start();
		new Thread(update).start();
	}
}
