/*
 * Declares an empty class with no fields or methods.
 */
package com.selreza.android.ui;

public class HorizontalScrollViewAdapter {

}
