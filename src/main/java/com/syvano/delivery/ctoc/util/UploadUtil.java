/*
 * Declares an empty utility class with no fields or methods.
 */
package com.syvano.delivery.ctoc.util;

public class UploadUtil {
}
