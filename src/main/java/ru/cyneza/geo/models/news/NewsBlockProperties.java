/*
 * A JPA entity holding news display settings tied to one RSBranch; at present this is how many
 * news items appear in the right panel.
 */
package ru.cyneza.geo.models.news;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.OneToOne;

import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.models.RSBranch;

@Entity
public class NewsBlockProperties extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

    /**
     * A single branch reference; null leaves the settings unattached to any branch.
     */
    @OneToOne
    private RSBranch branch;

    @Property
    private Integer rightPanelNewsCount;


    public RSBranch getBranch() {
        return branch;
    }

    public void setBranch(RSBranch branch) {
        this.branch = branch;
    }

    public Integer getRightPanelNewsCount() {
        return rightPanelNewsCount;
    }

    public void setRightPanelNewsCount(Integer rightPanelNewsCount) {
        this.rightPanelNewsCount = rightPanelNewsCount;
    }

}
