/*
 * A Spring bean that keeps the links from layer names to geometry layer ids, read from the links
 * file of the current town. afterPropertiesSet loads the links once and then registers for
 * configuration events, so each town change reloads them. configurationManager must be injected
 * before Spring calls afterPropertiesSet.
 */
package ru.cyneza.geo.layers.container;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.geo.managers.ConfigurationListener;
import ru.cyneza.geo.managers.ConfigurationManager;

/**
 * Класс для хранения ссылок на слои карты.
 */
public class LinksManager implements InitializingBean, ConfigurationListener {
    public static final String LINKS_FILE_NAME = "links.bin";
    private final static Logger logger = LoggerFactory.getLogger(LinksManager.class);

    protected LayersLinks links;
    protected ConfigurationManager configurationManager;

    public void loadLinks(File linksFile) {
        // The old links are replaced by an empty set before reading, so a missing or unopenable
        // file leaves lookups returning null.
        links = new LayersLinks();
        if (linksFile.exists()) {
            DataInputStream dataInputStream;
            try {
                dataInputStream = new DataInputStream(new FileInputStream(linksFile));
            } catch (FileNotFoundException e) {
                logger.error(e.getMessage(), e);
                return;
            }
            try {
                try {
                    // A failure partway through reading is only logged, so links read before it
                    // stay available.
                    links.read(dataInputStream);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            } finally {
                // The stream is closed in finally whether reading succeeded or not.
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
    }

    public Long getGeometryLayerId(String layerName) {
        // Null before the first load.
        if (links == null) {
            return null;
        }
        return links.getGeometryLayerId(layerName);
    }

    /**
     * The town's links.bin lies beside its geometry file; read when the town's files are opened
     * and again when the town changes.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        // The initial load goes through the change handler with no previous town.
        onTownChaged(null);
        // Registration comes after the first load, so later town changes reload the links.
        configurationManager.addConfigurationListener(this);
    }

    @Override
    public void onTownChaged(Object oldTown) {
        loadLinks(new File(configurationManager.getTownManager().getGeometryFile().getAbsoluteFile().getParentFile(), LINKS_FILE_NAME));
    }

    public void setConfigurationManager(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

}
