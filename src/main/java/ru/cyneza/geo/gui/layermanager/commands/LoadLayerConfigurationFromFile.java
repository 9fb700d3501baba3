package ru.cyneza.geo.gui.layermanager.commands;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.models.layers.Style;
import ru.cyneza.geo.models.layers.container.StyleContainer;

/**
 * Reads a style saved by SaveLayerConfigurationToFile and puts it in the style container under the
 * layer's style name, so the layer takes it when it is updated.
 */
public class LoadLayerConfigurationFromFile implements ActionCommand<Object> {
    @Override
    public void execute(Object data) {
        Layer layer = ((Data) data).getLayer();
        StyleContainer styles = layer.getLayerDescriptor().getStyleContainer();
        try {
            Style style = styles.getStyleFromXml(FileUtils.readFileToString(((Data) data).getFile(), "UTF-8"));
            style.setStyleName(layer.getLayerDescriptor().getStyle());
            styles.addStyle(style);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Immutable pair of a target layer and the source file.
     */
    public static final class Data {

        private final Layer layer;
        private final File file;

        public Data(File file, Layer layer) {
            this.layer = layer;
            this.file = file;
        }

        public Layer getLayer() {
            return layer;
        }

        public File getFile() {
            return file;
        }
    }
}
