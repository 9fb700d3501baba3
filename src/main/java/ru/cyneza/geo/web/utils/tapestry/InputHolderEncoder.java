/*
 * Maps an InputHolder to its key as text for the client, and maps text back by searching the
 * shared list for a holder with an equal key. When the list is null or no key matches, the result
 * is a fresh holder with a null key.
 */
package ru.cyneza.geo.web.utils.tapestry;

import java.util.List;

import org.apache.tapestry5.ValueEncoder;

public class InputHolderEncoder<T> implements ValueEncoder<InputHolder<T>> {
    private List<? extends InputHolder<T>> list;
    
    public InputHolderEncoder(List<? extends InputHolder<T>> list) {
        this.list = list;
    }

    @Override
    public String toClient(InputHolder<T> value) {        
        return value.getKey().toString();
    }

    @Override
    public InputHolder<T> toValue(String clientValue) {
        
        if (list == null) {
            return new InputHolder<T>();
        }
            
        
        for (InputHolder<T> holder : list) {
            // The text is parsed as a Long for each comparison; text that is not a number throws
            // NumberFormatException.
            if (holder.getKey().equals(new Long(clientValue))) {
                return holder;
            }
        }
        
        return new InputHolder<T>();
    }
}
