/*
 * Swaps null for a fixed marker per type so nullable values fit in primitive wire fields. The fix
 * methods turn null into the marker before writing, and the restore methods turn the marker back
 * into null after reading, so both stream classes must use the same markers. For example,
 * fixLong(null) gives Long.MIN_VALUE and restoreLong(Long.MIN_VALUE) gives null.
 */
package ru.cyneza.container.serial.stream;

public class DataConverter {

	private static String STRING = "null";
	private static long LONG = Long.MIN_VALUE;
	private static int INT = Integer.MIN_VALUE;
	private static short SHORT = Short.MIN_VALUE;
	/**
	 * Double.MIN_VALUE is the smallest positive double, not the most negative one; restoreDouble
	 * compares with == so only that exact value maps back to null.
	 */
	private static double DOUBLE = Double.MIN_VALUE;

	public DataConverter() {
	}

	public String fixString(final String str) {
		return (str == null) ? STRING : str;
	}

	public String restoreString(final String str) {
		return STRING.equals(str) ? null : str;
	}

	public long fixLong(final Long lng) {
		return (lng == null) ? LONG : lng.longValue();
	}

	public Long restoreLong(final long lng) {
		return (lng == LONG) ? null : lng;
	}

	public double fixDouble(final Double dbl) {
		return (dbl == null) ? DOUBLE : dbl.doubleValue();
	}

	public Double restoreDouble(final double dbl) {
		return (dbl == DOUBLE) ? null : dbl;
	}

	public int fixInteger(final Integer intg) {
		return (intg == null) ? INT : intg.intValue();
	}

	public Integer restoreInteger(final int intg) {
		return (intg == INT) ? null : intg;
	}

	public short fixShort(final Short shrt) {
		return (shrt == null) ? SHORT : shrt.shortValue();
	}

	public Short restoreShort(final short shrt) {
		return (shrt == SHORT) ? null : shrt;
	}
}
