// Stand-in helper for the Baidu SDKs (not an SDK class): reads the device position setting, Java
// system property courier.position = "lat,lng,city" (the same one the AMap stand-ins read).
package com.baidu.location;

public final class DevicePosition {

    public static final String PROPERTY = "courier.position";
    public static final String DEFAULT = "22.543099,114.057868,深圳市";

    private DevicePosition() {
    }

    /** {latitude, longitude}; the default when the property is missing or malformed. */
    public static double[] latLng() {
        String value = System.getProperty(PROPERTY);
        if (value != null) {
            String[] parts = value.split(",", 3);
            if (parts.length >= 2) {
                try {
                    return new double[]{Double.parseDouble(parts[0].trim()),
                            Double.parseDouble(parts[1].trim())};
                } catch (NumberFormatException ignored) {
                    // falls back to the default below
                }
            }
        }
        String[] parts = DEFAULT.split(",", 3);
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }
}
