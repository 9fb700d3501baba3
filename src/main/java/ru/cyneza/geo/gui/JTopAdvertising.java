/*
 * Rotates a list of banner images in a 152x32 panel. The constructor schedules a task on a shared
 * timer that advances to the next banner and repaints every 500 ms from the start, and cancels
 * that task when the given frame is closed. addBaner appends a banner and shows it at once, and
 * paintComponent draws only the current banner image.
 */
package ru.cyneza.geo.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Transparency;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.cyneza.geo.gui.carcase.GUITimer;

public class JTopAdvertising extends JPanel {
    private List<JAdvertisingData> baners=new ArrayList<JAdvertisingData>();
    /**
     * Index of the banner last shown by the timer; wraps to 0 after the last one.
     */
    private int currentBaner=0;
    private JLabel content = new JLabel();
    private ImageIcon background;
    private Dimension size = new Dimension(152, 32);
	private TimerTask task=null;
	private Timer timer;
	/**
	 * Period in milliseconds, read once when init schedules the task.
	 */
	private int timeout=500;
	private JFrame frame;

	private static final long serialVersionUID = 6678657445641421330L;

	public JTopAdvertising(JFrame frame) {
    	timer=GUITimer.getInstance();
    	this.frame=frame;
    	init();
        
    }
    
    public void init() {
        this.setSize(size);
        final JPanel panel=this;
		// Runs on the timer's thread, not the Swing event thread; with three banners the index
		// goes 1, 2, 0, 1 and so on from 0, and with none the task does nothing.
		task = new TimerTask() {
			@Override
			public void run() {
				if(baners.size()>0){
					if((currentBaner+1)<baners.size())
						currentBaner++;
					else
						currentBaner=0;
					content.setIcon(baners.get(currentBaner).getImage());
					background=baners.get(currentBaner).getImage();
					panel.repaint();
				}
			}
		};
		timer.schedule(task, 0, timeout);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				// This cancels only this task; the shared GUITimer keeps running for its other
				// users.
				task.cancel();
			}
		});

    }
    public void addBaner(JAdvertisingData baner){
    	baners.add(baner);
    	// The new banner appears at once, but currentBaner is unchanged, so the next tick
    	// continues from the old index.
    	content.setIcon(baner.getImage());
    	background=baner.getImage();
    }

   
    
    protected void paintComponent(Graphics g) {
            Graphics2D g2d = (Graphics2D)g.create();
            int width = this.getSize().width;
            int height = this.getSize().height;
            if (background != null) {
                GraphicsConfiguration gc = g2d.getDeviceConfiguration();
                // Drawing through a panel-sized buffer crops the banner to the panel;
                // super.paintComponent is not called, so nothing else is painted.
                BufferedImage img = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
                Graphics2D g2 = img.createGraphics(); 
                g2.drawImage(background.getImage(), 0, 0, null);
                g2.dispose();
                g2d.drawImage(img, 0, 0, this);
            }
            g2d.dispose();
    }
    
   
}
