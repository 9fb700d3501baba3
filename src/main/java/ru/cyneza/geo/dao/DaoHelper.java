/*
 * Builds SQL IN clause fragments with positional ? placeholders, splitting a value list into
 * chunks of at most IN_MAX_ARGS values. Each InRequest pairs one fragment with the values to bind
 * to its placeholders, in order.
 */
package ru.cyneza.geo.dao;

import java.util.ArrayList;
import java.util.List;

public class DaoHelper {

    public final static int IN_MAX_ARGS = 255;

    public static class InRequest {

        private final String inRequest;
        private final Object[] inArgs;

        public InRequest(String inRequest, Object[] inArgs) {

            this.inRequest = inRequest;
            this.inArgs = inArgs;
        }

        public String getInRequest() {
            return inRequest;
        }

        public Object[] getInArgs() {
            return inArgs;
        }

        @Override
        public String toString() {
            return getInRequest();
        }
    }


    /**
     * Разбивает список значений на несколько условий in, не более IN_MAX_ARGS параметров в каждом
     */
    public static InRequest[] generateInRequest(List<? extends Object> ids) {

        List<InRequest> inRequest = new ArrayList<InRequest>();
        StringBuffer in = null;
        List<Object> inParams = new ArrayList<Object>();
        // Each index that is a multiple of IN_MAX_ARGS closes the previous chunk and opens a new
        // one; for example, 600 ids give chunks of 255, 255 and 90.
        for (int i = 0; i < ids.size(); i++) {
            if (i % DaoHelper.IN_MAX_ARGS == 0) {
                if (in != null) {
                    in.append(") ");
                    inRequest.add(new InRequest(in.toString(), inParams.toArray()));
                }

                in = new StringBuffer();
                // Clearing is harmless because toArray above already copied the previous chunk's
                // values into a new array.
                inParams.clear();
                in.append(" in (?");
                inParams.add(ids.get(i));
            } else {
                in.append(", ?");
                inParams.add(ids.get(i));
            }
        }

        // Flushes the last partial chunk; an empty list leaves in null, so an empty array is
        // returned.
        if (in != null && in.length() != 0) {
            in.append(") ");
            inRequest.add(new InRequest(in.toString(), inParams.toArray()));
        }
        return inRequest.toArray(new DaoHelper.InRequest[]{});
    }
}
