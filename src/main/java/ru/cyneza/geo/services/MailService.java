/*
 * Sends mail over JavaMail, either at once for a package the caller supplies or in a batch from
 * the stored queue of unprocessed MailPackage rows. Both paths end in sendMail, which builds a
 * MIME message, opens a transport for the configured protocol, logs in to the server and sends.
 * The setters must be called first: from, server, password and the DAO manager creator have no
 * defaults, while the protocol starts as smtp.
 */
package ru.cyneza.geo.services;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.DaoManagerCreator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.models.MailAttachmentPart;
import ru.cyneza.geo.models.MailPackage;

public class MailService {

	private static final Logger logger = LoggerFactory
			.getLogger(MailService.class);
	private String from;
	private String protocol = "smtp";
	private String server;
	private String password;
	private DaoManagerCreator daoManagerCreator;

	private void sendMail(MailPackage mail, String charset)
			throws MessagingException {
		Properties props = new Properties();
		Session session = Session.getDefaultInstance(props);

		InternetAddress addressFrom = new InternetAddress(from);

		List<InternetAddress> addresses = new ArrayList<InternetAddress>();

		// The receiver may hold several semicolon-separated addresses, so "a@x;b@y" gives two TO
		// recipients, and a malformed piece throws.
		for (String address : mail.getReceiver().split(";")) {
			addresses.add(new InternetAddress(address));
		}

		// create a message
		Message msg = new MimeMessage(session);
		msg.setFrom(addressFrom);

		msg.setSentDate(new Date());
		msg.setRecipients(Message.RecipientType.TO,
				addresses.toArray(new InternetAddress[0]));
		msg.setSubject(mail.getSubject());
		// process attachments:
		if (mail.getAttachemtns().size() > 0) {
			// With attachments, the body becomes the first part of a multipart message, and each
			// attachment follows as an octet-stream part named after it.
			Multipart multipart = new MimeMultipart();
			// first part of body
			MimeBodyPart messagePart = new MimeBodyPart();
			messagePart.setContent(mail.getBody(), mail.getMime()
					+ "; charset=" + charset);
			multipart.addBodyPart(messagePart);
			// second part with attachments
			for (MailAttachmentPart attachment : mail.getAttachemtns()) {
				MimeBodyPart attachmentPart = new MimeBodyPart();
				attachmentPart.setDataHandler(new DataHandler(
						new ByteArrayDataSource(attachment.getData(),
								"application/octet-stream")));
				attachmentPart.setFileName(attachment.getName());
				multipart.addBodyPart(attachmentPart);
			}
			// finnaly add to message
			msg.setContent(multipart);
		} else {
			// The content type is the package's MIME type plus the charset, so text/html and utf-8
			// give "text/html; charset=utf-8".
			msg.setContent(mail.getBody(), mail.getMime() + "; charset="
					+ charset);
		}
		Transport t = session.getTransport(protocol);
		try {
			// The sender address is also the login user name. The transport is closed in finally,
			// and a connect or send error still reaches the caller.
			t.connect(server, from, password);
			t.sendMessage(msg, msg.getAllRecipients());
		} finally {
			t.close();
		}
	}

	/**
	 * Builds a package from the arguments and sends it at once, bypassing the queue, so nothing is
	 * saved.
	 */
	public void sendMailImediatly(String mime, String subject, String body,
			String reciver, String charset) throws MessagingException {
		MailPackage mail = new MailPackage();
		mail.setMime(mime);
		mail.setSubject(subject);
		mail.setBody(body);
		mail.setReceiver(reciver);
		sendMail(mail, charset);
	}

	public void sendMailImediatly(MailPackage mail, String charset)
			throws MessagingException {
		sendMail(mail, charset);
	}

	public void run() {
		DaoManager daoManager = daoManagerCreator.createDaoManager();
		try {
			List<MailPackage> list = daoManager.getGenericDao()
					.findAllByProperty(MailPackage.class, "processed", false);
			for (MailPackage mail : list) {
				// Each mail gets its own begin and commit, and the commit runs after success or
				// failure alike, so each outcome is committed on its own.
				daoManager.begin();
				// The processed flag is set only after a successful send, so a failed mail stays
				// queued and is retried on the next run.
				try {
					this.sendMail(mail, "utf-8");
					mail.setProcessed(true);
					logger.info("Processed mail id: {} to: {}", mail.getId(),
							mail.getReceiver());
				} catch (Exception e) {
					logger.error(
							"Error processing mail with id: {} to: {}. Exeption: {}",
							mail.getId(), mail.getReceiver(), e);
				}
				daoManager.commit();
			}
		} finally {
			// The DAO manager is closed even if loading the queue throws.
			daoManager.close();
		}
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public DaoManagerCreator getDaoManagerCreator() {
		return daoManagerCreator;
	}

	public void setDaoManagerCreator(DaoManagerCreator daoManagerCreator) {
		this.daoManagerCreator = daoManagerCreator;
	}

}
