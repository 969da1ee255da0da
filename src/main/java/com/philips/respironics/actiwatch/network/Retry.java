/*
 * Method annotation retained at runtime, so it can be read by reflection, giving a maximum retry
 * count that defaults to 3; ServiceRequest sets max = 2 on confirmPasForTdrPush.
 */
package com.philips.respironics.actiwatch.network;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Retry {

    int max() default 3;
}
