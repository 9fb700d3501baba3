package ru.cyneza.plugin.update;

import java.io.InputStream;

/**
 * Same contract as UpdateService, except the update comes back as a stream the caller has to read
 * and close.
 */
public interface UpdateServiceV2 {

    /** Метод возвращает новую версию обновления для клиента с соответсвующим build-номером. 
     * @param build - build-номер клиента.
     * @param pluginName - ключ-идентификатор плагина.
     * @return InputStream - поток с самим обновлением. */
    public InputStream getUpdate(int build, String pluginName);

    /** Метод возвращает признак наличия более новой версии для клиента с соответсвующим build-номером. 
     * @param build - build-номер клиента.
     * @param pluginName - ключ-идентификатор плагина.
     * @return boolean - признак наличия новой версии плагина. */
    public boolean checkForUpdate(int build, String pluginName);

}
