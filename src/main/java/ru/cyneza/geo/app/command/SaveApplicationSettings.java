/*
 * Persists every setting held by the "settingsManager" bean through its saveAll. The argument is
 * not used.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.managers.SettingsManager;

public class SaveApplicationSettings implements ActionCommand<Object> {

    @Override
    public void execute(Object nullObject) {
        SettingsManager settingsManager = (SettingsManager) Application
                .getBean("settingsManager");
        settingsManager.saveAll();
    }
}
