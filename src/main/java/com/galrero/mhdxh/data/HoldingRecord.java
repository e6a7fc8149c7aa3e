package com.galrero.mhdxh.data;

/**
 * The quote of one contract as ContractData fills it in.
 */
public final class HoldingRecord {
    public short type;
    public String code;
    public float price;
}
