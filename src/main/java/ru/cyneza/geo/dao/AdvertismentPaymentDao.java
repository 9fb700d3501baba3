/*
 * Declares Payment data access, adding a query for all payments of one advertisement order.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.advertisment.Payment;

public interface AdvertismentPaymentDao extends Dao<Payment> {

    /**
     * Найти все платежи заявки
     */
    List<Payment> findAllByAdvertismentOrder(Long advertismentOrderId);

}
