package com.dradetia.core.models;

import com.dradetia.core.util.matchers.LocationMatcher;

import java.util.List;

/**
 * A named group with a place in an order, such as a location that is a column of the schedule
 * grid.
 */
public class Category {

	private final int id;
	private final String name;
	private final int order;

	public Category(int id, String name, int order) {
		this.id = id;
		this.name = name;
		this.order = order;
	}

	/**
	 * The order of the first category the matcher pairs with the location; 0 when none does.
	 */
	public static int findOrder(int location, List<Category> categories, LocationMatcher<Category> matcher) {
		for (Category category : categories) {
			if (matcher.matches(category, location)) {
				return category.order;
			}
		}
		return 0;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
