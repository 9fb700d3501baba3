package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.vividsolutions.jts.geom.Point;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * содержит данные переданные с объекта мониторинга
 * 
 */
@Entity
public class Message extends EntityBeanSeq {

	/** по умолчанию */
	private static final long serialVersionUID = -2754082315074790713L;

	/** imei (serial) объекта мониторинга */
	@FireAdmin(
			name = "Долгота широта"
	)
	@Column(nullable = false, length = 15)
	private String imei;

	/** информация о местоположении */
	private transient Point location;

	/** время получения данные */
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateReceived;
	
	/** скорость */
	@FireAdmin(
			name = "Скорость"
	)
	private Double speed;

	/** курс */
	@FireAdmin(
			name = "Курс"
	)
	private Double course;

	/** высота */
	@FireAdmin(
			name = "Высота"
	)
	private Integer height;

	/** количество видимых спутников */
	@FireAdmin(
			name = "Количество спутников"
	)
	private Integer satelitesVisible;

	/** количество спутников в использовании */
	private Integer satelitesCaptured;

	/** дата/время формирования сообщения */
	@FireAdmin(
			name = "Дата,время"
	)
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdAt;
	
	/** напряжение */
	@FireAdmin(
			name = "Напряжение на приборе"
	)
	private Double power;
	
	/** напряжение */
	@FireAdmin(
			name = "Напряжение на аккумуляторе"
	)
	private Double battery;	

	/**
	 * Omits location, createdAt and the voltage values.
	 */
	@Override
	public String toString() {
		return "imei:" + getImei() + ";\ndate:" + getDateReceived()
				+ ";\nspeed:" + getSpeed() + ";\ncourse:" + getCourse()
				+ ";\nheight:" + getHeight()
				+ ";\nsatelites visible:" + getSatelitesVisible()
				+ ";\nsatelites captured:" + getSatelitesCaptured();
	}

	/** местоположение */
	public void setLocation(Point location) {
		this.location = location;
	}

	/** @see #location */
	public Point getLocation() {
		return location;
	}
	
	/** дата/время формирования сообщения */
	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}
	
	/** дата/время формирования сообщения */
	public Date getCreatedAt() {
		return createdAt;
	}

	/** установка скорости */
	public void setSpeed(Double speed) {
		this.speed = speed;
	}

	/** получение скорости */
	public Double getSpeed() {
		return speed;
	}

	/** установка курса */
	public void setCourse(Double course) {
		this.course = course;
	}

	/** получение курса */
	public Double getCourse() {
		return course;
	}

	/** установка высоты */
	public void setHeight(Integer height) {
		this.height = height;
	}

	/** получение высоты */
	public Integer getHeight() {
		return height;
	}

	/** установка числа видимых спутников */
	public void setSatelitesVisible(Integer satelitesVisible) {
		this.satelitesVisible = satelitesVisible;
	}

	/** получение числа видимых спутников */
	public Integer getSatelitesVisible() {
		return satelitesVisible;
	}

	/** установка число используемых спутников в рассчёте */
	public void setSatelitesCaptured(int satelitesCaptured) {
		this.satelitesCaptured = satelitesCaptured;
	}

	/** получение число используемых спутников в рассчёте */
	public int getSatelitesCaptured() {
		return satelitesCaptured == null ? 0 : satelitesCaptured;
	}

	/** установка времени получение данных */
	public void setDateReceived(Date dateReceived) {
		this.dateReceived = dateReceived;
	}

	/** получение времени получение данных */
	public Date getDateReceived() {
		return dateReceived;
	}

	/** установка imei объекта мониторинга */
	public void setImei(String imei) {
		this.imei = imei;
	}

	/** получение imei объекта мониторинга */
	public String getImei() {
		return imei;
	}

	/** напряжение на приборе */
	public void setPower(Double power) {
		this.power = power;
	}

	/** напряжение на приборе */
	public Double getPower() {
		return power;
	}
	
	/** напряжение на аккумуляторе */
	public void setBattery(Double battery) {
		this.battery = battery;
	}
	
	/** напряжение на аккумуляторе */
	public Double getBattery() {
		return battery;
	}
}
