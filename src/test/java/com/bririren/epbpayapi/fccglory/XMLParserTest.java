/*
 * One inventory answer is parsed in two ways, wrapped in a SOAP envelope through xmlToResponseObj
 * and as a bare event child through nodeToResponseObj. Both results must yield the same fields,
 * which assertInventory checks. A third test marshals a RequestBean holding a ChangeRequest and
 * checks that the XML carries the bru namespace and prefixes.
 */
package com.bririren.epbpayapi.fccglory;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.jupiter.api.Test;

class XMLParserTest {

    /**
     * The Cash, CashUnits and Denomination elements have no prefix, while their attributes and the
     * Piece and Status elements use bru, so the parser must read both forms.
     */
    private static final String INVENTORY = "<bru:InventoryResponse xmlns:bru=\"http://www.glory.co.jp/bruebox.xsd\" bru:result=\"0\">"
            + "<Cash bru:type=\"4\"><Denomination bru:cc=\"EUR\" bru:fv=\"1000\" bru:rev=\"0\" bru:devid=\"1\"><bru:Piece>7</bru:Piece><bru:Status>2</bru:Status></Denomination></Cash>"
            + "<CashUnits bru:devid=\"2\"><CashUnit bru:unitno=\"4084\" bru:st=\"0\"><Denomination bru:cc=\"EUR\" bru:fv=\"50\" bru:rev=\"0\" bru:devid=\"2\"><bru:Piece>3</bru:Piece><bru:Status>1</bru:Status></Denomination></CashUnit></CashUnits>"
            + "</bru:InventoryResponse>";

    private static void assertInventory(ResponseBean responseBean) {
        ResponseBean.InventoryResponse inventory = responseBean.getBody().getInventoryResponse();
        assertEquals("0", inventory.getResult());
        // The Cash entry must give type 4 and a 1000 note from devid 1, with 7 pieces at status 2.
        ResponseBean.Denomination note = inventory.getCashList().get(0).getDenominationList().get(0);
        assertEquals("4", inventory.getCashList().get(0).getType());
        assertEquals("1000", note.getFv());
        assertEquals("1", note.getDevid());
        assertEquals(7, note.getPiece().intValue());
        assertEquals(2, note.getStatus().intValue());
        // The unit under CashUnits devid 2 must give unit number 4084, holding 3 pieces.
        ResponseBean.CashUnit unit = inventory.getCashUnitsList().get(0).getCashUnitList().get(0);
        assertEquals(2, inventory.getCashUnitsList().get(0).getDevid().intValue());
        assertEquals(4084, unit.getUnitno().intValue());
        assertEquals(3, unit.getDenominationList().get(0).getPiece().intValue());
    }

    @Test
    void deviceInventoryAnswerIsRead() {
        assertInventory(XMLParser.xmlToResponseObj("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + INVENTORY + "</soapenv:Body></soapenv:Envelope>"));
    }

    @Test
    void inventoryEventNodeIsRead() throws Exception {
        Element event = new SAXReader().read(new StringReader("<BbxEventRequest>" + INVENTORY + "</BbxEventRequest>")).getRootElement();
        // The root here is BbxEventRequest, so its first child is the InventoryResponse element,
        // passed with the name of the response to fill.
        assertInventory(XMLParser.nodeToResponseObj("InventoryResponse", event.elements().get(0)));
    }

    @Test
    void requestIsMarshalledInTheDeviceNamespaces() {
        RequestBean requestBean = new RequestBean();
        RequestBean.BodyBean bodyBean = new RequestBean.BodyBean();
        RequestBean.ChangeRequest request = new RequestBean.ChangeRequest();
        // An amount of 1050 built from an int must marshal as plain 1050 inside bru:Amount under
        // soapenv:Body.
        request.setAmount(new java.math.BigDecimal(1050));
        bodyBean.setChangeRequest(request);
        requestBean.setBody(bodyBean);
        String xml = XMLParser.marshal(requestBean, RequestBean.class);
        assertTrue(xml.contains("xmlns:bru=\"http://www.glory.co.jp/bruebox.xsd\""), xml);
        assertTrue(xml.contains("<soapenv:Body><bru:ChangeRequest><bru:Amount>1050</bru:Amount>"), xml);
    }
}
