/*
 * Static helpers: a process-wide needRefresh flag, the display metrics of a context's resources,
 * and the price stored in a HoldingRecord.
 */
package com.galrero.mhdxh.tools;

import android.content.Context;
import android.util.DisplayMetrics;

import com.galrero.mhdxh.data.HoldingRecord;

public final class ProfitUtils {
    public static boolean needRefresh = false;

    private ProfitUtils() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float currentPrice(HoldingRecord record) {
        return record.price;
    }
}
