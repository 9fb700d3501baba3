package ru.pellatec.json;

/**
 * JSON Compatible Data Type
 *
 */
public interface JSONString {
	
    /**
     * Return a JSON string representing the Object
     *    
     */
    String toJSONString();

}
