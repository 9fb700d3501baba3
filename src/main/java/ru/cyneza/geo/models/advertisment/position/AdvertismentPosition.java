/*
 * Abstract JPA root for every advertisment position. All subclasses share one table, and each
 * row's concrete type is recorded in a discriminator column. Each position belongs to one order
 * and carries a price. The price is held as a BigDecimal but read and written as a BigInteger, so
 * callers only ever see whole numbers. getPositions gives callers a fixed catalogue of position
 * classes. toString labels an instance by its id and runtime class.
 */
package ru.cyneza.geo.models.advertisment.position;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.models.advertisment.AdvertismentOrder;
import ru.cyneza.geo.models.advertisment.position.portal.NewsRubricBannerPosition;
import ru.cyneza.geo.models.advertisment.position.portal.SelectedNewsPosition;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public abstract class AdvertismentPosition extends EntityBeanSeq {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so neither JPA nor Java serialization stores it. getClass() resolves to the
	 * concrete subclass, so log lines carry that subclass's name.
	 */
	protected transient Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Contract for storing raw bytes, with or without a file name, and returning a String result.
	 */
	public static interface FileSaver {
		public String saveFile(byte[] file);
		public String saveFile(byte[] file, String filename);
	}

	/**
	 * optional = false marks the order as required, so a position cannot be persisted without one.
	 */
	@ManyToOne(optional = false)
	private AdvertismentOrder order;

	/**
	 * Kept as BigDecimal for the column; the accessors below convert to and from BigInteger.
	 */
	private BigDecimal price;

	/**
	 * Builds a new list on each call, so a caller may change it without affecting others. It holds
	 * 21 classes in this fixed order, and a new subclass appears here only if it is added to this
	 * method.
	 */
	public static List<Class<? extends AdvertismentPosition>> getPositions() {

		List<Class<? extends AdvertismentPosition>> list = new ArrayList<Class<? extends AdvertismentPosition>>();

		list.add(ArticlePosition.class);
		list.add(AdvertismentTabPosition.class);
		list.add(BannerInCardPosition.class);
		list.add(BannerForOrganizationPosition.class);
		list.add(BannerOnMapPosition.class);
		list.add(PanoramaBannerPosition.class);
		list.add(SplashScreenBannerPosition.class);
		list.add(StartSearchBannerPosition.class);
		list.add(ToolsPanelBannerPosition.class);
		list.add(BottomSearchBannerPosition.class);
		list.add(BoldTitlePosition.class);
		list.add(ColorPlashPosition.class);
		list.add(CommentPosition.class);
		list.add(SearchPriorityPosition.class);
		list.add(SearchExamplePosition.class);
		list.add(AdditionalTagPosition.class);
		list.add(CustomTagPosition.class);
		list.add(KeywordPosition.class);
		list.add(OffersTagPosition.class);
		list.add(SelectedNewsPosition.class);
		list.add(NewsRubricBannerPosition.class);
		return list;
	}

	public AdvertismentOrder getOrder() {
		return order;
	}

	public void setOrder(AdvertismentOrder order) {
		this.order = order;
	}

	/**
	 * toBigInteger drops any fraction toward zero, so a stored 12.75 comes back as 12. If price
	 * was never set, this call throws NullPointerException.
	 */
	public BigInteger getPrice() {
		return price.toBigInteger();
	}

	/**
	 * The value is stored with scale 0. Passing null throws NullPointerException from the
	 * BigDecimal constructor.
	 */
	public void setPrice(BigInteger price) {
		this.price = new BigDecimal(price);
	}

	@Override
	public String toString() {
		// For example, id 42 on a banner-on-map position gives "AdvertismentPosition(id: 42,
		// class: BannerOnMapPosition)".
		return String.format("AdvertismentPosition(id: %s, class: %s)",
				getId(), getClass().getSimpleName());
	}

	


}
