/*
 * Declares an empty final class with no fields or methods.
 */
package com.torbeno.android.hotshop.util;

public final class UnusedHolder {

}
