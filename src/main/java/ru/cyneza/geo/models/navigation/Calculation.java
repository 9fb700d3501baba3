package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Класс содержит вычисленные значения по объекту мониторинга
 * 
 */
@Entity
public class Calculation extends EntityBeanSeq {

	/** по умлчанию */
	private static final long serialVersionUID = 1L;

	/** обрабатываемое сообщение */
	@ManyToOne
	private Message message;

	/** время получения данные */
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateReceived;

	/** вычисленное значение */
	private String strValue;

	/** Тип вычисления */
	@ManyToOne(optional = false)
	private CalculationType calculationType;

	/**
	 * установка обрабатываемого сообщения
	 * 
	 * @param message
	 */
	public void setMessage(Message message) {
		this.message = message;
	}

	/**
	 * получение сообщения
	 * 
	 * @return
	 */
	public Message getMessage() {
		return message;
	}

	/**
	 * установка даты получения данные
	 * 
	 * @param dateReceived
	 */
	public void setDateReceived(Date dateReceived) {
		this.dateReceived = dateReceived;
	}

	/**
	 * получение даты получения данных
	 * 
	 * @return
	 */
	public Date getDateReceived() {
		return dateReceived;
	}

	/**
	 * установка строкового значения
	 * 
	 * @param strValue
	 */
	public void setStrValue(String strValue) {
		this.strValue = strValue;
	}

	/**
	 * получение вычисленного значения
	 * 
	 * @return
	 */
	public String getStrValue() {
		return strValue;
	}

	/**
	 * установка типа вычисленного значение
	 * 
	 * @param calculationType
	 */
	public void setCalculationType(CalculationType calculationType) {
		this.calculationType = calculationType;
	}

	/**
	 * получение типа вычисленного значения
	 * 
	 * @return
	 */
	public CalculationType getCalculationType() {
		return calculationType;
	}
}
