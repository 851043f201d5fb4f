/* Obfuscated name of Jackson 1.9's JsonParseException (org.codehaus.jackson.JsonParseException), as
 * the code catches it. The library is served as it is; this class only extends the real exception,
 * so the parsers' real exceptions are caught by the handlers the code has for IOException. */
package com.a.a.a;

import org.codehaus.jackson.JsonLocation;
import org.codehaus.jackson.JsonParseException;

public class b extends JsonParseException {
	private static final long serialVersionUID = 1L;

	public b(String message, JsonLocation location) {
		super(message, location);
	}
}
