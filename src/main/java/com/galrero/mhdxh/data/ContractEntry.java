/*
 * Public holder of a contract's type number, code and close flag text.
 */
package com.galrero.mhdxh.data;

public final class ContractEntry {
    public short type;
    public String code;
    public String closeFlag;

    public ContractEntry(short type, String code, String closeFlag) {
        this.type = type;
        this.code = code;
        this.closeFlag = closeFlag;
    }
}
