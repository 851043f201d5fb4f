/*
 * An id with a name; equals and hashCode use only id, ignoring name.
 */
package com.dradetia.core.models;

public class IdEntry {
	public int	id;
	public String name;

	
	@Override
	public boolean equals(Object obj) {
		return obj != null && obj instanceof IdEntry && this.id == ((IdEntry)obj).id;
	}
	@Override
	public int hashCode(){
		return this.id;
	}
}
