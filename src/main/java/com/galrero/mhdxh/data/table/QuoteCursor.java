package com.galrero.mhdxh.data.table;

import com.galrero.mhdxh.net.ByteReader;
import com.galrero.mhdxh.tools.ByteUtils;

/**
 * A table read from a reply: [u16 rows][u16 columns][u16 column id...] then each cell as
 * [u16 byte length][UTF-8 text], row by row. Fields are read from the current row by column id.
 */
public class QuoteCursor {
    public int rowCount = 0;
    public FieldStore fieldStore = null;

    /**
     * Reads the table in data[off, off + len); false, leaving the cursor empty, when it is cut short.
     */
    public boolean read(byte[] data, int off, int len) {
        rowCount = 0;
        fieldStore = null;
        int end = off + len;
        if (len < 4) {
            return false;
        }
        int rows = ByteReader.readInt(data, off);
        int cols = ByteReader.readInt(data, off + 2);
        int pos = off + 4;
        if (pos + cols * 2 > end) {
            return false;
        }
        int[] ids = new int[cols];
        for (int c = 0; c < cols; c++, pos += 2) {
            ids[c] = ByteReader.readInt(data, pos);
        }
        String[][] cells = new String[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (pos + 2 > end) {
                    return false;
                }
                int n = ByteReader.readInt(data, pos);
                pos += 2;
                if (pos + n > end) {
                    return false;
                }
                cells[r][c] = new String(data, pos, n, ByteUtils.CHARSET);
                pos += n;
            }
        }
        fieldStore = new FieldStore(ids, cells);
        rowCount = rows;
        return true;
    }

    public void copyFrom(QuoteCursor other) {
        rowCount = other.rowCount;
        fieldStore = other.fieldStore == null ? null
                : new FieldStore(other.fieldStore.columnIds, other.fieldStore.rows);
    }

    public void moveTo(int row) {
        if (fieldStore != null) {
            fieldStore.row = row;
        }
    }

    public String getString(int id) {
        String value = fieldStore == null ? null : fieldStore.get(id);
        return value == null ? "" : value;
    }

    public char getChar(int id) {
        String value = getString(id);
        return value.isEmpty() ? '\0' : value.charAt(0);
    }

    public int getInt(int id) {
        return (int) ByteUtils.toFloat(getString(id));
    }
}
