package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;

/**
 * Класс содержит перечисление вычисляемых значений
 * 
 */
@Entity
public class CalculationType extends EntityBeanSeq {

	/** по умлчанию */
	private static final long serialVersionUID = 1L;

	/** наименование группы параметров */
	private String typeName;

	/** наименование параметра */
	private String paramName;

	/** номер уровня вложенности группы параметров */
	private int level;

	/**
	 * установка наименования группы параметров
	 * 
	 * @param typeName
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * получение наименования группы параметров
	 * 
	 * @return
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * установка наименования параметра
	 * 
	 * @param paramName
	 */
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	/**
	 * получение наименования параметра
	 * 
	 * @return
	 */
	public String getParamName() {
		return paramName;
	}

	/**
	 * установка уровня вложенности параметра
	 * 
	 * @param level
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * получение уровня вложенности параметра
	 * 
	 * @return
	 */
	public int getLevel() {
		return level;
	}
}
