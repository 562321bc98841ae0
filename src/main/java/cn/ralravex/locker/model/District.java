/*
 * Mutable holder of a district's id and name, read and written through plain accessors with no
 * checks; both fields start null.
 */
package cn.ralravex.locker.model;

/**
 * A district of the city list: the weather service's id and the name without its last character.
 */
public class District {
	private String id;
	private String name;
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
}
