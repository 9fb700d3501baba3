/*
 * JPA entity for one calculated reading from a module: point location, IMEI, receive time, speed,
 * course, height, captured satellites, a text result for an optional module parameter, and an
 * integer alarm. Ids come from the navicalcmessage_seq sequence. The module and parameter are lazy
 * many-to-one links, while navimessage_id is a bare number with no mapped relation. Several fields
 * carry @FireAdmin labels, and speed and height also name a unit.
 */
package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.AbstractEntityBean;
import com.vividsolutions.jts.geom.Point;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;

@Entity
public class NaviCalcMessage extends AbstractEntityBean<Long> {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as null, so a new instance counts as unsaved and the provider draws its id from
	 * navicalcmessage_seq on persist.
	 */
	@Id
	@GeneratedValue(generator = "navicalcmessage")
	@SequenceGenerator(name = "navicalcmessage", sequenceName = "navicalcmessage_seq")
	private Long id = null;

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public Long getId() {
		return id;
	}

	/**
	 * Mapped through the hibernatespatial geometry user type, so the whole point lives in one
	 * spatial column.
	 */
	@Column(name = "location")
	@Type(type = "org.hibernatespatial.GeometryUserType")
	private Point location;

	public void setLocation(Point location) {
		this.location = location;
	}

	public Point getLocation() {
		return location;
	}

	/**
	 * IMEI устройства
	 * 
	 */
	@FireAdmin(name = "imei")
	private String imei;

	/**
	 * IMEI устройства
	 * 
	 * @param imei
	 * @uml.property name="imei"
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * IMEI устройства
	 * 
	 * @return
	 * @uml.property name="imei"
	 */
	public String getImei() {
		return imei;
	}

	@FireAdmin(name = "Дата,время")
	@Temporal(TemporalType.TIMESTAMP)
	/**
	 * Дата и время получения собщения от устройства
	 */
	private Date dateReceived;

	@FireAdmin(name = "Скорость", dimension = "км/ч")
	private Double speed;

	@FireAdmin(name = "Курс")
	private Double course;

	@FireAdmin(name = "Высота", dimension = "м")
	private Integer height;

	@FireAdmin(name = "Количество спутников")
	private Integer satelitesCaptured;

	/**
	 * Plain Long column with no join or foreign key mapped, so loading this entity never fetches
	 * anything through it.
	 */
	private Long navimessage_id;

	public void setDateReceived(Date dateReceived) {
		this.dateReceived = dateReceived;
	}

	public Date getDateReceived() {
		return dateReceived;
	}

	public void setSpeed(Double speed) {
		this.speed = speed;
	}

	public Double getSpeed() {
		return speed;
	}

	public void setCourse(Double course) {
		this.course = course;
	}

	public Double getCourse() {
		return course;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getHeight() {
		return height;
	}

	public void setSatelitesCaptured(Integer satelitesCaptured) {
		this.satelitesCaptured = satelitesCaptured;
	}

	public Integer getSatelitesCaptured() {
		return satelitesCaptured;
	}

	/**
	 * Lazy and nullable: a message may have no parameter, and getParam() returns a proxy that
	 * needs an open session to initialise.
	 */
	@ManyToOne(optional = true, fetch = FetchType.LAZY)
	@JoinColumn(name = "param_id", nullable = true)
	private NaviModuleParam param;
	/**
	 * The column length caps the calculated value text at 100 characters.
	 */
	@Column(length = 100)
	private String calcvalue;
	private Integer alarm;
	
	public void setAlarm(Integer alarm) {
		this.alarm = alarm;
	}
	
	public Integer getAlarm() {
		return alarm;
	}
	
	public void setParam(NaviModuleParam param) {
		this.param = param;
	}
	
	public NaviModuleParam getParam() {
		return param;
	}

	/**
	 * The join column is declared nullable = false, so the generated schema requires a module even
	 * though the association is marked optional.
	 */
	@ManyToOne(optional = true, fetch = FetchType.LAZY)
	@JoinColumn(name = "module_id", nullable = false)
	/**
	 * Устройство, переславшее данное сообщение.
	 */
	private Module module;

	public void setModule(Module module) {
		this.module = module;
	}

	public Module getModule() {
		return module;
	}

	public NaviCalcMessage() {
	}

	public void setCalcvalue(String calcvalue) {
		this.calcvalue = calcvalue;
	}

	public String getCalcvalue() {
		return calcvalue;
	}
	
	public void setNavimessage_id(Long navimessage_id) {
		this.navimessage_id = navimessage_id;
	}

	public Long getNavimessage_id() {
		return navimessage_id;
	}

}
