/* Stand-in for ACRA's ReportingInteractionMode: only the constant the application annotation names. */
package org.acra;

public enum ReportingInteractionMode {
	TOAST
}
