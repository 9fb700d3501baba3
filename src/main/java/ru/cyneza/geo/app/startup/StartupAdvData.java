/*
 * Holds one advertising block for the startup window: an image, a title, body text, a contact line
 * and a left margin for the text. It is a plain mutable bean, so each field stays null, or 0 for
 * the margin, until its setter is called.
 */
package ru.cyneza.geo.app.startup;

import javax.swing.ImageIcon;

/**
 * Рекламный блок окна запуска: картинка и текст (заголовок, описание, контакты).
 */
public class StartupAdvData {

	private ImageIcon image;
	private String title;
	private String content;
	private String contactInfo;
	private int marginAdvText;

	public ImageIcon getImage() {
		return image;
	}

	public void setImage(ImageIcon image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	/**
	 * Left margin of the text in pixels.
	 */
	public int getMarginAdvText() {
		return marginAdvText;
	}

	public void setMarginAdvText(int marginAdvText) {
		this.marginAdvText = marginAdvText;
	}
}
