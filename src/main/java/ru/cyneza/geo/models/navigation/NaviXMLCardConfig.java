package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.thoughtworks.xstream.XStream;

import java.util.Date;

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

/**
 * Настройки карточки модуля. <br/>
 * Содержит внутри себя объект.
 * 
 */
@Entity
@EntityListeners(UpdatedAtEntityListener.class)
public class NaviXMLCardConfig extends EntityBeanSeq implements EntityWithUpdatedAtDate {
	private static final long serialVersionUID = 1L;

	/**
	 * Логгер
	 */
	private final transient Logger logger = LoggerFactory.getLogger(this
			.getClass());


	/**
	 * Serialized settings longer than 25000 characters will not fit the column.
	 */
	@Column(name="configXml", nullable=false, length=25000)
	private String configXml;

	@OneToOne(optional = false)
	@JoinColumn(nullable = false, name = "module_id", unique = true)
	/**
	 * Модуль
	 */
	private Module module;

	@Temporal(TemporalType.TIMESTAMP)
	/**
	 * Дата и время изменения
	 */
	private Date updatedAt;
	
	/**
	 * This is a cache of the parsed configXml; it is not persisted.
	 */
	transient ModuleCardConfig bean;
	
	
	/**
	 * Регистрирует псевдонимы классов для XStream.
	 * 
	 * @param xStream
	 */
	protected void setAliases(XStream xStream) {
		xStream.alias(ModuleCardConfig.class.getSimpleName(),
				ModuleCardConfig.class);
	}

	/**
	 * Приведение содержимого XML к объекту настроек.<br/>
	 * Результат кэшируется.
	 * 
	 * @return объект настроек или null при ошибке разбора.
	 */
	public ModuleCardConfig getBean() {
		// The result is cached only after a successful parse; on failure null is returned and the
		// next call tries to parse again.
		if (bean==null)
		try {
			XStream xStream = new XStream();
			// допускаются только стандартные типы и классы моделей
			XStream.setupDefaultSecurity(xStream);
			xStream.allowTypesByWildcard(new String[] { "ru.cyneza.geo.models.**" });
			// явно замапить все поля
			this.setAliases(xStream);
			bean = (ModuleCardConfig) xStream
					.fromXML(this.getConfigXml());
			return bean;
		} catch (Exception e1) {
			// ошибка при таком приведении - вернем null
			logger.error("Cast class exception", e1);
			return null;
		}
		return bean;
		
	}

	/**
	 * Запись объекта настроек в XML
	 * 
	 * @param bean
	 *            объект настроек
	 */
	public void setBean(ModuleCardConfig bean) {
		// The cache is updated before serializing, so if toXML fails, bean and configXml disagree
		// and the error is only logged.
		try {
			this.bean = bean;
			XStream xStream = new XStream();
			// явно замапить все поля
			this.setAliases(xStream);
			this.setConfigXml(xStream
					.toXML(bean));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Setting the XML directly does not clear the cached bean, so getBean may return outdated
	 * settings.
	 */
	public void setConfigXml(String value) {
		configXml = value;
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

	public void setModule(Module module) {
		this.module = module;
	}

	public Module getModule() {
		return module;
	}

}
