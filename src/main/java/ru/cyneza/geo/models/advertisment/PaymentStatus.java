/*
 * Three payment states: waiting, paid, cancelled.
 */
package ru.cyneza.geo.models.advertisment;

public enum PaymentStatus {

  WAITING, PAID, CANCEL

}
