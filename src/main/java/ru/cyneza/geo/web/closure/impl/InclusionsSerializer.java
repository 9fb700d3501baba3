/*
 * Encodes an inclusion collection as one string and parses it back; the encoding groups scripts
 * under I:TYPE: headers, with each script followed by ';'.
 */
package ru.cyneza.geo.web.closure.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.cyneza.geo.web.closure.InclusionType;

@Deprecated
public class InclusionsSerializer {

    private InclusionsSerializer() {

    }

    /**
     * Group 1 is the type name; group 2 lazily takes the scripts up to the first ';' followed by
     * I: or up to the end, and .* swallows the rest.
     */
    private static final Pattern pattern = Pattern.compile("^I:([^:]+):(.+?)(?:(?<=;)(?=I:)|$).*", Pattern.DOTALL);


    public static String toString(Collection<Inclusions> original) {

        if (original.size() == 0) {
            return "";
        }

        List<Inclusions> inclusions = new ArrayList<Inclusions>(original);

        // Sorting by type ordinal brings same-typed inclusions together, so each type header is
        // written once and those inclusions merge into one group on parsing.
        Collections.sort(inclusions, new Comparator<Inclusions>() {
            @Override
            public int compare(Inclusions i1, Inclusions i2) {
                return i1.getType().ordinal() - i2.getType().ordinal();
            }
        });

        StringBuilder result = new StringBuilder();

        InclusionType inclusionType = null;
        for (Inclusions inclusion : inclusions) {
            if (inclusionType != inclusion.getType()) {
                inclusionType = inclusion.getType();
                result.append("I:").append(inclusionType.name()).append(":");
            }

            for (String script : inclusion.getScripts()) {
                result.append(script).append(";");
            }

        }

        return result.toString();
    }

    public static List<Inclusions> fromString(String inclusionsString) {
        List<Inclusions> inclusions = new ArrayList<Inclusions>(2);

        Matcher matcher = pattern.matcher(inclusionsString);
        // E.g. I:CLOSURE_JS:a;b;I:REGULAR_JS:c; gives group 2 a;b;, split into a and b; the tail
        // I:REGULAR_JS:c; is matched next, and an empty or non-matching remainder ends the loop.
        while (matcher.matches()) {
            InclusionType type = InclusionType.valueOf(matcher.group(1));
            String[] scripts = matcher.group(2).split(";");
            inclusions.add(new Inclusions(type, scripts));
            inclusionsString = inclusionsString.substring(matcher.end(2));
            matcher = pattern.matcher(inclusionsString);
        }

        return inclusions;
    }
}
