/*
 * Entity that stores one module's card configuration as XML text and converts it to and from a
 * ModuleCardConfig tree with XStream. Writes go through setBean, which serializes the tree into
 * configXml. Reads go through getBean, which parses configXml once and caches the tree in a
 * transient field. The unique module_id column allows one row per module, and an entity listener
 * is registered alongside the updatedAt accessors from EntityWithUpdatedAtDate.
 */
package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.models.EntityWithUpdatedAtDate;
import com.googlecode.telvelix.models.jpa.UpdatedAtEntityListener;

@Entity
@EntityListeners(UpdatedAtEntityListener.class)
public class ModuleCardConfigXML extends EntityBeanSeq implements EntityWithUpdatedAtDate {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so the logger is neither persisted nor serialized with the entity.
	 */
	private final transient Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * The column length of 25000 limits the size of the XML that the schema allows.
	 */
	@Column(nullable = false, length = 25000, name = "configXml")
	private String configXml;

	private String name;

	/**
	 * unique = true on module_id allows only one configuration row per module.
	 */
	@JoinColumn(nullable = false, unique = true, name = "module_id")
	@OneToOne(optional = false)
	private Module module;

	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedAt;

	// не хранилкин

	transient ModuleCardConfig bean;

	/**
	 * Maps the root element to the class's simple name; reading and writing both call this so the
	 * element names match, and subclasses can override it to add aliases.
	 */
	protected void setAliases(XStream xStream) {
		xStream.alias(ModuleCardConfig.class.getSimpleName(), ModuleCardConfig.class);
	}

	private void setPermissions(XStream xStream) {
		// Starts from a deny-all policy, then admits null, primitives, the two config classes,
		// String and any List, so parsing stored XML only builds those types.
		xStream.addPermission(NoTypePermission.NONE);
		xStream.addPermission(NullPermission.NULL);
		xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xStream.allowTypes(new Class[] { ModuleCardConfig.class, ModuleCardNode.class, String.class });
		xStream.allowTypeHierarchy(List.class);
	}

	/**
	 * получение <b>класса ModuleCardConfig</b> из строки с XML.<br>
	 * 
	 * @return
	 */
	public ModuleCardConfig getBean() {
		// The XML is parsed only on the first call; later calls return the cached tree without
		// reading configXml again.
		if (bean == null) {
			try {
				XStream xStream = new XStream();
				setPermissions(xStream);
				setAliases(xStream);
				// Malformed XML or a type outside the allowed set throws, and the catch below
				// handles it.
				bean = (ModuleCardConfig) xStream.fromXML(configXml);
			} catch (Exception e) {
				logger.error("Cast class exception", e);
				// On failure bean stays null, so the next call tries to parse again.
				return null;
			}
		}
		return bean;
	}
	
	/**
	 * упаковка <b>класса ModuleCardConfig</b> в строку с XML для хранения в базе.<br>
	 * 
	 * @param bean
	 */
	public void setBean(ModuleCardConfig bean) {
		try {
			// The cache is set before serializing, so getBean returns this tree even if toXML then
			// fails.
			this.bean = bean;
			XStream xStream = new XStream();
			// Only aliases are set here, because the type permissions govern reading XML, not
			// writing it.
			setAliases(xStream);
			setConfigXml(xStream.toXML(bean));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public void setConfigXml(String configXml) {
		this.configXml = configXml;
	}

	public String getConfigXml() {
		return configXml;
	}

	@Override
	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	@Override
	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setModule(Module module) {
		this.module = module;
	}

	public Module getModule() {
		return module;
	}

}
