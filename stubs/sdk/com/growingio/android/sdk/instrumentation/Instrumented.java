// Stand-in for the GrowingIO analytics SDK annotation com.growingio.android.sdk.instrumentation.Instrumented
// (marks classes and listener methods the GrowingIO build plugin instrumented). Carries no behaviour.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}
