package com.dradetia.core.parsers;

import com.dradetia.core.models.ListSettings;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the app config XML:
 * <pre>
 * &lt;config&gt;
 *   &lt;update minVersionCode="3" url="https://example.org/app"&gt;A new version is available.&lt;/update&gt;
 *   &lt;message version="2"&gt;Welcome to this year's event.&lt;/message&gt;
 * &lt;/config&gt;
 * </pre>
 * Missing elements leave 0 and null in the result; a number that does not parse reads as 0.
 */
public class ConfigXmlHandler extends DefaultHandler {

	private final ListSettings result = new ListSettings();
	private final StringBuilder text = new StringBuilder();

	public ListSettings getResult() {
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = getName(localName, qName);
		if (name.equals("update")) {
			result.setSortOrder(parseInt(attributes.getValue("minVersionCode")));
			result.setFilter(attributes.getValue("url"));
		} else if (name.equals("message")) {
			result.setViewMode(parseInt(attributes.getValue("version")));
		}
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = getName(localName, qName);
		if (name.equals("update")) {
			result.setTitle(text.toString().trim());
		} else if (name.equals("message")) {
			result.setSubtitle(text.toString().trim());
		}
		text.setLength(0);
	}

	private static String getName(String localName, String qName) {
		return localName == null || localName.length() == 0 ? qName : localName;
	}

	private static int parseInt(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
