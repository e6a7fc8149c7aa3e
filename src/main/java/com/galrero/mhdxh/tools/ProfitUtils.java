package com.galrero.mhdxh.tools;

import android.content.Context;
import android.util.DisplayMetrics;

import com.galrero.mhdxh.data.HoldingRecord;

public final class ProfitUtils {
    /**
     * Set when a quote arrives: the positions' floating profit must be computed again.
     */
    public static boolean needRefresh = false;

    private ProfitUtils() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The latest price that ContractData filled into the record.
     */
    public static float currentPrice(HoldingRecord record) {
        return record.price;
    }
}
