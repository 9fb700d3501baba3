/*
 * A map mouse instrument that sends mouse and keyboard input to the active editor tool and snaps
 * each point through the magnify container. It draws the tool's geometry through the renderer and
 * writes geometry to layers, creating a save point before each change. Click, move and
 * manual-entry points all pass through magnify before the active tool gets them; the result is
 * stored in lastReleased or lastMoved and reported to listeners. start() must run first: it
 * registers the painter and the Delete and Ctrl+Z key bindings, and it starts the freeze and
 * cache-sync threads, which stop() interrupts. Every edit pushes its layer's container onto
 * undoList and updates a banner that offers undo or commit.
 */
package ru.cyneza.geo.cad.editor;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.container.AutoIncrementContainer;
import ru.cyneza.container.DefaultGeometryContainer;
import ru.cyneza.container.SavePointGeometryContainer;
import ru.cyneza.geo.cad.editor.popup.EditorPopUp;
import ru.cyneza.geo.cad.magnify.MagnifyContainer;
import ru.cyneza.geo.cad.magnify.MagnifyTool;
import ru.cyneza.geo.cad.magnify.MagnifyUtils;
import ru.cyneza.geo.cad.renderer.GeometryRenderer;
import ru.cyneza.geo.cad.tools.EditorEvent;
import ru.cyneza.geo.cad.tools.EditorTool;
import ru.cyneza.geo.cad.tools.ModifyEditorTool;
import ru.cyneza.geo.cad.tools.MultigeometryEditorTool;
import ru.cyneza.geo.cad.tools.SelectionEditorTool;
import ru.cyneza.geo.cad.utils.GeometryProvider;
import ru.cyneza.geo.cad.utils.StandardGeometryProvider;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.carcase.messages.JQuestionMessageLine;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.layers.LayerManagerListener;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.render.geom.cad.CoordinateCenter;
import ru.cyneza.geo.render.mapmouselisteners.DefaultMapInstrument;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.geo.utils.MapPoint;

public class GeometryEditorMapInstrument extends DefaultMapInstrument implements GeometryEditor,
		LayerManagerListener {

	private static final Logger logger = LoggerFactory
			.getLogger(GeometryEditorMapInstrument.class);
	/**
	 * Passed as the display timeout to DesktopMessageFactory for errors from save-point creation,
	 * undo and commit.
	 */
	private static final int ERROR_TIMEOUT = 60000;
	/**
	 * Sleep time for SynchronizationThread; Thread.sleep takes milliseconds, so caches are
	 * synchronized once every 60 seconds.
	 */
	private static final int SYNCHORNIZTION_DELAY = 60000;
	/**
	 * User-facing error texts shown by the save, update, remove and paste paths when a check
	 * fails.
	 */
	private static final String NOT_IN_LAYER = "Объект не принадлежит слою";
	private static final String GEOMETRY_IS_INVALID = "Объект не может быть сохранен, поскольку он неправильный";
	private static final String SELECT_LAYER_FOR_SAVE = "Объект не может быть сохранен пока не будет выбран слой";
	private static final String SELECT_LAYER_FOR_PASTE = "Выберите слой для вставки геометрии";

	/**
	 * Notified by fireCoordinateChanged and fireDistanceChanged on every tool-driven mouse move; a
	 * plain list with no locking.
	 */
	protected final List<EditorInfoListener> listeners = 
			new ArrayList<EditorInfoListener>();

	/**
	 * Отрисовщик геометрии редактора
	 */
	protected GeometryRenderer renderer;
	/**
	 * Менеджер слоёв, к которому привязан CAD
	 */
	protected LayerManager layerManager;
	/**
	 * Используется для того, чтобы нежно совершать zoom и pan, но чтобы по
	 * окончании операции не произошла внезапная активация инструментов,
	 * поскольку в конечной точке было произведено событие MouseRelease()
	 */
	protected boolean consumeMouseRelease;
	/**
	 * Контейнер инструментов привязки
	 */
	protected MagnifyContainer magnifyContainer;
	/**
	 * Поставщик геометрии для прилипания к объекта
	 */
	protected GeometryProvider provider;

	/**
	 * Время когда последний раз проводилось MouseMove
	 */
	protected long lastMouseMoved;
	/**
	 * Указывает на то, что объект только что "обморозился" и требуется сбросить
	 * в соответсвуюющие магнейтим тулзы центр
	 */
	protected boolean freezeToNewPoint;
	/**
	 * Snapped point of the last click or manual entry. It is the origin for the distance readout
	 * and the manualEnter direction, and it stays null until the first release, which is why
	 * fireMouseMove checks it.
	 */
	protected MapPoint lastReleased;
	/**
	 * Snapped pointer position from the last tool-driven move; manualEnter reads it to get the
	 * direction.
	 */
	protected MapPoint lastMoved;
	/**
	 * Инструмент по умолчанию, на который переключаемся, если модификация
	 * невозможна
	 */
	protected EditorTool defaultTool;
	/**
	 * Буфер для хранения геометрии вырезки / копий
	 */
	protected final List<Geometry<?>> geometryBuffer = new ArrayList<Geometry<?>>();
	/**
	 * Геометрия, выбранная выбирательным инструментом
	 */
	protected List<Geometry<?>> selectedGeometry;
	/**
	 * Helper geometry published by the selection tool. activateTool empties it in place when any
	 * other tool is activated.
	 */
	protected List<Geometry<?>> editorGeometry;
	/**
	 * Активный в данный момент инструмент
	 */
	private EditorTool activeTool;
	/**
	 * Кнопка на которой зажалась мыш
	 */
	private int mouseButtonPressed;

	/**
	 * Event time at which the pointer settled at freezePoint; freezeOnPoint fires once 700 ms have
	 * passed since then.
	 */
	protected long freezeStartTime;
	/**
	 * Point the pointer is resting near. It moves only when the pointer goes farther than
	 * MagnifyUtils.getActiveDistance() from it.
	 */
	protected MapPoint freezePoint;

	/**
	 * Поток-воркер для периодической задачи
	 */
	protected IdleWorker idleWorker;
	/**
	 * Поток для периодической синхронизации кэша контейнеров
	 */
	protected SynchronizationThread synchronizationThread;
	/**
	 * Map cursor captured in start(); stop() and setCursor(null) restore it.
	 */
	protected Cursor defaultCursor;

	/**
	 * Containers in edit order. After packUndoList, a container appears at most as many times as
	 * it has save points, so each entry stands for one rollBack. The list is synchronized, and the
	 * compound operations also lock it explicitly.
	 */
	protected final List<SavePointGeometryContainer> undoList;
	/**
	 * Id of the unsaved-changes banner. commitMessage is null exactly when no banner is shown,
	 * which tells addUndoOperationFor whether to create the banner or update it.
	 */
	private long commitMessageUID;
	private JQuestionMessageLine commitMessage;

	/**
	 * Wires the editor to the map and the layer manager. The magnify container wraps the same
	 * provider that mouseReleased feeds with the geometry just built, so snapping can target it.
	 * Registering as a layer listener keeps the renderer's layer state in step with the manager.
	 */
	public GeometryEditorMapInstrument(final JMap map, final LayerManager layerManager) {
		super(map);
		this.renderer = new GeometryRenderer(map);

		this.layerManager = layerManager;
		this.renderer.changeLayerState(this.layerManager.getSelectedLayer());
		this.layerManager.addListner(this);

		provider = new StandardGeometryProvider(map, true);
		magnifyContainer = new MagnifyContainer(provider);
		undoList = Collections.synchronizedList(new ArrayList<SavePointGeometryContainer>());
	}

	/**
	 * Клик передаётся карте только когда нет активного инструмента.
	 */
	@Override
	public void mouseClicked(final MouseEvent e) {
		// While a tool is active it receives clicks only through mouseReleased, so the map's own
		// click handling is skipped.
		if (activeTool == null) {
			super.mouseClicked(e);
		}
	}

	/**
	 * Нежный клик передаётся карте только когда нет активного инструмента.
	 */
	@Override
	public void mouseCustomClicked(final MouseEvent e) {
		if (activeTool == null) {
			super.mouseCustomClicked(e);
		}
	}

	@Override
	public void mouseDragged(final MouseEvent e) {
		// при модификации геометрии приходится сводить перетаскивание к
		// передвижению
		if (activeTool != null && mouseButtonPressed == MouseEvent.BUTTON1) {
			fireMouseMove(e, true);
		} else {
			// Any drag other than a left-button drag under a tool pans or zooms the map. The flag
			// makes mouseReleased drop the release that ends the drag, so the tool does not
			// receive a point there.
			consumeMouseRelease = true;
			super.mouseDragged(e);
		}
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		super.mouseEntered(e);
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		super.mouseExited(e);
	}

	@Override
	public void mouseMoved(final MouseEvent e) {
		// With no tool the map handles the move itself; otherwise the freeze timer is updated
		// before the snapped move goes to the tool.
		if (activeTool == null) {
			super.mouseMoved(e);
		} else {
			processFreezeEvent(e);
			fireMouseMove(e, false);
		}
	}

	/**
	 * Restarts the freeze timer only when the pointer leaves the active distance of the current
	 * freeze point. For example, with an active distance of 5 a move of 3 units keeps the timer
	 * running, while a move of 6 sets a new freeze point and time.
	 */
	private void processFreezeEvent(final MouseEvent e) {
		final MapPoint mapPoint = map.screenToMap(e.getPoint());

		if (freezePoint == null
				|| GisUtils.getDistance(mapPoint, freezePoint) > MagnifyUtils
						.getActiveDistance()) {
			freezePoint = mapPoint;
			freezeToNewPoint = true;
			freezeStartTime = e.getWhen();
		}
	}

	/**
	 * Polled every 100 ms by IdleWorker. It acts at most once per freeze point, because it resets
	 * freezeToNewPoint, and only after the pointer has rested more than 700 ms by the wall clock
	 * measured against the event timestamp.
	 */
	public void freezeOnPoint() {
		if (freezeToNewPoint
				&& Calendar.getInstance().getTimeInMillis() - freezeStartTime > 700) {
			freezeToNewPoint = false;
			// сбрасываем центры магнейтим инструментов в текущую точку
			magnifyContainer.freezeOnPoint(freezePoint);
			renderer.setMagnifyGeometry(magnifyContainer.getHelperGeometry());
			map.repaint();
		}
	}

	/**
	 * Handles both plain moves and left-button drags under a tool. Order matters: the tool
	 * advances, the render geometry is rebuilt, then the magnify helper is drawn and listeners
	 * receive the snapped point.
	 */
	private void fireMouseMove(final MouseEvent e, final boolean draggedMove) {
		lastMouseMoved = e.getWhen();

		MapPoint mapPoint = map.screenToMap(e.getPoint());

		// закидываем точку в магнейтим
		// позиция мыши лучше только для рендера
		magnifyContainer.getMagnifyPointFor(mapPoint, null);
		// magnify returns null when no snap target is in range; the raw map point is used then.
		final MapPoint magnifyPoint = magnifyContainer.magnify(mapPoint);
		if (magnifyPoint != null) {
			mapPoint = magnifyPoint;
		}

		if (activeTool != null) {
			activeTool.next(new EditorEvent(mapPoint, e, draggedMove));
			updateRenderGeometry();
		}
		renderer.setMagnifyGeometry(magnifyContainer.getHelperGeometry());
		map.repaint();

		setLastMoved(mapPoint);
		fireCoordinateChanged(lastMoved);
		// Distance readout from the last click to the current snapped point; it is skipped until a
		// first click exists.
		if (lastReleased != null) {
			fireDistanceChanged(GisUtils.getDistance(lastReleased, lastMoved));
		}
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		// Reset on every press so that an earlier pan cannot block the next click; the button is
		// kept for mouseDragged.
		consumeMouseRelease = false;
		mouseButtonPressed = e.getButton();
		super.mousePressed(e);
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		if (activeTool == null) {
			super.mouseReleased(e);
			return;
		}

		// Drops the release that ends a pan drag, as flagged in mouseDragged.
		if (consumeMouseRelease) {
			return;
		}
		
		if (activeTool != null) {
			// When the popup built from the tool's actions reports that it was shown, the release
			// counts as a menu gesture and no point reaches the tool.
			EditorPopUp editorPopUp = new EditorPopUp(activeTool.getToolActions());
			if (editorPopUp.show(e)) {
				return;
			}
		}

		MapPoint mapPoint = map.screenToMap(e.getPoint());
		if (activeTool == null)
			return;
		final MapPoint magnifyPoint = magnifyContainer.magnify(mapPoint);
		if (magnifyPoint != null) {
			mapPoint = magnifyPoint;
		}

		// The tool consumes the point before it becomes lastReleased, so the next snap and
		// distance readout are centred on it.
		activeTool.next(new EditorEvent(mapPoint, e));
		setLastReleased(mapPoint);

		// всегда предоставляем привязку к тому тому, что построили
		provider.clearAlwaysProvidedGeometry();
		if (activeTool.isGeometryExists()
				&& !(activeTool instanceof SelectionEditorTool)) {
			/*
			 * Геометрию мультигеометрического тула отдаём как есть, иначе
			 * отдаём клон
			 */
			if (activeTool instanceof MultigeometryEditorTool) {
				for (final Geometry<?> g : ((MultigeometryEditorTool) activeTool)
						.getGeometries()) {
					provider.addAlwaysProvidedGeometry(g);
				}
			} else {
				provider.addAlwaysProvidedGeometry(activeTool.getGeometry().clone());
			}
		}

		updateRenderGeometry();
		map.repaint();
	}

	/**
	 * Rebuilds the renderer's list from scratch on every call. The selection tool's lists are
	 * stored in the fields that copy, delete and modify read. Other tools' geometry is rescaled to
	 * the current map rate and shifts before it is added, so it draws at the current view.
	 */
	private void updateRenderGeometry() {
		renderer.clearRenderGeometry();
		if (activeTool == null)
			return;
		if (activeTool instanceof SelectionEditorTool) {
			selectedGeometry = ((SelectionEditorTool) activeTool)
					.getSelectedGeometry();
			editorGeometry = ((SelectionEditorTool) activeTool)
					.getEditorGeometry();
			renderer.setSelectedGeometry(selectedGeometry);
			renderer.setEditorGeometry(editorGeometry);
		} else if (activeTool.isGeometryExists()) {

			// This branch is not exclusive with the next one: under a modify tool the selected
			// geometries are rescaled and the map is reset, and the tool's own geometry is still
			// added below.
			if (activeTool instanceof ModifyEditorTool) {
				for (final Geometry<?> geometry : selectedGeometry) {
					geometry.rescale(map.getRate(), map.getWorldShiftX(),
							map.getWorldShiftY());
				}
				renderMap();
			}

			if (activeTool instanceof MultigeometryEditorTool) {
				final Collection<Geometry<?>> geometries = ((MultigeometryEditorTool) activeTool)
						.getGeometries();
				for (final Geometry<?> geometry : geometries) {
					geometry.rescale(map.getRate(), map.getWorldShiftX(),
							map.getWorldShiftY());
					renderer.addRendrerGeometry(geometry);
				}
			} else {
				final Geometry<?> geometry = activeTool.getGeometry();
				if (geometry != null) {
					geometry.rescale(map.getRate(), map.getWorldShiftX(),
							map.getWorldShiftY());
					renderer.addRendrerGeometry(geometry);
				}
			}
		}
	}

	@Override
	public void mouseWheelMoved(final MouseWheelEvent e) {
		super.mouseWheelMoved(e);
	}

	@Override
	public void start() {
		// Order matters. The cursor is captured before any tool changes it, and new thread objects
		// are created on each start because a Java Thread cannot be started twice.
		super.start();
		defaultCursor = map.getCursor();
		map.addMapTopPainter(renderer);
		map.addEnvelopeChangedListener(renderer);
		registerInputMap();

		freezeToNewPoint = false;
		idleWorker = new IdleWorker();
		idleWorker.start();
		synchronizationThread = new SynchronizationThread();
		synchronizationThread.start();
	}

	/**
	 * Bindings are made WHEN_IN_FOCUSED_WINDOW on the map's parent, so Delete and Ctrl+Z act
	 * whenever the window has focus. The cast throws ClassCastException if the parent is not a
	 * JComponent.
	 */
	private void registerInputMap() {
		KeyStroke delete = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		KeyStroke undo = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
		JComponent container = (JComponent) map.getParent();
		InputMap  inputMap = container.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(delete, "delete");
		inputMap.put(undo, "undo");
		
		container.getActionMap().put("delete", 
				new AbstractAction() {
				
					@Override
					public void actionPerformed(ActionEvent actionEvent) {
						deleteSelectedGeometry();
					}
				});
		
		container.getActionMap().put("undo", 
				new AbstractAction() {
				
					@Override
					public void actionPerformed(ActionEvent actionEvent) {
						undo();
					}
				});
	}

	private void removeInputMap() {
		JComponent container = (JComponent) map.getParent();
		// Removes only the delete action from the parent's action map.
		container.getActionMap().remove("delete");
	}

	@Override
	public void stop() {
		
		// Does nothing while isEnabled() is false. Otherwise it reverses start(), and the
		// interrupts end both worker loops through their InterruptedException handlers.
		if(!isEnabled()) {
			return;
		}
		
		removeInputMap();
		map.setCursor(defaultCursor);
		idleWorker.interrupt();
		synchronizationThread.interrupt();
		map.removeMapTopPainter(renderer);
		map.removeZoomChangedListener(renderer);
		map.resetMap();
		
		super.stop();
	}

	/**
	 * Проверка геометрии на возможно сохранения
	 */
	protected boolean isValidForSave(final Geometry<?> geometry) {
		// Checks the target layer before JTS validity. Each failure shows its own message and
		// returns false, leaving the layer untouched.
		final Layer saveLayer = layerManager.getSelectedLayer();
		if (saveLayer == null) {
			DesktopMessageFactory.getInstance().showErrorMessage(
					SELECT_LAYER_FOR_SAVE);
			return false;
		}

		if (!geometry.getJtsGeometry().isValid()) {
			DesktopMessageFactory.getInstance().showErrorMessage(
					GEOMETRY_IS_INVALID);
			return false;
		}

		return true;
	}

	@Override
	public boolean save(final Geometry<?> geometry) {
		// Saves under the geometry's own id.
		return save(geometry, geometry.getId());
	}
	
	protected void createSavePoint(final Layer layer) {
		// Only save-point containers take part in undo. A failure is shown and logged but
		// swallowed, so the edit that follows still proceeds.
		if (layer.getGeometryContainer() instanceof SavePointGeometryContainer) {
			try {
				((SavePointGeometryContainer)layer.getGeometryContainer()).createSavePoint();
			} catch (final Exception e) {
				DesktopMessageFactory.getInstance().showErrorMessage(
						"Ошибка создания точки восстановления для слоя '"
								+ layer.getLayerDescriptor().getName() + "'",
						ERROR_TIMEOUT);
				logger.error(e.getMessage(), e);
			}
		}
	}

	@Override
	public boolean save(final Geometry<?> geometry, final long id) {
		if (isValidForSave(geometry)) {
			final Layer selectedLayer = layerManager.getSelectedLayer();

			// The save point is taken before the layer is changed, so a later rollBack restores
			// the state before the insert.
			createSavePoint(selectedLayer);

			// An auto-increment container is not passed the id, so the id argument goes unused in
			// that case.
			if (selectedLayer.getGeometryContainer() instanceof AutoIncrementContainer) {
				selectedLayer.addGeometry(geometry);
			} else {
				selectedLayer.addGeometry(geometry, id);
			}
			geometry.rescale(map.getRate(), map.getWorldShiftX(),
					map.getWorldShiftY());

			// Extent is recalculated because the new geometry may lie outside it. The undo entry
			// is added last, once the change is complete.
			map.calculateFullExtent();

			addUndoOperationFor(selectedLayer);
			return true;
		}
		return false;
	}

	@Override
	public boolean remove(final Geometry<?> geometry) {
		final Layer removeLayer = layerManager.getLayerOf(geometry);
		// A geometry that no layer claims is rejected before any save point is taken.
		if (removeLayer == null) {
			DesktopMessageFactory.getInstance().showErrorMessage(NOT_IN_LAYER);
			return false;
		}

		createSavePoint(removeLayer);
		removeLayer.removeGeometry(geometry);
		map.calculateFullExtent();

		addUndoOperationFor(removeLayer);
		return true;
	}

	@Override
	public boolean update(final Geometry<?> geometry) {
		final Layer updateLayer = layerManager.getLayerOf(geometry);
		if (updateLayer == null) {
			DesktopMessageFactory.getInstance().showErrorMessage(NOT_IN_LAYER);
			return false;
		}

		// Same validity rule as save, but the layer comes from the geometry itself rather than
		// from the selected layer.
		if (!geometry.getJtsGeometry().isValid()) {
			DesktopMessageFactory.getInstance().showErrorMessage(
					GEOMETRY_IS_INVALID);
			return false;
		}

		createSavePoint(updateLayer);
		geometry.setLabelString(geometry.getLabelString());
		updateLayer.updateGeometry(geometry);
		geometry.rescale(map.getRate(), map.getWorldShiftX(),
				map.getWorldShiftY());

		map.calculateFullExtent();

		addUndoOperationFor(updateLayer);
		return true;
	}

	/**
	 * Копировать геометрию в буфер
	 */
	@Override
	public void copySelectedGeometry() {
		// An empty or missing selection leaves the buffer unchanged, so an earlier copy survives.
		if (selectedGeometry == null || selectedGeometry.size() == 0) {
			return;
		}
		geometryBuffer.clear();
		for (final Geometry<?> g : selectedGeometry) {
			// The buffer holds clones rather than the selected objects themselves.
			geometryBuffer.add(g.clone());
		}
		// сбрасываем выделение
		if (activeTool instanceof SelectionEditorTool) {
			activeTool.reset();
		}
	}

	/**
	 * Вставить геометрию из буфера
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void pasteSelectedGeometry() {
		// Does nothing when the buffer is empty. After a paste the buffer is cleared, so pasting
		// again needs a new copy.
		if (geometryBuffer.size() > 0) {

			final Layer selectedLayer = layerManager.getSelectedLayer();
			if (selectedLayer == null) {
				DesktopMessageFactory.getInstance().showErrorMessage(
						SELECT_LAYER_FOR_PASTE);
			} else {
				for (final Geometry<?> g : geometryBuffer) {
					// Each pasted geometry gets its own save point and undo entry, so pasting 3
					// objects into one layer can add 3 entries for the same container.
					createSavePoint(selectedLayer);
					selectedLayer.addGeometry(g);
					addUndoOperationFor(selectedLayer);
				}
				if (activeTool instanceof SelectionEditorTool) {
					((SelectionEditorTool) activeTool)
							.setSelection(geometryBuffer);
				}
				geometryBuffer.clear();
			}
		}
	}

	/**
	 * Вырезать геометрию
	 */
	@Override
	public void cutSelectedGeometry() {
		// Copy must run first because delete removes the objects from their layers.
		copySelectedGeometry();
		deleteSelectedGeometry();
	}

	@Override
	public void deleteSelectedGeometry() {

		if (selectedGeometry == null || selectedGeometry.size() == 0) {
			return;
		}

		// Each geometry is removed from its own layer, with a save point and undo entry per
		// object.
		for (final Geometry<?> g : selectedGeometry) {
			final Layer removeLayer = layerManager.getLayerOf(g);
			createSavePoint(removeLayer);
			removeLayer.removeGeometry(g);
			addUndoOperationFor(removeLayer);
		}
		// сбрасываем выбранное
		if (activeTool != null) {
			activeTool.reset();
		}
		// The renderer gets fresh empty lists instead of having the shared ones cleared.
		renderer.setSelectedGeometry(new ArrayList<Geometry<?>>());
		renderer.setEditorGeometry(new ArrayList<Geometry<?>>());

		map.calculateFullExtent();
		map.resetMap();
	}

	/**
	 * Воздействие на активную геометрию с целью перерисовывания
	 */
	@Override
	public void forceRendering() {
		// Rebuilds the tool geometry and then resets the whole map.
		updateRenderGeometry();
		renderMap();
	}

	/**
	 * Устанавливаем курсор в редакторе
	 */
	@Override
	public void setCursor(final Cursor cursor) {
		// null means the cursor captured by start().
		if (cursor == null) {
			map.setCursor(defaultCursor);
		} else {
			map.setCursor(cursor);
		}
	}

	/**
	 * Обёртка метод для отрисовки карты
	 */
	private void renderMap() {
		map.resetMap();
	}

	/**
	 * Установка последующей точники с ручного ввода
	 * 
	 * @param distance
	 *            - растояние до последующей точки
	 */
	@Override
	public void manualEnter(final Double distance) {
		// храним ссылку на магнейтим
		MapPoint endPoint = magnifyContainer.magnify(lastMoved);
		if (endPoint == null) {
			endPoint = lastMoved;
		}
		// вычисляем угол поворота
		final double angl = GisUtils.getAngle(lastReleased.getCoordinate(),
				new Coordinate(lastReleased.getX() + 1, lastReleased.getY()),
				endPoint.getCoordinate());

		// вычисляем координату точки
		final MapPoint point = new MapPoint(Math.cos(angl) * distance
				+ lastReleased.getX(), Math.sin(angl) * distance
				+ lastReleased.getY());

		// создаём искуссвенное событие, что бы как бы ткнуть мышкой в карту
		final MouseEvent e = new MouseEvent(map, 0, 0, 0, 0, 0,
				MouseEvent.BUTTON1, false, MouseEvent.BUTTON1);

		activeTool.next(new EditorEvent(point, e));
		setLastReleased(point);

		// если поглотили событие, ничего не делаем
		if (e.isConsumed()) {
			return;
		}
		updateRenderGeometry();
	}

	@Override
	public void setDefaultTool(final EditorTool tool) {
		defaultTool = tool;
	}

	@Override
	public void layerVisibilyChanged(final Layer layer) {
	}

	@Override
	public void layerChanged(final Layer layer) {
		renderer.changeLayerState(layer);
	}

	@Override
	public void layersChanged(final List<Layer> layers) {
	}

	@Override
	public void layerRemoved(final Layer layer) {
	}

	/**
	 * Делаем активным какой-то определённый тул
	 */
	@Override
	public void activateTool(EditorTool tool) {
		// A selection tool turns snapping off. Every other tool turns it on and empties the editor
		// geometry in place, so the renderer keeps the same list reference.
		if (tool != null) {
			if (tool instanceof SelectionEditorTool) {
				magnifyContainer.setEnabled(false);
			} else {
				magnifyContainer.setEnabled(true);
				// сбрасываем геометрию редактора
				if (editorGeometry != null) {
					editorGeometry.clear();
				} else {
					editorGeometry = new ArrayList<Geometry<?>>();
				}
				renderer.setEditorGeometry(editorGeometry);
			}

			// если тул не модифицирует, сбрасываем геометрию
			if (!(tool instanceof ModifyEditorTool)) {
				// Non-modify tools drop the selection by clearing the list in place, which empties
				// it for every holder of that reference.
				if (selectedGeometry != null) {
					selectedGeometry.clear();
					renderer.setSelectedGeometry(selectedGeometry);
				} else {
					selectedGeometry = new ArrayList<Geometry<?>>();
				}
			} else {
				// передаём геометрию для модификации
				if(!((ModifyEditorTool) tool).setModifyGeometry(selectedGeometry)) {
					// если выделения не оказалось, то не работаем с тулом
					tool = defaultTool;
					tool.removeAllListeners();
					tool.addToolListener(this);
					tool.reset();
				}
			}
			renderer.enable();
		} else {

			// A null tool disables snapping and rendering; activeTool becomes null, so mouse input
			// returns to the map.
			magnifyContainer.setEnabled(false);
			renderer.disable();
		}
		activeTool = tool;
	}

	public GeometryProvider getGeometryProvider() {
		return provider;
	}

	@Override
	public void addMagnifyTool(final MagnifyTool tool) {
		magnifyContainer.addMagnifyTool(tool);
	}

	@Override
	public void removeMagnifyToll(final MagnifyTool tool) {
		magnifyContainer.removeMagnifyTool(tool);
	}

	@Override
	public void removeAllMagnifyTools() {
		magnifyContainer.removeAll();
	}

	@Override
	public void resetMagnify() {
		magnifyContainer.reset();
	}

	@Override
	public void addEditorInfoListener(final EditorInfoListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeEditorInfoListener(final EditorInfoListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Called with the snapped point after each tool-driven move.
	 */
	public void fireCoordinateChanged(final MapPoint coordinate) {
		for (final EditorInfoListener l : listeners) {
			l.coordinateChanged(coordinate);
		}
	}

	public void fireDistanceChanged(final Double distance) {
		for (final EditorInfoListener l : listeners) {
			l.distanceChanged(distance);
		}
	}

	/**
	 * Recentres both the magnify tools and the renderer's centre marker on the new click point.
	 */
	protected void setLastReleased(final MapPoint lastReleased) {
		this.lastReleased = lastReleased;
		magnifyContainer.setCenterPoint(lastReleased.getCoordinate());
		renderer.setCoordinateCenter(new CoordinateCenter(GisUtils
				.getGeometryFactory().createPoint(lastReleased.getCoordinate())));
		// Long.MIN_VALUE makes the subtraction in freezeOnPoint overflow to a negative value. No
		// freeze then fires until the pointer leaves the active distance and processFreezeEvent
		// records a real start time.
		freezeStartTime = Long.MIN_VALUE;
	}

	protected void setLastMoved(final MapPoint lastMoved) {
		this.lastMoved = lastMoved;
	}

	/**
	 * Polls freezeOnPoint every 100 ms until interrupted; the interrupt is the only way the loop
	 * ends.
	 */
	protected class IdleWorker extends Thread {
		public IdleWorker() {
			setName("CAD idle worker");
		}

		@Override
		public void run() {
			while (true) {
				try {
					sleep(100);
				} catch (final InterruptedException e) {
					return;
				}
				freezeOnPoint();
			}
		}
	}

	protected class SynchronizationThread extends Thread {
		public SynchronizationThread() {
			setName("CAD/Synchorniztion thread");
		}

		@Override
		public void run() {
			while (true) {
				try {
					sleep(SYNCHORNIZTION_DELAY);
				} catch (final InterruptedException e) {
					return;
				}
				// Throwable is caught per layer, so one failing container neither skips the other
				// layers nor ends the thread.
				for (final Layer l : layerManager.getListAllLayers()) {
					if (l.getGeometryContainer() instanceof DefaultGeometryContainer) {
						try {
							((DefaultGeometryContainer) l.getGeometryContainer())
									.synchronizeCache();
						} catch (final Throwable t) {
							logger.error(
									"Have an error while synchonizing containers",
									t);
						}
					}
				}
			}
		}
	}

	@Override
	public void layerStyleChanged(Layer layer) {
		renderer.changeLayerState(layer);
	}

	@Override
	public void envelopeLoaded(Envelope envelope) {
	}

	@Override
	public List<Geometry<?>> getSelectedGeometry() {
		return selectedGeometry;
	}

	@Override
	public void undo() {
		// Rolls back the most recent container. The entry is removed even if rollBack throws. The
		// banner is hidden when the list empties and shows the new count otherwise, and the active
		// tool is reset afterward.
		synchronized (undoList) {
			if (undoList.size() > 0) {
				try {
					undoList.get(undoList.size() - 1).rollBack();
				} catch (final Exception e) {
					DesktopMessageFactory.getInstance().showErrorMessage(
							"Ошибка отмены транзакции " + e.getMessage(),
							ERROR_TIMEOUT);
					logger.error(e.getMessage(), e);
				}
				undoList.remove(undoList.size() - 1);
				if (undoList.size() == 0) {
					DesktopMessageFactory.getInstance().hideMessage(commitMessageUID);
					commitMessage = null;
				} else {
					DesktopMessageFactory.getInstance().updateMessage(
									commitMessageUID,
									"<html>Есть не сохраненные изменения(" + undoList.size()
											+ ")<html>");
				}
			}
		}
		if (activeTool != null) {
			activeTool.reset();
		}
	}

	/**
	 * Pushes an entry only when the container actually holds a save point. The first entry creates
	 * the banner with undo and commit actions, and later entries only update its count.
	 */
	private void addUndoOperationFor(final Layer layer) {
		if (layer.getGeometryContainer() instanceof SavePointGeometryContainer) {
			final SavePointGeometryContainer gc = (SavePointGeometryContainer) layer.getGeometryContainer();
			if (gc.savePointsCount() > 0) {

				synchronized (undoList) {
					undoList.add(gc);
				}

				packUndoList();

				synchronized (undoList) {
					if (commitMessage == null) {
						commitMessage = new JQuestionMessageLine(
								"<html>Есть не сохраненные изменения("
										+ undoList.size() + ")<html>",
								"<html><a href=''>Отменить последнее</a></html>",
								"<html><a href=''>Сохранить</a></html>",
								new Runnable() {

									@Override
									public void run() {
										undo();
										map.resetMap();
									}
								}, new Runnable() {

									@Override
									public void run() {
										commitAll();
										map.resetMap();
									}
								});
						commitMessageUID = DesktopMessageFactory.getInstance()
								.showMessage(commitMessage);
					} else {
						DesktopMessageFactory.getInstance().updateMessage(
								commitMessageUID,
								"<html>Есть не сохраненные изменения("
										+ undoList.size() + ")<html>");
					}
				}
			}
		}
	}

	/**
	 * Функция преобрадований последовательности изменений
	 * <ol>
	 * <li>Row id 123 менялся: void => full, full => void, void => full, full => void </li>
	 * <li>Корректируем stack до: void => full, full => void</li>
	 * </ol>
	 */
	private void packUndoList() {
		// Walks from newest to oldest and keeps a container only as many times as it has save
		// points. Example: [A,B,A,A] with A holding 2 and B holding 1 is walked as A,A,B,A; the
		// last A is dropped, and reversing gives [B,A,A].
		synchronized (undoList) {
			final List<SavePointGeometryContainer> undoReversed = new ArrayList<SavePointGeometryContainer>();
			undoReversed.addAll(undoList);
			Collections.reverse(undoReversed);
			final Map<SavePointGeometryContainer, Integer> undoCounts = new HashMap<SavePointGeometryContainer, Integer>();
			undoList.clear();
			Integer undoCount;
			for (final SavePointGeometryContainer sp : undoReversed) {
				undoCount = undoCounts.get(sp);
				if(undoCount == null) {
					undoCount = sp.savePointsCount();
				}
				if (undoCount > 0) {
					undoList.add(sp);
					undoCounts.put(sp, --undoCount);
				}
			}
			Collections.reverse(undoList);
		}
	}

	/**
	 * Commits every entry, so a container listed twice gets commitChanges twice. A failure is
	 * shown and logged without stopping the loop, and the list and banner are cleared afterward.
	 */
	public void commitAll() {
		synchronized (undoList) {
			if (undoList.size() > 0) {
				for (final SavePointGeometryContainer sp : undoList) {
					try {
						sp.commitChanges();
					} catch (final Exception e) {
						DesktopMessageFactory.getInstance().showErrorMessage(
								"Ошибка применения транзакции " + e.getMessage(),
								ERROR_TIMEOUT);
						logger.error(e.getMessage(), e);
					}
				}
				undoList.clear();
				DesktopMessageFactory.getInstance().hideMessage(commitMessageUID);
				commitMessage = null;
			}
		}
		if (activeTool != null) {
			activeTool.reset();
		}
	}
}
