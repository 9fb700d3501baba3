package ru.cyneza.geo.dao;

import java.math.BigInteger;
import java.util.List;

import ru.cyneza.geo.models.advertisment.AdvertismentPositionDefaultPrice;
import ru.cyneza.geo.models.advertisment.position.AdvertismentPosition;

/**
 * Default prices are stored per position class and per branch; each lookup comes in a Class form
 * and a class-name String form.
 */
public interface AdvertismentPositionDefaultPriceDao extends Dao<AdvertismentPositionDefaultPrice> {

    /**
     * Получить цену по-умолчанию для позиции
     */
    BigInteger getDefaultPrice(String advertismentPositionClassName, Long webTownId);

    /**
     * Получить цену по-умолчанию для позиции
     */
    BigInteger getDefaultPrice(Class<? extends AdvertismentPosition> advertismentPositionClass, Long webTownId);

    /**
     * Установить заданное значение цены для позиции
     */
    void setDefaultPrice(Class<? extends AdvertismentPosition> advertismentPositionClass, BigInteger price, Long webTownId);

    /**
     * Установить заданное значение цены для позиции
     */
    void setDefaultPrice(String advertismentPositionClassName, BigInteger price, Long webTownId);

    /**
     * Получить объект связанный с позицией
     */
    AdvertismentPositionDefaultPrice getObjectForClass(Class<? extends AdvertismentPosition> advertismentPositionClass, Long webTownId);

    /**
     * Получить объект связанный с позицией
     */
    AdvertismentPositionDefaultPrice getObjectForClass(String advertismentPositionClassName, Long webTownId);

    /**
     * Получить все цены для филиала
     */
    List<AdvertismentPositionDefaultPrice> getForBranch(Long webTownId);

}
