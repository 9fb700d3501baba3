/*
 * Turns a template name and a context into a queued mail. It renders the name plus a body suffix
 * and the name plus a subject suffix, then saves an HTML MailPackage through the generic DAO
 * instead of sending it.
 */
package ru.cyneza.geo.services;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.Map;

import ru.cyneza.geo.ftl.FtlRendererV2;
import ru.cyneza.geo.models.MailPackage;

public class MailRenderService {

	private static final String BODY = "-body";
	private static final String SUBJECT = "-subject";

	private final FtlRendererV2 ftlRenderer;
	private final DaoManager daoManager;

	public MailRenderService(FtlRendererV2 ftlRenderer, DaoManager daoManager) {
		this.ftlRenderer = ftlRenderer;
		this.daoManager = daoManager;
	}

	public void addMail(String template, String receiver, Map<String, Object> context) {
		String body = ftlRenderer.process(context, template + BODY);
		String subject = ftlRenderer.process(context, template + SUBJECT);
		addMail(subject, body, receiver);
	}

	public void addMail(String subject, String body, String receiver) {
		// A null receiver drops the mail silently and nothing is saved.
		if (receiver == null) {
			return;
		}

		MailPackage mail = new MailPackage();
		mail.setMime("text/html");
		mail.setReceiver(receiver);
		mail.setBody(body);
		mail.setSubject(subject);

		daoManager.getGenericDao().save(mail);
	}

}
