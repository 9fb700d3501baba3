/*
 * Stores one visited page: its URL, title, a numeric time, a visit count, and an icon kept as
 * bytes along with its width and height.
 */
package ru.cyneza.geo.models.browserhistory;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Page visited in the desktop browser, with its icon and visit count.
 */
@Entity
public class HistoryUrl extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * Length 2048 widens the column beyond the default string length so that long URLs fit.
	 */
	@Column(length = 2048)
	private String url;

	private String title;

	/**
	 * A raw Long with no temporal mapping; its unit is whatever the code that fills it uses.
	 */
	private Long time;

	private Long visitCount;

	/**
	 * Lob stores the raw icon bytes in a large-object column. Width and height are separate
	 * nullable columns and are not derived from the bytes.
	 */
	@Lob
	private byte[] icon;

	private Integer iconWidth;

	private Integer iconHeight;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public Long getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(Long visitCount) {
		this.visitCount = visitCount;
	}

	public byte[] getIcon() {
		return icon;
	}

	public void setIcon(byte[] icon) {
		this.icon = icon;
	}

	public Integer getIconWidth() {
		return iconWidth;
	}

	public void setIconWidth(Integer iconWidth) {
		this.iconWidth = iconWidth;
	}

	public Integer getIconHeight() {
		return iconHeight;
	}

	public void setIconHeight(Integer iconHeight) {
		this.iconHeight = iconHeight;
	}

}
