/*
 * Saves every style in a style container. An XML-backed container is handed the caller's DAO
 * manager only for its saveAll call, so its writes go into the caller's open transaction. Other
 * containers save on their own. Any exception is shown to the user and logged rather than
 * rethrown, so a failed style save does not stop the caller from going on.
 */
package ru.cyneza.geo.gui.layermanager.commands;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.models.layers.XmlStyleContainer;
import ru.cyneza.geo.models.layers.container.StyleContainer;

public class SaveAllStyles implements ActionCommand<SaveAllStyles.Descriptor> {

    /**
     * Pairs the style container with the DAO manager; in LoadLayers that manager's transaction is
     * begun before this command runs.
     */
    public static class Descriptor {

        private final StyleContainer styleContainer;

        private final DaoManagerDesktop daoManager;

        public Descriptor(StyleContainer styleContainer, DaoManagerDesktop daoManager) {
            this.styleContainer = styleContainer;
            this.daoManager = daoManager;
        }

        public StyleContainer getStyleContainer() {
            return styleContainer;
        }

        public DaoManagerDesktop getDaoManager() {
            return daoManager;
        }


    }

    private static final Logger logger =
            LoggerFactory.getLogger(SaveAllStyles.class);

    @Override
    public void execute(Descriptor descriptor) {
        try {
            if (descriptor.getStyleContainer() instanceof XmlStyleContainer) {
                XmlStyleContainer xmlStyleContainer = (XmlStyleContainer) descriptor.getStyleContainer();
                xmlStyleContainer.setDaoManager(descriptor.getDaoManager());
                xmlStyleContainer.saveAll();
                // Detaches the manager once saveAll has returned normally.
                xmlStyleContainer.setDaoManager(null);
            } else {
                descriptor.getStyleContainer().saveAll();
            }
        } catch (Exception e) {
            DesktopMessageFactory.getInstance().error(e.getMessage());
            logger.error(e.getMessage(), e);
        }
    }

}
