/*
 * Shows a panel for commenting on an interview, with an icon, a title, a wrapped text area, the
 * interview pane and accept and reject buttons placed by a GroupLayout, plus a close button placed
 * by hand in the top-right corner. The background image is rebuilt on every resize, and on the
 * first paint if no resize has happened yet. Accept runs the close callback and then approve;
 * reject and the close button run close and then reject. Callers set the Runnables before the
 * buttons are used and can read getComment and getAnswers afterwards.
 */
package ru.cyneza.geo.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ru.cyneza.geo.gui.components.mouselisteners.DraggableMouseAdapter;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.interview.AbstractAnswer;
import ru.cyneza.geo.models.interview.Interview;

public class JVoteCommentDialog extends JPanel {

	/**
	 * Stays null until the first resize, so paintComponent builds it on demand.
	 */
	private BufferedImage outputBackground;
	
	protected Runnable closeAction, approveAction, rejectAction;
	protected JImageButton exit;
	private JTextArea textArea;
	private JInterviewPane interviewPane;
	private Style style;
	
	public JVoteCommentDialog(String icon, String title, String acceptCaption, String rejectCaption, Interview interview, Style style) {

		this.setStyle(style);
		
		addComponentListener(new ComponentAdapter() {
			
			@Override
			public void componentResized(ComponentEvent e) {
				JVoteCommentDialog.this.resize();
			}
			
		});
		
		setOpaque(false);
		setDoubleBuffered(false);
		
		// The icon path is resolved as a resource relative to the class of the Style object.
		JLabel iconLabel = new JLabel(new ImageIcon(getStyle().getClass().getResource(icon)));

		JLabel titleLabel = new JLabel(title);
		titleLabel.setFont(getStyle().getPlainFont(14.0F));
		
		// Four rows and zero columns, so the width comes from the layout and only the height
		// follows the row count.
		textArea = new JTextArea(4, 0);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setFont(getStyle().getPlainFont(12.0F));
		JScrollPane textAreaWithScroll = new JScrollPane(textArea);
		
		JPanel buttonSpring = new JTransparentPanel();
		JButton acceptButton = new JButton(acceptCaption);
		JButton rejectButton = new JButton(rejectCaption);
		
		acceptButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Guards on the source component so an action from any other component passed to
				// this listener does nothing.
				if (acceptButton == e.getSource()) {
					// Close runs first, so the panel is already hidden when the approve callback
					// runs.
					fireCloseAction();
					fireApproveAction();
				}
			}
		});
		
		rejectButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (rejectButton == e.getSource()) {
					fireCloseAction();
					fireRejectAction();
				}
			}
		});
		
		interviewPane = new JInterviewPane(300, interview, getStyle());
		JComponent interviewPaneWithScroll = interviewPane;
		
		exit = new JImageButton(getStyle().getCloseButton(), getStyle());
		// Pins the preferred size to its current value, which resize later uses to place the
		// button.
		exit.setPreferredSize(exit.getPreferredSize());
		// This position is only a starting point; resize moves the button to the right edge.
		exit.setLocation(10, 10);
		exit.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (exit == e.getComponent()) {
					fireCloseAction();
					fireRejectAction();
				}
			}
		});
		
		// The close button is in no layout group below; only resize and the line above set its
		// location.
		add(exit);
		
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		
		// The spring panel takes the spare width in the button row, which pushes both buttons to
		// the right; the other column components can stretch up to Short.MAX_VALUE.
		layout.setHorizontalGroup(
				layout.createSequentialGroup()
					.addGap(20)
					.addComponent(iconLabel)
					.addGap(15)
					.addGroup(layout.createParallelGroup()
							.addComponent(titleLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
							.addComponent(textAreaWithScroll, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
							.addComponent(interviewPaneWithScroll, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
							.addGroup(layout.createSequentialGroup()
									.addComponent(buttonSpring, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
									.addComponent(acceptButton)
									.addGap(5)
									.addComponent(rejectButton)
									)
					)
					.addGap(30)
		);

		layout.setVerticalGroup(
				layout.createSequentialGroup()
					.addGap(20)
					.addGroup(layout.createParallelGroup()
							.addComponent(iconLabel)
							.addGroup(layout.createSequentialGroup()
									.addComponent(titleLabel)
									.addGap(5)
									.addComponent(textAreaWithScroll)
									.addGap(12)
									.addComponent(interviewPaneWithScroll)
									.addGap(5)
									.addGroup(layout.createParallelGroup()
											.addComponent(buttonSpring, 1, 1, 1)
											.addComponent(acceptButton)
											.addComponent(rejectButton)
									)
							)
					)
					.addGap(15)
		);

		DraggableMouseAdapter dma = new DraggableMouseAdapter(this);
		addMouseListener(dma);
		addMouseMotionListener(dma);

	}
	
	@Override
	protected void paintComponent(Graphics g) {
		
		if (outputBackground == null) {
			resize();
		}
		
		// The background is drawn before super.paintComponent because the panel is not opaque, so
		// the superclass does not fill over it.
		g.drawImage(outputBackground, 0, 0, this);
		
		super.paintComponent(g);
	
	}
	
	public void resize() {

		// Rebuilt at the current panel size on every resize.
		outputBackground = JDecoration.getStandartBackground(getSize().width, getSize().height, getSize().width, getSize().height,
				15, 11, 2, 6, 10, new Color(0xFFFFFF), new Color(0xEAE7D9), 0, 0);
	
		// Example: with a width of 400 and a close button 20 wide, the button goes to x = 400 - 20
		// - 15 = 365, y = 10.
		exit.setLocation(getWidth() - exit.getPreferredSize().width - 15, 10);
		
	}

	public void setCloseAction(Runnable closeAction) {
		this.closeAction = closeAction;
	}

	public void setApproveAction(Runnable approveAction) {
		this.approveAction = approveAction;
	}

	public void setRejectAction(Runnable rejectAction) {
		this.rejectAction = rejectAction;
	}

	protected void fireCloseAction() {
		// Hides the panel before the callback, whether or not a close action is set; an unset
		// action is skipped.
		setVisible(false);
		if (closeAction != null) {
			closeAction.run();
		}
	}
	
	protected void fireApproveAction() {
		if (approveAction != null) {
			approveAction.run();
		}
	}
	
	protected void fireRejectAction() {
		if (rejectAction != null) {
			rejectAction.run();
		}
	}
	
	public String getComment() {
		return textArea.getText();
	}
	
	public List<AbstractAnswer> getAnswers() {
		return interviewPane.getAnswers();
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}
	
}
