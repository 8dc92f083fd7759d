// Stand-in for the AMap services SDK: appears only as a listener parameter (forward geocoding is
// never requested), so it carries nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
