/*
 * Declares an empty final class that has no members.
 */
package com.torbeno.android.hotshop;

public final class UnusedPlaceholder {
}
