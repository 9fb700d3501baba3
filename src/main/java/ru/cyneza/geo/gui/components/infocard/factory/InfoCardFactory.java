/*
 * Builds Swing info cards for geographic objects loaded by id through a DAO manager, and plain
 * message cards sized against the map. The card layout depends on the loaded object's runtime
 * type. Each object card body comes from an interface builder: a header component, a button that
 * shows or hides an additions panel, a thumbnail for the object id and map point, and the
 * additions panel linked to that thumbnail. The builder's disposable components are disposed when
 * the card's close action runs. The DAO factory, style, photo and settings managers, map context
 * and layer manager must be set before cards are built, and an optional interceptor is told about
 * each object card once it exists.
 */
package ru.cyneza.geo.gui.components.infocard.factory;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.http.PhotoManager;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.geom.services.GeometryService;
import ru.cyneza.geo.gui.carcase.JInterfaceBuilder;
import ru.cyneza.geo.gui.components.infocard.JInfoCard;
import ru.cyneza.geo.gui.components.infocard.JVeritcalInfoCard;
import ru.cyneza.geo.gui.components.infocard.component.DisposibleComponent;
import ru.cyneza.geo.gui.components.infocard.component.JAddPanelComponent;
import ru.cyneza.geo.gui.components.infocard.component.JBuildingAddressComponent;
import ru.cyneza.geo.gui.components.infocard.component.JBuildingFloorComponent;
import ru.cyneza.geo.gui.components.infocard.component.JBuildingPostIndexComponent;
import ru.cyneza.geo.gui.components.infocard.component.JButtonComponent;
import ru.cyneza.geo.gui.components.infocard.component.JDistrictComponent;
import ru.cyneza.geo.gui.components.infocard.component.JGeoobjectNameComponent;
import ru.cyneza.geo.gui.components.infocard.component.JMessageComponent;
import ru.cyneza.geo.gui.components.infocard.component.JStationComponent;
import ru.cyneza.geo.gui.components.infocard.component.JStreetNameComponent;
import ru.cyneza.geo.gui.components.infocard.component.JThumbnailComponent;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.models.geoobject.Area;
import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.routing2.RouteStation;

public class InfoCardFactory {

	private static final Logger logger = LoggerFactory
			.getLogger(InfoCardFactory.class);
	/**
	 * Minimum size for each object card's content pane: 150 px limits the width, while a 1 px
	 * height leaves the height almost unconstrained.
	 */
	private static final Dimension MINIMUM_SIZE = new Dimension(150, 1);
	
	private DaoManagerFactory daoManagerFactory;
	private Style style;
	private SettingsManager settingsManager;
	private PhotoManager photoManager;
	private MapContext mapContext;
	private LayerManager layerManager;

	/**
	 * Object from the latest lookup in getInfoCard, shared by all callers of this factory; each
	 * completed lookup overwrites it, and a missing id sets it to null.
	 */
	private GeoObject geoObject;
	
	/**
	 * Only one interceptor is kept; adding another replaces it.
	 */
	private InfoCardFactoryInterceptor infoCardFactoryInterceptor;
	
	/**
	 * Returns a card for the object with this id. The result is null when the id is not found, the
	 * object matches none of the handled classes, or any step throws. mapX and mapY are passed
	 * only to the thumbnail component.
	 */
	public JInfoCard getInfoCard(Long id, Float mapX, Float mapY) {		
		JInfoCard created = null;
		DaoManagerDesktop daoManager = null;
		try {
			// Each call opens its own DAO manager and closes it on both the normal and the failing
			// path.
			daoManager = getDaoManagerFactory()
					.createDaoManager();
			geoObject = daoManager.findById(GeoObject.class, id);
			created = null;

			// The type checks are not exclusive. For an object that is an instance of several of
			// these classes, the last matching check wins: Area over Building, Building over
			// District, District over Street, Street over RouteStation.
			if (geoObject != null) {
				if (RouteStation.class.isAssignableFrom(geoObject.getClass())) {
					created = createStationInfoCard(
							(RouteStation) geoObject, mapX, mapY);
				}
				if (Street.class.isAssignableFrom(geoObject.getClass())) {
					created = createStreetInfoCard((Street) geoObject,
							mapX, mapY);
				}
				if (District.class.isAssignableFrom(geoObject.getClass())) {
					created = createDistrictInfoCard((District) geoObject,
							mapX, mapY);
				}
				if (Building.class.isAssignableFrom(geoObject.getClass())) {
					created = createBuildingInfoCard((Building) geoObject,
							mapX, mapY);
				}
				if (Area.class.isAssignableFrom(geoObject.getClass())) {
					created = createAreaInfoCard((Area) geoObject, mapX, mapY);
				}
				
				// The interceptor runs before the minimum size is applied, so it sees the card
				// without that constraint.
				if (created != null) {
					fireCardCreated(created);
					created.getContentPane().setMinimumSize(MINIMUM_SIZE);
				}
			}
		
			// Reached only when nothing above throws; after an exception the DAO manager is
			// closed in the catch block.
			daoManager.close();
		} catch (Exception e) {
			// Only the exception message is logged, and the method returns null instead of
			// rethrowing.
			logger.error("Can`t create card, " + e.getMessage());
			if (daoManager != null) {
				// A failure while closing is logged and swallowed, so the call still ends in a
				// null return.
				try {
					daoManager.close();
				} catch (Exception closeException) {
					logger.error("Can`t close dao manager, " + closeException.getMessage());
				}
			}
			return null;
		}
		
		
		return created;
	}
	
	/**
	 * Does nothing when no interceptor has been added.
	 */
	private void fireCardCreated(JInfoCard created) {
		if (infoCardFactoryInterceptor != null) {
			infoCardFactoryInterceptor.afterCardCreation(created);
		}
	}

	/**
	 * Builds a card that shows the text in a pane scrolling only vertically, capped at about half
	 * the map size; mapContext must already be set. This card is not passed to the interceptor.
	 */
	public JInfoCard getMessageInfoCard(String message) {
		JVeritcalInfoCard info = new JVeritcalInfoCard(getStyle());
		info.setTitle("Описание");
				
		JMessageComponent messageComponent = new JMessageComponent(message, style);
				
		JScrollPane messageScrollPane = new JScrollPane(messageComponent, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		messageScrollPane.setOpaque(false);
		messageScrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		messageScrollPane.getViewport().setOpaque(false);
		
		Dimension size = messageComponent.getPreferredSize();
		int commentWidth = size.width;
		int commentHeight = size.height;
		
		// Each limit is the map dimension divided by 2.1 and truncated: a 1000 x 600 map gives 476
		// x 285.
		int maximumWidht = (int) (mapContext.getMap().getWidth() / 2.1);
		int maximumHeight = (int) (mapContext.getMap().getHeight() / 2.1);

		// Text wider than the limit wraps, so reserve extra height per wrapped line
		if(commentWidth > maximumWidht) {
			// Integer division counts the whole extra widths. For example, width 1000 against a
			// 476 limit adds (1000/476)*15 = 2*15 = 30 px.
			commentHeight += (commentWidth/maximumWidht)*15;
		}
		
		// Each dimension takes the smaller of the content size and its limit, so text taller than
		// the limit scrolls.
		messageScrollPane.setPreferredSize(new Dimension(Math.min(commentWidth, maximumWidht), 
						Math.min(commentHeight, maximumHeight)));		
		
		JInterfaceBuilder interfaceBuilder = new JInterfaceBuilder();
		info.add(interfaceBuilder.addComponent(messageScrollPane, 1).getInterface());
		
		info.setMinimizedComponent(new JLabel(""));
		
		// Components that the builder collected as disposable are disposed when the card is
		// closed.
		createDisposeListener(info, interfaceBuilder.getDisposibleComponents());
		return info;
	}
	
	/**
	 * Returns null only for a null area. The title is the geoobject type name when present,
	 * otherwise a fixed default.
	 */
	private JInfoCard createAreaInfoCard(Area area, Float mapX, Float mapY) {
		JVeritcalInfoCard info = null;

		if (area != null) {
			info = new JVeritcalInfoCard(getStyle());

			if (area.getGeoobjectType() != null) {
				info.setTitle(area.getGeoobjectType().getName());
			} else {
				info.setTitle("Территория");
			}

			JThumbnailComponent thumbnailComponent = new JThumbnailComponent(area.getId(),
					mapX, mapY, style, photoManager, settingsManager);

			JAddPanelComponent addPanel = new JAddPanelComponent(style);
			// The additions panel gets the same thumbnail instance that is placed in the card
			// body.
			addPanel.setThumbnailComponent(thumbnailComponent);

			JInterfaceBuilder interfaceBuilder = new JInterfaceBuilder();
			// Body order: name header, toggle button opposite it, static thumbnail, then the
			// additions panel, which the button shows and hides.
			info.add(interfaceBuilder.addComponent(new JGeoobjectNameComponent(area, style), 1)
			    .addOppositeComponent(JButtonComponent.addButton(switchPanel(info, addPanel)), 3)
			    .addStaticComponent(thumbnailComponent, 4)
			    .addComponent(addPanel, 3)
			    .getInterface()
				); 
			
			createDisposeListener(info, interfaceBuilder.getDisposibleComponents());
			
			// The minimized view gets its own name component, since a Swing component can sit in
			// only one container.
			info.setMinimizedComponent(new JGeoobjectNameComponent(area, style));
		}

		return info;
	}

	/**
	 * The address component shows every Building among the objects the geometry service returns
	 * for this building. If the lookup throws or finds no buildings, the list holds just this
	 * building, so it is never empty.
	 */
	private JInfoCard createBuildingInfoCard(Building building, Float mapX,
			Float mapY) {
		JVeritcalInfoCard info = null;

		if (building != null) {
		    List<Building> buildings = new ArrayList<Building>();
		    try {
    		    Collection<GeoObject> allGeoobjects = GeometryService
    					.getInstance().findAllGeoobjects(building);
    		    		    
    		    for (GeoObject g : allGeoobjects) {
    				if (g instanceof Building) {
    				    buildings.add((Building) g);
    				}
    		    }
		    } catch (Throwable t) {
		        logger.error(t.getMessage(), t);
		    }

		    if (buildings.size() == 0) {
		        buildings.add(building);
		    }
		    
			info = new JVeritcalInfoCard(getStyle());

			// The title prefers the geoobject type name and falls back to the building's own type
			// name.
			if (building.getGeoobjectType() != null) {
				info.setTitle(building.getGeoobjectType().getName());
			} else {
				info.setTitle(building.getTypeName());
			}
			
			JThumbnailComponent thumbnailComponent = new JThumbnailComponent(building.getId(),
					mapX, mapY, style, photoManager, settingsManager);

			JAddPanelComponent addPanel = new JAddPanelComponent(style);
			addPanel.setThumbnailComponent(thumbnailComponent);

			JInterfaceBuilder interfaceBuilder = new JInterfaceBuilder();			
			// The address list is the header; the name, postal index and floor components all
			// describe the requested building only.
			info.add(interfaceBuilder.addComponent(new JBuildingAddressComponent(buildings,
			        getStyle()), 1)
			    .addComponent(new JGeoobjectNameComponent(building, style), 3)
			    .addComponent(new JBuildingPostIndexComponent(building, style), 3)
			    .addComponent(new JBuildingFloorComponent(building, style), 3)
			    .addOppositeComponent(JButtonComponent.addButton(switchPanel(info, addPanel)), 3)
			    .addStaticComponent(thumbnailComponent, 4)
			    .addComponent(addPanel, 3)
			    .getInterface()
				);
			
			createDisposeListener(info, interfaceBuilder.getDisposibleComponents());
			
			// The minimized view builds a second address component from the same building list.
			info.setMinimizedComponent(new JBuildingAddressComponent(buildings,
			        getStyle()));
		}

		return info;
	}

	/**
	 * Builds the action for each card's toggle button. It flips the additions panel's visibility,
	 * then refreshes and repaints the card.
	 */
	private Runnable switchPanel(final JVeritcalInfoCard info,
	        final JAddPanelComponent addPanel) {
		Runnable runnable = new Runnable() {
            public void run() {

                addPanel.setAdditionsVisible(!addPanel.isAdditionsVisible());

                info.refresh();
                info.repaint();
            }
        };

		return runnable;
	}

	private JInfoCard createStationInfoCard(RouteStation station, Float mapX,
			Float mapY) {
		JVeritcalInfoCard info = null;
		if (station != null) {
			info = new JVeritcalInfoCard(getStyle());
			// getStationPlace must not return null; otherwise the NullPointerException reaches
			// getInfoCard, which returns null.
			info.setTitle("Остановка «" + station.getStationPlace().getName()
					+ "»");
			// The station component is the only body component that also receives the layer
			// manager and map context.
			JStationComponent stationComponent = new JStationComponent(
					station, style, layerManager, mapContext);

			JThumbnailComponent thumbnailComponent = new JThumbnailComponent(station.getId(),
					mapX, mapY, style, photoManager, settingsManager);

			JAddPanelComponent addPanel = new JAddPanelComponent(style);
			addPanel.setThumbnailComponent(thumbnailComponent);

			JInterfaceBuilder interfaceBuilder = new JInterfaceBuilder();
			info.add(interfaceBuilder.addComponent(stationComponent, 1)
			    .addOppositeComponent(JButtonComponent.addButton(switchPanel(info, addPanel)), 3)
			    .addStaticComponent(thumbnailComponent, 4)
			    .addComponent(addPanel, 3)
			    .getInterface()
				);
			
			createDisposeListener(info, interfaceBuilder.getDisposibleComponents());
			
			// Station cards minimize to an empty label.
			info.setMinimizedComponent(new JLabel(""));
		}

		return info;
	}

	private JInfoCard createDistrictInfoCard(District district, Float mapX,
			Float mapY) {
		JVeritcalInfoCard info = null;
		if (district != null) {
			info = new JVeritcalInfoCard(style);
			info.setTitle("Район");

			JThumbnailComponent thumbnailComponent = new JThumbnailComponent(
					district.getId(), mapX, mapY, style, photoManager,
					settingsManager);

			JAddPanelComponent addPanel = new JAddPanelComponent(style);
			addPanel.setThumbnailComponent(thumbnailComponent);

			JInterfaceBuilder interfaceBuilder = new JInterfaceBuilder();
			info.add(interfaceBuilder.addComponent(new JDistrictComponent(district, 
			        getStyle()), 1)
			    .addOppositeComponent(JButtonComponent.addButton(switchPanel(info, addPanel)), 3)
			    .addStaticComponent(thumbnailComponent, 4)
			    .addComponent(addPanel, 3)
			    .getInterface()
				);
			
			createDisposeListener(info, interfaceBuilder.getDisposibleComponents());
			
			
			JPanel routing = new JPanel();
			routing.setOpaque(true);
			
			// The minimized view uses a second district component, separate from the one in the
			// body.
			info.setMinimizedComponent(new JDistrictComponent(district, getStyle()));
		}
		return info;
	}

	private JInfoCard createStreetInfoCard(Street street, Float mapX,
			Float mapY) {
		JVeritcalInfoCard info = null;
		if (street != null) {
			info = new JVeritcalInfoCard(style);

			// A street without a type gets no title.
			if (street.getType() != null) {
				// capitalize upper-cases only the first character of the full type name.
				info.setTitle(StringUtils.capitalize(street.getType()
						.getFullName()));
			}

			JThumbnailComponent thumbnailComponent = new JThumbnailComponent(
					street.getId(), mapX, mapY, style, photoManager,
					settingsManager);

			JAddPanelComponent addPanel = new JAddPanelComponent(style);
			addPanel.setThumbnailComponent(thumbnailComponent);

			JInterfaceBuilder interfaceBuilder = new JInterfaceBuilder();			
			info.add(interfaceBuilder.addComponent(new JStreetNameComponent(street, 
			        getStyle()), 1)
			    .addOppositeComponent(JButtonComponent.addButton(switchPanel(info, addPanel)), 3)
			    .addStaticComponent(thumbnailComponent, 4)
			    .addComponent(addPanel, 3)
			    .getInterface()
				);
			
			createDisposeListener(info, interfaceBuilder.getDisposibleComponents());
			
			info.setMinimizedComponent(new JStreetNameComponent(street,
					getStyle()));
			// Street cards set this minimum size here, and getInfoCard sets it again after
			// creation.
			info.getContentPane().setMinimumSize(MINIMUM_SIZE);
		}
		return info;
	}

	public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
		this.daoManagerFactory = daoManagerFactory;
	}

	public LayerManager getLayerManager() {
		return layerManager;
	}

	public void setLayerManager(LayerManager layerManager) {
		this.layerManager = layerManager;
	}

	public DaoManagerFactory getDaoManagerFactory() {
		return daoManagerFactory;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public SettingsManager getSettingsManager() {
		return settingsManager;
	}

	public void setSettingsManager(SettingsManager settingsManager) {
		this.settingsManager = settingsManager;
	}

	public PhotoManager getPhotoManager() {
		return photoManager;
	}

	public void setPhotoManager(PhotoManager photoManager) {
		this.photoManager = photoManager;
	}

	public MapContext getMapContext() {
		return mapContext;
	}

	public void setMapContext(MapContext mapContext) {
		this.mapContext = mapContext;
	}

    /**
     * Returns the object from the most recent lookup by any caller, which may not match the card a
     * caller holds.
     */
    public GeoObject getGeoObject() {
        return geoObject;
    }

    
    /**
     * Replaces any interceptor added before; passing null turns notification off.
     */
    public void addInfoCardFactoryInterceptor(InfoCardFactoryInterceptor infoCardFactoryInterceptor) {
        this.infoCardFactoryInterceptor = infoCardFactoryInterceptor;
    }

    /**
     * The close action goes through the builder's list of disposable components when the card
     * closes and calls dispose on each in list order.
     */
    private void createDisposeListener(JVeritcalInfoCard info, final List<DisposibleComponent> disposibleComponents) {
        info.addCloseAction(new Runnable() {
            public void run() {
                for (DisposibleComponent dc : disposibleComponents) {
                    dc.dispose();
                }
            }
        });
    } 
}
