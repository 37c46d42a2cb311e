/*
 * A JAXB bean tree for a SOAP response envelope. The root Envelope holds a Body, and the Body
 * holds whichever of seven response elements the answer carries; the other six stay null. Every
 * response type gets a result attribute from ResultResponse. Those that report money add Cash
 * lists with Denomination entries, and InventoryResponse also lists CashUnits.
 * XMLParser.xmlToResponseObj fills the tree; fields are bound directly, so no setters are needed.
 */
package com.bririren.epbpayapi.fccglory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Envelope", namespace = NameSpace.SOAPENV_URI)
public class ResponseBean implements Serializable {

    /**
     * Null when the envelope has no Body in the SOAPENV_URI namespace.
     */
    @XmlElement(name = "Body", namespace = NameSpace.SOAPENV_URI)
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    /**
     * Callers learn which call was answered by seeing which getter is non-null. An element whose
     * name or namespace differs from those below is skipped, leaving every field null.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class BodyBean {

        @XmlElement(name = "ChangeResponse", namespace = NameSpace.BRU_URI)
        private ChangeResponse changeResponse;

        @XmlElement(name = "ChangeCancelResponse", namespace = NameSpace.BRU_URI)
        private ChangeCancelResponse changeCancelResponse;

        @XmlElement(name = "StatusResponse", namespace = NameSpace.BRU_URI)
        private StatusResponse statusResponse;

        @XmlElement(name = "CashoutResponse", namespace = NameSpace.BRU_URI)
        private CashoutResponse cashoutResponse;

        @XmlElement(name = "InventoryResponse", namespace = NameSpace.BRU_URI)
        private InventoryResponse inventoryResponse;

        @XmlElement(name = "ResetResponse", namespace = NameSpace.BRU_URI)
        private ResetResponse resetResponse;

        @XmlElement(name = "GetLastResponseResponse", namespace = NameSpace.BRU_URI)
        private GetLastResponseResponse getLastResponseResponse;

        public ChangeResponse getChangeResponse() {
            return changeResponse;
        }

        public ChangeCancelResponse getChangeCancelResponse() {
            return changeCancelResponse;
        }

        public StatusResponse getStatusResponse() {
            return statusResponse;
        }

        public CashoutResponse getCashoutResponse() {
            return cashoutResponse;
        }

        public InventoryResponse getInventoryResponse() {
            return inventoryResponse;
        }

        public ResetResponse getResetResponse() {
            return resetResponse;
        }

        public GetLastResponseResponse getGetLastResponseResponse() {
            return getLastResponseResponse;
        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class ResultResponse {

        /**
         * Because it is namespaced, this attribute is filled only from a result attribute in the
         * BRU_URI namespace; an unprefixed result attribute leaves it null.
         */
        @XmlAttribute(name = "result", namespace = NameSpace.BRU_URI)
        private String result;

        public String getResult() {
            return result;
        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class CashResponse extends ResultResponse {

        /**
         * Starts as an empty list, so an answer without Cash elements gives an empty list, not
         * null. Each Cash element found is added in document order.
         */
        @XmlElement(name = "Cash")
        private List<Cash> cashList = new ArrayList<>();

        public List<Cash> getCashList() {
            return cashList;
        }

    }

    /**
     * ChangeResponse and CashoutResponse add nothing of their own. They let the two elements map
     * to separate Body fields while sharing the result and the cash list.
     */
    public static class ChangeResponse extends CashResponse {
    }

    public static class CashoutResponse extends CashResponse {
    }

    /**
     * These two carry only the result attribute.
     */
    public static class ChangeCancelResponse extends ResultResponse {
    }

    public static class ResetResponse extends ResultResponse {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class InventoryResponse extends CashResponse {

        /**
         * Cash units sit beside the inherited cash list, one group per CashUnits element.
         */
        @XmlElement(name = "CashUnits")
        private List<CashUnits> cashUnitsList = new ArrayList<>();

        public List<CashUnits> getCashUnitsList() {
            return cashUnitsList;
        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class StatusResponse extends ResultResponse {

        @XmlElement(name = "Status")
        private Status status;

        public Status getStatus() {
            return status;
        }

    }

    /**
     * The last response is kept as plain text and is not parsed further.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class GetLastResponseResponse extends ResultResponse {

        @XmlElement(name = "LastResponse", namespace = NameSpace.BRU_URI)
        private String lastResponse;

        public String getLastResponse() {
            return lastResponse;
        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Status {

        /**
         * Null when Status has no Code element, so unboxing it unchecked would throw.
         */
        @XmlElement(name = "Code", namespace = NameSpace.BRU_URI)
        private Integer code;

        public Integer getCode() {
            return code;
        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Cash {

        @XmlAttribute(name = "type", namespace = NameSpace.BRU_URI)
        private String type;

        /**
         * The denominations of one Cash element, in document order.
         */
        @XmlElement(name = "Denomination")
        private List<Denomination> denominationList = new ArrayList<>();

        public String getType() {
            return type;
        }

        public List<Denomination> getDenominationList() {
            return denominationList;
        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Denomination {

        /**
         * cc, fv and devid are kept as raw attribute strings; nothing here parses them as numbers.
         */
        @XmlAttribute(name = "cc", namespace = NameSpace.BRU_URI)
        private String cc;

        @XmlAttribute(name = "fv", namespace = NameSpace.BRU_URI)
        private String fv;

        @XmlAttribute(name = "devid", namespace = NameSpace.BRU_URI)
        private String devid;

        /**
         * Piece and Status are elements rather than attributes, and each stays null when missing.
         */
        @XmlElement(name = "Piece", namespace = NameSpace.BRU_URI)
        private BigDecimal piece;

        @XmlElement(name = "Status", namespace = NameSpace.BRU_URI)
        private Integer status;

        public String getCc() {
            return cc;
        }

        public String getFv() {
            return fv;
        }

        public String getDevid() {
            return devid;
        }

        public BigDecimal getPiece() {
            return piece;
        }

        public Integer getStatus() {
            return status;
        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class CashUnits {

        /**
         * Unlike devid on Denomination, this devid is bound as an Integer.
         */
        @XmlAttribute(name = "devid", namespace = NameSpace.BRU_URI)
        private Integer devid;

        @XmlElement(name = "CashUnit")
        private List<CashUnit> cashUnitList = new ArrayList<>();

        public Integer getDevid() {
            return devid;
        }

        public List<CashUnit> getCashUnitList() {
            return cashUnitList;
        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class CashUnit {

        /**
         * unitno and st stay null when their attributes are absent.
         */
        @XmlAttribute(name = "unitno", namespace = NameSpace.BRU_URI)
        private Integer unitno;

        @XmlAttribute(name = "st", namespace = NameSpace.BRU_URI)
        private Integer st;

        @XmlElement(name = "Denomination")
        private List<Denomination> denominationList = new ArrayList<>();

        public Integer getUnitno() {
            return unitno;
        }

        public Integer getSt() {
            return st;
        }

        public List<Denomination> getDenominationList() {
            return denominationList;
        }

    }
}
