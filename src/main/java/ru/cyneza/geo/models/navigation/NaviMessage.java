package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.AbstractEntityBean;
import com.vividsolutions.jts.geom.Point;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;

@Entity
public class NaviMessage extends AbstractEntityBean<Long> {
        private static final long serialVersionUID = -2754082315074790713L;

        /**
         * This sequence is shared with NaviMessageAbstractParamInOut subclasses, so ids are unique
         * across all of them.
         */
        @Id
        @GeneratedValue(generator = "navimessage")
        @SequenceGenerator(name = "navimessage", sequenceName = "navimessage_seq")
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
         * IMEI устройства
         */
        @Column(nullable=false, length=15)
        private String imei;

        @Override
        public String toString() {
                // Only the core fields are printed; location, power and pin data are left out.
                return "imei:" + getImei() + ";\n" + "date:" + getDateReceived() + ";\n" + "speed:" + getSpeed() + ";\n"
                        + "course:" + getCourse() + ";\n" + "height:" + getHeight() + ";\n" + "satelites visible:"
                        + getSatelitesVisible() + ";\n" + "satelites captured:" + getSatelitesCaptured();
        }

        @Column(name = "location")
        @Type(type = "org.hibernatespatial.GeometryUserType")
        private Point location;

        public void setLocation(Point location) {
                this.location = location;
        }

        public Point getLocation() {
                return location;
        }

        @Temporal(TemporalType.TIMESTAMP)
        /**
         * Дата и время записи в базу
         */
        private Date createdAt;

        /**
         * Дата и время записи в базу
         * 
         * @param createdAt
         * @uml.property name="createdAt"
         */
        public void setCreatedAt(Date createdAt) {
                this.createdAt = createdAt;
        }

        /**
         * Дата и время записи в базу
         * 
         * @return
         * @uml.property name="createdAt"
         */
        public Date getCreatedAt() {
                return createdAt;
        }

        /**
         * Скорость объекта, выраженная в кмч.
         *
         * NOTE существуют эвристики, которые переводят данный параметр в двоичный вид. Как это определить?
         */
        private Double speed;

        public void setSpeed(Double speed) {
                this.speed = speed;
        }

        public Double getSpeed() {
                return speed;
        }

        /**
         * Курс, представленный как угол между направлением движения объекта и направлением на север.
         */
        private Double course;

        public void setCourse(Double course) {
                this.course = course;
        }

        public Double getCourse() {
                return course;
        }

        /**
         * Высота трекера, выраженная в целых метрах. NOTE Надо бы отработать фильтрацию таких событий.
         */
        private Integer height;

        public void setHeight(Integer height) {
                this.height = height;
        }

        public Integer getHeight() {
                return height;
        }

        /**
         * Количество спутников, видимых трекеру. NOTE Фильтровать
         */
        private Integer satelitesVisible;

        public void setSatelitesVisible(Integer satelitesVisible) {
                this.satelitesVisible = satelitesVisible;
        }

        public Integer getSatelitesVisible() {
                return satelitesVisible;
        }

        /**
         * Количество спутников, используемых в данный момент.
         */
        private Integer satelitesCaptured;

        /**
         * The field is an Integer, but the setter takes int, so null can never be stored through
         * it.
         */
        public void setSatelitesCaptured(int satelitesCaptured) {
                this.satelitesCaptured = satelitesCaptured;
        }

        /**
         * Returns 0 when the value was never set or the column was loaded as null.
         */
        public int getSatelitesCaptured() {
                return satelitesCaptured == null ? 0 : satelitesCaptured;
        }

        /**
         * Дата и время получения собщения от устройства
         */
        @Temporal(TemporalType.TIMESTAMP)
        private Date dateReceived;

        /**
         * Дата и время получения собщения от устройства
         */
        public void setDateReceived(Date dateReceived) {
                this.dateReceived = dateReceived;
        }

        /**
         * Дата и время получения собщения от устройства
         */
        public Date getDateReceived() {
                return dateReceived;
        }

        /**
         * IMEI устройства
         */
        public void setImei(String imei) {
                this.imei = imei;
        }

        /**
         * IMEI устройства
         */
        public String getImei() {
                return imei;
        }

        /**
         * 12. Напряжение питания(mV) 13. Напряжение батареи(mV) 14. Корректность координат 15. Точность HDOP 16.
         * Режимы работы устройства 17. Температура 18. Зажигание
         */
        private Double power;
        /**
         * Battery, together with power, is stored as the raw Double the device sent; the field
         * comment gives millivolts.
         */
        private Double battery;
        /**
         * Integer flags from the device, stored without interpretation.
         */
        private Integer validLocation;
        private Double hdop;
        private Integer status;
        private Double temperature;
        private Integer acc;

        public void setPower(Double power) {
                this.power = power;
        }

        public Double getPower() {
                return power;
        }

        public void setBattery(Double battery) {
                this.battery = battery;
        }

        public Double getBattery() {
                return battery;
        }

        public void setValidLocation(Integer validLocation) {
                this.validLocation = validLocation;
        }

        public Integer getValidLocation() {
                return validLocation;
        }

        public void setHdop(Double hdop) {
                this.hdop = hdop;
        }

        public Double getHdop() {
                return hdop;
        }

        public void setStatus(Integer status) {
                this.status = status;
        }

        public Integer getStatus() {
                return status;
        }

        public void setTemperature(Double temperature) {
                this.temperature = temperature;
        }

        public Double getTemperature() {
                return temperature;
        }

        public void setAcc(Integer acc) {
                this.acc = acc;
        }

        public Integer getAcc() {
                return acc;
        }

}
