/*
 * Holds one selectable filter entry; equality and hashing use itemId alone, so two items with the
 * same id are equal whatever their names.
 */
package com.obvavia.fawg.filter;

public class FilterItem {

    public int itemId;
    public String name;

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof FilterItem && itemId == ((FilterItem) object).itemId;
    }

    @Override
    public int hashCode() {
        return itemId;
    }
}
