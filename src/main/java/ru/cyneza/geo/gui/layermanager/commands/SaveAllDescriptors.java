/*
 * Saves every geometry descriptor in a container. An XML-backed container is given the caller's
 * DAO manager just for its saveAll call, so it writes inside the caller's transaction. Any other
 * container saves through its own means. Failures are shown to the user and logged instead of
 * thrown, so the caller goes on to commit.
 */
package ru.cyneza.geo.gui.layermanager.commands;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.models.layers.XmlGDContainer;
import ru.cyneza.geo.models.layers.container.GDContainer;

public class SaveAllDescriptors implements ActionCommand<SaveAllDescriptors.Descriptor> {

    /**
     * Pairs the container with the DAO manager; in LoadLayers the manager's transaction is already
     * begun when this runs.
     */
    public static class Descriptor {

        private final GDContainer gdContainer;

        private final DaoManagerDesktop daoManager;

        public Descriptor(GDContainer gdContainer, DaoManagerDesktop daoManager) {
            this.gdContainer = gdContainer;
            this.daoManager = daoManager;
        }

        public GDContainer getGdContainer() {
            return gdContainer;
        }

        public DaoManagerDesktop getDaoManager() {
            return daoManager;
        }
    }

    private static final Logger logger =
            LoggerFactory.getLogger(SaveAllDescriptors.class);

    @Override
    public void execute(Descriptor descriptor) {
        try {
            if (descriptor.getGdContainer() instanceof XmlGDContainer) {
                XmlGDContainer xmlGDContainer = (XmlGDContainer) descriptor.getGdContainer();
                xmlGDContainer.setDaoManager(descriptor.getDaoManager());
                xmlGDContainer.saveAll();
                // Detaches the manager once saveAll has returned normally.
                xmlGDContainer.setDaoManager(null);
            } else {
                descriptor.getGdContainer().saveAll();
            }
        } catch (Exception e) {
            DesktopMessageFactory.getInstance().error(e.getMessage());
            logger.error(e.getMessage(), e);
        }
    }

}
