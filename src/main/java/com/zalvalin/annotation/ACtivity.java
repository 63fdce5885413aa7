/*
 * Declares a runtime-retained class annotation holding an integer id, default zero, and a
 * method-name string, default empty.
 */
package com.zalvalin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ACtivity {
	public int id() default 0;

	public String afterCreate() default "";
}
