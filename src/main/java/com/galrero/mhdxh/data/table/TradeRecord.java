package com.galrero.mhdxh.data.table;

/**
 * A line of the funds page: its name and the two column ids of the funds table that hold its
 * value (the second is read when the first is absent).
 */
public final class TradeRecord {
    public String name;
    public int[] columnIds;

    public TradeRecord(String name, int columnId, int fallbackId) {
        this.name = name;
        this.columnIds = new int[] {columnId, fallbackId};
    }
}
