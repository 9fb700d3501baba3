/*
 * Builds a Swing layer-manager panel: a tree of layer groups and layers drawn by a JGroupPanel
 * over a GroupModel, under a title icon and a menu bar. Menu and mouse actions read the current
 * tree selection, turn it into layers or layer group contexts, and hand the work to command
 * objects that load, save, configure or commit to the server. Creating and deleting run inside a
 * DAO manager transaction set as the layers container's context, then update the LayerManager, the
 * tree model and the view. CAD menu entries only relay calls to registered CadToolsListeners, and
 * tree visibility changes are pushed to layers and the map.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.GroupLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.container.FileGeometryContainer;
import ru.cyneza.container.ReadOnlyContainer;
import ru.cyneza.geo.app.command.OpenSelectMapDialog;
import ru.cyneza.geo.app.command.SaveLayerManagerState;
import ru.cyneza.geo.app.command.ShowConfirmDialog;
import ru.cyneza.geo.app.command.layers.DuplicateMap;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.dao.RemoteContextDao;
import ru.cyneza.geo.gui.JDialogs;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.carcase.map.MapToolBarComponent;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.layermanager.commands.CommitToServer;
import ru.cyneza.geo.gui.layermanager.commands.ConfigureLayer;
import ru.cyneza.geo.gui.layermanager.commands.ConfigureLayerGroup;
import ru.cyneza.geo.gui.layermanager.commands.LoadLayers;
import ru.cyneza.geo.gui.layermanager.commands.SaveAllDescriptors;
import ru.cyneza.geo.gui.layermanager.commands.SaveAllStyles;
import ru.cyneza.geo.gui.layermanager.commands.SaveToFile;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.layers.container.LayersContainer;
import ru.cyneza.geo.lazy.LazyBean;
import ru.cyneza.geo.lazy.LazyBeanBuilder;
import ru.cyneza.geo.lazy.LazyRunnable;
import ru.cyneza.geo.managers.LayerServiceManager;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.models.layers.InternalStyle;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.LayerGroup;
import ru.cyneza.geo.models.layers.LayerGroupDescritptor;
import ru.cyneza.geo.models.layers.NullInternalStyle;
import ru.cyneza.geo.models.layers.RemoteContextDesktop;
import ru.cyneza.geo.models.layers.UserGCDescriptor;
import ru.cyneza.geo.models.layers.container.GDContainer;
import ru.cyneza.geo.models.layers.container.StyleContainer;
import ru.cyneza.geo.models.layers.context.LayerContext;
import ru.cyneza.geo.models.layers.context.LayerGroupContext;

/**
 * Besides supplying the toolbar components, the class listens to every Group and Element it
 * creates and to the remote layer manager dialog. setDaoManagerFactory must be called before any
 * action that opens a DAO manager, because getDaoManagerFactory is dereferenced without a check.
 * setMapContext is optional: visibility changes skip the map while it is null.
 */
public class JLayerManagerComponent
        implements
            MapToolBarComponent,
            GroupElementListener,
            RemoteLayerManagerActions {

    /**
     * User-facing texts; the ones passed to showError are shown with the ERROR prefix in front,
     * for example "Ошибка: " followed by NO_LAYERS.
     */
    private static final String PLEASE_WAIT_LOADING = "Подождите пожалуйста, идет загрузка...";
    private static final String ERROR_SETTING_RIGHT_LAYER_NOT_FOUND = "Ошибка применения прав, слой не найден";
    private static final String DELETE = "Удалить";
    private static final String OPTIONS = "Настроики";
    private static final String CREATE_LAYER = "Создать слой";
    private static final String CREATE_GROUP = "Создать группу";
    private static final String NOTHING_TO_SAVE = "Среди выбраных элементов нет доступных для сохранения";
    private static final String NOT_RIGHT_GROUP = "Группа не явлеятся группой слоя";
    private static final String UNABLE_CREATE_LAYER_WITHOUT_GROUP = "Невозможно создать слой вне группы";
    private static final String WARNING = "Внимание";
    private static final String UNABLE_REDO_IF_PROCESS = "Операция являтся не обратимой, продолжить?";
    private static final String NOT_LAYER = "Выделенный объект не является слоем";
    private static final String LAYER_TO_CONFIG = "Выберите слой для настройки";
    private static final String NOT_GTOUP = "Выделенный объект не является группой";
    private static final String GROUP_TO_CONFIG = "Выберите группу для настройки";
    private static final String SELECT_WHAT_TO_SAVE = "Выберите элементы для сохранения";
    private static final String SAVE_STYLE_SELECT = "Выберите элементы для сохранения стиля";
    private static final String NO_LAYERS = "Не выбран ни один слой";
    private static final String SELECT_ELEMENTS_FOR_STYLES = "Выберите элементы для применения стилей";
    private static final String SELECT_ELEMENT_FOR_CONFIG = "Выберите элемент для настройки";
    private static final String PLEASE_WAIT_SAVING = "Подождите пожалуйста, идет сохранение данных";
    private static final String SAVE_READONLY_ERROR = "Некоторые слои не могут быть сохранены в файл поскольку они доступны только для просмотра";
    private static final String ERROR = "Ошибка: ";

    private static final String NOTING_SELECTED = "Ничего не выбранно";
	private static final Logger logger = LoggerFactory
			.getLogger(JLayerManagerComponent.class);
	
	/**
	 * Filter labels, extensions and default folders for the layer and style file dialogs. The save
	 * actions also append the matching extension to the chosen file name; the load actions use the
	 * chosen file as it is.
	 */
	private static final String FILTER_4GEO_LAYERS_FILE = "Слои 4geo (*.layer)"; 
	private static final String LAYERS_EXTENSION = "layer"; 
	private static final String LAYERS_DEFAULT_FOLDER = "var/layers/"; 
	private static final String STYLE_DEFAULT_FOLDER = "var/styles/"; 
	private static final String STYLES_EXTENSION = "style"; 
    private static final String FILTER_4GEO_STYLES_FILE = "Стили 4geo (*.style)"; 
    
	/**
	 * Returned by getNorthComponent; nothing in this class adds children to it, so the title and
	 * menu bar live in the north part of centerComponent instead.
	 */
	protected JComponent layersControl;
	protected JComponent centerComponent;
	protected JGroupPanel groupControl;
	protected LayerManager layerManager;
	protected GroupModel model;
	protected final JMenuBar menuBar;
	/**
	 * Timestamp of the last mouse release handled on the tree, 0 until the first one; lets the
	 * tree listener skip a release that carries the same timestamp.
	 */
	protected long lastClicked;
	/**
	 * Source of the random suffixes in new style names and data source names built by createLayer.
	 */
	protected final Random random = new Random();
	/**
	 * The remote layer manager dialog is built on the first getBean call, from the layer service
	 * manager and the style passed to the constructor.
	 */
	protected final LazyBean<JRemoteLayerManagerDialog> remoteLayerManagerDialog;
	
	private Style style;
	private DaoManagerFactory daoManagerFactory;
	private MapContext mapContext;
	private LayerServiceManager layerServiceManager;
    
    /**
     * Receivers of the CAD commands from the edit and service menus; each fire method calls them
     * in the order they were added.
     */
    private List<CadToolsListener> toolsListeners = new ArrayList<CadToolsListener>();
	
	/**
	 * Kept as fields because nothingSelectedAction and someSelectedAction switch their enabled
	 * state when the selection changes; the create items stay enabled at all times.
	 */
	private JMenuItem configureLayerItem;
	private JMenuItem configureLayerItemPopUp;
	private JMenuItem deleteLayerItemPopUp;
	private JMenuItem deleteLayerItem;
	private JMenuItem saveToFile;
	private JMenuItem saveStylesToFile;
	private JMenuItem loadStylesFromFile;
	/**
	 * One upload dialog is reused for every commit; commitAction gives it a fresh RemoteRight
	 * model each time.
	 */
	private JUploadDialog uploadDialog;
    private JMenu editMenu;
	
	/**
	 * The order matters: the fields are set before RootGroupComponent reads getLayerManager, both
	 * menus are built before nothingSelectedAction disables their items, and createGroups fills
	 * the model after the listeners exist.
	 */
	public JLayerManagerComponent(LayerManager layerManager, Style style, LayerServiceManager layerServiceManager) {
	    lastClicked = 0;
	    remoteLayerManagerDialog = new LazyBeanBuilder()
		    .addParameter(layerServiceManager)
		    .addParameter(Style.class, style)
		    .getLazyBean(JRemoteLayerManagerDialog.class);
	    // Runs once, right after the lazy dialog is created, so this component receives the
	    // dialog's actions without building the dialog at construction time.
	    remoteLayerManagerDialog.setAfterCreateAction(new LazyRunnable<JRemoteLayerManagerDialog>() {
                
                @Override
                public void run(JRemoteLayerManagerDialog bean) {
                    bean.addActionListener(JLayerManagerComponent.this);
                }
            });
	    setStyle(style);
	    setLayerManager(layerManager);
	    setLayerServiceManager(layerServiceManager);
		this.centerComponent = new JTransparentPanel();
		this.layersControl = new JTransparentPanel();
		this.groupControl = new JGroupPanel();
		this.groupControl.setStyle(getStyle());
		// The model root wraps the LayerManager; createGroups and createGroupAction add one Group
		// per layer group beneath it.
		this.model = new GroupModel(new RootGroupComponent(getLayerManager()));
		this.groupControl.setModel(model);
		
        JPanel northControl = new JTransparentPanel();
        GroupLayout northLayout = new GroupLayout(northControl);
        northControl.setLayout(northLayout);
        menuBar = new JMenuBar();
        
        JLabel title = new JLabel(style.getLMTitleIcon());
        title.setBorder(new EmptyBorder(7, 0, 7, 0));
        
        // Title and menu bar share one column and may stretch to any width; vertically they are
        // stacked with the title on top.
        northLayout.setHorizontalGroup(
                northLayout.createParallelGroup()
                    .addComponent(title, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                    .addComponent(menuBar, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE));
        
        northLayout.setVerticalGroup(
                northLayout.createSequentialGroup()
                .addComponent(title)
                .addComponent(menuBar));
        
        
        // groupControl sits in the NORTH of a BorderLayout panel, so it keeps its preferred height
        // and does not stretch to the viewport height. The variable is then reassigned to the
        // scroll pane that wraps this panel, and the calls after that reassignment style the
        // scroll pane.
        JComponent decorator = new JPanel();
        decorator.setOpaque(false);
        decorator.setDoubleBuffered(false);
        decorator.setBorder(new EmptyBorder(0, 0, 0, 0));
        decorator.setLayout(new BorderLayout());
        decorator.add(groupControl, BorderLayout.NORTH);
		decorator = new JScrollPane(decorator, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		decorator.setOpaque(false);
		decorator.setDoubleBuffered(false);
        decorator.setBorder(new EmptyBorder(0, 0, 0, 0));
        centerComponent.setLayout(new BorderLayout());
        centerComponent.add(northControl, BorderLayout.NORTH);
		centerComponent.add(decorator, BorderLayout.CENTER);
		// The left inset clears the plash and its shadow plus two pixels; with a plash width of 10
		// and a shadow of 3 it is 15, with top 0, bottom 20 and right 12.
		centerComponent.setBorder(new EmptyBorder(0, getStyle().getPlashWidth() + getStyle().getPlashShadowWeight() + 2, 20, 12));
		centerComponent.setOpaque(false);
		centerComponent.setDoubleBuffered(false);
		uploadDialog = new JUploadDialog();
		// The selection listener may be registered before the menus exist because it only runs on
		// later selection changes; nothingSelectedAction, by contrast, needs the menu items and
		// comes last.
		initilizeActions();
		createMenuBar();
		createPopUpMenu();
		createGroups();
		nothingSelectedAction();
	}

    /**
     * Registers the single selection-change handler, which keeps the menu items' enabled state and
     * the LayerManager's selected layer in step with the tree.
     */
    private void initilizeActions() {
	    groupControl.addSelectionChangeAction(new Runnable() {
                @Override
                public void run() {
                    // Any non-empty selection, even one holding only groups, enables every
                    // selection-dependent item; each action checks the object types itself.
                    if (groupControl.getSelected().size() == 0 ) {
                        nothingSelectedAction();
                    }else {
                        someSelectedAction();
                    }
                    // getLastSelected may be null when the selection is empty; then no layer is
                    // selected.
                    GroupElement element = groupControl.getLastSelected();
                    Object object = element == null ? null : element.getGroupComponent().getObject();
                    // Only a Layer becomes the manager's selected layer; a selected group, or no
                    // selection at all, sets it to null.
                    if (object instanceof Layer) {
                        layerManager.setSelectedLayer(((Layer)object));
                    }else {
                        layerManager.setSelectedLayer(null); 
                    }
                    
                }
            });
        
    }

    /**
     * Disables every item that works on the selection, in both the menu bar and the popup; the
     * mirror image is someSelectedAction.
     */
    private void nothingSelectedAction() {
	    deleteLayerItem.setEnabled(false);
        configureLayerItem.setEnabled(false);
        deleteLayerItemPopUp.setEnabled(false);
        configureLayerItemPopUp.setEnabled(false);
        saveToFile.setEnabled(false);
        saveStylesToFile.setEnabled(false);
        loadStylesFromFile.setEnabled(false);
    }
	
	private void someSelectedAction() {
	    deleteLayerItem.setEnabled(true);
        configureLayerItem.setEnabled(true);
        deleteLayerItemPopUp.setEnabled(true);
        configureLayerItemPopUp.setEnabled(true);
        saveToFile.setEnabled(true);
        saveStylesToFile.setEnabled(true);
        loadStylesFromFile.setEnabled(true);
    }
	
	/**
	 * Builds the right-click menu with the same four actions as the Layers menu; its configure and
	 * delete items are fields so the selection handler can toggle them.
	 */
	private void createPopUpMenu() {
	    JPopupMenu layersMenu = new JPopupMenu();

	    JMenuItem addLayerItemPopUp = new JMenuItem(CREATE_LAYER);
        JMenuItem addGroupItemPopUp = new JMenuItem(CREATE_GROUP);
        configureLayerItemPopUp = new JMenuItem(OPTIONS);
        deleteLayerItemPopUp = new JMenuItem(DELETE);

        addLayerItemPopUp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                createLayerAction();
            }
        });

        addGroupItemPopUp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                createGroupAction();
            }
        });

        configureLayerItemPopUp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                configurateItemAction();

            }
        });

        deleteLayerItemPopUp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                confirmDeleteAction();
            }
        });

        layersMenu.add(addLayerItemPopUp);
        layersMenu.add(addGroupItemPopUp);
        layersMenu.add(configureLayerItemPopUp);
        layersMenu.add(deleteLayerItemPopUp);
        

        groupControl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // A release whose timestamp equals the last handled one is skipped, so the same
                // release is never processed twice.
                if (lastClicked == e.getWhen()) {
                    return;
                }
                // Button 3 opens the popup at the pointer; any other button with a click count
                // above 1 configures the last selected element, the same as the Options item.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    layersMenu.show(e.getComponent(), e.getX(), e.getY());
                }else if (e.getClickCount() > 1) {
                    configurateItemAction();
                }
                
                lastClicked = e.getWhen();
            }
        });
    }

    /**
     * Dispatches on the type of the last selected element's object: a Layer opens layer settings,
     * a LayerGroup opens group settings, and any other type does nothing.
     */
    protected void configurateItemAction() {
        GroupElement layerElement = groupControl.getLastSelected();
        if (layerElement == null) {
            showError(SELECT_ELEMENT_FOR_CONFIG);
            return;
        }
        if (layerElement.getGroupComponent().getObject() instanceof Layer) {
            configureLayerAction();
        }else if (layerElement.getGroupComponent().getObject() instanceof LayerGroup) {
            configureGroupAction();
        }
    }

    /**
     * Builds the File, Service, Edit, Layers and Server menus. Items that read or write files or
     * reach the server act on mouse release, and only when JUtils reports the release over the
     * item. Their work runs in a SwingWorker, off the event dispatch thread.
     */
    private void createMenuBar() {
		JMenu layersMenu = new JMenu("Слои");
		JMenuItem addLayerItem = new JMenuItem(CREATE_LAYER);
		JMenuItem addGroupItem = new JMenuItem(CREATE_GROUP);
		configureLayerItem = new JMenuItem(OPTIONS);
		deleteLayerItem = new JMenuItem(DELETE);
		addLayerItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				createLayerAction();
			}
		});
		addGroupItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				createGroupAction();
			}
		});
		configureLayerItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				configurateItemAction();
			}
		});
		deleteLayerItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				confirmDeleteAction();
			}
		});
		layersMenu.add(addLayerItem);
		layersMenu.add(addGroupItem);
		layersMenu.add(configureLayerItem);
		layersMenu.add(deleteLayerItem);

        JMenu fileMenu = new JMenu("Файл");
        saveToFile = new JMenuItem("Сохранить");
        // The worker's done is empty, so nothing is done on the dispatch thread after the save
        // finishes; any messages come from saveToFileAction itself.
        saveToFile.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    new SwingWorker<Object, Object>() {

                        @Override
                        protected Object doInBackground() throws Exception {
                            saveToFileAction();
                            return null;
                        }

                        @Override
                        protected void done() {

                        }
                    }.execute();
                }
            }
        });
        
        JMenuItem loadFromFile = new JMenuItem("Загрузить");
        loadFromFile.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    new SwingWorker<Object, Object>() {
                        
                        @Override
                        protected Object doInBackground() throws Exception {
                            loadFromFileAction();
                            return null;
                        }

                        @Override
                        protected void done() {
                            
                        }
                    }.execute();
                }
            }
        });
        
        JMenuItem selectMap = new JMenuItem("Выбрать карту...");
        selectMap.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The select-map command receives this component; duplicating a map, below, is
                // executed with a null argument.
                new OpenSelectMapDialog().execute(JLayerManagerComponent.this);
            }
        });
        
        JMenuItem duplicateMap = new JMenuItem("Дублировать карту...");
        duplicateMap.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                new DuplicateMap().execute(null);
            }
        });

        fileMenu.add(saveToFile);
        fileMenu.add(loadFromFile);
        fileMenu.add(selectMap);
        fileMenu.add(duplicateMap);
        
        JMenu serviceMenu = new JMenu("Сервис");
        
        // The check boxes start as on, on, on and off. A release only tells the listeners to
        // toggle; the check box state itself is not passed along.
        JCheckBoxMenuItem coordinateMagnify = new JCheckBoxMenuItem("Координатная привязка", true);
        coordinateMagnify.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    fireToggleCoordinateMagnify();
                }
            }
        });
        
        JCheckBoxMenuItem angleMagnify = new JCheckBoxMenuItem("Полярная привязка", true);
        angleMagnify.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    fireToggleAngleMagnify();
                }
            }
        });
        
        JCheckBoxMenuItem intersectsMagnify = new JCheckBoxMenuItem("Привязка пересечений", true);
        intersectsMagnify.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    fireToggleIntersectsMagnify();
                }
            }
        });
        
        JCheckBoxMenuItem parallelMagnify = new JCheckBoxMenuItem("Параллельная привязка", false);
        parallelMagnify.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    fireToggleParallelMagnify();
                }
            }
        });
        
        JMenuItem resetMagnify = new JMenuItem("Сбросить привязки");
        resetMagnify.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    fireResetMagnify();
                }
            }
        });
        
        serviceMenu.add(coordinateMagnify);
        serviceMenu.add(angleMagnify);
        serviceMenu.add(intersectsMagnify);
        serviceMenu.add(parallelMagnify);
        serviceMenu.add(resetMagnify);
        
        // Kept as a field so addEditMenuItem can append items after construction.
        editMenu = new JMenu("Редактировать");
        
        JMenuItem copyGeometry = new JMenuItem("Копировать");
        copyGeometry.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {    
                    fireCopy();
                }
            }
        });
        
        JMenuItem pasteGeometry = new JMenuItem("Вставить");
        pasteGeometry.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {    
                    firePaste();
                }
            }
        });
        
        JMenuItem translateGeometry = new JMenuItem("Переместить");
        translateGeometry.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {    
                    fireTranslate();
                }
            }
        });
        
        
        JMenuItem rotateGeometry = new JMenuItem("Повернуть");
        rotateGeometry.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    fireRotate();
                }
            }
        });
        
        
        JMenuItem removeGeometry = new JMenuItem("Удалить");
        removeGeometry.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    fireDelete();
                }
            }
        });
        
        JMenuItem joinGeometry = new JMenuItem("Объеденить");
        joinGeometry.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    fireJoin();
                }
            }
        });
        
        
        editMenu.add(copyGeometry);
        editMenu.add(pasteGeometry);
        editMenu.add(translateGeometry);
        editMenu.add(rotateGeometry);
        editMenu.add(removeGeometry);
        editMenu.add(joinGeometry);
        
        // The Styles submenu is added inside the File menu further down, not to the menu bar.
        JMenu styleMenu = new JMenu("Стили");
        saveStylesToFile = new JMenuItem("Сохранить");
        saveStylesToFile.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                	new SwingWorker<Object, Object>() {
                        
                        @Override
                        protected Object doInBackground() throws Exception {
                            saveStylesToFileAction();
                            return null;
                        }

                        @Override
                        protected void done() {
                            
                        }
                    }.execute();
                }
            }
        });
        loadStylesFromFile = new JMenuItem("Загрузить");
        loadStylesFromFile.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                	new SwingWorker<Object, Object>() {
                        
                        @Override
                        protected Object doInBackground() throws Exception {
                            loadStylesFromFileAction();
                            return null;
                        }

                        @Override
                        protected void done() {
                            
                        }
                    }.execute();
                }
            }
        });
        
        styleMenu.add(saveStylesToFile);
        styleMenu.add(loadStylesFromFile);
        
        fileMenu.add(styleMenu);
        
        JMenu serverMenu = new JMenu("Сервер");
        
        JMenuItem commitToServer = new JMenuItem("Отправить на сервер");
        commitToServer.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    new SwingWorker<Object, Object>() {
                        @Override
                        protected Object doInBackground() throws Exception {
                            commitAction();
                            return null;
                        }

                        @Override
                        protected void done() {

                        }
                    }.execute();
                }
            }
        });
        
        JMenuItem loadFromServer = new JMenuItem("Менеджер слоев");
        loadFromServer.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    new SwingWorker<Object, Object>() {
                        
                        @Override
                        protected Object doInBackground() throws Exception {
                            openRemoteLayerManagerAction();                          
                            return null;
                        }

                        @Override
                        protected void done() {
                            
                        }
                    }.execute();
                }
            }
        });
        
        
        serverMenu.add(commitToServer);
        serverMenu.add(loadFromServer);
		
		// Menu bar order: File, Service, Edit, Layers, Server.
		menuBar.add(fileMenu);
		menuBar.add(serviceMenu);
		menuBar.add(editMenu);
		menuBar.add(layersMenu);
		menuBar.add(serverMenu);
	}
	
	
    /**
     * Each fire method forwards one menu command to every CadToolsListener, in registration order;
     * with no listeners the command has no effect.
     */
    protected void fireJoin() {
        for (CadToolsListener l : toolsListeners) {
            l.join();
        }
    }

    protected void fireResetMagnify() {
        for (CadToolsListener l : toolsListeners) {
            l.resetMagnify();
        }
    }

    protected void fireToggleParallelMagnify() {
        for (CadToolsListener l : toolsListeners) {
            l.toggleParallelMagnify();
        }
    }

    protected void fireToggleIntersectsMagnify() {
        for (CadToolsListener l : toolsListeners) {
            l.toggleIntersectsMagnify();
        }
    }

    protected void fireToggleAngleMagnify() {
        for (CadToolsListener l : toolsListeners) {
            l.toggleAngleMagnify();
        }
    }

    protected void fireToggleCoordinateMagnify() {
        for (CadToolsListener l : toolsListeners) {
            l.toggleCoordinateMagnify();
        }
    }

    protected void fireDelete() {
        for (CadToolsListener l : toolsListeners) {
            l.delete();
        }
    }

    protected void fireRotate() {
        for (CadToolsListener l : toolsListeners) {
            l.rotate();
        }
    }

    protected void fireTranslate() {
        for (CadToolsListener l : toolsListeners) {
            l.translate();
        }
    }

    protected void firePaste() {
        for (CadToolsListener l : toolsListeners) {
            l.paste();
        }
    }

    protected void fireCopy() {
        for (CadToolsListener l : toolsListeners) {
            l.copy();
        }
    }

    /**
     * Runs on the worker thread: it fetches the list of available server layers, wraps it in a
     * RemoteElement root and installs a RemoteModel on the lazily created dialog. Only the
     * setVisible call is posted to the event dispatch thread. A null list leaves the dialog
     * closed.
     */
    private void openRemoteLayerManagerAction() {
		List<RemoteElement> availableLayers = getLayerServiceManager().getAvailableLayers();
		if (availableLayers != null) {
			RemoteElement root = new RemoteElement(availableLayers);
			remoteLayerManagerDialog.getBean().getLayerManager().setModel(new RemoteModel(root));
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					remoteLayerManagerDialog.getBean().setVisible(true);
				}
			});
		}
	}

    /**
     * Applies styles from a chosen file to the selected layers; a selected group contributes all
     * of its layers. An empty selection shows an error before the file dialog opens. A cancelled
     * dialog, which returns null, ends the action silently.
     */
    protected void loadStylesFromFileAction() {
    	List<GroupElement> elements = groupControl.getSelected();
		if (elements.size() == 0){
			showError(SELECT_ELEMENTS_FOR_STYLES);
			return;
		}
        File file = JDialogs.showFildeDialog(new FileNameExtensionFilter(FILTER_4GEO_STYLES_FILE, STYLES_EXTENSION, STYLES_EXTENSION), STYLE_DEFAULT_FOLDER);
        if (file == null) {
            return;
        }
        List<Layer> layers = getLayersFormElements(elements);
        // Reached when the selection holds neither layers nor groups; for example, a group with no
        // layers yields an empty list.
        if (layers.size() == 0) {
        	showError(NO_LAYERS);
        }else {
        	// The wait message is shown before the command runs and hidden after execute returns,
        	// so it stays up for the whole load.
        	long uid = DesktopMessageFactory.getInstance().showTemporalInfoMessage(PLEASE_WAIT_LOADING);
            new LoadLayers().execute(new LoadLayers.LoadLayersFromFile(layers, file));
            DesktopMessageFactory.getInstance().hideMessage(uid);
        }
	}

	/**
	 * Returns one LayerGroupContext per selected group, plus one per directly selected layer that
	 * was not already covered by a selected group. It returns null only for an empty selection,
	 * after showing an error. All lookups share one DAO manager, which is closed at the end.
	 */
	private List<LayerGroupContext> getLayersContextFromSelection() {
		List<GroupElement> elements = groupControl.getSelected();
		if (elements.size() == 0) {
			showError(SELECT_WHAT_TO_SAVE);
			return null;
		}
		DaoManagerDesktop daoManager = getDaoManagerFactory().createDaoManager();
		RemoteContextDao remoteContextDao = daoManager.getRemoteContextDao(); 
		List<LayerGroupContext> lgContext = new ArrayList<LayerGroupContext>();
		List<Layer> alredyAdded = new ArrayList<Layer>();
		// First pass, groups only: their writable layers are recorded in alredyAdded, so the
		// second pass skips a layer whose group was also selected, whatever the selection order.
		for (GroupElement element : elements) {
			if (element.getGroupComponent().getObject() instanceof LayerGroup) {
				LayerGroup group  = (LayerGroup) element.getGroupComponent().getObject();
				List<LayerContext> context = new ArrayList<LayerContext>();
				for (Layer layer : group.getLayers()) {
					// Read-only layers are left out, with one error message for each of them; the
					// other layers are still saved.
					if (layer.getGeometryContainer() instanceof ReadOnlyContainer) {
						showError(SAVE_READONLY_ERROR);
					}else {
						context.add(createLayerContext(layer, remoteContextDao));
						alredyAdded.add(layer);
					}
				}
				// The group context is added even when all its layers were read-only; in that case
				// its layer list is empty, which saveToFileAction detects by counting.
				lgContext.add(createGroupContext(group, remoteContextDao, context));
			}
		}
		// Second pass: each remaining layer is wrapped alone in a context of its parent group.
		// Selecting group G with layers A and B, and layer C from group H, gives [G{A,B}, H{C}].
		// Selecting C and D from H gives [H{C}, H{D}].
		for (GroupElement element : elements) {
			if (element.getGroupComponent().getObject() instanceof Layer) {
				// The parent is found by searching the model from the root and is cast to
				// LayerGroup, so a layer element's parent here must be a layer group.
				GroupElement parent = model.findParent(model.getRoot(), element);
				Layer layer = (Layer) element.getGroupComponent().getObject();
				LayerGroup layerGroup = (LayerGroup) parent.getGroupComponent().getObject();
				if (!alredyAdded.contains(layer)) {
					if (layer.getGeometryContainer() instanceof ReadOnlyContainer) {
						showError(SAVE_READONLY_ERROR);
					}else {
						List<LayerContext> context = new ArrayList<LayerContext>();
						context.add(createLayerContext(layer, remoteContextDao));
						lgContext.add(createGroupContext(layerGroup, remoteContextDao, context));						
					}
				}
			}
		}
		daoManager.close();
		return lgContext;
	}

	/**
	 * Each layer context always carries its descriptor id as "localId"; "remoteId" is added only
	 * when a remote mapping exists for that local id.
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
	 * Same attribute rule as createLayerContext, applied to a group: "localId" comes from the
	 * group id, and "remoteId" only if a mapping exists.
	 */
	private LayerGroupContext createGroupContext(LayerGroup group,
			RemoteContextDao remoteContextDao, List<LayerContext> context) {
		LayerGroupContext groupContext = new LayerGroupContext(group.getGroupName(), context);
		RemoteContextDesktop remoteContext = remoteContextDao.findRemoteContexByLocalId(group.getId());
		if (remoteContext != null) {
			groupContext.setAttribute("remoteId", remoteContext.getRemoteId());
		}
		groupContext.setAttribute("localId", group.getId());
		return groupContext;
	}

	/**
	 * Saves the styles of the selected layers, with groups expanded to their layers, into a chosen
	 * file. The order of checks is the same as when loading styles, except that the extension is
	 * appended to the chosen name.
	 */
	protected void saveStylesToFileAction() {
    	List<GroupElement> elements = groupControl.getSelected();
		if (elements.size() == 0){
			showError(SAVE_STYLE_SELECT);
			return;
		}
        File file = JDialogs.showFildeDialog(new FileNameExtensionFilter(FILTER_4GEO_STYLES_FILE, STYLES_EXTENSION, STYLES_EXTENSION), STYLE_DEFAULT_FOLDER);
        if (file == null) {
            return;
        }
        // The extension is always appended: choosing "roads" gives "roads.style" in the same
        // folder.
        file = new File(file.getParentFile(), file.getName() + "." + STYLES_EXTENSION);
        List<Layer> layers = getLayersFormElements(elements);
        if (layers.size() == 0) {
        	showError(NO_LAYERS);
        }else {
        	long uid = DesktopMessageFactory.getInstance().showTemporalInfoMessage(PLEASE_WAIT_SAVING);
	        new SaveToFile().execute(new SaveToFile.LayerStyleData(layers, file));
	        DesktopMessageFactory.getInstance().hideMessage(uid);
        }
	}

	/**
	 * Collects the Layer objects of the selection in selection order, expanding each group to its
	 * layers. The contains check applies only to layers reached through a group: with [layer A,
	 * group G{A,B}] the result is [A, B], while with [group G{A,B}, layer A] A is added again and
	 * the result is [A, B, A].
	 */
	protected List<Layer> getLayersFormElements(List<GroupElement> elements) {
		List<Layer> layers = new ArrayList<Layer>();
    	for (GroupElement element : elements) {
			if (element.getGroupComponent().getObject() instanceof Layer) {
				layers.add((Layer) element.getGroupComponent().getObject());
			}else if (element.getGroupComponent().getObject() instanceof LayerGroup) {
				LayerGroup layerGroup = (LayerGroup) element.getGroupComponent().getObject();
				for (Layer layer : layerGroup.getLayers()) {
					if (!layers.contains(layer)) {
						layers.add(layer);
					}
				}
			}
		}
		return layers;
	}

	/**
	 * Loads layers from a chosen file. The empty list given to the command means that no existing
	 * layers are targeted, unlike when loading styles.
	 */
	protected void loadFromFileAction() {
        File file = JDialogs.showFildeDialog(new FileNameExtensionFilter(FILTER_4GEO_LAYERS_FILE, LAYERS_EXTENSION, LAYERS_EXTENSION), LAYERS_DEFAULT_FOLDER);
        if (file == null) {
            return;
        }
        long uid = DesktopMessageFactory.getInstance().showTemporalInfoMessage(PLEASE_WAIT_LOADING);
        new LoadLayers().execute(new LoadLayers.LoadLayersFromFile(new ArrayList<Layer>(), file));
        DesktopMessageFactory.getInstance().hideMessage(uid);
    }

    /**
     * Rebuilds the tree from the LayerManager's current groups: the model is cleared first, so the
     * groups are not added twice.
     */
    public void recreateGroups() {
        groupControl.getModel().clear();
        createGroups();
        groupControl.update();
    }

    /**
     * Gathers contexts first and asks for the file only when at least one layer is saveable, so
     * the file dialog never appears for a selection of read-only layers.
     */
    protected void saveToFileAction() {
        List<LayerGroupContext> layersContextFromSelection = getLayersContextFromSelection();
        if (layersContextFromSelection == null) {
            return;
        }
        // Adds up the layer contexts of all groups; with G{} and H{C} the count is 1 and the save
        // goes ahead, while all-empty groups give 0 and an error.
        int countLayers = 0;
        for (LayerGroupContext lgContext : layersContextFromSelection) {
        	countLayers += lgContext.getLayersContext().size();
		}
        if (countLayers  == 0) {
            showError(NOTHING_TO_SAVE);
            return;
        }
        File file = JDialogs.showFildeDialog(new FileNameExtensionFilter(FILTER_4GEO_LAYERS_FILE, LAYERS_EXTENSION, LAYERS_EXTENSION), LAYERS_DEFAULT_FOLDER);
        if (file == null) {
            return;
        }
        // As with styles, the extension is always appended, so "map" becomes "map.layer".
        file = new File(file.getParentFile(), file.getName() + "." + LAYERS_EXTENSION);
        if (layersContextFromSelection != null) {
            long uid = DesktopMessageFactory.getInstance().showTemporalInfoMessage(PLEASE_WAIT_SAVING);
            new SaveToFile().execute(new SaveToFile.LayerGroupContextData(layersContextFromSelection, file));
            DesktopMessageFactory.getInstance().hideMessage(uid);
        }
    }

	/**
	 * Commits the selection to the server. When the selection contains new contexts, it first asks
	 * for access rights in the upload dialog and, after a successful commit, grants those rights
	 * to each newly created remote object. Otherwise it commits directly without asking.
	 */
	private void commitAction() {
	    CommitContext commitContext = new CommitContext(groupControl.getSelected(), groupControl.model, getDaoManagerFactory());
	    if (commitContext.isEmpty()) {
            showError(NOTING_SELECTED);
            return;
        }
	    if (commitContext.isHasNewContext()) {
	        // Default rights for new objects: publicly readable, not publicly modifiable, with the
	        // remote id filled in later for each grant.
	        RemoteRight remoteRight = new RemoteRight();
            remoteRight.setElementName("новых слоев");
            remoteRight.setPublicModify(false);
            remoteRight.setPublicRead(true);
            remoteRight.setRemoteId(null);

            // Receives the negation of isOnlyStylesAllowed as computed by CommitContext, before
            // the user makes a choice.
            uploadDialog.allowOnlyStylesCommit(!commitContext.isOnlyStylesAllowed());
            uploadDialog.setModel(remoteRight);
            uploadDialog.setVisible(true);
            // The result is read as soon as setVisible returns; if the dialog did not close
            // successfully, nothing is sent.
            if (!uploadDialog.isSuccessClose()) {
                return;
            } else {
                // Choosing "only style" in the dialog switches the context to style mode, which
                // changes both what getLayersContext builds and which ids receive rights below.
                if (uploadDialog.isOnlyStyle()) {

                    commitContext.setOnlyStylesAllowed(true);
                }
            }
            List<LayerGroupContext> layersContext = commitContext.getLayersContext();
            if (layersContext == null) {
                return;
            }
            CommitToServer commitCommand = new CommitToServer();
            commitCommand.execute(layersContext);
            // Rights are granted only after a successful commit, because the remote ids they need
            // are read from the local-to-remote mapping that the commit is expected to have
            // filled.
            if (!commitCommand.isSuccess()) {
                return;
            }
            DaoManagerDesktop daoManager = getDaoManagerFactory().createDaoManager();
            RemoteContextDao remoteContextDao = daoManager.getRemoteContextDao();
            // In style mode every layer in the context gets the rights, found through its
            // descriptor id. Otherwise only the local ids reported as new get them. A missing
            // mapping shows an error and the loop carries on.
            if (commitContext.isOnlyStylesAllowed()) {
                for (Layer layer : commitContext.getLayers()) {
                    RemoteContextDesktop remoteContext = remoteContextDao.findRemoteContexByLocalId(layer.getLayerDescriptor().getId());
                    if (remoteContext != null) {
                        remoteRight.setRemoteId(remoteContext.getRemoteId());
                        layerServiceManager.garantRightFor(remoteRight);
                    } else {
                        showError(ERROR_SETTING_RIGHT_LAYER_NOT_FOUND);
                    }
                }
            } else {
                for (Long localId : commitContext.getNewContextLocalId()) {
                    RemoteContextDesktop remoteContext = remoteContextDao.findRemoteContexByLocalId(localId);
                    if (remoteContext != null) {
                        remoteRight.setRemoteId(remoteContext.getRemoteId());
                        layerServiceManager.garantRightFor(remoteRight);
                    } else {
                        showError(ERROR_SETTING_RIGHT_LAYER_NOT_FOUND);
                    }
                }
            }
            // Groups that the commit command reports as fake already have remote ids, so they get
            // the same rights directly, without a mapping lookup.
            if (commitCommand.getFakeGroups() != null) {
                for (Long gId: commitCommand.getFakeGroups()) {
                    remoteRight.setRemoteId(gId);
                    layerServiceManager.garantRightFor(remoteRight);
                }
            }
            daoManager.close();
	    }else {
	        // With no new contexts there is no rights dialog and no grants; a null context list
	        // ends the action silently.
	        List<LayerGroupContext> layersContext = commitContext.getLayersContext();
            if (layersContext == null) {
                return;
            }
            new CommitToServer().execute(layersContext);
	    }
    }

    /**
     * The single error path of this class: the message factory shows ERROR plus the given text.
     */
    private void showError(String info) {
        DesktopMessageFactory.getInstance().showErrorMessage(ERROR + info);        
    }
    
	/**
	 * Opens the group settings for the last selected element and then refreshes that element's
	 * component, so a changed name or state shows in the tree.
	 */
	private void configureGroupAction() {
		GroupElement layerElement = groupControl.getLastSelected();
		if (layerElement == null){
			showError(GROUP_TO_CONFIG);
			return;
		}
		if (layerElement.getGroupComponent().getObject() instanceof LayerGroup) {
			new ConfigureLayerGroup().execute((LayerGroup)layerElement.getGroupComponent().getObject());
			layerElement.getGroupComponent().update();
		}else {
			showError(NOT_GTOUP);
		}
	}

	/**
	 * The layer command receives the tree element, not the Layer itself.
	 */
	protected void configureLayerAction() {
		GroupElement layerElement = groupControl.getLastSelected();
		if (layerElement == null){
			showError(LAYER_TO_CONFIG);
			return;
		}
		if (layerElement.getGroupComponent().getObject() instanceof Layer) {
			new ConfigureLayer().execute(layerElement);
		}else {
			showError(NOT_LAYER);
		}
	}

	/**
	 * The irreversible-operation warning is shown in a 420 by 130 dialog; deleteAction runs only
	 * when ShowConfirmDialog runs the given Runnable.
	 */
	protected void confirmDeleteAction() {
        new ShowConfirmDialog().execute(new ShowConfirmDialog.Message(WARNING, UNABLE_REDO_IF_PROCESS, 420, 130, new Runnable() {
            @Override
            public void run() {
                deleteAction();
            }
        }));
    }

	/**
	 * Sorts the selection into layers and groups, and ignores elements of any other type.
	 */
	private void deleteAction() {
		List<GroupElement> elements = groupControl.getSelected();
		if (elements.size() == 0) {
		    showError(NOTING_SELECTED);
		}else {
		    List<GroupElement> layers = new ArrayList<GroupElement>();
		    List<GroupElement> groups = new ArrayList<GroupElement>();

            for (GroupElement e : elements) {
                if (e.getGroupComponent().getObject() instanceof Layer) {
                    layers.add(e);
                } else if (e.getGroupComponent().getObject() instanceof LayerGroup) {
                    groups.add(e);
                }
            }
            // Layers are deleted before groups, so each layer's parent group is still in the model
            // when deleteLayerElement looks it up with findParent.
            for (GroupElement e : layers) {
                deleteLayerElement(e);
            }
            for (GroupElement e : groups) {
                deleteLayerGroupElement(e);
            }
		}
	}

	/**
	 * Deletes every layer listed in the group's descriptors, then the group's own record, all in
	 * one transaction. Only after the commit are the LayerManager, the model and the view updated.
	 */
	protected void deleteLayerGroupElement(GroupElement gElement) {
		if (!(gElement.getGroupComponent().getObject() instanceof LayerGroup)) {
			showError(NOT_GTOUP);
			return;
		}
		LayerGroup layerGroup = (LayerGroup) gElement.getGroupComponent().getObject();
		// The group with this fixed name is refused before any change is made.
		if ("Системные слои".equals(layerGroup.getGroupName())) {
            showError("Данную группу нельзя удалить");
            return;
        }
		DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
		dm.begin();
		// A descriptor whose layer the LayerManager cannot find is logged and skipped, so the
		// remaining layers are still removed.
		for (LayerGroupDescritptor dscr: layerGroup.getLayerGroupDescriptor()) {
			Layer layer = getLayerManager().findLayer(dscr.getLayerId());
			if (layer == null) {
				logger.error("Layer with id {} not found", dscr.getLayerId());
				continue;
			}
			removeLayer(layer, dm);
		}
		// Only a group with a non-null id goes through removeGroup, which looks up its remote
		// mapping by that id.
		if (layerGroup.getId() != null) {
			removeGroup(layerGroup, dm);
		}
		dm.commit();
		dm.close();
		layerManager.removeLayerGroup(layerGroup);
		model.removeGroupElement(gElement);
		groupControl.resetSelection();
		groupControl.update();
    }

    /**
     * Deletes one layer. Read-only layers are refused before a transaction is opened, so nothing
     * changes in that case.
     */
    protected void deleteLayerElement(GroupElement gElement) {
		if (!(gElement.getGroupComponent().getObject() instanceof Layer)) {
			showError(NOT_LAYER);
			return;
		}
		// The parent is cast to Group, so this expects a layer element to sit directly inside a
		// Group; createGroups and createLayerAction only create that shape.
		Group layerGroupElement = (Group) model.findParent(model.getRoot(), gElement);

		LayerGroup layerGroup = (LayerGroup) layerGroupElement.getGroupComponent().getObject();
		Layer layer = (Layer) gElement.getGroupComponent().getObject();
		if (layer.getGeometryContainer() instanceof ReadOnlyContainer) {
			showError("Данный слой нельзя удалить");
			return;
		}
		DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
		// As with group deletion, the removal is committed before the DAO manager is closed.
		dm.begin();
		removeLayer(layer, dm);
		dm.commit();
		dm.close();
		// In-memory and view updates come after the commit, so a failed database step leaves the
		// tree as it was.
		layerManager.removeLayerFromGroup(layer, layerGroup);
		layerGroupElement.removeElement(gElement);
		groupControl.resetSelection();
		groupControl.update();
	}

	/**
	 * Removes the group's local-to-remote mapping, if any, then the group itself, through the
	 * layers container while its context is the given DAO manager.
	 */
	private void removeGroup(LayerGroup layerGroup, DaoManagerDesktop dm) {
		RemoteContextDao remoteContextDao = dm.getRemoteContextDao();
		RemoteContextDesktop remoteContext = remoteContextDao.findRemoteContexByLocalId(layerGroup.getId());
		if (remoteContext != null) {
			remoteContextDao.remove(remoteContext);
		}
		LayersContainer layersContainer = getLayerManager().getLayersContainer();
		// The context is set just for this removal and reset right after, so later container calls
		// do not use this DAO manager after it is closed.
		layersContainer.setContext(dm);
		layersContainer.removeLayerGroup(layerGroup);
		layersContainer.resetContext();
	}

	/**
	 * Same pattern as removeGroup, for one layer descriptor. A file-backed geometry container also
	 * deletes its file, after the database removal has been queued in the transaction.
	 */
	private void removeLayer(Layer layer, DaoManagerDesktop dm) {
		RemoteContextDao remoteContextDao = dm.getRemoteContextDao();
		RemoteContextDesktop remoteContext = remoteContextDao.findRemoteContexByLocalId(layer.getLayerDescriptor().getId());
		if (remoteContext != null) {
			remoteContextDao.remove(remoteContext);
		}
		LayersContainer layersContainer = getLayerManager().getLayersContainer();
		layersContainer.setContext(dm);
		layersContainer.removeLayerDescriptor(layer.getLayerDescriptor());
		layersContainer.resetContext();
		if (layer.getGeometryContainer() instanceof FileGeometryContainer) {
		    ((FileGeometryContainer) layer.getGeometryContainer()).deleteFile();
		}
	}

	/**
	 * The new group starts unlocked and goes to position 0 of the model, so it appears at the top
	 * of the tree. The layer manager state is saved afterwards.
	 */
	protected void createGroupAction() {
		LayerGroup layerGroup = layerManager.createLayerGroup();
		Group group = new Group();
		group.setGroupComponent(new LayerGroupComponent(layerGroup, getStyle(), getLayerManager(), false));
		group.setOpen(layerGroup.isOpen());
		group.addGroupElementListener(this);
		group.setVisible(layerGroup.isVisible());
		model.addGroupElement(0, group);
		groupControl.update();
		new SaveLayerManagerState().execute(JLayerManagerComponent.this);
	}
	
	/**
	 * Needs a selected group whose object is a LayerGroup. The new layer is added at index 0 both
	 * in the LayerManager and in the tree, so their orders match. It is then made the only
	 * selection and its settings are opened.
	 */
	protected void createLayerAction() {
		GroupElement group = groupControl.getSelectedGroup();
		if (group == null) {
			showError(UNABLE_CREATE_LAYER_WITHOUT_GROUP);
			return;
		}
		if (!(group.getGroupComponent().getObject() instanceof LayerGroup)) {
			showError(NOT_RIGHT_GROUP);
			return;
		}
		Layer layer = createLayer();
		LayerGroup layerGroup = (LayerGroup) group.getGroupComponent().getObject();
		layerManager.addLayerToGroup(layer, layerGroup, 0);
		Element layerElement = addFirstLayer2Group((Group) group, layer);
		groupControl.update();
		new SaveLayerManagerState().execute(JLayerManagerComponent.this);
		// The selection is reset and set after the state is saved, so the settings command works
		// on the new element alone.
		groupControl.resetSelection();
		groupControl.getSelectionAdapter().addToSelection(layerElement);
		new ConfigureLayer().execute(layerElement);
	}

	/**
	 * Creates and stores a new layer in one transaction: a fresh descriptor, a style of its own
	 * and a user geometry container descriptor that the layer points to by name. The Layer object
	 * is built from the merged descriptor only after the commit.
	 */
	private Layer createLayer() {
		LayersContainer layersContainer = getLayerManager().getLayersContainer();
		DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
		dm.begin();
		layersContainer.setContext(dm);
		LayerDescriptor descriptor = layersContainer.createLayerDescriptor();
		// Starts from the null style and sets the generalization levels: feature minimum 4000 and
		// maximum 0, label minimum 1000 and maximum 0.
		InternalStyle style = new NullInternalStyle().getInternalStyle();
		style.setMinGeneralizationLevel(4000d);
		style.setMaxGeneralizationLevel(0d);
		style.setMinGeneralizationLabelLevel(1000d);
		style.setMaxGeneralizationLabelLevel(0d);
		// The style name gets a random long, for example "style#-8123", and the descriptor refers
		// to the style by this name.
		style.setStyleName("style#" + random.nextLong());
		StyleContainer styleContainer = layersContainer.getStyleContainer();
		GDContainer descriptorContainer = layersContainer.getGDContainer();
		styleContainer.addStyle(style);
		descriptor.setName("Новый слой");
		descriptor.setActive(true);
		descriptor.setDirection(false);
		descriptor.setSelectable(false);
		descriptor.setStyle(style.getStyleName());
		descriptor.setStyleContainer(styleContainer);		
		descriptor.setGdContainer(descriptorContainer);
		UserGCDescriptor gcDescriptor = new UserGCDescriptor();
		// The data source name uses the absolute value of a random int, and
		// descriptor.setGeometryContainer below links the layer to it by that name.
		gcDescriptor.setName("data_source_" + Math.abs(random.nextInt()));
		descriptorContainer.addDescriptor(gcDescriptor);
		descriptor.setGeometryContainer(gcDescriptor.getName());
		// A failure while saving styles or descriptors is only logged; the descriptor is still
		// merged, the transaction committed and the layer created.
		try {
		    new SaveAllStyles().execute(new SaveAllStyles.Descriptor(styleContainer, dm));
            new SaveAllDescriptors().execute(new SaveAllDescriptors.Descriptor(descriptorContainer, dm));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
		layersContainer.mergeLayerDescriptor(descriptor);
		layersContainer.resetContext();
		dm.commit();
        dm.close();
		Layer layer = layerManager.createLayer(descriptor);
		return layer;
	}

	
	
	/**
	 * Adds one Group per layer group returned by getLayerGroups(false), each filled with its
	 * layers in order. A group whose layers are all read-only is marked as locked.
	 */
	private void createGroups() {
		for (LayerGroup layerGroup : layerManager.getLayerGroups(false)) {
			boolean isLock = checkIsLock(layerGroup);
			Group group = new Group();
			group.setGroupComponent(new LayerGroupComponent(layerGroup, getStyle(), getLayerManager(), isLock));
			group.setOpen(layerGroup.isOpen());
			group.addGroupElementListener(this);
			for (Layer layer : layerGroup.getLayers()) {
				addLayer2Group(group, layer);
			}
            // Visibility is set after the children have been added.
            group.setVisible(layerGroup.isVisible());
			model.addGroupElement(group);
		}
	}
	
	// A group is locked when all its layers are read-only
	private boolean checkIsLock(LayerGroup layerGroup) {
		// A group with no layers never enters the loop and counts as locked, since the method then
		// returns true.
		for (Layer layer : layerGroup.getLayers()) {
			if (!(layer.getGeometryContainer() instanceof ReadOnlyContainer)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Appends a layer element at the end; read-only layers get a LayerComponent flagged as
	 * read-only, and this component listens to the element.
	 */
	private Element addLayer2Group(Group group, Layer layer) {
		Element element = new Element();
		element.setVisible(layer.isVisible());
		element.setGroupComponent(new LayerComponent(layer, getStyle(), layer.getGeometryContainer() instanceof ReadOnlyContainer));
		element.addGroupElementListener(this);
		group.addElement(element);
		return element;
	}
	/**
	 * Same as addLayer2Group but inserts at index 0, matching createLayerAction, which adds the
	 * new layer at the front of its group.
	 */
	private Element addFirstLayer2Group(Group group, Layer layer) {
		Element element = new Element();
		element.setVisible(layer.isVisible());
		element.setGroupComponent(new LayerComponent(layer, getStyle(), layer.getGeometryContainer() instanceof ReadOnlyContainer));
		element.addGroupElementListener(this);
		group.addElement(0, element);
		return element;
	}
	
	@Override
	public JComponent getCenterComponent() {
		return centerComponent;
	}

	@Override
	public JComponent getNorthComponent() {
		return layersControl;
	}

	/**
	 * Reports that this component draws no background of its own.
	 */
	@Override
	public boolean hasBackgorund() {
		return false;
	}

	/**
	 * Open-state and selection changes are ignored here; the selection is handled by the runnable
	 * from initilizeActions.
	 */
	@Override
	public void onOpenChange(GroupElement sender) {
		
	}

	@Override
	public void onSelectedChange(GroupElement sender) {
	}
	
	/**
	 * Walks the group recursively. Each layer becomes visible only if both the group flag passed
	 * down and its own element flag are on, so hiding a group hides its layers while keeping their
	 * flags. Showing G again with elements A on and B off makes A visible and keeps B hidden.
	 */
	protected void updateVisiblyForGroup(GroupElement sender, boolean visibly) {
		for (GroupElement element : sender.getElements()) {
			if (element.isGroup()) {
				updateVisiblyForGroup(element, visibly);
			}else {
				if (element.getGroupComponent().getObject() instanceof Layer) {
					Layer layer = (Layer) element.getGroupComponent().getObject();
					layer.setVisible(visibly && element.isVisible());
					if (getMapContext() != null) {
						getMapContext().layerVisibilyChanged(layer);
					}
				}
			}
		}
	}
	
	/**
	 * After a group or a single element is updated, the map is redrawn when a map context and a
	 * map are set.
	 */
	@Override
	public void onVisibleChange(GroupElement sender) {
		if (sender.isGroup()) {
			updateVisiblyForGroup(sender, sender.isVisible());
		}else {
			updateVisiblyForElement(sender);
		}
		if (getMapContext() != null && getMapContext().getMap() != null) {
			getMapContext().getMap().resetMap();
		}
	}
	
	/**
	 * Hiding or showing a layer inside a hidden group changes nothing now; the element's flag is
	 * kept and applied when the group is shown again.
	 */
	private void updateVisiblyForElement(GroupElement sender) {
		GroupElement parent = model.findParent(model.getRoot(), sender);
		if (!parent.isVisible()) {
			return;
		}
		if (sender.getGroupComponent().getObject() instanceof Layer) {
			getLayerManager().setLayerVisibily(((Layer) sender.getGroupComponent().getObject()), sender.isVisible());
			return;
		}
	}
	
	/**
	 * Structural notifications from the tree elements are accepted and ignored.
	 */
	@Override
	public void addElement(GroupElement group, GroupElement element, int index) {
		
	}
	@Override
	public void removeElement(GroupElement group, GroupElement element) {
		
	}
	@Override
	public void moveElement(GroupElement group, GroupElement element, int index) {
		
	}

	public LayerManager getLayerManager() {
		return layerManager;
	}

	public void setLayerManager(LayerManager layerManager) {
		this.layerManager = layerManager;

	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public Style getStyle() {
		return style;
	}

	public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
		this.daoManagerFactory = daoManagerFactory;
	}

	public DaoManagerFactory getDaoManagerFactory() {
		return daoManagerFactory;
	}

	public MapContext getMapContext() {
		return mapContext;
	}

	public void setMapContext(MapContext mapContext) {
		this.mapContext = mapContext;
	}

	public LayerServiceManager getLayerServiceManager() {
		return layerServiceManager;
	}

	public void setLayerServiceManager(LayerServiceManager layerServiceManager) {
		this.layerServiceManager = layerServiceManager;
	}

	/**
	 * The remote manager's done, lock and unLock notifications are no-ops here.
	 */
	@Override
	public void done() {

	}

	/**
	 * Appends the layers of the current selection, with groups expanded, to the caller's list;
	 * with nothing selected the list is left as it was.
	 */
	@Override
	public void updateLayers(List<Layer> layers,
			List<RemoteElement> remoteElements) {
		List<GroupElement> elements = groupControl.getSelected();
        if (elements.size() > 0) {
            layers.addAll(getLayersFormElements(elements));
        }
	}
	
	public void addCadToolsListener(CadToolsListener l) {
        this.toolsListeners.add(l);
    }
	
	@Override
	public void lock() {
    }
	
	@Override
	public void unLock() {
	}

    /**
     * Adds an item at the end of the Edit menu, after the six built-in geometry commands.
     */
    public void addEditMenuItem(JMenuItem item) {
        editMenu.add(item);
    }
}
