/*
 * Reopens the data layer on the current data source. The shared DaoManagerFactory is closed,
 * initialized again with the DataSourceManager and the configured index directory, and then given
 * the town manager's brother-chains state. Any exception at any step is logged and shown to the
 * user as an error and is not rethrown.
 */
package ru.cyneza.geo.app.command.database;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.managers.ConfigurationManager;
import ru.cyneza.geo.managers.DataSourceManager;

public class ChangeDatabase implements ActionCommand<Object> {
    private static final Logger logger = LoggerFactory.getLogger(ChangeDatabase.class);

    @Override
    public void execute(Object object) {
        try {
            ConfigurationManager configurationManager = (ConfigurationManager) Application
                    .getBean("configurationManager");
            DataSourceManager dsm = (DataSourceManager) Application.getBean("dataSourceManager");
            DaoManagerFactory daoManagerFactory = (DaoManagerFactory) Application
                    .getBean("daoManagerFactory");
            // The factory is closed before it is initialized again. If initialize throws, the
            // brother-chains state is never set and the catch below reports the error.
            daoManagerFactory.close();
            daoManagerFactory.initialize(dsm, configurationManager.getIndexDir().toString());
            daoManagerFactory.setBrotherChainsState(configurationManager.getTownManager()
                    .getBrotherChainsState());
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            DesktopMessageFactory.getInstance().showErrorMessage("Не удалось открыть базу данных: " + ex.getMessage());
        }
    }
}
