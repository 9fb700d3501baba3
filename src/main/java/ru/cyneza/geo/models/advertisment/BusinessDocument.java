/*
 * JPA entity for a named file attached to a contract and, optionally, to an order. The document
 * carries its own status.
 */
package ru.cyneza.geo.models.advertisment;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.validation.constraints.NotNull;

import ru.cyneza.geo.models.BinaryFileInDb;
import ru.cyneza.geo.models.TemporalEntityBean;

@Entity
public class BusinessDocument extends TemporalEntityBean {

  private static final long serialVersionUID = 1L;

  /**
   * Required by both bean validation and the non-optional basic mapping.
   */
  @NotNull
  @Basic(optional = false)
  private String name;

  /**
   * Owning side of AdvertismentContract.documents; setting this field is what stores the link.
   */
  @NotNull
  @ManyToOne(optional = false)
  private AdvertismentContract contract;

  /**
   * Nullable. The code does not check that the order belongs to the same contract.
   */
  @ManyToOne
  private AdvertismentOrder order;

  /**
   * Each document owns its file: cascade ALL saves, merges and removes the file along with the
   * document.
   */
  @NotNull
  @OneToOne(optional = false, cascade = { CascadeType.ALL })
  private BinaryFileInDb file;

  /**
   * Reuses AdvertismentStatus, stored by constant name and required.
   */
  @NotNull
  @Enumerated(EnumType.STRING)
  @Column(nullable = false)
  private AdvertismentStatus status;

  public BinaryFileInDb getFile() {
    return file;
  }

  public void setFile(BinaryFileInDb file) {
    this.file = file;
  }

  public AdvertismentContract getContract() {
    return contract;
  }

  public void setContract(AdvertismentContract contract) {
    this.contract = contract;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public AdvertismentOrder getOrder() {
    return order;
  }

  public void setOrder(AdvertismentOrder order) {
    this.order = order;
  }

  public AdvertismentStatus getStatus() {
    return status;
  }

  public void setStatus(AdvertismentStatus status) {
    this.status = status;
  }

}
