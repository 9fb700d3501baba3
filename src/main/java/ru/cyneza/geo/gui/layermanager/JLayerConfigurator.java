/*
 * Dialog that edits one layer's settings through two panels, a style editor and a data-source
 * editor, switched by a list on the left through a CardLayout. Both panels are DialogActions held
 * in the listeners list. Save calls accept on each, persists the layer descriptor's styles and
 * geometry descriptors in one DAO transaction, resets the map and tells the layer manager's
 * listeners that the style changed. Cancel and closing the window call reject on each. The DAO
 * factory and map context are set only through setters and must be set before Save is pressed.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.JDialogs;
import ru.cyneza.geo.gui.PanelCellModel;
import ru.cyneza.geo.gui.PanelCellRenderer;
import ru.cyneza.geo.gui.layermanager.commands.LoadLayerConfigurationFromFile;
import ru.cyneza.geo.gui.layermanager.commands.SaveAllDescriptors;
import ru.cyneza.geo.gui.layermanager.commands.SaveAllStyles;
import ru.cyneza.geo.gui.layermanager.commands.SaveLayerConfigurationToFile;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.layers.LayerManagerListener;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.render.JMap;

public class JLayerConfigurator extends JDialog{

    protected final Layer layer;
    
    /**
     * Receives accept or reject in insertion order: the geometry container panel first, then the
     * style panel.
     */
    protected final List<DialogActions> listeners;
    protected final JLayerDescriptorGeometryContainerConfigurator geometryContainerConfigurator;
    protected final JLayerStyleConfigurator2 layerStyleConfigurator;
    
    private DaoManagerFactory daoManagerFactory;
    private MapContext mapContext;
    private LayerManager layerManager;
    private Style style;

    public JLayerConfigurator(Layer layer,Style style,LayerManager layerManager) {
        
        // The style must be stored before initGUI runs, because initGUI reads its settings icon
        // for both list entries.
        this.setLayerManager(layerManager);
        
        this.setStyle(style);
        
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.layer = layer;
        listeners = new ArrayList<DialogActions>();
        
        // The title is built from the layer's runtime class name and its descriptor's name, so the
        // layer and its descriptor must be non-null.
        setTitle("Настройки слоя для "+this.layer.getClass().getSimpleName()+":\""+this.layer.getLayerDescriptor().getName()+"\"");
       // The dialog stays above other windows unless the system property LookAndFeel is exactly
       // "metal". An unset property also gives always-on-top.
       if (!"metal".equals(System.getProperty("LookAndFeel"))) {
            setAlwaysOnTop(true);
        }
       this.setLayout(new BorderLayout());
        
        layerStyleConfigurator = new JLayerStyleConfigurator2(layer, style);
        geometryContainerConfigurator = new JLayerDescriptorGeometryContainerConfigurator(layer,layerManager);
        listeners.add(geometryContainerConfigurator);
        listeners.add(layerStyleConfigurator);
            
        initGUI();

        setLocationRelativeTo(null);
        
        
        // Closing through the window frame counts as cancel. Cancel and Save call dispose
        // directly, which does not fire windowClosing, so reject runs once per close and never
        // after accept.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                fireReject();
                super.windowClosing(e);
            }
        }
        );
    }

    private void initGUI(){
        final CardLayout optionsPanelLayout = new CardLayout();
        final JPanel optionsPanel = new JPanel(optionsPanelLayout);
        // Color(int) ignores the top byte, so this is opaque white.
        getContentPane().setBackground(new Color(0x00FFFFFF));

        
        final List<PanelCellModel> panels = new ArrayList<PanelCellModel>();
        // стиль
        panels.add(new PanelCellModel(layerStyleConfigurator,"Стиль",style.getIconSettingsPersonal()));

        // содержимое слоя
        panels.add(new PanelCellModel(geometryContainerConfigurator,"Источник данных",style.getIconSettingsPersonal()));
        // Each panel is registered under its id as a string. The list listener below shows cards
        // by the same key.
        for (PanelCellModel p : panels) {
            optionsPanel.add(p.getPanel(), p.getId() + "");
        }

        final JList list = new JList(panels.toArray());
        list.setBackground(new Color(0x00FFFFFF));
        final JSeparator vSeparator = new JSeparator(JSeparator.VERTICAL);
        final JSeparator hSeparator = new JSeparator(JSeparator.HORIZONTAL);

        final JButton importButton = new JButton("Импорт настроек");
        // Import and export are wired up but hidden, so the dialog shows only Save and Cancel.
        importButton.setVisible(false);
        final JButton exportButton = new JButton("Экспорт настроек");
        exportButton.setVisible(false);
        final JButton okButton = new JButton("Сохранить");
        final JButton cancleButton = new JButton("Отменить");
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                fireAccept();
                JLayerConfigurator.this.dispose();
            }
        });
        cancleButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                fireReject();
                JLayerConfigurator.this.dispose();
            }
        });
        exportButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                final File file = JDialogs.showFildeDialog(new FileNameExtensionFilter("Style files", "style"));
                if(file != null){
                // The chosen path always gets .style appended before writing, so "roads" becomes
                // "roads.style".
                new SaveLayerConfigurationToFile().execute(new SaveLayerConfigurationToFile.Data(new File(file.toString() + ".style"), layer));
                }
            }
        });

        importButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                final File file = JDialogs.showFildeDialog(new FileNameExtensionFilter("Style files", "style"));
                if (file != null) {
                    // Import replaces the layer configuration from the file, refreshes the layer
                    // and closes the dialog without running accept or reject on the panels.
                    new LoadLayerConfigurationFromFile().execute(new LoadLayerConfigurationFromFile.Data(file, layer));
                    JLayerConfigurator.this.getLayerManager().updateLayer(layer);
                    JLayerConfigurator.this.dispose();
                }
            }
        });
        final GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                .addComponent(list)
                .addComponent(vSeparator)
                .addComponent(optionsPanel))
                .addComponent(hSeparator)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(importButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exportButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancleButton)
                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup()
                .addComponent(list, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                .addComponent(vSeparator, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                .addComponent(optionsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE))
                .addComponent(hSeparator)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(importButton)
                .addComponent(exportButton)
                .addComponent(okButton)
                .addComponent(cancleButton))
                .addContainerGap());
        list.setCellRenderer(new PanelCellRenderer());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Splits the options panel's preferred height evenly over the list entries so the list is
        // as tall as the panel, e.g. 400 px over 2 entries gives 200 px rows.
        list.setFixedCellHeight((int) optionsPanel.getPreferredSize().getHeight() / list.getModel().getSize());
        list.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Ignores intermediate events while the selection is still changing and switches
                // the card only once it settles.
                if (!e.getValueIsAdjusting()) {
                    final JList src = (JList) e.getSource();
                    optionsPanelLayout.show(optionsPanel, ((PanelCellModel) src.getSelectedValue()).getId() + "");
                }
            }
        });
        // Selecting the first entry makes the style card the one shown at start.
        list.setSelectedIndex(0);
        pack();
        // Keeps the packed width but fixes the height at 560 px.
        setSize(getWidth(), 560);        
    }
    
    /**
     * The panels apply their edits first, so the DAO step below saves the updated descriptor.
     * Styles and geometry descriptors are then saved and the layer descriptor is merged between
     * begin and commit. An exception in any of these steps skips both commit and close.
     */
    private void fireAccept(){
        for (DialogActions l : listeners){
            l.accept();
        }
        
        DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
        dm.begin();
        new SaveAllStyles().execute(new SaveAllStyles.Descriptor(layer.getLayerDescriptor().getStyleContainer(), dm));
        new SaveAllDescriptors().execute(new SaveAllDescriptors.Descriptor(layer.getLayerDescriptor().getGdContainer(), dm));
        dm.merge(layer.getLayerDescriptor());
        dm.commit();
        dm.close();
        
        JMap map = getMapContext().getMap();
        
        // The map is reset only after the save. Then each layer manager listener gets
        // layerStyleChanged for this layer.
        map.resetMap();
        for(LayerManagerListener l : layerManager.getListners()){
              l.layerStyleChanged(this.layer);
        }
    }
    
    /**
     * Only forwards reject to the panels; nothing is saved and the map is not reset.
     */
    private void fireReject(){
        for (DialogActions l : listeners){
            l.reject();
        }
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

    public MapContext getMapContext() {
        return mapContext;
    }

    public void setMapContext(MapContext mapContext) {
        this.mapContext = mapContext;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public void setLayerManager(LayerManager layerManager) {
        this.layerManager = layerManager;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
    
    
}
