/*
 * Method annotation kept at runtime for reflection; by default value is empty, status checking is
 * on and auth is not required.
 */
package com.norroro.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface Auth {
  String value() default "";
  boolean isCheckStatus() default true;
  boolean isAuthRequire() default false;
}
