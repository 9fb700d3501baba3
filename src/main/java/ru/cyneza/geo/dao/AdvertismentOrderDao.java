package ru.cyneza.geo.dao;

import java.util.Date;
import java.util.List;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.advertisment.AdvertismentOrder;
import ru.cyneza.geo.models.advertisment.position.AdvertismentPosition;

/**
 * DAO for advertising orders and their positions.
 */
public interface AdvertismentOrderDao extends Dao<AdvertismentOrder> {

    /**
     * Найти все заявки организации
     */
    List<AdvertismentOrder> findAllByOrganization(Long organizationId);

    /**
     * Получить все заявки активные/назначение которых на указанную дату
     */
    List<AdvertismentOrder> getActive(Date date);

    /**
     * Найти все заявки организаций из указанного филиала
     */
    List<AdvertismentOrder> findInBranch(RSBranch webBranch);

    /**
     * Orders in the branch whose advertising tab ends after the given date.
     */
    List<AdvertismentOrder> findInBranchHaveAdvertismentTabEndAfteDate(RSBranch rsBranch, Date date);

    /**
     * Получить позиции заяки, которые указаны в списке
     */
    List<AdvertismentPosition> getOrderPositions(AdvertismentOrder currentOrder, Class<?>[] classes);

    /**
     * Проверяет есть ли у организации активное рекламное размещение
     */
    boolean hasActiveAdvertismentPosition(Long organizationId, Class<? extends AdvertismentPosition> positionClass, Date activeDate);

    /**
     * Возвращает список менеджеров, которые имеют активное рекламное размещение по данным организациям
     *
     * @param organizationIds список организаций
     * @return список пользователей
     */
    List<User> getManagerIfActiveAdvertisment(List<Long> organizationIds);
}
