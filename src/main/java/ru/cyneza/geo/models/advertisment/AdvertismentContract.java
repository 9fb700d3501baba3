/*
 * JPA entity tying one organization to a contract type, with a status, its orders and its business
 * documents. Orders and documents are inverse sides of relations owned by their own contract
 * field. Adding to these lists alone does not store the link; the order or document must have its
 * contract set.
 */
package ru.cyneza.geo.models.advertisment;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.TemporalEntityBean;

@Entity
public class AdvertismentContract extends TemporalEntityBean {

  private static final long serialVersionUID = 1L;

  /**
   * Marked required by the mapping, so a contract without an organization cannot be stored.
   */
  @ManyToOne(optional = false)
  private Organization organization;

  /**
   * Inverse side with no cascade, so orders are saved and removed on their own.
   */
  @OneToMany(mappedBy = "contract")
  private List<AdvertismentOrder> orders = new ArrayList<AdvertismentOrder>();

  /**
   * Stored as the constant's name, so renaming an AdvertismentStatus constant breaks existing
   * rows, while reordering constants does not.
   */
  @Enumerated(EnumType.STRING)
  @Column(nullable = false)
  private AdvertismentStatus status;

  @ManyToOne(optional = false)
  private AdvertismentContractType type;

  /**
   * Cascade ALL: persisting, merging or removing the contract does the same to each document in
   * this list.
   */
  @OneToMany(mappedBy = "contract", cascade = CascadeType.ALL)
  public List<BusinessDocument> documents = new ArrayList<BusinessDocument>();

  public Organization getOrganization() {
    return organization;
  }

  public void setOrganization(Organization organization) {
    this.organization = organization;
  }

  public AdvertismentStatus getStatus() {
    return status;
  }

  public void setStatus(AdvertismentStatus status) {
    this.status = status;
  }

  public List<AdvertismentOrder> getOrders() {
    return orders;
  }

  public void setOrders(List<AdvertismentOrder> orders) {
    this.orders = orders;
  }

  public AdvertismentContractType getType() {
    return type;
  }

  public void setType(AdvertismentContractType type) {
    this.type = type;
  }

  public List<BusinessDocument> getDocuments() {
    return documents;
  }

  public void setDocuments(List<BusinessDocument> documents) {
    this.documents = documents;
  }

}
