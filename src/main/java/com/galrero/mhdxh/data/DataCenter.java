package com.galrero.mhdxh.data;

import com.galrero.mhdxh.data.table.QuoteCursor;

/**
 * Keeps the last funds table for the funds page.
 */
public final class DataCenter {
    private final QuoteCursor financialDetails = new QuoteCursor();

    public synchronized void setFinancialDetails(QuoteCursor cursor) {
        financialDetails.copyFrom(cursor);
    }

    public synchronized void copyFinancialDetails(QuoteCursor cursor) {
        cursor.copyFrom(financialDetails);
    }
}
