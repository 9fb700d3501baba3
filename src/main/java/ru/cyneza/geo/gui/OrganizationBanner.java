package ru.cyneza.geo.gui;

import java.awt.image.BufferedImage;

import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.models.Organization;

/**
 * Организация в баннере.
 * 
 */
public class OrganizationBanner {
	
	/**
	 * Объект организации.
	 */
	protected Organization organization;
	
	/**
	 * Если нужно лениво её забирать, по id.
	 */
	protected Long organizationId;
	
	/**
	 * Её изображение.
	 */
	final protected BufferedImage image;
	
	/**
	 * Для какого компонента поиска это.
	 */
	final protected SearchComponent searchComponent;
	
	/**
	 * Создаём баннер для уже заданной организации.
	 * @param organization объект организации.
	 * @param image её изображение.
	 * @param searchComponent для какой поисковой компоненты.
	 */
	public OrganizationBanner(Organization organization, BufferedImage image, SearchComponent searchComponent) {
		this.organization = organization;
		this.image = image;
		this.searchComponent = searchComponent;
		this.organizationId = null;
	}
	
	/**
	 * Создаём лениво забираемую по запросу организацию с заданным id.
	 * @param organizationId её заданный id.
	 * @param image её изображение.
	 * @param searchComponent для какой поисковой компоненты.
	 */
	public OrganizationBanner(long organizationId, BufferedImage image, SearchComponent searchComponent) {
		this.organization = null;
		this.image = image;
		this.searchComponent = searchComponent;
		this.organizationId = organizationId;
	}
	
	/**
	 * Позволяет получить изображение организации.
	 * @return её логотип.
	 */
	public BufferedImage getImage() {
		return image;
	}
	
	/**
	 * Активируем нажатие на организацию - ищем по ней.
	 */
	public void activate() {
		// The object wins when both are present; the id constructor leaves the object null, so the
		// search goes by id.
		if (organization != null) {
			searchComponent.searchByOrganization(organization);
		} else {
			searchComponent.searchByOrganizationId(organizationId);
		}
	}
	
}
