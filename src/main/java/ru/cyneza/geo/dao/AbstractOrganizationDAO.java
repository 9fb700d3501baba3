package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.Organization;

/**
 * DAO over the base type that covers both legal entities and branches.
 */
public interface AbstractOrganizationDAO extends com.googlecode.telvelix.dao.Dao<Long, AbstractOrganization> {

    /**
     * Only root organizations are returned, matched by a case-insensitive pattern on the name.
     */
    List<Organization> findRootOrganizationsByLikeName(String iLikeOrganizationName);

    /**
     * Находит юр. лица или филиалы в интеграции с кедр.
     *
     * @param organizationName Подстрока названия или текста заметки
     * @param branchId идентификатор филиала
     */
    List<AbstractOrganization> findByQueryAndRSBranch(String organizationName, Long branchId);

    /**
     * Находит юр. лица или филиалы в интеграции с кедр или для ТИС.
     * Для ТИС ищет так же и по адресам юр. лиц и филиалов
     *
     * @param organizationNameAddress Подстрока названия или текста заметки
     * @param branchId идентификатор филиала
     */
    List<AbstractOrganization> findByOrganizationAddressQuery(final String organizationNameAddress, final Long branchId);

    /**
     * Находит юр. лица или филиалы с определенным телефоном
     *
     * @param phone телефон
     * @param branchId идентификатор филиала
     */
    List<AbstractOrganization> findByPhone(final String phone, final Long branchId);

    /**
     * Находит юр. лица или филиалы с определенной почтой или сайтом
     *
     * @param query почта или сайт
     * @param branchId идентификатор филиала
     */
    List<AbstractOrganization> findByEmailOrWeb(final String query, final Long branchId);
}
