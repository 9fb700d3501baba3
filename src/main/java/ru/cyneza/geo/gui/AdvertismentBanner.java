package ru.cyneza.geo.gui;

/**
 * Баннер слайдера окна запуска: ссылка и HTML-содержимое.
 */
public class AdvertismentBanner {

	private String link;

	private String content;

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * The content is stored as given, with no HTML checking here.
	 */
	public void setContent(String content) {
		this.content = content;
	}
}
