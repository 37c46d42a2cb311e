/*
 * Maps a SOAP envelope to and from XML through JAXB annotations: the root holds a header and a
 * body, and the body holds one optional slot per request type (open, close, change, change cancel,
 * status, cashout, inventory, get last response, reset). The tree is filled through setters, and
 * JAXB writes no element for a null field, so only the slots that are set appear in the body.
 * Shared leaf types (Option, RequireVerification, Cash, Denomination, ForeignCurrency, Delay)
 * carry request settings mostly as bru-qualified attributes and are reused across several request
 * types.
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

/**
 * FIELD access binds the two annotated fields directly and leaves the accessors unmapped. The root
 * name carries the soapenv prefix inside the name itself with no namespace set, so the tag is
 * written as soapenv:Envelope and relies on the package-level xmlns declaration to bind that
 * prefix.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "soapenv:Envelope")
public class RequestBean implements Serializable {

    /**
     * Written as a Header element in the SOAP envelope namespace; when left null, no Header
     * element is produced at all.
     */
    @XmlElement(name = "Header", namespace = NameSpace.SOAPENV_URI)
    private HeaderBean header;

    /**
     * Holds the request payload; which request is sent depends only on which BodyBean slots are
     * non-null.
     */
    @XmlElement(name = "Body", namespace = NameSpace.SOAPENV_URI)
    private BodyBean body;

    /**
     * JAXB needs a no-argument constructor to create instances when reading XML; each nested class
     * below declares one for the same reason.
     */
    public RequestBean() {
        super();
    }

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * NONE access maps only annotated fields, and every nested class below uses it, so accessors
     * never add elements. The class is static, which lets JAXB create it without an enclosing
     * RequestBean instance.
     */
    @XmlRootElement(name = "Header", namespace = NameSpace.SOAPENV_URI)
    @XmlAccessorType(XmlAccessType.NONE)
    public static class HeaderBean {

        /**
         * The no element sits in the SOAP envelope namespace, not in the bru namespace used by the
         * request payloads.
         */
        @XmlElement(name = "no", namespace = NameSpace.SOAPENV_URI)
        private String no;

        public HeaderBean() {
            super();
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getNo() {
            return no;
        }

    }

    /**
     * Each field is an optional request element in the bru namespace; nothing here stops more than
     * one from being set, and every non-null one is written. The class-level root annotation only
     * matters if a BodyBean is marshalled on its own; inside the envelope, the field's element
     * annotation supplies the name.
     */
    @XmlRootElement(name = "Body", namespace = NameSpace.SOAPENV_URI)
    @XmlAccessorType(XmlAccessType.NONE)
    public static class BodyBean {

        @XmlElement(name = "OpenRequest", namespace = NameSpace.BRU_URI)
        private OpenRequest openRequest;

        @XmlElement(name = "CloseRequest", namespace = NameSpace.BRU_URI)
        private CloseRequest closeRequest;

        @XmlElement(name = "ChangeRequest", namespace = NameSpace.BRU_URI)
        private ChangeRequest changeRequest;

        @XmlElement(name = "ChangeCancelRequest", namespace = NameSpace.BRU_URI)
        private ChangeCancelRequest changeCancelRequest;

        @XmlElement(name = "StatusRequest", namespace = NameSpace.BRU_URI)
        private StatusRequest statusRequest;

        @XmlElement(name = "CashoutRequest", namespace = NameSpace.BRU_URI)
        private CashoutRequest cashoutRequest;

        @XmlElement(name = "InventoryRequest", namespace = NameSpace.BRU_URI)
        private InventoryRequest inventoryRequest;

        @XmlElement(name = "GetLastResponseRequest", namespace = NameSpace.BRU_URI)
        private GetLastResponseRequest getLastResponseRequest;

        @XmlElement(name = "ResetRequest", namespace = NameSpace.BRU_URI)
        private ResetRequest resetRequest;

        public BodyBean() {
            super();
        }

        public OpenRequest getOpenRequest() {
            return openRequest;
        }

        public void setOpenRequest(OpenRequest openRequest) {
            this.openRequest = openRequest;
        }

        public CloseRequest getCloseRequest() {
            return closeRequest;
        }

        public void setCloseRequest(CloseRequest closeRequest) {
            this.closeRequest = closeRequest;
        }

        public ChangeRequest getChangeRequest() {
            return changeRequest;
        }

        public void setChangeRequest(ChangeRequest changeRequest) {
            this.changeRequest = changeRequest;
        }

        public ChangeCancelRequest getChangeCancelRequest() {
            return changeCancelRequest;
        }

        public void setChangeCancelRequest(ChangeCancelRequest changeCancelRequest) {
            this.changeCancelRequest = changeCancelRequest;
        }

        public StatusRequest getStatusRequest() {
            return statusRequest;
        }

        public void setStatusRequest(StatusRequest statusRequest) {
            this.statusRequest = statusRequest;
        }

        public CashoutRequest getCashoutRequest() {
            return cashoutRequest;
        }

        public void setCashoutRequest(CashoutRequest cashoutRequest) {
            this.cashoutRequest = cashoutRequest;
        }

        public InventoryRequest getInventoryRequest() {
            return inventoryRequest;
        }

        public void setInventoryRequest(InventoryRequest inventoryRequest) {
            this.inventoryRequest = inventoryRequest;
        }

        /**
         * The doubled get in the accessor names comes from the field name; the XML element name is
         * fixed by the annotation and is unaffected by it.
         */
        public GetLastResponseRequest getGetLastResponseRequest() {
            return getLastResponseRequest;
        }

        public void setGetLastResponseRequest(GetLastResponseRequest getLastResponseRequest) {
            this.getLastResponseRequest = getLastResponseRequest;
        }

        public ResetRequest getResetRequest() {
            return resetRequest;
        }

        public void setResetRequest(ResetRequest resetRequest) {
            this.resetRequest = resetRequest;
        }

    }

    /**
     * Unlike every other request type here, it carries User, UserPwd and DeviceName and has no
     * SessionID element.
     */
    @XmlRootElement(name = "OpenRequest", namespace = NameSpace.BRU_URI)
    @XmlAccessorType(XmlAccessType.NONE)
    public static class OpenRequest {

        @XmlElement(name = "Id", namespace = NameSpace.BRU_URI)
        private String id;

        /**
         * SeqNo is a String here and in every request type, so these classes enforce no ordering,
         * increment or numeric format on it.
         */
        @XmlElement(name = "SeqNo", namespace = NameSpace.BRU_URI)
        private String seqNo;

        @XmlElement(name = "User", namespace = NameSpace.BRU_URI)
        private String user;

        @XmlElement(name = "UserPwd", namespace = NameSpace.BRU_URI)
        private String userPwd;

        @XmlElement(name = "DeviceName", namespace = NameSpace.BRU_URI)
        private String deviceName;

        public OpenRequest() {
            super();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getUserPwd() {
            return userPwd;
        }

        public void setUserPwd(String userPwd) {
            this.userPwd = userPwd;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

    }

    /**
     * Carries only the common Id, SeqNo and SessionID trio, the same shape as
     * GetLastResponseRequest and ResetRequest.
     */
    @XmlRootElement(name = "CloseRequest", namespace = NameSpace.BRU_URI)
    @XmlAccessorType(XmlAccessType.NONE)
    public static class CloseRequest {

        @XmlElement(name = "Id", namespace = NameSpace.BRU_URI)
        private String id;

        @XmlElement(name = "SeqNo", namespace = NameSpace.BRU_URI)
        private String seqNo;

        /**
         * The XML spelling is SessionID with a capital ID while the field and accessors use Id;
         * only the annotation decides what is written.
         */
        @XmlElement(name = "SessionID", namespace = NameSpace.BRU_URI)
        private String sessionId;

        public CloseRequest() {
            super();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

    }

    /**
     * Adds optional Option and RequireVerification children to the common trio; each is written
     * only when set.
     */
    @XmlRootElement(name = "StatusRequest", namespace = NameSpace.BRU_URI)
    @XmlAccessorType(XmlAccessType.NONE)
    public static class StatusRequest {

        @XmlElement(name = "Id", namespace = NameSpace.BRU_URI)
        private String id;

        @XmlElement(name = "SeqNo", namespace = NameSpace.BRU_URI)
        private String seqNo;

        @XmlElement(name = "SessionID", namespace = NameSpace.BRU_URI)
        private String sessionId;

        /**
         * No namespace is given and the package schema sets no element namespace, so Option is
         * written unqualified while its Id, SeqNo and SessionID siblings are bru-qualified.
         */
        @XmlElement(name = "Option")
        private Option option;

        /**
         * Named without a namespace just like Option; the verification setting itself travels as
         * the bru-qualified type attribute of this element.
         */
        @XmlElement(name = "RequireVerification")
        private RequireVerification requireVerification;

        public StatusRequest() {
            super();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public Option getOption() {
            return option;
        }

        public void setOption(Option option) {
            this.option = option;
        }

        public RequireVerification getRequireVerification() {
            return requireVerification;
        }

        public void setRequireVerification(RequireVerification requireVerification) {
            this.requireVerification = requireVerification;
        }

    }

    /**
     * Combines the common trio with an Amount, an Option, a single Cash block and a
     * ForeignCurrency block; unlike CashoutRequest it holds one Cash, not a list.
     */
    @XmlRootElement(name = "ChangeRequest", namespace = NameSpace.BRU_URI)
    @XmlAccessorType(XmlAccessType.NONE)
    public static class ChangeRequest {

        @XmlElement(name = "Id", namespace = NameSpace.BRU_URI)
        private String id;

        @XmlElement(name = "SeqNo", namespace = NameSpace.BRU_URI)
        private String seqNo;

        @XmlElement(name = "SessionID", namespace = NameSpace.BRU_URI)
        private String sessionId;

        /**
         * BigDecimal keeps exact decimal digits and scale, so new BigDecimal("12.50") is written
         * as 12.50, whereas a double would lose the trailing zero.
         */
        @XmlElement(name = "Amount", namespace = NameSpace.BRU_URI)
        private BigDecimal amount;

        @XmlElement(name = "Option")
        private Option option;

        /**
         * A single Cash element, unqualified like Option even though Amount beside it is
         * bru-qualified.
         */
        @XmlElement(name = "Cash")
        private Cash cash;

        @XmlElement(name = "ForeignCurrency")
        private ForeignCurrency foreignCurrency;

        public ChangeRequest() {
            super();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public Option getOption() {
            return option;
        }

        public void setOption(Option option) {
            this.option = option;
        }

        public Cash getCash() {
            return cash;
        }

        public void setCash(Cash cash) {
            this.cash = cash;
        }

        public ForeignCurrency getForeignCurrency() {
            return foreignCurrency;
        }

        public void setForeignCurrency(ForeignCurrency foreignCurrency) {
            this.foreignCurrency = foreignCurrency;
        }

    }

    /**
     * Same shape as InventoryRequest: the common trio plus an optional unqualified Option.
     */
    @XmlRootElement(name = "ChangeCancelRequest", namespace = NameSpace.BRU_URI)
    @XmlAccessorType(XmlAccessType.NONE)
    public static class ChangeCancelRequest {

        @XmlElement(name = "Id", namespace = NameSpace.BRU_URI)
        private String id;

        @XmlElement(name = "SeqNo", namespace = NameSpace.BRU_URI)
        private String seqNo;

        @XmlElement(name = "SessionID", namespace = NameSpace.BRU_URI)
        private String sessionId;

        @XmlElement(name = "Option")
        private Option option;

        public ChangeCancelRequest() {
            super();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public Option getOption() {
            return option;
        }

        public void setOption(Option option) {
            this.option = option;
        }

    }

    /**
     * The only request type here whose Cash is a list and the only one with a Delay element.
     */
    @XmlRootElement(name = "CashoutRequest", namespace = NameSpace.BRU_URI)
    @XmlAccessorType(XmlAccessType.NONE)
    public static class CashoutRequest {

        @XmlElement(name = "Id", namespace = NameSpace.BRU_URI)
        private String id;

        @XmlElement(name = "SeqNo", namespace = NameSpace.BRU_URI)
        private String seqNo;

        @XmlElement(name = "SessionID", namespace = NameSpace.BRU_URI)
        private String sessionId;

        @XmlElement(name = "Delay")
        private Delay delay;

        /**
         * Each entry is written as its own Cash element in list order, and an empty list writes
         * none; starting non-null lets callers add through getCashList() without calling the
         * setter.
         */
        @XmlElement(name = "Cash")
        private List<Cash> cashList = new ArrayList<>();

        public CashoutRequest() {
            super();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public Delay getDelay() {
            return delay;
        }

        public void setDelay(Delay delay) {
            this.delay = delay;
        }

        /**
         * Returns the live list, so entries added through it are exactly what JAXB writes.
         */
        public List<Cash> getCashList() {
            return cashList;
        }

        /**
         * Replaces the list reference rather than its contents; passing null writes no Cash
         * elements and makes getCashList() return null.
         */
        public void setCashList(List<Cash> cashList) {
            this.cashList = cashList;
        }

    }

    /**
     * Holds only a type attribute; because that attribute is given the bru namespace it is written
     * as bru:type, while the element itself stays unqualified.
     */
    @XmlRootElement(name = "Option")
    @XmlAccessorType(XmlAccessType.NONE)
    public static class Option {

        @XmlAttribute(name = "type", namespace = NameSpace.BRU_URI)
        private String type;

        public Option() {
            super();
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * Structurally identical to Option: one bru-qualified type attribute and no content.
     */
    @XmlRootElement(name = "RequireVerification")
    @XmlAccessorType(XmlAccessType.NONE)
    public static class RequireVerification {

        @XmlAttribute(name = "type", namespace = NameSpace.BRU_URI)
        private String type;

        public RequireVerification() {
            super();
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * Groups denominations under one element; its three attributes are written only when non-null,
     * and the denominations follow as child elements.
     */
    @XmlRootElement(name = "Cash")
    @XmlAccessorType(XmlAccessType.NONE)
    public static class Cash {

        /**
         * Giving each attribute the bru namespace makes them appear as bru:type,
         * bru:note_destination and bru:coin_destination; without it they would carry no prefix.
         */
        @XmlAttribute(name = "type", namespace = NameSpace.BRU_URI)
        private String type;

        @XmlAttribute(name = "note_destination", namespace = NameSpace.BRU_URI)
        private String noteDestination;

        @XmlAttribute(name = "coin_destination", namespace = NameSpace.BRU_URI)
        private String coinDestination;

        /**
         * One unqualified Denomination element per entry; starts as an empty list so
         * getDenominationList() can be appended to directly.
         */
        @XmlElement(name = "Denomination")
        private List<Denomination> denominationList = new ArrayList<>();

        public Cash() {
            super();
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNoteDestination() {
            return noteDestination;
        }

        public void setNoteDestination(String noteDestination) {
            this.noteDestination = noteDestination;
        }

        public String getCoinDestination() {
            return coinDestination;
        }

        public void setCoinDestination(String coinDestination) {
            this.coinDestination = coinDestination;
        }

        /**
         * Returns the live list, so changes made through it appear in the written XML.
         */
        public List<Denomination> getDenominationList() {
            return denominationList;
        }

        public void setDenominationList(List<Denomination> denominationList) {
            this.denominationList = denominationList;
        }

    }

    /**
     * The four identifying values are bru-qualified attributes, while Piece and Status are
     * bru-qualified child elements carrying text.
     */
    @XmlRootElement(name = "Denomination")
    @XmlAccessorType(XmlAccessType.NONE)
    public static class Denomination {

        @XmlAttribute(name = "cc", namespace = NameSpace.BRU_URI)
        private String cc;

        @XmlAttribute(name = "fv", namespace = NameSpace.BRU_URI)
        private String fv;

        @XmlAttribute(name = "rev", namespace = NameSpace.BRU_URI)
        private String rev;

        @XmlAttribute(name = "devid", namespace = NameSpace.BRU_URI)
        private String devid;

        /**
         * The capitalised field names are matched only through the annotation; with NONE access
         * JAXB never consults getPiece or setPiece, and the String type means no numeric check
         * happens here.
         */
        @XmlElement(name = "Piece", namespace = NameSpace.BRU_URI)
        private String Piece;

        /**
         * Bru-qualified like Piece and equally unchecked, so any text set here is written as is.
         */
        @XmlElement(name = "Status", namespace = NameSpace.BRU_URI)
        private String Status;

        public Denomination() {
            super();
        }

        public String getCc() {
            return cc;
        }

        public void setCc(String cc) {
            this.cc = cc;
        }

        public String getFv() {
            return fv;
        }

        public void setFv(String fv) {
            this.fv = fv;
        }

        public String getRev() {
            return rev;
        }

        public void setRev(String rev) {
            this.rev = rev;
        }

        public String getDevid() {
            return devid;
        }

        public void setDevid(String devid) {
            this.devid = devid;
        }

        public String getPiece() {
            return Piece;
        }

        public void setPiece(String Piece) {
            this.Piece = Piece;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

    }

    /**
     * Its cc is a bru-qualified attribute while Rate is an unqualified child element.
     */
    @XmlRootElement(name = "ForeignCurrency")
    @XmlAccessorType(XmlAccessType.NONE)
    public static class ForeignCurrency {

        @XmlAttribute(name = "cc", namespace = NameSpace.BRU_URI)
        private String cc;

        /**
         * BigDecimal keeps the rate's digits exactly as set, with no binary rounding before it is
         * written.
         */
        @XmlElement(name = "Rate")
        private BigDecimal rate;

        public ForeignCurrency() {
            super();
        }

        public String getCc() {
            return cc;
        }

        public void setCc(String cc) {
            this.cc = cc;
        }

        public BigDecimal getRate() {
            return rate;
        }

        public void setRate(BigDecimal rate) {
            this.rate = rate;
        }

    }

    /**
     * Both attributes are strings written as bru:type and bru:time; no unit or format for time is
     * checked by this class.
     */
    @XmlRootElement(name = "Delay")
    @XmlAccessorType(XmlAccessType.NONE)
    public static class Delay {

        @XmlAttribute(name = "type", namespace = NameSpace.BRU_URI)
        private String type;

        @XmlAttribute(name = "time", namespace = NameSpace.BRU_URI)
        private String time;

        public Delay() {
            super();
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }

    /**
     * Same shape as ChangeCancelRequest: the common trio plus an optional unqualified Option.
     */
    @XmlRootElement(name = "InventoryRequest", namespace = NameSpace.BRU_URI)
    @XmlAccessorType(XmlAccessType.NONE)
    public static class InventoryRequest {

        @XmlElement(name = "Id", namespace = NameSpace.BRU_URI)
        private String id;

        @XmlElement(name = "SeqNo", namespace = NameSpace.BRU_URI)
        private String seqNo;

        @XmlElement(name = "SessionID", namespace = NameSpace.BRU_URI)
        private String sessionId;

        @XmlElement(name = "Option")
        private Option option;

        public InventoryRequest() {
            super();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public Option getOption() {
            return option;
        }

        public void setOption(Option option) {
            this.option = option;
        }

    }

    /**
     * Carries only the common Id, SeqNo and SessionID trio, with no options.
     */
    @XmlRootElement(name = "GetLastResponseRequest", namespace = NameSpace.BRU_URI)
    @XmlAccessorType(XmlAccessType.NONE)
    public static class GetLastResponseRequest {

        @XmlElement(name = "Id", namespace = NameSpace.BRU_URI)
        private String id;

        @XmlElement(name = "SeqNo", namespace = NameSpace.BRU_URI)
        private String seqNo;

        @XmlElement(name = "SessionID", namespace = NameSpace.BRU_URI)
        private String sessionId;

        public GetLastResponseRequest() {
            super();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

    }

    /**
     * Carries only the common Id, SeqNo and SessionID trio, like CloseRequest.
     */
    @XmlRootElement(name = "ResetRequest", namespace = NameSpace.BRU_URI)
    @XmlAccessorType(XmlAccessType.NONE)
    public static class ResetRequest {

        @XmlElement(name = "Id", namespace = NameSpace.BRU_URI)
        private String id;

        @XmlElement(name = "SeqNo", namespace = NameSpace.BRU_URI)
        private String seqNo;

        @XmlElement(name = "SessionID", namespace = NameSpace.BRU_URI)
        private String sessionId;

        public ResetRequest() {
            super();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

    }

}
