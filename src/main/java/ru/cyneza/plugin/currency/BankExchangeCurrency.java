/*
 * Holds one bank's dollar and euro buy and sell rates as a JPA entity, linked to its bank by
 * bankId and persisted through the EntityBeanSeq superclass. Every rate is a boxed Float, so any
 * of them may be null when no value was set. The first flag is a plain stored boolean with no
 * logic attached.
 */
package ru.cyneza.plugin.currency;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.io.Serializable;

import javax.persistence.Entity;

@Entity
public class BankExchangeCurrency extends EntityBeanSeq implements
		Serializable {
	private static final long serialVersionUID = 6478488229979569047L;

	private Long bankId;

	private Float dolSale;
	private Float dolBuy;

	private Float eurSale;
	private Float eurBuy;
	
	private boolean first;

	public Long getBankId() {
		return bankId;
	}

	public void setBankId(Long bankId) {
		this.bankId = bankId;
	}

	public Float getDolSale() {
		return dolSale;
	}

	public void setDolSale(Float dolSale) {
		this.dolSale = dolSale;
	}

	public Float getDolBuy() {
		return dolBuy;
	}

	public void setDolBuy(Float dolBuy) {
		this.dolBuy = dolBuy;
	}

	public Float getEurSale() {
		return eurSale;
	}

	public void setEurSale(Float eurSale) {
		this.eurSale = eurSale;
	}

	public Float getEurBuy() {
		return eurBuy;
	}

	public void setEurBuy(Float eurBuy) {
		this.eurBuy = eurBuy;
	}
	
	public void setFirst(boolean isFirst) {
		this.first = isFirst;
	}
	
	public boolean isFirst() {
		return this.first;
	}
}
