/*
 * Type, code and price of one holding, set by ContractData.fillRecord.
 */
package com.galrero.mhdxh.data;

public final class HoldingRecord {
    public short type;
    public String code;
    public float price;
}
