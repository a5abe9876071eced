/*
 * Declares a public class with no fields or methods.
 */
package com.selreza.android.main;

public class LocationController {
}
