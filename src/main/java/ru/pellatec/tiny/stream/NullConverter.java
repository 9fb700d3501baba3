/*
 * Maps null to a fixed marker value per type before writing, and maps that marker back to null
 * after reading, so boxed values fit fixed-width stream fields. For example, fixInteger(null)
 * gives Integer.MIN_VALUE, and restoreInteger(Integer.MIN_VALUE) gives null.
 */
package ru.pellatec.tiny.stream;

/**
 *Converts null values to some default ones and converts these default ones back to null
 */
class NullConverter {
	
	/**
	 * A real value equal to its marker cannot be told apart from null and restores as null, so an
	 * actual string "null" reads back as null.
	 */
	private static String STRING = "null";
	private static long LONG = Long.MIN_VALUE;
	private static int INT = Integer.MIN_VALUE;
	private static short SHORT = Short.MIN_VALUE;
	/**
	 * Double.MIN_VALUE is the smallest positive double, not the most negative one.
	 */
	private static double DOUBLE = Double.MIN_VALUE;
	private static float FLOAT = Float.MIN_VALUE;
	
	private NullConverter(){
		// Non instantiable
	}
	
	public static String fixString(String str){
		return str==null ? STRING : str;
	}
	
	public static String restoreString(String value){
		return STRING.equals(value) ? null : value;
	}
	
	public static long fixLong(Long l){
		return l==null ? LONG : l.longValue();
	}
	
	public static Long restoreLong(long value){
		return value==LONG ? null : value;
	}

	public static double fixDouble(Double dbl){
		return dbl==null ? DOUBLE : dbl.doubleValue();
	}
	
	public static Double restoreDouble(double value){
		return value==DOUBLE ? null : value;
	}
	
	public static int fixInteger(Integer intg){
		return intg==null ? INT : intg.intValue();
	}
	
	public static Integer restoreInteger(int value){
		return value==INT ? null : value;
	}
	
	public static short fixShort(Short shrt){
		return shrt==null ? SHORT : shrt.shortValue();
	}
	
	public static Short restoreShort(short value){
		return value==SHORT ? null : value;
	}
	
	public static float fixFloat(Float value){
		return value == null ? FLOAT : value.floatValue();
	}
}
