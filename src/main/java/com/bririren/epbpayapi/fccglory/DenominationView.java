/*
 * Serializable bean that holds one denomination's type character, its fvId and three piece counts
 * (piece, defaultPiece and collectPiece). The fields are read and written only through plain
 * getters and setters, and every field is null after the no-argument constructor.
 */
package com.bririren.epbpayapi.fccglory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

public class DenominationView implements Serializable {

    private Character denominationType;
    /**
     * fvId is a BigDecimal while the counts are BigInteger. Code comparing it with another value
     * should use compareTo, because BigDecimal.equals also compares scale, so 100 and 100.00 are
     * not equal.
     */
    private BigDecimal fvId;
    private BigInteger piece;
    private BigInteger defaultPiece;
    private BigInteger collectPiece;

    public DenominationView() {
    }

    public Character getDenominationType() {
        return denominationType;
    }

    public void setDenominationType(Character denominationType) {
        this.denominationType = denominationType;
    }

    public BigDecimal getFvId() {
        return fvId;
    }

    public void setFvId(BigDecimal fvId) {
        this.fvId = fvId;
    }

    public BigInteger getPiece() {
        return piece;
    }

    public void setPiece(BigInteger piece) {
        this.piece = piece;
    }

    public BigInteger getDefaultPiece() {
        return defaultPiece;
    }

    public void setDefaultPiece(BigInteger defaultPiece) {
        this.defaultPiece = defaultPiece;
    }

    public BigInteger getCollectPiece() {
        return collectPiece;
    }

    public void setCollectPiece(BigInteger collectPiece) {
        this.collectPiece = collectPiece;
    }

}
