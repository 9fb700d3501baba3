/*
 * JPA entity for a kind of contract belonging to one branch. It holds a required name, the
 * contract text, an optional stored template file, an archive flag and the contracts that use it.
 */
package ru.cyneza.geo.models.advertisment;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Type;

import ru.cyneza.geo.models.BinaryFileInDb;
import ru.cyneza.geo.models.RSBranch;

@Entity
public class AdvertismentContractType extends EntityBeanSeq {

  private static final long serialVersionUID = 1L;

  @NotNull
  @Column(nullable = false)
  private String name;

  /**
   * Large text column named contract_text, marked for lazy loading; Hibernate fetches lazy basic
   * fields eagerly unless bytecode enhancement is on.
   */
  @NotNull
  @Basic(fetch = FetchType.LAZY)
  @Lob
  @Column(nullable = false, name = "contract_text")
  @Type(type = "org.hibernate.type.TextType")
  private String text;

  /**
   * The type owns its template file: cascade ALL saves, merges and deletes the file along with the
   * type.
   */
  @OneToOne(cascade = CascadeType.ALL)
  private BinaryFileInDb templateFile;

  /**
   * Primitive, so a new type starts as not archived (false) and can never be null.
   */
  private boolean archive;

  /**
   * Inverse of AdvertismentContract.type with no cascade; contracts set their type themselves.
   */
  @OneToMany(mappedBy = "type")
  private List<AdvertismentContract> contracts = new ArrayList<AdvertismentContract>();

  @NotNull
  @ManyToOne(optional = false)
  private RSBranch branch;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public BinaryFileInDb getTemplateFile() {
    return templateFile;
  }

  public void setTemplateFile(BinaryFileInDb templateFile) {
    this.templateFile = templateFile;
  }

  public boolean isArchive() {
    return archive;
  }

  public void setArchive(boolean archive) {
    this.archive = archive;
  }

  public List<AdvertismentContract> getContracts() {
    return contracts;
  }

  public void setContracts(List<AdvertismentContract> contracts) {
    this.contracts = contracts;
  }

  public RSBranch getBranch() {
    return branch;
  }

  public void setBranch(RSBranch branch) {
    this.branch = branch;
  }
}
