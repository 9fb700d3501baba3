/*
 * Orders transport routes by route number so a leading number compares by value, e.g. "9" before
 * "10", and equal numbers fall back to the suffix, so "12a" precedes "12b".
 */
package ru.cyneza.geo.services;

import java.util.Comparator;

import ru.cyneza.geo.models.routing2.TransportRoute;

public class RouteComparator implements Comparator<TransportRoute> {
    @Override
    public int compare(TransportRoute r1, TransportRoute r2) {
        String s1 = r1.getRouteNumber();
        String s2 = r2.getRouteNumber();
        // Empty numbers sort first; two empty ones are equal.
        if (s1.length() == 0 || s2.length() == 0) {
            return s1.length() - s2.length();
        }
        // If either lacks a leading digit, the whole strings compare as text.
        if (!Character.isDigit(s1.charAt(0)) || !Character.isDigit(s2.charAt(0))) {
            return s1.compareTo(s2);
        }

        int numLen1 = getLastNumIndex(s1) + 1;
        int numLen2 = getLastNumIndex(s2) + 1;

        int routeNumber1 = new Integer(s1.substring(0, numLen1));
        int routeNumber2 = new Integer(s2.substring(0, numLen2));

        int result = routeNumber1 - routeNumber2;
        if (result != 0) {
            return result;
        }
        String routeLetter1 = s1.substring(numLen1);
        String routeLetter2 = s2.substring(numLen2);
        return routeLetter1.compareTo(routeLetter2);
    }

    /**
     * Index of the last leading digit, e.g. 1 for "12a"; length - 1 if the string is all digits.
     */
    private int getLastNumIndex(String string) {
        for (int i = 0; i < string.length(); i++) {
            if(!Character.isDigit(string.charAt(i))) {
                return i - 1;
            }
        }
        return string.length() - 1;
    }
    
    public static void main(String[] args) {
        System.out.println("13".compareTo("2"));
    }
}
