/*
 * Turns a chosen set of map layers into a LayersContext, serializes it as XML through a context
 * factory, zips the bytes and writes them to a file. Each nested data class pairs a target File
 * with its own way of building the context: from a prepared group context, one layer, a list of
 * layers, one group or several groups. execute asks the data for its context and file and passes
 * both to writeZip. Layers backed by a ReadOnlyContainer are dropped with an error message, except
 * in LayerStyleData, which saves style only.
 */
package ru.cyneza.geo.gui.layermanager.commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.dom4j.Document;

import ru.cyneza.container.ReadOnlyContainer;
import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.models.layers.LayerGroup;
import ru.cyneza.geo.models.layers.context.LayerContext;
import ru.cyneza.geo.models.layers.context.LayerGroupContext;
import ru.cyneza.geo.models.layers.context.LayersContext;
import ru.cyneza.geo.services.unified.ContextFactory;
import ru.cyneza.geo.services.unified.DefaultDocumentBuilder;
import ru.cyneza.geo.services.unified.DefaultXMLParser;
import ru.cyneza.geo.services.unified.DocumentBuilder;
import ru.cyneza.geo.services.unified.ObjectTag;
import ru.cyneza.geo.services.unified.XMLContextFactory;
import ru.cyneza.utils.ZipUtils;

/**
 * Сохранение LayersContext в zip файл.
 *
 */
public class SaveToFile implements ActionCommand<SaveToFile.LayersContextData> {
    /**
     * Shown each time a read-only layer is met, so several read-only layers in one save give
     * several messages.
     */
    private static final String SAVE_READONLY_ERROR = "Некоторые слои не могут быть сохранены в файл поскольку они доступны только для просмотра";
    /**
     * One factory instance is shared by every SaveToFile command and every execute call.
     */
    private static final ContextFactory layersContextFactory = new XMLContextFactory();

    /**
     * Интерфейс для передачи данных в команду SaveToFile
     *
     */

    public interface LayersContextData {
        /**
         * execute reads this after getLayersContext, so any read-only messages appear before the
         * file is used.
         */
        File getFile();

        LayersContext getLayersContext();
    }

    /**
     * Saves every layer in SaveMode.STYLE without checking for read-only containers, so read-only
     * layers are included here.
     */
    public static final class LayerStyleData implements LayersContextData {
        private final List<Layer> layers;
        private final File file;

        public LayerStyleData(List<Layer> layers, File file) {
            this.layers = layers;
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public LayersContext getLayersContext() {
            // One LayerContext per layer, in list order; an empty list gives a group with no
            // layers.
            List<LayerContext> layerContext = new ArrayList<LayerContext>();
            for (Layer layer : layers) {
                layerContext.add(new LayerContext(layer.getLayerDescriptor(),
                        LayerContext.SaveMode.STYLE));
            }

            List<LayerGroupContext> lgContext = new ArrayList<LayerGroupContext>();
            // All layers go into a single group whose name is passed as null.
            lgContext.add(new LayerGroupContext(null, layerContext));
            return new LayersContext(lgContext);
        }
    }

    /**
     * Wraps the caller's group contexts unchanged, with no read-only filtering.
     */
    public static final class LayerGroupContextData implements LayersContextData {
        private final List<LayerGroupContext> context;
        private final File file;

        public LayerGroupContextData(List<LayerGroupContext> context, File file) {
            this.context = context;
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public LayersContext getLayersContext() {
            return new LayersContext(context);
        }
    }

    public static final class LayerData implements LayersContextData {
        private final Layer layer;
        private final File file;

        public LayerData(File file, Layer layer) {
            this.layer = layer;
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public LayersContext getLayersContext() {
            // A read-only layer yields an empty LayersContext, so writeZip still writes a file,
            // but one with no groups.
            if (layer.getGeometryContainer() instanceof ReadOnlyContainer) {
                DesktopMessageFactory.getInstance().showErrorMessage(SAVE_READONLY_ERROR);
                return new LayersContext(new ArrayList<LayerGroupContext>());
            }
            List<LayerContext> layerContext = new ArrayList<LayerContext>();
            // The context carries the layer's geometry container along with its descriptor, unlike
            // the style-only mode.
            layerContext.add(new LayerContext(layer.getLayerDescriptor(), layer.getGeometryContainer()));
            List<LayerGroupContext> lgContext = new ArrayList<LayerGroupContext>();
            lgContext.add(new LayerGroupContext(null, layerContext));
            return new LayersContext(lgContext);
        }
    }

    /**
     * Puts the listed layers into one group named null, after layersToLayersContext has removed
     * read-only ones.
     */
    public static final class LayerListData implements LayersContextData {
        private final List<Layer> listLayers;
        private final File file;

        public LayerListData(File file, List<Layer> list) {
            this.listLayers = list;
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public LayersContext getLayersContext() {
            List<LayerGroupContext> lgContext = new ArrayList<LayerGroupContext>();
            lgContext.add(new LayerGroupContext(null, layersToLayersContext(listLayers)));
            return new LayersContext(lgContext);
        }
    }

    public static final class LayerGroupData implements LayersContextData {
        private final LayerGroup group;
        private final File file;

        public LayerGroupData(File file, LayerGroup group) {
            this.group = group;
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public LayersContext getLayersContext() {
            List<LayerGroupContext> lgContext = new ArrayList<LayerGroupContext>();
            // The group's own name is kept, unlike the list variants that pass null.
            lgContext.add(new LayerGroupContext(group.getGroupName(), layersToLayersContext(group.getLayers())));
            return new LayersContext(lgContext);
        }
    }

    public static final class LayerGroupListData implements LayersContextData {
        private final List<LayerGroup> groupList;
        private final File file;

        public LayerGroupListData(File file, List<LayerGroup> groupList) {
            this.groupList = groupList;
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public LayersContext getLayersContext() {
            List<LayerGroupContext> lgContext = new ArrayList<LayerGroupContext>();
            // One group context per LayerGroup, in list order; a group whose layers are all
            // read-only still appears, with an empty layer list.
            for (LayerGroup group : groupList) {
                lgContext.add(new LayerGroupContext(group.getGroupName(), layersToLayersContext(group.getLayers())));
            }
            return new LayersContext(lgContext);
        }
    }

    /**
     * Filters out read-only layers. For example, with three layers where the second is read-only,
     * this returns two contexts and shows one error message.
     */
    protected static List<LayerContext> layersToLayersContext(List<Layer> layers) {
        List<LayerContext> contexts = new ArrayList<LayerContext>();
        for (Layer layer : layers) {
            if (layer.getGeometryContainer() instanceof ReadOnlyContainer) {
                DesktopMessageFactory.getInstance().showErrorMessage(SAVE_READONLY_ERROR);
                continue;
            }
            contexts.add(new LayerContext(layer.getLayerDescriptor(), layer.getGeometryContainer()));
        }
        return contexts;
    }

    @Override
    public void execute(final LayersContextData contextData) {
        // Arguments are evaluated left to right, so the context is built before getFile is called.
        writeZip(layersContextFactory, contextData.getLayersContext(), contextData.getFile());
    }

    private void writeZip(ContextFactory factory, final LayersContext layersContext, final File file) {
        try {
            // The anonymous parser overrides buildDocument so the whole context is written under a
            // single "layerContext" tag; factory.write turns that parser's output into bytes.
            byte[] context = factory.write(new DefaultXMLParser(new DefaultDocumentBuilder()) {
                @Override
                public Document buildDocument() {
                    DocumentBuilder builder = this.getBuilder();
                    builder.write(new ObjectTag("layerContext", layersContext));
                    return builder.getDocument();
                }
            });

            // The XML bytes are zipped before writing; commons-io replaces any existing file and
            // creates missing parent directories.
            FileUtils.writeByteArrayToFile(file, ZipUtils.zip(context));
        } catch (IOException e) {
            // An I/O failure prints a stack trace and shows an error message to the user.
            e.printStackTrace();
            // The message includes the target path and the exception text.
            DesktopMessageFactory.getInstance().showErrorMessage("Не удалось сохранить файл " + file + ": " + e.getMessage());
        }
    }
    
}
