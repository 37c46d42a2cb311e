// Stand-in for the EPB POS entity com.bririren.pst.entity.Pospay (entity jar not available): a payment line.
package com.bririren.pst.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class Pospay implements Serializable {

    private String name;
    private String pmId;
    private BigDecimal payMoney;
    private BigDecimal roundAmt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPmId() {
        return pmId;
    }

    public void setPmId(String pmId) {
        this.pmId = pmId;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public BigDecimal getRoundAmt() {
        return roundAmt;
    }

    public void setRoundAmt(BigDecimal roundAmt) {
        this.roundAmt = roundAmt;
    }
}
