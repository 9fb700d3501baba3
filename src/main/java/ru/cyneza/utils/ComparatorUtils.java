package ru.cyneza.utils;

/**
 * Сравнение с учетом null.
 */
public class ComparatorUtils {

	/**
	 * Порядок, если хотя бы одно значение null (null меньше любого значения, два null равны);
	 * null, если оба значения есть и сравнивать надо их самих.
	 */
	public static Integer compareByNull(Object a, Object b) {
		if (a == null && b == null) {
			return 0;
		}
		if (a == null) {
			return -1;
		}
		if (b == null) {
			return 1;
		}
		// The caller must check for null and then compare a and b itself.
		return null;
	}
}
