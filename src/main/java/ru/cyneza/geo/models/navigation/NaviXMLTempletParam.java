/*
 * Stores a typed settings object inside a JPA entity as XStream XML, under a unique name, with an
 * updatedAt timestamp that UpdatedAtEntityListener can reach through EntityWithUpdatedAtDate. Each
 * subclass supplies setAliases, and the same aliases are used for writing and for reading. setBean
 * writes the object into xml. getBean parses xml back on demand and caches the result in the
 * transient bean field. Single-table inheritance stores every subclass in one table.
 */
package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.thoughtworks.xstream.XStream;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.models.EntityWithUpdatedAtDate;
import com.googlecode.telvelix.models.jpa.UpdatedAtEntityListener;

@Entity
@Table(uniqueConstraints=@UniqueConstraint(columnNames = {"name"}))
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@EntityListeners(UpdatedAtEntityListener.class)
public abstract class NaviXMLTempletParam<T> extends EntityBeanSeq implements EntityWithUpdatedAtDate {

	// The logger is created per instance from getClass(), so messages name the concrete subclass;
	// transient keeps it out of serialization.
	private final transient Logger logger = LoggerFactory.getLogger(getClass());
	private static final long serialVersionUID = 1L;

	@Column(nullable = false)
	private String name;
	@Temporal(TemporalType.TIMESTAMP)
	private Date   updatedAt;
	transient T bean;
	// The serialized object must fit in 8092 characters, and xml may not be null when the entity
	// is saved.
	@Column(name = "xml_data", nullable = false, length = 8092)
	private String xml;
	// Register the element aliases for the concrete T; reads and writes must use the same aliases
	// or parsing fails.
	protected abstract void setAliases(XStream xStream);

	public T getBean() {
		if (bean == null) {
			try {
				XStream xStream = new XStream();
				XStream.setupDefaultSecurity(xStream);
				// Only classes under ru.cyneza.geo.models and its subpackages may be built from
				// the XML.
				xStream.allowTypesByWildcard(new String[] { "ru.cyneza.geo.models.**" });
				setAliases(xStream);
				// The cast is unchecked, so XML holding another type is not caught here but where
				// the caller uses the result.
				bean = (T) xStream.fromXML(xml);
			} catch (Exception e) {
				logger.error("Cast class exception", e);
				// Any parse failure is logged and gives null; bean stays null, so the next call
				// parses again.
				return null;
			}
		}
		return bean;
	}

	public void setBean(T bean) {
		try {
			this.bean = bean;
			XStream xStream = new XStream();
			setAliases(xStream);
			// setXml also clears bean, so the object just assigned is dropped and the next getBean
			// rebuilds it from the new XML.
			setXml(xStream.toXML(bean));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setXml(String xml) {
		this.bean = null;
		this.xml = xml;
	}

	public String getXml() {
		return xml;
	}

	@Override
	public String toString() {
		// If parsing fails, the result is the text "null".
		return getBean() + "";
	}

	@Override
	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt =  updatedAt;
	}

	@Override
	public Date getUpdatedAt() {
		return updatedAt;
	}

}
