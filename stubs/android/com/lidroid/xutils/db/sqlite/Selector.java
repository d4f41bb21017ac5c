// Stand-in for xUtils 2's Selector (library not served): builds a SELECT on an entity's table with its value as a parameter.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private String where = "";
    private String[] args = new String[0];
    private String orderBy = "";

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** Booleans are stored as 1/0, so they are compared as 1/0. */
    public Selector where(String columnName, String op, Object value) {
        where = " WHERE " + columnName + " " + op + " ?";
        // A collection for in or between stays one string; xUtils 2 expands it into several
        // values.
        args = new String[]{value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value)};
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = " ORDER BY " + columnName + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String[] getArgs() {
        return args;
    }

    /** The SQL, with a ? for the value of getArgs(). */
    @Override
    public String toString() {
        return "SELECT * FROM " + entityType.getName().replace('.', '_') + where + orderBy;
    }
}
