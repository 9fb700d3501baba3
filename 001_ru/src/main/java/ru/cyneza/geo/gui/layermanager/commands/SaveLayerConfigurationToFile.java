package ru.cyneza.geo.gui.layermanager.commands;

import java.io.File;

import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.layers.Layer;

/**
 * Defines the input of a file and a layer, but execute always throws
 * UnsupportedOperationException.
 */
public class SaveLayerConfigurationToFile implements ActionCommand<Object> {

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

    @Override
    public void execute(Object data) {
        throw new UnsupportedOperationException();
    }

}
