/*
 * Takes the layer's style name, looks up that style's XML in the descriptor's container and writes
 * it out as a UTF-8 file.
 */
package ru.cyneza.geo.gui.layermanager.commands;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.models.layers.container.StyleContainer;

/**
 * Writes the layer's style, as the XML of its style container, to the file.
 */
public class SaveLayerConfigurationToFile implements ActionCommand<Object> {

    /**
     * Input for execute; the constructor takes the file first and the layer second.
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

    /**
     * The argument must be a Data instance, or the cast throws ClassCastException; a write failure
     * is rethrown unchecked as an IllegalStateException wrapping the IOException.
     */
    @Override
    public void execute(Object data) {
        Layer layer = ((Data) data).getLayer();
        StyleContainer styles = layer.getLayerDescriptor().getStyleContainer();
        try {
            // FileUtils creates the file if needed and overwrites any existing content.
            FileUtils.writeStringToFile(((Data) data).getFile(), styles.getStyleXML(layer.getStyle()), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

}
