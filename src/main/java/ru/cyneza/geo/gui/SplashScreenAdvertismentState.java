package ru.cyneza.geo.gui;

import java.util.LinkedList;
import java.util.List;

/**
 * Класс, представляющий собой состояние слайдера на splashscreeen
 */
public class SplashScreenAdvertismentState {
	
	/** List banners in slider */
	private List<AdvertismentBanner> banners = new LinkedList<AdvertismentBanner>();
	
	/**
	 * Получение состояния слайдера
	 * @return состояние слайдера
	 */
	public static SplashScreenAdvertismentState load() {
		SplashScreenAdvertismentState advare = new SplashScreenAdvertismentState();
		
		
		// Fixed sample content; the first banner has a link but no content set.
		AdvertismentBanner banner1 = new AdvertismentBanner();
		banner1.setLink("my.html");
		
		AdvertismentBanner banner2 = new AdvertismentBanner();
		banner2.setContent("<![CDATA[<html><h1>Реклама 2</h1></html>]]>");
		banner2.setLink("my2.html");
		
		advare.getBanners().add(banner1);
		advare.getBanners().add(banner2);
	
		
		return advare;
	}

	/**
	 * Получение баннеров
	 * @return список баннеров
	 */
	public List<AdvertismentBanner> getBanners() {
		return banners;
	}
	
}
