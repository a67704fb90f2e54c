/*
 * Holds only the DDL for the Category table; id is unique and only s_url may be null.
 */
package com.melvizo.store.core.database.dao;

public class CategoryTable {
	public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS Category ("
			+ "id INTEGER NOT NULL UNIQUE DEFAULT(-1), name TEXT NOT NULL DEFAULT(-1), "
			+ "b_url TEXT NOT NULL DEFAULT(-1), s_url TEXT, whose INTEGER NOT NULL DEFAULT(-1))";
}
