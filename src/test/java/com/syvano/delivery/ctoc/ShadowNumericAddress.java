package com.syvano.delivery.ctoc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Robolectric shadow: parses only numeric IP literals, as a device does. Robolectric's own shadow
 * resolves any host name, so android.net.InetAddresses.isNumericAddress("localhost") is true there, and the
 * OSS SDK then treats a host-name endpoint as a bare IP (which needs a Host header it never gets).
 * Installed for every test by src/test/resources/robolectric.properties.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
public class ShadowNumericAddress {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !address.matches("[0-9.]+|[0-9a-fA-F:.%]*:[0-9a-fA-F:.%]*")) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
