/*
 * JPA entity recording one payment against an advertisement order. It holds the date, a
 * whole-number amount and a document number, and its toString is meant for log lines.
 */
package ru.cyneza.geo.models.advertisment;

import java.math.BigInteger;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import ru.cyneza.geo.models.TemporalEntityBean;

@Entity
public class Payment extends TemporalEntityBean {

  private static final long serialVersionUID = 1L;

  /**
   * Date-only column named payment_date; any time of day in the Date is dropped when stored.
   */
  @NotNull
  @Column(name = "payment_date", nullable = false)
  @Temporal(TemporalType.DATE)
  private Date date;

  /**
   * BigInteger keeps whole amounts of any size; fractions cannot be stored.
   */
  @NotNull
  @Column(nullable = false)
  private BigInteger amount;

  @NotNull
  @Column(nullable = false)
  private String documentNumber;

  /**
   * Required owning link; each payment belongs to exactly one order.
   */
  @NotNull
  @ManyToOne(optional = false)
  private AdvertismentOrder order;

  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public BigInteger getAmount() {
    return amount;
  }

  public void setAmount(BigInteger amount) {
    this.amount = amount;
  }

  public String getDocumentNumber() {
    return documentNumber;
  }

  public void setDocumentNumber(String documentNumber) {
    this.documentNumber = documentNumber;
  }

  public AdvertismentOrder getOrder() {
    return order;
  }

  public void setOrder(AdvertismentOrder order) {
    this.order = order;
  }

  @Override
  public String toString() {
    // Prints the order's id rather than the whole order; a null order prints as null. Example:
    // amount 500 on order 7 gives "amount: 500, order: 7".
    return String.format("Payment(date: %s, document: %s, amount: %s, order: %s)", date, documentNumber, amount, (order == null) ? null : order.getId());
  }

}
