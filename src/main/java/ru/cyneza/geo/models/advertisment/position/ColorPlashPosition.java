/*
 * Position entity that records one chosen card color for its order. The color is persisted by enum
 * constant name in the plash_color column.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Entity
public class ColorPlashPosition extends AdvertismentPosition {
	private static final long serialVersionUID = 1L;

	public enum CardColors {

		/**
		 * Each key equals the constant's ordinal, from 0 to 5. The key is not what gets persisted:
		 * RED is stored as the text RED, not as 2.
		 */
		GREEN(0), ORANGE(1), RED(2), BLUE(3), GRAY(4), SPECIAL(5);

		private long key;

		private CardColors(long key) {
			this.key = key;
		}

		public long getKey() {
			return key;
		}

		public void setKey(long key) {
			this.key = key;
		}
	}

	/**
	 * Because EnumType.STRING stores names, renaming a constant breaks reading existing rows, but
	 * reordering the constants does not.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "plash_color")
	private CardColors color;

	public CardColors getColor() {
		return color;
	}

	public void setColor(CardColors color) {
		this.color = color;
	}

}
