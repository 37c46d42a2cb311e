// Stand-in for the EPB POS entity com.bririren.pst.entity.PosShopFloat (entity jar not available): a shop's float of one face value.
package com.bririren.pst.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class PosShopFloat implements Serializable {

    private BigDecimal recKey;
    private BigDecimal noteAmt;
    private int noteQty;

    public void setRecKey(BigDecimal recKey) {
        this.recKey = recKey;
    }

    public BigDecimal getNoteAmt() {
        return noteAmt;
    }

    public void setNoteAmt(BigDecimal noteAmt) {
        this.noteAmt = noteAmt;
    }

    public int getNoteQty() {
        return noteQty;
    }

    public void setNoteQty(int noteQty) {
        this.noteQty = noteQty;
    }
}
