package com.galrero.mhdxh.trade.record;

public final class ContractKeys {
    public static final String[] MARKETS = {"SHFE", "BOCE", "HXCE", "WXBXG", "QDGCXH", "SGE"};

    private ContractKeys() {
    }

    /**
     * Appends the plain code of contractId to origCode and returns the market's type number, -1
     * for an unknown market.
     */
    public static int parseCode(String market, String contractId, StringBuffer origCode) {
        origCode.append(contractId);
        for (int i = 0; i < MARKETS.length; i++) {
            if (MARKETS[i].equals(market)) {
                return i;
            }
        }
        return -1;
    }
}
