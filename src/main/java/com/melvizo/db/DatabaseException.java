/*
 * Checked exception that wraps another exception as its cause.
 */
package com.melvizo.db;

public class DatabaseException  extends Exception {
    private static final long serialVersionUID = 1396155837630180169L;
    public DatabaseException(Exception e) {
        super(e);
    }

}
