/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package com.selreza.android.login;

public  class LoginActivity {
}
