/*
 * Checked exception with a fixed message saying a response-class annotation is required.
 */
package com.torbeno.android.hotshop.http.annotation;

@SuppressWarnings("serial")
public class NoResponseClazzException extends Exception {

	public NoResponseClazzException(){
		super("ResponseClazz annotation is a must");
	}
}
