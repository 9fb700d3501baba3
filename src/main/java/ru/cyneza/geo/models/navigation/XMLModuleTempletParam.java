/*
 * A JPA entity that keeps a module settings object of type T as XStream XML under a unique name,
 * with an updatedAt value exposed through EntityWithUpdatedAtDate for UpdatedAtEntityListener.
 * Subclasses pick T and its aliases. Writing goes through setBean into the xml column. Reading
 * goes through getBean, which parses once and keeps the result in the transient bean field until
 * setXml replaces the text. All subclasses share one table.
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
public abstract class XMLModuleTempletParam<T> extends EntityBeanSeq implements EntityWithUpdatedAtDate {

	// Built from getClass(), so log lines carry the concrete subclass; transient keeps the logger
	// out of serialization.
	private final transient Logger logger = LoggerFactory.getLogger(getClass());
	private static final long serialVersionUID = 1L;

	@Column(nullable = false)
	private String name;
	@Temporal(TemporalType.TIMESTAMP)
	private Date   updatedAt;
	transient T bean;
	// XML longer than 8092 characters will not fit this column, and the column rejects null.
	@Column(name = "xml_data", nullable = false, length = 8092)
	private String xml;
	protected abstract void setAliases(XStream xStream);

	public T getBean() {
		if (bean == null) {
			try {
				XStream xStream = new XStream();
				XStream.setupDefaultSecurity(xStream);
				// XStream's default security blocks unknown types, so this allows the model
				// packages, subpackages included.
				xStream.allowTypesByWildcard(new String[] { "ru.cyneza.geo.models.**" });
				setAliases(xStream);
				// The unchecked cast means a wrong stored type only shows up when the caller uses
				// the result.
				bean = (T) xStream.fromXML(xml);
			} catch (Exception e) {
				logger.error("Cast class exception", e);
				// On failure the caller gets null, and the cache stays empty, so each later call
				// tries again.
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
			// Passing through setXml resets bean to null, so getBean re-parses the XML just
			// written.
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
		// Concatenation turns a failed parse into "null" rather than an exception.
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
