/*
 * Wraps an inclusion list as a map key with value equality: the constructor sorts the list by type
 * and caches a hash, and equals compares type and scripts position by position.
 */
package ru.cyneza.geo.web.closure.impl;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InclusionsKey {
    private int hashCode;

    private final List<Inclusions> ref;

    public InclusionsKey(List<Inclusions> inclusions) {
        // Sorting is stable and in place, so the caller's list is reordered while inclusions of
        // the same type keep their relative order.
        Collections.sort(inclusions, InclusionsKey.comparator);

        // The hash is a plain sum of type ordinals and script hashes; it may wrap on overflow, and
        // lists equal under equals always sum alike.
        this.hashCode = 0;
        for (Inclusions i : inclusions) {
            this.hashCode += i.getType().ordinal();
            for (String script : i.getScripts()) {
                this.hashCode += script.hashCode();
            }
        }

        this.ref = inclusions;
        if (this.ref == null) {
            throw new IllegalArgumentException("inclusions can`t be null");
        }
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public boolean equals(Object another) {
        if (another instanceof InclusionsKey) {
            InclusionsKey other = (InclusionsKey) another;

            if (other.ref == this.ref) {
                return true;
            }

            if (other.ref.size() != this.ref.size()) {
                return false;
            }

            for (int i = 0; i < this.ref.size(); i++) {
                if (ne(this.ref.get(i), other.ref.get(i))) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * True when the types, script counts or any script at the same index differ; bases are not
     * compared.
     */
    private boolean ne(Inclusions i1, Inclusions i2) {
        if (i1.getType() != i2.getType() || i1.getScripts().length != i2.getScripts().length) {
            return true;
        }

        for (int i = 0; i < i1.getScripts().length; i++) {
            if (!i1.getScripts()[i].equals(i2.getScripts()[i])) return true;
        }
        return false;
    }

    public List<Inclusions> getRef() {
        return ref;
    }

    private static Comparator<Inclusions> comparator = new Comparator<Inclusions>() {
        @Override
        public int compare(Inclusions i1, Inclusions i2) {
            // Ordinals are small non-negative ints, so subtraction cannot overflow.
            return i1.getType().ordinal() - i2.getType().ordinal();
        }
    };
}
