package com.galrero.mhdxh.data;

/**
 * A contract of the logon reply; closeFlag "1" means its positions may not be closed here.
 */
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
