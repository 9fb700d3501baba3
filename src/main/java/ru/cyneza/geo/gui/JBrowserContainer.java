/*
 * A white panel holding a centered placeholder label that asks the user to wait while
 * initialization runs.
 */
package ru.cyneza.geo.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JBrowserContainer extends JPanel {

	private static final long serialVersionUID = 2417138712118884919L;

	public JBrowserContainer() {
		super();
		
		setOpaque(true);
		setBackground(Color.white);
		setLayout(new BorderLayout());
		final JLabel jLabel = new JLabel();
		jLabel.setOpaque(true);
		jLabel.setBackground(Color.white);
		jLabel.setVerticalAlignment(SwingConstants.CENTER);
		jLabel.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel.setText("Инициализация, подождите, пожалуйста...");
		// Added without a constraint, so the label fills the BorderLayout center.
		this.add(jLabel);
	}

}
