/*
 * Template kinds stored by name in MailTemplate.templateType.
 */
package ru.cyneza.geo.models;

public enum MailTemplateType {
	
	ORGANIZATION_CARD,
	ORGANIZATION_COMMENT,
	ORGANIZATION_NEWS_COMMENT;

}
