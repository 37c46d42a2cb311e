// Stand-in for the EPB POS entity com.bririren.pst.entity.Posline (entity jar not available): a sale line.
package com.bririren.pst.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class Posline implements Serializable {

    private String name;
    private BigDecimal netPrice;
    private BigDecimal stkQty;
    private BigDecimal lineTotalNet;
    private BigDecimal lineTax;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getNetPrice() {
        return netPrice;
    }

    public void setNetPrice(BigDecimal netPrice) {
        this.netPrice = netPrice;
    }

    public BigDecimal getStkQty() {
        return stkQty;
    }

    public void setStkQty(BigDecimal stkQty) {
        this.stkQty = stkQty;
    }

    public BigDecimal getLineTotalNet() {
        return lineTotalNet;
    }

    public void setLineTotalNet(BigDecimal lineTotalNet) {
        this.lineTotalNet = lineTotalNet;
    }

    public BigDecimal getLineTax() {
        return lineTax;
    }

    public void setLineTax(BigDecimal lineTax) {
        this.lineTax = lineTax;
    }
}
