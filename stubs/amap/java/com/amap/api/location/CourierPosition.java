// Stand-in helper for the AMap SDKs (not an SDK class): the one place that reads the device position
// setting, Java system property courier.position = "lat,lng,city" (default Shenzhen, Futian).
package com.amap.api.location;

/**
 * The device position every map and location stand-in reports. The property is read on each call,
 * so a test or run can move the device by setting it again.
 */
public final class CourierPosition {

    /** Name of the system property holding "lat,lng,city". */
    public static final String PROPERTY = "courier.position";

    /** Used when the property is missing or cannot be parsed. */
    public static final String DEFAULT = "22.543099,114.057868,深圳市";

    private CourierPosition() {
    }

    public static double latitude() {
        return Double.parseDouble(parts()[0]);
    }

    public static double longitude() {
        return Double.parseDouble(parts()[1]);
    }

    public static String city() {
        return parts()[2];
    }

    private static String[] parts() {
        String value = System.getProperty(PROPERTY);
        if (value != null) {
            String[] parts = value.split(",", 3);
            if (parts.length == 3 && !parts[2].trim().isEmpty()) {
                try {
                    Double.parseDouble(parts[0].trim());
                    Double.parseDouble(parts[1].trim());
                    return new String[]{parts[0].trim(), parts[1].trim(), parts[2].trim()};
                } catch (NumberFormatException ignored) {
                    // falls back to the default below
                }
            }
        }
        return DEFAULT.split(",", 3);
    }
}
