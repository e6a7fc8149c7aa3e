package com.galrero.mhdxh.data;

import com.galrero.mhdxh.data.table.QuoteCursor;

/**
 * Keeps the last cancellable orders table to tell how much of a position pending close orders hold.
 */
public final class PositionManager {
    private final QuoteCursor cancellable = new QuoteCursor();

    public synchronized void setCancellableOrders(QuoteCursor cursor) {
        cancellable.copyFrom(cursor);
    }

    /**
     * The remaining quantity of the cancellable close orders of that position: a long one is
     * closed by selling, a short one by buying.
     */
    public synchronized int getFrozenCount(String contractId, String market, boolean isLong, int positionFlag) {
        String side = isLong ? "卖" : "买";
        int frozen = 0;
        for (int i = 0; i < cancellable.rowCount; i++) {
            cancellable.moveTo(i);
            if ("平仓".equals(cancellable.getString(118)) && side.equals(cancellable.getString(270))
                    && contractId.equals(cancellable.getString(63)) && market.equals(cancellable.getString(54))
                    && positionFlag == cancellable.getInt(125)) {
                frozen += cancellable.getInt(130);
            }
        }
        return frozen;
    }

    public synchronized void clear() {
        cancellable.rowCount = 0;
        cancellable.fieldStore = null;
    }
}
