/*
 * Hosts the shared splash panel in a transparent pane with no layout manager, repositioning it on
 * every resize and revealing it only after its first placement.
 */
package ru.cyneza.geo.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

public class JSplashScreenPane extends JPanel
	{
	
	private static final int TOP_GAP = 20;

	private static final int MAX_RIGHT_GAP = 300;

	private JSplashScreen splashScreen;

	public JSplashScreenPane()
		{
		setOpaque(false);
		setLayout(null);
		
		splashScreen = JSplashScreen.getInstance();
		addComponentListener(new ComponentAdapter()
			{
				@Override public void componentResized(ComponentEvent e)
					{
					updateLocation();
					}
			});
		splashScreen.setVisible(false);
		add(splashScreen);
		}

	/**
	 * Centres the panel, 20 pixels below the middle, while keeping its right edge at least 300
	 * pixels inside the pane's: width 1000 and panel 570 give x = 215, whose edge 785 passes 700,
	 * so x becomes 130.
	 */
	public void updateLocation()
		{
		int x = (getWidth() - splashScreen.getWidth()) / 2;
		int y = (getHeight() - splashScreen.getHeight()) / 2 + TOP_GAP;
		
		int rightBorder = getWidth() - MAX_RIGHT_GAP;
		
		if (x + splashScreen.getWidth() > rightBorder)
			{
			x = rightBorder - splashScreen.getWidth();
			}
		
		splashScreen.setLocation(x, y);
		
		if (!splashScreen.isVisible())
			{
			splashScreen.setVisible(true);
			}
		}
	}
