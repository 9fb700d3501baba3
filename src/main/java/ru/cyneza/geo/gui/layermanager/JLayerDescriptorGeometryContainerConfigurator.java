/*
 * Panel for choosing and editing the geometry container descriptor, the data source, of one layer
 * descriptor. A combo box lists the descriptors held in the layer descriptor's container, and a
 * Create button opens a modal creator dialog. The center shows a property editor for the selected
 * or newly created descriptor, or a label when none is set. On accept, the edited descriptor is
 * added to the container and made the layer's geometry container, unless it equals the copy taken
 * at construction. On reject, the editor's changes are reset.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.models.layers.GeometryContainerDescriptor;
import ru.cyneza.geo.models.layers.LayerDescriptor;

public class JLayerDescriptorGeometryContainerConfigurator extends JPanel implements DialogActions {
    
    private static final Color BG_COLOR = new Color(0xC6A47F);
    private static final String CONTAINER_IS_NULL = "По умолчанию (не сконфигурирован)";
    
    /**
     * Fields hidden from each property editor this panel builds; only id is added.
     */
    protected final List<String> excludeFields = new ArrayList<String>();
    
    protected final Layer layer;
    protected final LayerDescriptor descriptor;
    /**
     * Copy of the descriptor as it stood when the panel was created. It is null when the layer had
     * no geometry container, and then any edited descriptor counts as changed.
     */
    protected GeometryContainerDescriptor original;
    
    protected JObjectEditorPane geometryContainerDescriptorPane;
    protected JComboBox availableGeomtryDescriptors;
    protected JComponent northPanel;
    protected JComponent centerPanel;
    
    protected JGeometryContainerCreator creator;
    
    private LayerManager layerManager;

    public JLayerDescriptorGeometryContainerConfigurator(Layer layer,LayerManager layerManager) {
        this.layer = layer;
        this.descriptor = layer.getLayerDescriptor();
        
        this.setLayerManager(layerManager);
        
        if(this.descriptor.getGeometryContainer() != null){
            original = descriptor.getGeometryContainerDesciptor().copy();
        }
        
        excludeFields.add("id");
        
        this.setLayout(new BorderLayout());
        
        // Order matters: createNorthPanel creates the combo box before
        // createAvailableGeomtryDescriptors sets its model, and createGeometryContainerEditor must
        // set centerPanel before recreateGUI adds it.
        createNorthPanel();
        createGeometryDescriptorCreator();
        createAvailableGeomtryDescriptors();
        createGeometryContainerEditor();
        recreateGUI();
    }
    
    /**
     * Returns false when no editor is open or the edited object equals the original copy, so
     * accept leaves the layer alone. Otherwise it registers the descriptor, points the layer
     * descriptor at it by name, rebuilds the combo box and the layout, and returns true.
     */
    protected boolean createContainer(){
        if(this.geometryContainerDescriptorPane == null){
            return false;
        }
        final GeometryContainerDescriptor gcDescriptor = (GeometryContainerDescriptor)geometryContainerDescriptorPane.getObject();
        if(this.original != null && original.equals(gcDescriptor)){
            return false;
        }
        
        descriptor.getGdContainer().addDescriptor(gcDescriptor);
        descriptor.setGeometryContainer(gcDescriptor.getName());
        
        createAvailableGeomtryDescriptors();
        recreateGUI();
        
        return true;
    }

    private void createGeometryDescriptorCreator() {
        creator = new JGeometryContainerCreator(layerManager);
        creator.setSize(new Dimension(500, 120));
        creator.setLocationRelativeTo(null);
        // The creator is modal, so setVisible(true) in the Create handler blocks until it closes
        // and its result can be read right after.
        creator.setModal(true);
    }
    
    private void createNorthPanel(){
        
        availableGeomtryDescriptors = new JComboBox();
        
        availableGeomtryDescriptors.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                final GeometryContainerDescriptor selectedItem = (GeometryContainerDescriptor)availableGeomtryDescriptors.getSelectedItem();
                
                // A null selection, for example from an empty model, leaves the current editor in
                // place.
                if(selectedItem != null){
                    geometryContainerDescriptorPane = new JObjectEditorPane(selectedItem, excludeFields);
                    centerPanel = new JScrollPane(geometryContainerDescriptorPane);
                    recreateGUI();
                }
            }
        });
        
        final JButton createGeometryDescriptor = new JButton("Создать");
        createGeometryDescriptor.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                creator.setVisible(true);
                if(creator.isSuccessClose()){
                    geometryContainerDescriptorPane = new JObjectEditorPane(creator.getObject(), excludeFields);
                    centerPanel = new JScrollPane(geometryContainerDescriptorPane);
                    recreateGUI();
                }
            }
        });
        
        final JButton removeGeometryDescriptor = new JButton("Удалить");
        removeGeometryDescriptor.setEnabled(false);
        
        northPanel = new JPanel();
        northPanel.setBackground(BG_COLOR);
        northPanel.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
        northPanel.add(new JLabel("Источник данных: "));
        northPanel.add(availableGeomtryDescriptors);
        northPanel.add(createGeometryDescriptor);
        northPanel.add(removeGeometryDescriptor);
    }    
    
    private void createAvailableGeomtryDescriptors(){
        final Collection<GeometryContainerDescriptor> descriptors = descriptor.getGdContainer().getDescriptors();
        final DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
         for (GeometryContainerDescriptor gcDescriptor : descriptors) {
            comboBoxModel.addElement(gcDescriptor);
        }
         
         availableGeomtryDescriptors.setModel(comboBoxModel);
         // Preselects the layer's current descriptor; when that is null, nothing in the list is
         // selected.
         comboBoxModel.setSelectedItem(descriptor.getGeometryContainerDesciptor());
    }
    
    private void createGeometryContainerEditor(){
        if(this.descriptor.getGeometryContainerDesciptor() == null){
            centerPanel =  new JLabel(CONTAINER_IS_NULL,SwingConstants.CENTER);
        }else{
            geometryContainerDescriptorPane = new JObjectEditorPane(descriptor.getGeometryContainerDesciptor(), excludeFields);
            centerPanel = new JScrollPane(this.geometryContainerDescriptorPane);
        }
    }
    
    /**
     * Components are swapped after the panel is shown, so validate and repaint are needed for the
     * new center to appear.
     */
    private void recreateGUI(){
        removeAll();
        add(northPanel,BorderLayout.NORTH);
        add(centerPanel,BorderLayout.CENTER);
        validate();
        repaint();
    }

    @Override
    public void accept() {
        // The layer manager updates the layer only when createContainer reports a change.
        if(createContainer())
            getLayerManager().updateLayer(layer); // accept container
    }

    @Override
    public void reject() {
        // Reset is left to the editor pane; with no pane open there is nothing to undo.
        if(geometryContainerDescriptorPane != null)
        geometryContainerDescriptorPane.reset();
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public void setLayerManager(LayerManager layerManager) {
        this.layerManager = layerManager;
    }
    
}
