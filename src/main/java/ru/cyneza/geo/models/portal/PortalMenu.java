package ru.cyneza.geo.models.portal;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.RSBranch;

@Entity
public class PortalMenu extends EntityBeanSeq{

    private static final long serialVersionUID = 1L;
    private String name;
    private String url;
    /**
     * Owned through the rsbranch_id column; the field may be null, since optional is not set to
     * false.
     */
    @ManyToOne
    @JoinColumn (name = "rsbranch_id")
    private RSBranch branch;
    /**
     * Можно будет указывать порядок отображения in Porlet
     */
    private int positionOrder;

    private String styleClass;

    /**
     * Идентифакатор приложения (рассчитываемые компоненты) которое указывать если нужно установить принадлежность к текущему приложению
     */
    private String appname;


    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the branch
     */
    public RSBranch getBranch() {
        return branch;
    }

    /**
     * @param branch the branch to set
     */
    public void setBranch(RSBranch branch) {
        this.branch = branch;
    }

    /**	Последовательность отображения меню
     * @return
     */
    public int getPositionOrder() {
        return positionOrder;
    }

    /**	Последовательность отображения меню
     * @param positionOrder
     */
    public void setPositionOrder(int positionOrder) {
        this.positionOrder = positionOrder;
    }

    /** css для стилизации ссылки на меню
     * @return
     */
    public String getStyleClass() {
        return styleClass;
    }

    /** css для стилизации ссылки на меню
     * @param styleClass
     */
    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }


    /**	
	 * @return the appname
	 */
	public String getAppname() {
		return appname;
	}

	/**	
	 * @param appname the appname to set
	 */
	public void setAppname(String appname) {
		this.appname = appname;
	}


}
