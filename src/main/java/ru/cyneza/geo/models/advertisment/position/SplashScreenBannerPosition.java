/*
 * Banner entity that adds an integer ordering value to BannerPosition.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;

@Entity
public class SplashScreenBannerPosition extends BannerPosition {
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so a banner that never had it set reads as 0, not null.
	 */
	private int bannerOrder;

	public int getBannerOrder() {
		return bannerOrder;
	}

	public void setBannerOrder(int bannerOrder) {
		this.bannerOrder = bannerOrder;
	}
}
