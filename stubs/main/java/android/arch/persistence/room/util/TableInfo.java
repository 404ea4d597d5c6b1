// Stand-in for android.arch.persistence.room.util.TableInfo (Android Architecture Components, not
// served by any registry): the shape of a table, as expected by the generated code or as read from
// a database, compared with equals.
package android.arch.persistence.room.util;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public class TableInfo {
    public final String name;
    public final Map<String, Column> columns;
    public final Set<ForeignKey> foreignKeys;
    public final Set<Index> indices;

    public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys,
            Set<Index> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /** Reads the columns, foreign keys and created indices of {@code tableName}. */
    public static TableInfo read(SupportSQLiteDatabase db, String tableName) {
        Map<String, Column> columns = new HashMap<>();
        try (Cursor c = db.query("PRAGMA table_info(`" + tableName + "`)")) {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndexOrThrow("name"));
                columns.put(name, new Column(name, c.getString(c.getColumnIndexOrThrow("type")),
                        c.getInt(c.getColumnIndexOrThrow("notnull")) != 0,
                        c.getInt(c.getColumnIndexOrThrow("pk"))));
            }
        }
        // A foreign key spanning several columns has one row per column, sharing its id.
        Map<Integer, ForeignKey> keys = new TreeMap<>();
        try (Cursor c = db.query("PRAGMA foreign_key_list(`" + tableName + "`)")) {
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndexOrThrow("id"));
                ForeignKey key = keys.get(id);
                if (key == null) {
                    key = new ForeignKey(c.getString(c.getColumnIndexOrThrow("table")),
                            c.getString(c.getColumnIndexOrThrow("on_delete")),
                            c.getString(c.getColumnIndexOrThrow("on_update")),
                            new ArrayList<>(), new ArrayList<>());
                    keys.put(id, key);
                }
                key.columnNames.add(c.getString(c.getColumnIndexOrThrow("from")));
                key.referenceColumnNames.add(c.getString(c.getColumnIndexOrThrow("to")));
            }
        }
        // Only indices made with CREATE INDEX (origin "c"); those SQLite makes itself are left out.
        Set<Index> indices = new HashSet<>();
        Map<String, Boolean> created = new LinkedHashMap<>();
        try (Cursor c = db.query("PRAGMA index_list(`" + tableName + "`)")) {
            while (c.moveToNext()) {
                if ("c".equals(c.getString(c.getColumnIndexOrThrow("origin")))) {
                    created.put(c.getString(c.getColumnIndexOrThrow("name")),
                            c.getInt(c.getColumnIndexOrThrow("unique")) != 0);
                }
            }
        }
        for (Map.Entry<String, Boolean> index : created.entrySet()) {
            List<String> indexColumns = new ArrayList<>();
            try (Cursor c = db.query("PRAGMA index_info(`" + index.getKey() + "`)")) {
                while (c.moveToNext()) {
                    indexColumns.add(c.getString(c.getColumnIndexOrThrow("name")));
                }
            }
            indices.add(new Index(index.getKey(), index.getValue(), indexColumns));
        }
        return new TableInfo(tableName, columns, new HashSet<>(keys.values()), indices);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableInfo)) {
            return false;
        }
        TableInfo other = (TableInfo) o;
        return name.equals(other.name) && columns.equals(other.columns)
                && foreignKeys.equals(other.foreignKeys) && indices.equals(other.indices);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, foreignKeys, indices);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + new TreeMap<>(columns).values()
                + ", foreignKeys=" + foreignKeys + ", indices=" + indices + "}";
    }

    /** A column; its declared type counts only through the SQLite affinity it gives. */
    public static class Column {
        public final String name;
        public final String type;
        public final String affinity;
        public final boolean notNull;
        /** 1-based position in the primary key, 0 when the column is not part of it. */
        public final int primaryKeyPosition;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition) {
            this.name = name;
            this.type = type;
            this.affinity = affinityOf(type);
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
        }

        // SQLite's rules for the affinity of a declared type, applied in this order.
        private static String affinityOf(String type) {
            String t = type == null ? "" : type.toUpperCase(Locale.US);
            if (t.contains("INT")) {
                return "INTEGER";
            } else if (t.contains("CHAR") || t.contains("CLOB") || t.contains("TEXT")) {
                return "TEXT";
            } else if (t.isEmpty() || t.contains("BLOB")) {
                return "BLOB";
            } else if (t.contains("REAL") || t.contains("FLOA") || t.contains("DOUB")) {
                return "REAL";
            }
            return "NUMERIC";
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Column)) {
                return false;
            }
            Column other = (Column) o;
            return name.equals(other.name) && affinity.equals(other.affinity)
                    && notNull == other.notNull && primaryKeyPosition == other.primaryKeyPosition;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, affinity, notNull, primaryKeyPosition);
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', affinity='" + affinity
                    + "', notNull=" + notNull + ", primaryKeyPosition=" + primaryKeyPosition + "}";
        }
    }

    public static class ForeignKey {
        public final String referenceTable;
        public final String onDelete;
        public final String onUpdate;
        public final List<String> columnNames;
        public final List<String> referenceColumnNames;

        public ForeignKey(String referenceTable, String onDelete, String onUpdate,
                List<String> columnNames, List<String> referenceColumnNames) {
            this.referenceTable = referenceTable;
            this.onDelete = onDelete;
            this.onUpdate = onUpdate;
            this.columnNames = columnNames;
            this.referenceColumnNames = referenceColumnNames;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ForeignKey)) {
                return false;
            }
            ForeignKey other = (ForeignKey) o;
            return referenceTable.equals(other.referenceTable) && onDelete.equals(other.onDelete)
                    && onUpdate.equals(other.onUpdate) && columnNames.equals(other.columnNames)
                    && referenceColumnNames.equals(other.referenceColumnNames);
        }

        @Override
        public int hashCode() {
            return Objects.hash(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
        }

        @Override
        public String toString() {
            return "ForeignKey{referenceTable='" + referenceTable + "', onDelete='" + onDelete
                    + "', onUpdate='" + onUpdate + "', columnNames=" + columnNames
                    + ", referenceColumnNames=" + referenceColumnNames + "}";
        }
    }

    public static class Index {
        public final String name;
        public final boolean unique;
        public final List<String> columns;

        public Index(String name, boolean unique, List<String> columns) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Index)) {
                return false;
            }
            Index other = (Index) o;
            return name.equals(other.name) && unique == other.unique && columns.equals(other.columns);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, unique, columns);
        }

        @Override
        public String toString() {
            return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + "}";
        }
    }
}
