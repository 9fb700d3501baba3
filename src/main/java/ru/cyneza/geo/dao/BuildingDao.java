package ru.cyneza.geo.dao;

import java.util.Collection;
import java.util.List;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.geoobject.GeoObjectAllType;
import ru.cyneza.geo.models.geoobject.GeoobjectType;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.StreetType;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.building.Building;

/**
 * Building lookups; also follows the town filter from TownFilterable.
 */
public interface BuildingDao extends Dao<Building>, TownFilterable {
    /**
     * Найти адреса по части имени улицы и номеру дома.
     */
    List<Building> findByStreetAndNumberPattern(String iLikeStreetNamePattern, String iLikeBuildingNumberPattern);

    /**
     * Same match, but on an already resolved street instead of a name pattern.
     */
    List<Building> findByStreetAndNumberPattern(Street street, String iLikeBuildingNumberPattern);

    /**
     * Switches geometry filtering on or off for later queries on this instance.
     */
    void setApplyGeometryFilter(boolean applyGeometryFilter);

    /**
     * Tells whether geometry filtering is on for later queries.
     */
    boolean isApplyGeometryFilter();

    /**
     * Найти максимальный реальный этаж здания или помещения
     */
    Number getMaxFloor(List<Long> ids);

    /**
     * Returns only the first match when several buildings share this address.
     */
    public Building findByTownStreetAndNumberFirst(final Long townId, final String streetName, final String number);

    /**
     * Returns all matches for this town, street name and number.
     */
    List<Building> findByTownStreetAndNumber(final Long townId, final String streetName, final String number);

    /**
     * Типов улицы игнорируются
     *
     * @deprecated
     */
    @Deprecated
    public Building findByStreetAndNumber(String streetName, String number);

    /**
     * Типов улицы игнорируются
     *
     * @deprecated
     */
    @Deprecated
    public List<Building> findAllByStreetAndNumber(String streetName, String number);

    /**
     * Finds a stored building that matches the fields of the given one.
     */
    public Building findBuilding(final Building building);

    /**
     * Exact number match on a single street.
     */
    List<Building> findByStreetAndNumber(final Long streetId, String number);

    /**
     * Exact number match on any of the given streets.
     */
    List<Building> findByStreetAndNumber(final Collection<Long> streetIds, String number);

    /**
     * Case-insensitive pattern match on the number.
     */
    List<Building> findByStreetAndiLikeNumber(final Collection<Long> streetIds, String number);

    /**
     * Like findByStreetAndiLikeNumber, but buildings sharing a number are returned once.
     */
    List<Building> findByStreetAndiLikeDistinctNumber(final Collection<Long> streetIds, String number);

    /**
     * All buildings on one street.
     */
    List<Building> findByStreet(final Street streetId);

    /**
     * Number match anywhere in the town, street ignored.
     */
    List<Building> findByTownAndNumber(final Long townId, String number);

    /**
     * Дает возможность найти все адреса в населенном пункте или улице. Нужно например для поиска бесхозных адресов.
     */
    @Deprecated
    List<Building> findByNumberStreetOrTown(final Long townId, final Long streetId, String number);

    /**
     * Id based address lookup.
     */
    List<Building> findByAddress(Long townId, Long streetId, String number);

    /**
     * Дает возможность найти все адреса в населенном пункте или улице. Нужно например для поиска бесхозных адресов.
     */
    @Deprecated
    public List<Building> findByNumberStreetOrTown(String name, String street, String number);

    /**
     * Name based address lookup; street type is not compared here.
     */
    List<Building> findByAddress(String townName, String streetName, String number);

    /**
     * Same as the name lookup, but also matches the street type.
     */
    List<Building> finbByAddress(String townName, String streetName, StreetType streetType, String number);


    /**
     * Создать сущность на основе типа
     */
    public Building createByNumberStreetOrTown(final Town town, final Street street, String number);

    /**
     * Lookup from one address string.
     */
    List<Building> findByAddress(String address);

    /**
     * Ищет здания с улицами начинающимися с заданного паттерна
     */
    List<Building> findByAddressStartWith(String address);

    /**
     * Exact match on the full address string, unlike the pattern lookups.
     */
    List<Building> findByAddressExact(String address);

    /**
     * Функция для поиска зданий которые не привязаны к организациям
     */
    public List<Building> findNotLinked(Town town, Street street);

    /**
     * Restricts the result to numbers starting with buildingPrefix.
     */
    List<Building> findNotLinked(Town town, Street street, final String buildingPrefix);

    /**
     * Найти или создать помещения для всего нас. пункта
     */
    Building findOrCreateOnlyTownBuilding(Town parent);

    /**
     * Найти список зданий, в которой используется переданный родительский геометрический объект
     */
    List<Building> findByGeometryId(final long parentBuildingId);

    /**
     * Search across geo objects of one type within a branch.
     */
    List<GeoObjectAllType> findByQueryAndBranchAndType(String query, RSBranch branch, GeoobjectType type);

    /**
     * Поиск зданий по улицам и номеру дома, исключая дублирование зданий.
     *
     * @param streetIds - Коллекция id улицы
     * @param number    - Номер дома
     * @return Список зданий.
     */
    List<Building> findByStreetAndDistinctNumber(final Collection<Long> streetIds, final String number);

    /**
     * Также как findByNumberStreetOrTown только дает возможность отбора с точностью до типа улицы
     */
    List<Building> findByTownStreetStreetTypeAndNumber(Long townId, String streetName, StreetType streetTypeId, String number);

}
