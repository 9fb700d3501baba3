/*
 * Carries out the actions chosen on search result cards. Contacts open a browser tab or the mail
 * client, or copy their value to the clipboard. Address and route requests go to the
 * MapInteractor. Favorites go to the organization or estate search worker of the SearchComponent,
 * followed by a refresh of the matching favorites list. Its collaborators arrive through setters
 * and must be set before the callbacks that use them.
 */
package ru.cyneza.geo.gui.components.search;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.net.URI;
import java.util.List;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.OpenPage;
import ru.cyneza.geo.gui.components.event.card.CardAdapter;
import ru.cyneza.geo.gui.components.searchresult.toolkit.OrganizationCardToolkit;
import ru.cyneza.geo.layers.BusinessGeometryLayer;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.contact.EmailContact;
import ru.cyneza.geo.models.contact.IMContact;
import ru.cyneza.geo.models.contact.SkypeContact;
import ru.cyneza.geo.models.contact.WebPageContact;
import ru.cyneza.geo.models.estate.EstateDesktop;
import ru.cyneza.geo.models.geoobject.building.Building;

public class CardAction extends CardAdapter {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private MapInteractor mapInteractor;
	private SearchComponent searchComponent;
	private MapContext mapContext;

	@Override
	public void toContact(Contact contact) {
		if (contact instanceof WebPageContact) {
			try {
				String url = contact.getValue();
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = "http://" + url;
				}
				new OpenPage().execute(new OpenPage.Page("Новая вкладка", url, false));
			} catch (Exception e) {
				logger.warn(e.getMessage());
			}
		} else if (contact instanceof EmailContact) {
			try {
				String url = contact.getValue();
				// Adds "mailto:" if missing; Desktop.mail opens the system mail client and throws
				// where that is unsupported, which is caught and logged.
				if (!url.startsWith("mailto:")) {
					url = "mailto:" + url;
				}
				Desktop.getDesktop().mail(new URI(url));
			} catch (Exception e) {
				logger.warn(e.getMessage());
			}
		} else if (contact instanceof IMContact
				|| contact instanceof SkypeContact) {
			// Instant-messaging and Skype values are copied to the system clipboard and the user
			// is told by a dialog; other contact types are ignored.
			Clipboard clipboard = Toolkit.getDefaultToolkit()
					.getSystemClipboard();
			StringSelection stringSelection = new StringSelection(
					contact.getValue());
			clipboard.setContents(stringSelection, stringSelection);
			JOptionPane.showMessageDialog(null,
					"Информация помещена в буффер обмена");
		}
	}

	/**
	 * The toolkit is looked up by name in the Application bean registry on every call; the cast
	 * fails if that bean is of another type.
	 */
	@Override
	public void toArticle(Organization organization) {
		// The organization's article is its offers tag's; organizations without one open nothing.
		OrganizationCardToolkit toolkit = (OrganizationCardToolkit) Application.getBean("organiztionCardToolKit");
		String article = toolkit.getArticle(organization);
		if (article != null) {
			toolkit.openArticle(article);
		}
	}

	@Override
	public void toAddress(Organization organization) {
		mapInteractor.viewOrganization(organization);
	}

	@Override
	public void showHow2Go(Organization organization, List<Long> geometryIds) {
		mapInteractor.viewHow2Go(organization, geometryIds);
	}

	@Override
	public void toAddress(Building building) {
		// Clears the business layer first so that organization geometries from earlier searches
		// are not left on the map next to the building.
		getOrganizationBusinessLayer().removeAll();
		mapInteractor.viewGeoobject(building);
	}

	@Override
	public void addToFavorite(Object favorite) {
		// Dispatches on the runtime type so that each kind of favorite goes to its own worker,
		// then refreshes that kind's list.
		if (favorite instanceof Organization) {
			getSearchComponent().getWorker().addToFavorite(
					((Organization) favorite));
			getSearchComponent().updateOrganizationFavorites();
		} else if (favorite instanceof EstateDesktop) {
			getSearchComponent().getEstateSearchWorker().addToFavorite(
					(EstateDesktop) favorite);
			getSearchComponent().updateEstateFavorites();
		} else {
			logger.warn("Unknown how add to favorite for class "
					+ favorite.getClass().getSimpleName());
		}
	}

	@Override
	public boolean isFavorite(Boolean value, Object favorite) {
		if (favorite instanceof Organization) {
			return getSearchComponent().getWorker().isFavorite(
					((Organization) favorite));
		} else if (favorite instanceof EstateDesktop) {
			return getSearchComponent().getEstateSearchWorker().isFavorite(
					(EstateDesktop) favorite);
		}
		return value;
	}

	@Override
	public void removeFavorite(Object favorite) {
		if (favorite instanceof Organization) {
			getSearchComponent().getWorker().removeFavorite(
					(Organization) favorite);
			getSearchComponent().updateOrganizationFavorites();
			// In favorites mode the card is also removed from the visible results, because the
			// list shows only favorites.
			if (getSearchComponent().getResult().isFavoritesMode()) {
				getSearchComponent().getResult().removeCard(
						(Organization) favorite);
			}
		} else if (favorite instanceof EstateDesktop) {
			getSearchComponent().getEstateSearchWorker().removeFavorite(
					(EstateDesktop) favorite);
			getSearchComponent().updateEstateFavorites();
			if (getSearchComponent().getEstateResult().isFavoriteMode()) {
				getSearchComponent().getEstateResult().removeCard(
						(EstateDesktop) favorite);
			}
		} else {
			logger.warn("Unknown how remove from favorite for class "
					+ favorite.getClass().getSimpleName());
		}
	}

	/**
	 * Fetched from the MapContext on each call, so setMapContext must have been called first.
	 */
	private BusinessGeometryLayer getOrganizationBusinessLayer() {
		return getMapContext().getBusinessLayer();
	}

	public void setMapInteractor(MapInteractor mapInteractor) {
		this.mapInteractor = mapInteractor;
	}

	public MapInteractor getMapInteractor() {
		return mapInteractor;
	}

	public SearchComponent getSearchComponent() {
		return searchComponent;
	}

	public void setSearchComponent(SearchComponent searchComponent) {
		this.searchComponent = searchComponent;
	}

	public MapContext getMapContext() {
		return mapContext;
	}

	public void setMapContext(MapContext mapContext) {
		this.mapContext = mapContext;
	}

}
