/*
 * A named entry whose columnIds hold its column id first and its fallback id second.
 */
package com.galrero.mhdxh.data.table;

public final class TradeRecord {
    public String name;
    public int[] columnIds;

    public TradeRecord(String name, int columnId, int fallbackId) {
        this.name = name;
        this.columnIds = new int[] {columnId, fallbackId};
    }
}
