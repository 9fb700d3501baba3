/*
 * Dialog that collects a comment and an optional cropped screenshot, then mails them over SMTP.
 * The whole screen is captured once, when the button panel is built during initComponents.
 * Clicking that button hides it, enlarges the dialog and shows the cropping area. The visibility
 * of the cropping area later decides whether the image is attached. On accept, the server, sender
 * and recipient come from system properties, and the message is built and sent on a SwingWorker
 * background thread; success or failure is reported in done() on the event thread.
 */
package ru.cyneza.geo.gui;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.ImageUtils;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.carcase.popup.JCopyPasteMenu;
import ru.cyneza.geo.gui.carcase.popup.JCopyPasteProcessor;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.ConfigurationManager;
import ru.cyneza.utils.IO;

/**
 * Диалог сообщения об ошибке с возможностью прикрепить скриншот
 */
public class JReportBugDialog extends JRichDialog {

	/**
	 * Button that captures the full screen into the outer image field when constructed; the crop
	 * rectangle sx1..sy2 starts as the whole image.
	 */
	private class JImagePanel extends JButton {

		private int sx1, sy1, sx2, sy2;

		public JImagePanel() {

			try {

				// Writes the outer image field; initComponents reads that field right after
				// creating this panel, so this panel must be created first.
				image = new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));

			} catch (Exception e) {
			}

			sx1 = 0;
			sy1 = 0;
			sx2 = image.getWidth();
			sy2 = image.getHeight();

			addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					JImagePanel.this.setVisible(false);
					// Width becomes the aspect-matched scissorWidth and height grows by the
					// cropping area, e.g. from 180 to 660.
					JReportBugDialog.this.setSize(scissorWidth, JReportBugDialog.this.getHeight() + SICCOSRS_HEIGHT);
					JReportBugDialog.this.setLocationRelativeTo(null);
					scissors.setVisible(true);
				}
			});

		}

		/**
		 * Получение файла на диске c изображением
		 * 
		 * @return файл на диске
		 */
		public File getImageFile() {

			// Marker positions are converted to image pixels at call time, so the crop reflects
			// the markers as they stand when the report is sent.
			updateSquare();

			// Each call writes to a new temp directory. If the write fails, the error is shown and
			// the File object is still returned.
			File imageFile = new File(IO.createTempDir("bug_", ""), "image.jpg");

			try {

				ImageIO.write(ImageUtils.cutImage(image, sx1, sy1, sx2, sy2), "jpg", imageFile);

			} catch (Exception e) {

				DesktopMessageFactory.getInstance().showErrorMessage(e.getMessage());

			}

			return imageFile;
		}

		private void updateSquare() {

			// Image pixels per cropping-area pixel. For a 1920x1080 screen shown at 853x480,
			// widhtScale is about 2.251 and heightScale is 2.25, so a marker at (100,50) maps to
			// (225,112).
			float widhtScale = image.getWidth() / (float) scissors.getWidth();
			float heightScale = image.getHeight() / (float) scissors.getHeight();

			sx1 = (int) (scissors.getMarker1().x * widhtScale);
			sy1 = (int) (scissors.getMarker1().y * heightScale);
			sx2 = (int) (scissors.getMarker2().x * widhtScale);
			sy2 = (int) (scissors.getMarker2().y * heightScale);

			// A second marker at or left of the origin, for instance one never moved, means the
			// full width is used; the height below follows the same rule.
			if (sx2 <= 0) {

				sx1 = 0;
				sx2 = image.getWidth();
			}

			if (sy2 <= 0) {

				sy1 = 0;
				sy2 = image.getHeight();
			}

			// After that fallback, all coordinates are clamped to the image bounds.
			if (sy1 < 0) {
				sy1 = 0;
			}

			if (sx1 < 0) {
				sx1 = 0;
			}

			if (sy2 > image.getHeight()) {
				sy2 = image.getHeight();
			}

			if (sx2 > image.getWidth()) {
				sx2 = image.getWidth();
			}

		}
	}

	/**
	 * Fixed height of the cropping area; its width is derived from it to keep the screen's aspect
	 * ratio.
	 */
	private static final int SICCOSRS_HEIGHT = 480;
	private static final long serialVersionUID = 2418961550075911785L;
	private JTextArea textArea;
	private JCopyPasteMenu popUp;
	private Style style;
	private BufferedImage image;
	private JImagePanel screenShot;
	private JImageScissors scissors;
	private int scissorWidth;

	public JReportBugDialog(Style style) {

		// No icon; both offsets are 5, which gives the caption label a 10-pixel left pad.
		super(null, 5, 5, "Сообщить об ошибке", style);

		JDecoration.apply4GeoIconTo(this, style);

		setSize(540, 180);
		this.style = style;
		initComponents();

		setAcceptAction(new Runnable() {
			@Override
			public void run() {

				// All three properties must be non-empty, or nothing is sent. The dialog is still
				// disposed afterwards by JRichDialog.
				String server = System.getProperty("4geo.bug.smtp");
				String from = System.getProperty("4geo.bug.from");
				String mail = System.getProperty("4geo.bug.mail");

				if (StringUtils.isEmpty(server) || StringUtils.isEmpty(from) || StringUtils.isEmpty(mail)) {
					return;
				}

				// Sending runs off the event thread so a slow SMTP server does not freeze the UI.
				new SwingWorker<Object, Object>() {

					@Override
					protected Object doInBackground() throws Exception {

						ConfigurationManager configurationManager = (ConfigurationManager) Application.getBean("configurationManager");

						String login = configurationManager.getSettingsManager().getSettings().getPersonalSettings().getLogin();

						// A missing login is replaced with "anonymous" in the subject.
						if (login == null) {
							login = "anonymous";
						}

						Properties properties = new Properties();
						properties.put("mail.smtp.host", server);
						// The session is configured only with the SMTP host; no authentication
						// properties are set.
						MimeMessage message = new MimeMessage(Session.getInstance(properties));
						message.setFrom(new InternetAddress(from));
						message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mail));
						message.setSubject("Сообщение об ошибке 4geo от " + login, "UTF-8");

						MimeMultipart content = new MimeMultipart();
						MimeBodyPart text = new MimeBodyPart();
						text.setText(textArea.getText(), "UTF-8");
						content.addBodyPart(text);
						// The screenshot goes along only when the user chose to attach it.
						if (scissors.isVisible()) {
							MimeBodyPart screenshot = new MimeBodyPart();
							screenshot.attachFile(screenShot.getImageFile());
							content.addBodyPart(screenshot);
						}
						message.setContent(content);
						Transport.send(message);
						return null;
					}

					@Override
					protected void done() {
						// get() rethrows any exception from doInBackground wrapped in an
						// ExecutionException, so the error text shown comes from that wrapper.
						try {
							get();
							DesktopMessageFactory.getInstance().showInfoMessage("Отчет об ошибке отправлен");
						} catch (Exception e) {
							DesktopMessageFactory.getInstance().showErrorMessage("Отчет об ошибке не отправлен: " + e.getMessage());
						}
					}
				}.execute();

			}
		});

	}

	private void initComponents() {

		textArea = new JTextArea();
		popUp = new JCopyPasteMenu();

		screenShot = new JImagePanel();

		screenShot.setText("Прикрепить скриншот");

		// Uses the image captured by the screenShot constructor on the previous line.
		scissors = new JImageScissors(image);

		// The width is scaled to the fixed height, e.g. 480 / 1080 * 1920 = 853 for a 1920x1080
		// screen.
		scissorWidth = (int) ((float) SICCOSRS_HEIGHT / (float) image.getHeight() * (float) image.getWidth());

		scissors.setSize(scissorWidth, SICCOSRS_HEIGHT);

		// Stays hidden until the button is clicked; being visible is what makes the accept action
		// attach the image.
		scissors.setVisible(false);

		final JLabel commetLabel = new JLabel("Комментарий:");
		commetLabel.setFont(style.getDialogDefaultFont());
		commetLabel.setVerticalAlignment(SwingConstants.BOTTOM);

		textArea = new JTextArea();
		textArea.setBorder(new LineBorder(Color.gray));
		textArea.setFont(style.getPlainFont(12));
		textArea.setLineWrap(true);
		textArea.addMouseListener(popUp);

		popUp.addListener(new JCopyPasteProcessor(textArea));

		JScrollPane textAreaScroll = new JScrollPane(textArea);

		final GroupLayout layout = new GroupLayout(dialogPane);
		dialogPane.setLayout(layout);
		dialogPane.setBorder(new EmptyBorder(5, 5, 5, 5));

		layout.setHorizontalGroup(layout.createParallelGroup().addGroup(layout.createSequentialGroup().addComponent(commetLabel, -1, -2, Short.MAX_VALUE)).addComponent(textAreaScroll).addComponent(scissors));
		// The cropping area is pinned to exactly SICCOSRS_HEIGHT vertically (minimum, preferred
		// and maximum).
		layout.setVerticalGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup().addComponent(commetLabel, GroupLayout.Alignment.TRAILING)).addComponent(textAreaScroll).addComponent(scissors, SICCOSRS_HEIGHT, SICCOSRS_HEIGHT, SICCOSRS_HEIGHT));

		// The attach button sits at the right end of the caption strip.
		getCaptionPane().add(screenShot, BorderLayout.EAST);
		getAcceptButton().setText("Отправить отчет");
	}
}
