/* Stand-in for ACRA's @ReportsCrashes: keeps the elements the application class sets; nothing reads
 * them to send reports. */
package org.acra.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.acra.ReportingInteractionMode;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReportsCrashes {
	String formKey() default "";

	String formUri() default "";

	ReportingInteractionMode mode() default ReportingInteractionMode.TOAST;

	int resToastText() default 0;
}
