package ru.cyneza.plugin.update;

/**
 * Update service that hands the whole update back as one byte array in memory.
 */
public interface UpdateService {

    /** Метод возвращает новую версию обновления для клиента с соответсвующим build-номером. 
     * @param build - build-номер клиента.
     * @param pluginName - ключ-идентификатор плагина.
     * @return byte[] - в случае если обновление имеется, то в byte[] возвращается само обновление, иначе пустой массив. */
    public byte[] getUpdate(int build, String pluginName);

    /** Метод возвращает признак наличия более новой версии для клиента с соответсвующим build-номером. 
     * @param build - build-номер клиента.
     * @param pluginName - ключ-идентификатор плагина.
     * @return boolean - признак наличия новой версии плагина. */
    public boolean checkForUpdate(int build, String pluginName);

}
