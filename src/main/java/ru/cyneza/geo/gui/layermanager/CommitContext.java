/*
 * Gathers the layers behind a selection of tree elements and turns them into contexts to be
 * committed. The constructor scans the selection at once through a DAO. Selected groups come
 * first, with all their layers, and then directly selected layers not already covered. A local id
 * with no remote context sets hasNewContext, and a locked component or a read-only geometry
 * container sets onlyStylesAllowed. getLayersContext then builds either one style-only group or
 * full per-group contexts tagged with localId and, where known, remoteId.
 */
package ru.cyneza.geo.gui.layermanager;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.container.ReadOnlyContainer;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.dao.RemoteContextDao;
import ru.cyneza.geo.gui.JDialogs;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.models.layers.LayerGroup;
import ru.cyneza.geo.models.layers.RemoteContextDesktop;
import ru.cyneza.geo.models.layers.context.LayerContext;
import ru.cyneza.geo.models.layers.context.LayerGroupContext;

public class CommitContext {

	/**
	 * Filled with group layers first, then with directly selected layers that are not in any
	 * selected group.
	 */
	List<Layer> layers;
	private boolean empty;
	private boolean hasNewContext;
	private boolean onlyStylesAllowed;
	private final List<GroupElement> elements;
	private final GroupModel gm;
	/**
	 * Local ids that have no remote context. The same id can appear more than once, for example a
	 * parent group shared by two directly selected layers.
	 */
	private List<Long> newContextLocalId;
	private final DaoManagerFactory dmf;

	public CommitContext(final List<GroupElement> elements, final GroupModel gm, final DaoManagerFactory dmf) {
		this.layers = new ArrayList<>();
		this.elements = elements;
		this.gm = gm;
		this.dmf = dmf;
		this.newContextLocalId = new ArrayList<>();
		this.empty = false;
		this.hasNewContext = false;
		this.onlyStylesAllowed = false;
		parseElements();
	}

	private void parseElements() {
		// An empty selection opens no DAO and marks the context empty.
		if (elements.size() == 0) {
			empty = true;
			return;
		}
		DaoManagerDesktop daoManager = dmf.createDaoManager();
		RemoteContextDao remoteContextDao = daoManager.getRemoteContextDao();
		RemoteContextDesktop remoteContext = null;
		List<Layer> alredyAdded = new ArrayList<Layer>();

		for (GroupElement element : elements) {
			// A component holding a LayerGroup is cast to LayerGroupComponent, and a component
			// holding a Layer to LayerComponent below; any other component type fails the cast.
			if (element.getGroupComponent().getObject() instanceof LayerGroup) {
				LayerGroupComponent lgComponent = (LayerGroupComponent) element.getGroupComponent();
				LayerGroup group = (LayerGroup) lgComponent.getObject();
				if (lgComponent.isLock()) {
					onlyStylesAllowed = true;
				}
				// The group's own id is checked before its layers. With a group of two layers that
				// are all unknown remotely, the list becomes group id, first layer id, second
				// layer id.
				remoteContext = remoteContextDao.findRemoteContexByLocalId(group.getId());

				if (remoteContext == null) {
					hasNewContext = true;
					newContextLocalId.add(group.getId());
				}
				for (Layer l : group.getLayers()) {
					remoteContext = remoteContextDao.findRemoteContexByLocalId(l.getLayerDescriptor().getId());
					if (remoteContext == null) {
						hasNewContext = true;
						newContextLocalId.add(l.getLayerDescriptor().getId());
					}
					// A read-only container forces style-only mode, but the layer is still
					// collected.
					if (l.getGeometryContainer() instanceof ReadOnlyContainer) {
						onlyStylesAllowed = true;
					}
					alredyAdded.add(l);
					layers.add(l);
				}
			}
		}

		// This second pass handles layers whose group was not selected. Their parent in the model
		// tree must hold a LayerGroup, and that group's id is also checked for a remote context.
		for (GroupElement element : elements) {
			if (element.getGroupComponent().getObject() instanceof Layer) {
				LayerComponent lComponent = (LayerComponent) element.getGroupComponent();
				Layer layer = (Layer) lComponent.getObject();
				if (!alredyAdded.contains(layer)) {
					if (lComponent.isLock()) {
						onlyStylesAllowed = true;
					}
					GroupElement parent = gm.findParent(gm.getRoot(), element);
					LayerGroup layerGroup = (LayerGroup) parent.getGroupComponent().getObject();
					remoteContext = remoteContextDao.findRemoteContexByLocalId(layerGroup.getId());
					if (remoteContext == null) {
						hasNewContext = true;
						newContextLocalId.add(layerGroup.getId());
					}
					remoteContext = remoteContextDao.findRemoteContexByLocalId(layer.getLayerDescriptor().getId());

					if (remoteContext == null) {
						hasNewContext = true;
						newContextLocalId.add(layer.getLayerDescriptor().getId());
					}
					layers.add(layer);
				}
			}
		}
		daoManager.close();
	}

	public List<LayerGroupContext> getLayersContext() {
		if (isOnlyStylesAllowed()) {
			return getLayersContextStyles();
		} else {
			return getLayersContextFull();
		}
	}

	/**
	 * The default group name is used only when every id already has a remote context. Otherwise
	 * the user is asked for a name, and a cancelled or empty answer returns null instead of a
	 * list.
	 */
	private List<LayerGroupContext> getLayersContextStyles() {
		String groupName = "Безназвания";
		if (hasNewContext) {
			groupName = JDialogs.openDialog("Введите название группы стилей");
		}

		if (groupName == null || groupName.length() == 0) {
			return null;
		}
		List<LayerContext> layerContext = new ArrayList<LayerContext>();
		for (Layer layer : layers) {
			layerContext.add(createLayerContextStyle(layer));
		}

		List<LayerGroupContext> lgContext = new ArrayList<LayerGroupContext>();
		lgContext.add(new LayerGroupContext(groupName, layerContext));

		return lgContext;
	}

	/**
	 * Full mode skips read-only layers, which style mode keeps. A selected group whose layers are
	 * all read-only still yields a group context with an empty layer list.
	 */
	private List<LayerGroupContext> getLayersContextFull() {
		DaoManagerDesktop daoManager = dmf.createDaoManager();
		RemoteContextDao remoteContextDao = daoManager.getRemoteContextDao();

		List<LayerGroupContext> lgContext = new ArrayList<LayerGroupContext>();
		List<Layer> alredyAdded = new ArrayList<Layer>();
		for (GroupElement element : elements) {
			if (element.getGroupComponent().getObject() instanceof LayerGroup) {
				LayerGroup group = (LayerGroup) element.getGroupComponent().getObject();
				List<LayerContext> context = new ArrayList<LayerContext>();
				for (Layer layer : group.getLayers()) {
					if (!(layer.getGeometryContainer() instanceof ReadOnlyContainer)) {
						context.add(createLayerContext(layer, remoteContextDao));
						alredyAdded.add(layer);
					}
				}
				lgContext.add(createGroupContext(group, remoteContextDao, context));
			}
		}

		for (GroupElement element : elements) {
			if (element.getGroupComponent().getObject() instanceof Layer) {
				// The parent is looked up before the already-added check, so every directly
				// selected layer needs a parent holding a LayerGroup.
				GroupElement parent = gm.findParent(gm.getRoot(), element);
				Layer layer = (Layer) element.getGroupComponent().getObject();
				LayerGroup layerGroup = (LayerGroup) parent.getGroupComponent().getObject();
				// Each lone layer gets its own group context, so two layers selected from the same
				// group produce two group contexts for that group.
				if (!alredyAdded.contains(layer) && !(layer.getGeometryContainer() instanceof ReadOnlyContainer)) {
					List<LayerContext> context = new ArrayList<LayerContext>();
					context.add(createLayerContext(layer, remoteContextDao));
					lgContext.add(createGroupContext(layerGroup, remoteContextDao, context));
				}
			}
		}

		daoManager.close();
		return lgContext;
	}

	/**
	 * localId is always set; remoteId only when a remote context exists for the layer's descriptor
	 * id.
	 */
	private LayerContext createLayerContext(Layer layer, RemoteContextDao remoteContextDao) {
		LayerContext layerContext = new LayerContext(layer.getLayerDescriptor(), layer.getGeometryContainer());
		RemoteContextDesktop remoteContext = remoteContextDao.findRemoteContexByLocalId(layer.getLayerDescriptor().getId());
		if (remoteContext != null) {
			layerContext.setAttribute("remoteId", remoteContext.getRemoteId());
		}
		layerContext.setAttribute("localId", layer.getLayerDescriptor().getId());
		return layerContext;
	}

	/**
	 * Style mode records only the descriptor with the STYLE save mode and a localId, with no
	 * geometry container and no remoteId.
	 */
	private LayerContext createLayerContextStyle(Layer layer) {
		LayerContext layerContext = new LayerContext(layer.getLayerDescriptor(), LayerContext.SaveMode.STYLE);
		layerContext.setAttribute("localId", layer.getLayerDescriptor().getId());
		return layerContext;
	}

	private LayerGroupContext createGroupContext(LayerGroup group, RemoteContextDao remoteContextDao, List<LayerContext> context) {
		LayerGroupContext groupContext = new LayerGroupContext(group.getGroupName(), context);
		RemoteContextDesktop remoteContext = remoteContextDao.findRemoteContexByLocalId(group.getId());
		if (remoteContext != null) {
			groupContext.setAttribute("remoteId", remoteContext.getRemoteId());
		}
		groupContext.setAttribute("localId", group.getId());
		return groupContext;
	}

	/**
	 * Overrides the flag computed during parsing and so decides which branch getLayersContext
	 * takes.
	 */
	public void setOnlyStylesAllowed(boolean onlyStylesAllowed) {
		this.onlyStylesAllowed = onlyStylesAllowed;
	}

	public boolean isHasNewContext() {
		return hasNewContext;
	}


	public boolean isOnlyStylesAllowed() {
		return onlyStylesAllowed;
	}

	/**
	 * Also true when the selection held elements but yielded no layers, such as empty groups or
	 * objects that are neither layers nor groups.
	 */
	public boolean isEmpty() {
		return empty || layers.size()==0;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Long> getNewContextLocalId() {
		return newContextLocalId;
	}

	public List<Layer> getLayers() {
		return layers;
	}

}
