/*
 * Declares TransDetailBean as an empty class with no fields or methods.
 */
package com.syvano.delivery.ctoc.model.bean;

public class TransDetailBean {
}
