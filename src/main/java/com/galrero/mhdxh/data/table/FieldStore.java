package com.galrero.mhdxh.data.table;

public final class FieldStore {
    final int[] columnIds;
    final String[][] rows;
    int row = 0;

    FieldStore(int[] columnIds, String[][] rows) {
        this.columnIds = columnIds;
        this.rows = rows;
    }

    String get(int id) {
        if (row < 0 || row >= rows.length) {
            return null;
        }
        for (int i = 0; i < columnIds.length; i++) {
            if (columnIds[i] == id) {
                return rows[row][i];
            }
        }
        return null;
    }

    /**
     * Copies at most max chars of column id in the current row into buffer; returns how many, 0
     * when absent.
     */
    public int readField(int id, char[] buffer, int max) {
        String value = get(id);
        if (value == null) {
            return 0;
        }
        int n = Math.min(Math.min(value.length(), max), buffer.length);
        value.getChars(0, n, buffer, 0);
        return n;
    }
}
