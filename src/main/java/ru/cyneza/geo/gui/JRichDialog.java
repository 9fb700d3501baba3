/*
 * Modal, always-on-top dialog built from three stacked panels: a coloured caption strip at the
 * top, dialogPane in the centre for subclass content, and a control pane with OK and Cancel at the
 * bottom. An optional icon is painted over the content at the given offsets. OK runs acceptAction
 * and then disposes the dialog. Cancel and the window's close button both run rejectAction and
 * then dispose it. Both actions are read at click time, so they may be set after construction.
 */
package ru.cyneza.geo.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.style.Style;

/**
 * Диалоговое окно
 */
public class JRichDialog extends JDialog {

	private static final Color DEFAULT_CAPTION_COLOR = Color.white;
	private static final int DEFAUL_CAPTION_HEIGHT = 50;
	private static final int DEFAUL_CONTROL_HEIGHT = 35;
	private static final Color DEFAULT_BG_CAPTION_COLOR = new Color(0x0A88FF);

	protected final JPanel captionPane;
	protected final JPanel dialogPane;
	protected final JPanel controlPane;
	protected final JPanel contentPane;
	protected String caption;
	protected Image icon;
	protected int offsetX;
	protected int offsetY;
	protected Runnable acceptAction;
	protected Runnable rejectAction;

	private JButton acceptButton;
	private JButton cancleButton;

	/**
	 * Создание диалогового окна
	 * 
	 * @param icon
	 *            - иконка в заголовке
	 * @param caption
	 *            - текст заголовка
	 * @param style
	 *            - стиль приложения
	 */
	public JRichDialog(final Image icon, final int offsetX, final int offsetY, final String caption, final Style style) {

		setModal(true);
		setAlwaysOnTop(true);

		this.icon = icon;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.caption = caption;

		// The icon is drawn after super.paint, so it sits on top of the caption strip and children
		// at (offsetX, offsetY).
		contentPane = new JPanel() {
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (JRichDialog.this.icon != null) {
					g.drawImage(JRichDialog.this.icon, JRichDialog.this.offsetX, JRichDialog.this.offsetY, this);
				}
			}
		};

		contentPane.setLayout(new BorderLayout());

		captionPane = new JPanel();

		// Relies on icon, offsetX and caption already being assigned above.
		initCaptionPane(style);

		dialogPane = new JPanel(new BorderLayout());

		controlPane = new JPanel();

		initControlPane();

		getContentPane().add(contentPane);
		contentPane.add(captionPane, BorderLayout.NORTH);
		contentPane.add(dialogPane, BorderLayout.CENTER);
		contentPane.add(controlPane, BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				fireCloseAction();
			}
		});
	}

	/**
	 * Событие нажатия кнопки принятия
	 */
	private void fireAcceptAction() {

		// The action runs synchronously on the event thread. If it throws, dispose is not reached.
		if (acceptAction != null) {
			acceptAction.run();
		}

		dispose();
	}

	/**
	 * Событие нажатия кнопки отмены, или закрытие диалога
	 */
	private void fireCloseAction() {

		if (rejectAction != null) {
			rejectAction.run();
		}

		dispose();
	}

	/**
	 * Инициализация панели с кнопками управления.
	 */
	private void initControlPane() {

		// Width 1 is irrelevant because BorderLayout stretches the SOUTH panel across the dialog;
		// only the 35-pixel height counts.
		controlPane.setPreferredSize(new Dimension(1, DEFAUL_CONTROL_HEIGHT));
		// Right-aligned buttons with a 10-pixel horizontal gap and no vertical gap.
		FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, 10, 0);
		controlPane.setLayout(layout);
		acceptButton = new JButton("ОК");
		cancleButton = new JButton("Отмена");
		acceptButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fireAcceptAction();
			}
		});
		cancleButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fireCloseAction();
			}
		});
		controlPane.add(acceptButton);
		controlPane.add(cancleButton);
	}

	/**
	 * Инициализация панели заголовка
	 * 
	 * @param styleManager
	 */
	public void initCaptionPane(Style styleManager) {

		captionPane.setBackground(DEFAULT_BG_CAPTION_COLOR);
		captionPane.setPreferredSize(new Dimension(1, DEFAUL_CAPTION_HEIGHT));

		final BorderLayout layout = new BorderLayout();
		captionPane.setLayout(layout);

		final JLabel captionLabel = new JLabel(getCaption());
		captionLabel.setForeground(DEFAULT_CAPTION_COLOR);
		captionLabel.setFont(styleManager.getPlainFont(19));
		captionLabel.setHorizontalAlignment(SwingConstants.LEFT);

		if (icon != null) {
			// The text starts past the icon plus two offsets, e.g. a 32-pixel icon with offsetX 5
			// gives a 42-pixel pad. getWidth returns -1 while an image's width is still unknown.
			captionLabel.setBorder(new EmptyBorder(0, icon.getWidth(this) + offsetX * 2, 0, 0));
		} else {
			captionLabel.setBorder(new EmptyBorder(0, offsetX * 2, 0, 0));
		}
		captionPane.add(captionLabel);
	}

	/**
	 * @return текст заголовка диалога
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * May be set after construction, since fireAcceptAction reads it only when OK is pressed.
	 */
	public void setAcceptAction(Runnable acceptAction) {
		this.acceptAction = acceptAction;
	}

	public void setRejectAction(Runnable rejectAction) {
		this.rejectAction = rejectAction;
	}

	/**
	 * @return главная панель диалогового окна
	 */
	public JPanel getDialogPane() {
		return dialogPane;
	}

	/**
	 * @return панель над главной панелью диалогового окна
	 */
	public JPanel getCaptionPane() {
		return captionPane;
	}

	/**
	 * @return панель управления диалоговых окном
	 */
	public JPanel getControlPane() {
		return controlPane;
	}

	/**
	 * @return кнока принятия
	 */
	public JButton getAcceptButton() {
		return acceptButton;
	}

	/**
	 * @return кнока отмены
	 */
	public JButton getCancleButton() {
		return cancleButton;
	}

}
