// Stand-in for the EPB POS entity com.bririren.pst.entity.EpSysConstant (entity jar not available): a constant value and its display name.
package com.bririren.pst.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class EpSysConstant implements Serializable {

    private BigDecimal recKey;
    private String tableName;
    private String colName;
    private String value;
    private String valueName;

    public void setRecKey(BigDecimal recKey) {
        this.recKey = recKey;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }
}
