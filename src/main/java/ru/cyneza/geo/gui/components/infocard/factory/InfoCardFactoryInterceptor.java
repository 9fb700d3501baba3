/*
 * Callback that receives each object info card right after creation.
 */
package ru.cyneza.geo.gui.components.infocard.factory;

import ru.cyneza.geo.gui.components.infocard.JInfoCard;

public interface InfoCardFactoryInterceptor {
    
    void afterCardCreation(JInfoCard infoCard);

}
