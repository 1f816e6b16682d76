/*
 * Annotation kept at runtime; its string value names a response class and is empty if omitted.
 */
package com.torbeno.android.hotshop.http.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseClass {
	String value() default "";
}
