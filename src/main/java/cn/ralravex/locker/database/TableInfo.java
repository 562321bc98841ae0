/*
 * Immutable holder: both fields are final and set once in the constructor.
 */
package cn.ralravex.locker.database;

/**
 * A table's name and the SQL that creates it.
 */
public class TableInfo {
	public final String name;
	public final String createSql;

	public TableInfo(String name, String createSql) {
		this.name = name;
		this.createSql = createSql;
	}
}
