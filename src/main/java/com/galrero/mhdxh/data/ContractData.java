package com.galrero.mhdxh.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The latest pushed price of each contract, by type number and code. Written by the connection's
 * thread, read by the screens.
 */
public final class ContractData {
    private final Map<String, Float> prices = new HashMap<String, Float>();

    public synchronized void setPrice(short type, String code, float price) {
        prices.put(type + ":" + code, price);
    }

    public synchronized void fillRecord(HoldingRecord record, short type, String code, boolean keep) {
        record.type = type;
        record.code = code;
        Float price = prices.get(type + ":" + code);
        if (price != null) {
            record.price = price;
        } else if (!keep) {
            record.price = 0.0f;
        }
    }

    public synchronized void clear() {
        prices.clear();
    }
}
