/*
 * Animates a map view from one envelope to another as a timing-framework target. The view centre
 * moves in a straight line from the start centre to the finish centre. The view width follows a
 * parabola over the distance flown, rising to a peak at the midpoint and falling to the finish
 * width. The constructor fits that parabola once, and each timingEvent turns the fraction into a
 * centre and a width, builds an envelope with the finish aspect ratio and pushes it to the map
 * given to setMap. end snaps to the exact finish envelope and then runs the end action.
 */
package ru.cyneza.geo.render.anitamtion;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import org.jdesktop.animation.timing.TimingTargetAdapter;

import ru.cyneza.geo.render.JMap;

public class FlyTimingTarget extends TimingTargetAdapter {

    private static final int FLY_TIME_MS = 5000;
    /**
     * Exponent applied to the relative distance in getFlyTime.
     */
    private static final double FLY_SPEED_COEF = .25;
    /**
     * Height of the arc's peak above the larger end width, per unit of flyLength.
     */
    private static final double FLY_H_COEF = 1;

    private Envelope finishEnvelope;
    private Coordinate startCenter;
    private Coordinate finishCenter;
    private float flyLength;

    private float coefA;
    private float coefB;
    private float coefC;
    /**
     * Envelope width at the start, because the parabola is expressed in widths (getYByEnvelope
     * returns width).
     */
    private float startY;
    private float skipFraction;

    private Runnable flyEndAction;

    private Envelope fullEnvelope;
    private JMap map;

    public FlyTimingTarget(Envelope startEnvelope, Envelope finishEnvelope, Envelope fullEnvelope) {
        this.finishEnvelope = finishEnvelope;
        this.fullEnvelope = fullEnvelope;
        startCenter = startEnvelope.centre();
        finishCenter = finishEnvelope.centre();
        flyLength = (float) startCenter.distance(finishCenter);

        startY = getYByEnvelope(startEnvelope);
        // Part of the path treated as already flown, so the zoom-out begins partway up the arc;
        // for example a start height of 100 inside a full height of 1000 gives 0.05.
        skipFraction = (float) (.5 * startEnvelope.getHeight() / fullEnvelope.getHeight());
        float finishY = getYByEnvelope(finishEnvelope);
        // Parabola through (0, startWidth), (flyLength, finishWidth) and (flyLength/2, peak); for
        // example widths 10 and 10 over length 100 give a peak of 110 and A=-0.04, B=4, C=10.
        calculateCoef(new Coordinate(0, startY), new Coordinate(flyLength, finishY),
                new Coordinate(flyLength / 2, getMaxY(startY, finishY)));
    }

    public void setEndAction(Runnable actionOnEnd) {
        flyEndAction = actionOnEnd;
    }

    @Override
    public void begin() {
    }

    @Override
    public void timingEvent(float fraction) {
        // Compresses the timing fraction into [skipFraction, 1]; with a skip of 0.05, a fraction
        // of 0.5 becomes 0.525.
        float realFraction = skipFraction + (1 - skipFraction) * fraction;
        Coordinate x = getX(realFraction);
        float y = getY(realFraction);
        Envelope envelope = getEnvelopeByXY(x, y);
        setEnvelope(envelope);
    }

    @Override
    public void end() {
        // Sets the exact finish envelope so float error along the path does not leave the map
        // slightly off target.
        setEnvelope(finishEnvelope);
        if (flyEndAction != null) {
            flyEndAction.run();
        }
    }

    public int getFlyTime() {
        // k is the flown distance relative to the diagonal of the full envelope, and the time is
        // 5000*k^0.25 capped at 5000 ms, so k=0.0625 gives 2500 ms and any k of 1 or more gives
        // 5000.
        double k = flyLength / Math.hypot(fullEnvelope.getWidth(), fullEnvelope.getHeight());
        return Math.min(FLY_TIME_MS, (int) Math.round(FLY_TIME_MS * Math.pow(k, FLY_SPEED_COEF)));
    }

    /**
     * Solves y = A*x^2 + B*x + C through three points; a NaN or infinite result from a zero
     * divisor, as when start and finish centres coincide, is replaced by 0.
     */
    private void calculateCoef(Coordinate c1, Coordinate c2, Coordinate c3) {
        float a1 = (float) ((c3.y - c1.y) * (c2.x - c1.x) - (c2.y - c1.y) * (c3.x - c1.x));
        float a2 = (float) ((c2.x - c1.x) * (c3.x - c1.x) * (c3.x - c2.x));
        coefA = a1 / a2;
        if (Double.isNaN(coefA)) {
            coefA = 0;
        }

        float b1 = (float) (c2.y - c1.y - coefA * (c2.x - c1.x) * (c2.x + c1.x));
        float b2 = (float) (c2.x - c1.x);
        coefB = b1 / b2;
        if (Double.isNaN(coefB) || Double.isInfinite(coefB)) {
            coefB = 0;
        }

        coefC = (float) (c1.y - coefA * c1.x * c1.x - coefB * c1.x);
    }

    private double getMaxY(double startY, double finishY) {
        return Math.max(startY, finishY) + flyLength * FLY_H_COEF;
    }

    private float getYByEnvelope(Envelope envelope) {
        return (float) envelope.getWidth();
    }

    private Envelope getEnvelopeByXY(Coordinate x, float y) {
        // y is the whole view width, so half of it is the horizontal half-extent; the vertical
        // half-extent keeps finishEnvelope's height-to-width ratio.
        float w = y / 2;
        float h = w * (float) finishEnvelope.getHeight() / (float) finishEnvelope.getWidth();
        return new Envelope(x.x - w, x.x + w, x.y - h, x.y + h);
    }

    private Coordinate getX(float fraction) {
        return new Coordinate(startCenter.x + fraction * (finishCenter.x - startCenter.x),
                startCenter.y + fraction * (finishCenter.y - startCenter.y));
    }

    private float getY(float fraction) {
        float fractionOfLength = flyLength * fraction;
        // Horner form of A*d^2 + B*d + C, where d is the distance flown so far.
        return fractionOfLength * (coefA * fractionOfLength + coefB) + coefC;
    }

	/**
	 * Writes the same field as setEndAction, so whichever is called last wins.
	 */
	public void setFlyEndAction(Runnable flyEndAction) {
		this.flyEndAction = flyEndAction;
	}
	
	public void setMap(JMap map) {
		this.map = map;
	}

	private void setEnvelope(Envelope envelope) {
		// Without a map the animation has no visible effect, so setMap must be called before the
		// timer runs.
		if (map != null) {
			map.setEnvelope(envelope);
			map.repaint();
		}
	}
}
