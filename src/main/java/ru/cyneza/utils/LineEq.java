/*
 * Line equation y = k·x + b, or, when bForX is set, the vertical line x = b with k unused. equals
 * follows that split: vertical lines are equal when their b matches, others when both k and b
 * match.
 */
package ru.cyneza.utils;

public class LineEq {
    private final double k;
    private final double b;
    private final boolean bForX;

    public LineEq(double k, double b, boolean bForX) {
        this.k = k;
        this.b = b;
        this.bForX = bForX;
    }

    public double getK() {
        return k;
    }

    public double getB() {
        return b;
    }

    public boolean isBForX() {
        return bForX;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LineEq) {
            LineEq second = (LineEq) obj;
            if (this.isBForX()) {
                // k is ignored for vertical lines, so two x = 3 lines with different k still
                // compare equal.
                return (this.isBForX() == second.isBForX() && this.getB() == second.getB());
            } else {
                // Uses exact double comparison, so slopes that differ only by rounding are
                // unequal.
                return (this.isBForX() == second.isBForX() && this.getB() == second.getB() && this.getK() == second.getK());
            }
        } else return false;
    }
}
