/*
 * Holds search state in static fields that the whole process shares: the current query and
 * category, which the match methods compare against, and the previous query and category, which
 * the getters return. Every field starts as an empty string, so matchesQuery and matchesCategory
 * return false for any non-empty argument until a setter runs.
 */
package com.melvizo.store.core.main.search.state;

public class SearchParams {
    private static String query           = "";
    private static String category        = "";
    private static String lastQuery       = "";
    private static String lastCategory    = "";

    public static void setQuery(String q) {
        query = q;
    }

    public static void setCategory(String c) {
        category = c;
    }

    public static void setLastQuery(String q) {
        lastQuery = q;
    }

    public static void setLastCategory(String c) {
        lastCategory = c;
    }

    /**
     * A null argument gives false, but after setQuery(null) this call throws NullPointerException.
     */
    public static boolean matchesQuery(String q) {
        return query.equals(q);
    }

    public static boolean matchesCategory(String c) {
        return category.equals(c);
    }

    public static String getLastQuery() {
        return lastQuery;
    }

    public static String getLastCategory() {
        return lastCategory;
    }
}
