/*
 * Converts coordinates between geographic latitude and longitude in degrees (EPSG:4326) and
 * ellipsoidal Mercator metres (EPSG:3395). The forward direction is closed-form: easting is scale
 * times longitude in radians, and northing is scale times minus the log of tsfn. The inverse
 * divides by the scale and recovers latitude iteratively in cphi2, since the ellipsoid correction
 * has no closed-form inverse. The arguments come as latitude then longitude, but the forward
 * result is {easting, northing}, so x comes from longitude.
 */
package ru.cyneza.utils;

/*
 * перевод между проекциями
 */
public class EPSGConverter {

    private static final double PI = 3.141592653589793;
    private static final double GLOBAL_SCALE_3395 = 6378137;
    private static final double EXCENTRICITY_3395 = 0.08181919084262157;
    private static final int MAXIMUM_ITERATIONS = 15;
    private static final double ITERATION_TOLERANCE = 1.0E-10;

    /**
     * WGS84(координаты gps) в формат Меркатора (проекция карты)
     */
    public static double[] epsg4326To3395(double degLat, double degLon) {
        double lambda = toRadians(degLon);
        double phi = toRadians(degLat);
        // At the equator tsfn gives 1, so northing is 0; at latitude 90 the tangent term is 0 and
        // the log gives infinity.
        double yf = -Math.log(tsfn(phi, Math.sin(phi)));

        // Example: latitude 0, longitude 1 gives easting 6378137 × 0.0174533, about 111319.49, and
        // northing 0.
        return new double[] { GLOBAL_SCALE_3395 * lambda, GLOBAL_SCALE_3395 * yf };
    }

    @Deprecated
    public static double[] epsg4325To3395(double degLat, double degLon) {
        // Same computation as epsg4326To3395, kept under the other name.
        double lambda = toRadians(degLon);
        double phi = toRadians(degLat);
        double yf = -Math.log(tsfn(phi, Math.sin(phi)));

        return new double[] { GLOBAL_SCALE_3395 * lambda, GLOBAL_SCALE_3395 * yf };
    }

    private static double toRadians(double angdeg) {
        return angdeg / 180 * PI;
    }

    private static double tsfn(double phi, double sinphi) {
        double con = EXCENTRICITY_3395 * sinphi;
        double com = 0.5 * EXCENTRICITY_3395;
        // Returns tan(π/4 − φ/2) divided by ((1 − e·sinφ)/(1 + e·sinφ)) raised to e/2, with e the
        // eccentricity; the caller passes sinφ so it is computed once.
        return Math.tan(0.5 * (PI / 2 - phi)) / Math.pow((1 - con) / (1 + con), com);
    }

    public static double[] epsg3395To4326(double easting, double northing) {
        double phi = northing / GLOBAL_SCALE_3395;
        double lambda = easting / GLOBAL_SCALE_3395;
        // ts is the value tsfn would have returned for the latitude sought; cphi2 solves for that
        // latitude.
        double ts = Math.exp(-phi);
        phi = cphi2(ts);
        // Returned as {latitude, longitude} in degrees, the reverse of the forward method's {x, y}
        // order.
        return new double[] { toDegrees(phi), toDegrees(lambda) };
    }

    /*
     * degrees = radians × (180/pi)
     */
    public static double toDegrees(double angrad) {
        return angrad * 180.0 / PI;
    }

    private static final double cphi2(double ts) {
        double com = 0.5 * EXCENTRICITY_3395;
        // Starts from the spherical answer and then refines it with the eccentricity term on each
        // pass.
        double phi = PI / 2 - 2 * Math.atan(ts);
        for (int i = 0; i < MAXIMUM_ITERATIONS; i++) {
            double con = EXCENTRICITY_3395 * Math.sin(phi);
            double dphi = PI / 2 - 2 * Math.atan(ts * Math.pow((1 - con) / (1 + con), com)) - phi;
            phi += dphi;

            // Stops once a step changes φ by no more than 1e-10 radians; northing 0 gives ts = 1,
            // φ = 0 and a zero step, so it returns at once.
            if (Math.abs(dphi) <= ITERATION_TOLERANCE) {
                return phi;
            }
        }
        // If 15 passes never reach the tolerance, latitude 0 is returned.
        return 0;
    }

}
