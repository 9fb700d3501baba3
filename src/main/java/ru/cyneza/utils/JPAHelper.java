/*
 * Turns lists of Long-keyed entities into id lists and id lists into primitive arrays, with the
 * same rules as DaoHelper: order and size are kept, null entities map to null ids, and a null list
 * gives a null array.
 */
package ru.cyneza.utils;

import com.googlecode.telvelix.models.EntityBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.Transformer;

public class JPAHelper {

    public static List<Long> toIdList(List<? extends EntityBean<Long>> list) {
			return new ArrayList<Long>(org.apache.commons.collections.CollectionUtils.collect(list,
					new Transformer() {
						@Override
						public Object transform(Object arg0) {
                            // A null entity becomes a null id in its position instead of being
                            // skipped.
                            if(arg0 == null) {
                                return null;
                            }

                            return ((EntityBean) arg0).getId();
						}
					}));
	}

	public static long[] toLittleLong(List<Long> list) {
        if(list == null) {
            return null;
        }

		long[] r = new long[list.size()];
		for (int i = 0; i < list.size(); i++)
			r[i] = list.get(i);
		return r;
	}
}
