/*
 * Checks by reflection that each public constant in the nested classes of ResourceIds and
 * Resources2 equals the same-named field of the matching nested class of the generated R. sameType
 * pairs R's lower-case type names with the table class names that mirror them. Table fields that R
 * lacks are skipped, and the test fails if no field was compared at all.
 */
package com.dradetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradetia.photoflair.Resources2;
import com.obvavia.fawg.R;

import org.junit.Test;

import java.lang.reflect.Field;

/**
 * The code reads resources through the fixed ids of ResourceIds and Resources2; aapt's R must give
 * every resource that res/ defines the same id.
 */
public class ResourceIdsTest {

	@Test
	public void everyResourceHasTheIdOfTheTables() throws Exception {
		// Counts compared fields, so a mapping that matches nothing fails the test instead of
		// passing with nothing checked.
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Class<?> table : new Class<?>[] { ResourceIds.class, Resources2.class }) {
				for (Class<?> nested : table.getClasses()) {
					// For example R.layout pairs with a nested Layout or Layouts class; every
					// other nested class is skipped.
					if (!sameType(type.getSimpleName(), nested.getSimpleName())) {
						continue;
					}
					// getFields returns public fields only, and getInt(null) needs them to be
					// static.
					for (Field field : nested.getFields()) {
						try {
							Field generated = type.getField(field.getName());
							assertEquals(type.getSimpleName() + "." + field.getName(), field.getInt(null), generated.getInt(null));
							checked++;
						} catch (NoSuchFieldException notDefined) {
							// not in res/ yet
						}
					}
				}
			}
		}
		assertTrue(checked > 0);
	}

	private static boolean sameType(String rType, String tableType) {
		// Each row starts with R's type name and then lists the table class names accepted for it;
		// for example "drawable" accepts "Drawable2" and "Drawables".
		String[][] names = { { "layout", "Layout", "Layouts" }, { "id", "Id", "Ids" }, { "string", "String", "Strings" },
				{ "array", "Projection" }, { "drawable", "Drawable2", "Drawables" }, { "color", "Color2" },
				{ "dimen", "Dimen" }, { "style", "Style" }, { "raw", "Raw" }, { "xml", "Xml" }, { "plurals", "Plurals" },
				{ "integer", "Integer" }, { "bool", "Bool" }, { "attr", "Attr" }, { "anim", "Anim", "Animations" } };
		for (String[] row : names) {
			if (row[0].equals(rType)) {
				for (int i = 1; i < row.length; i++) {
					if (row[i].equals(tableType)) {
						return true;
					}
				}
			}
		}
		// An R type with no row here, such as menu, is never compared.
		return false;
	}
}
