/*
 * Tests the EasipayApi calls a POS makes, against an EasipayServerStandIn on a free port whose
 * URL, with the POS settings, is passed as EASIPOS system properties. Each test builds a Posmas,
 * one Posline and one Pospay, calls the API, and checks the msgId of the JSON answer. Where the
 * request body matters, lastRequest reads it back from the day's log file. Slip numbers use
 * System.nanoTime, so tests never meet each other's slips on the shared server.
 */
package com.bririren.epbpayapi.easipay;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bririren.pst.entity.Posline;
import com.bririren.pst.entity.Posmas;
import com.bririren.pst.entity.Pospay;

import standin.EasipayServerStandIn;

// the Easipay calls the POS makes, against the Easipay stand-in
class EasipayApiTest {

    private static EasipayServerStandIn easipay;

    @BeforeAll
    static void start() throws Exception {
        // an afternoon clock, where a 12-hour time of day would be twelve hours off
        TimeZone.setDefault(new SimpleTimeZone((15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) * 3600000, "Afternoon"));
        // Port 0 gives a free port, and getUrl becomes the EASIPOSURL set below.
        easipay = new EasipayServerStandIn(0, 500);
        System.setProperty("EASIPOSURL", easipay.getUrl());
        System.setProperty("EASIPOSSHOPID", "SP001");
        System.setProperty("EASIPOSNO", "POS001");
        System.setProperty("EASIPOSPMID", "CASH");
    }

    @AfterAll
    static void stop() {
        easipay.stop();
    }

    /**
     * Every Posmas carries refDocId S-ORIGINAL. The sale test shows it is left out of a sale
     * request; the refund test shows it is sent as originalSlipNo.
     */
    private static Posmas posmas(String docId, char transType) {
        Posmas posmas = new Posmas();
        posmas.setDocId(docId);
        posmas.setTransType(transType);
        posmas.setShopName("Shop");
        posmas.setReceivable(new BigDecimal("10.70"));
        posmas.setRefDocId("S-ORIGINAL");
        return posmas;
    }

    private static List<Pospay> pays(String pmId) {
        Pospay pay = new Pospay();
        pay.setPmId(pmId);
        // 10.68 paid plus 0.02 rounding makes up the 10.70 receivable.
        pay.setPayMoney(new BigDecimal("10.68"));
        pay.setRoundAmt(new BigDecimal("0.02"));
        return Collections.singletonList(pay);
    }

    private static List<Posline> lines() {
        Posline line = new Posline();
        line.setLineTotalNet(new BigDecimal("10.00"));
        line.setLineTax(new BigDecimal("0.70"));
        return Collections.singletonList(line);
    }

    private static String msgId(String answer) {
        return JSON.parseObject(answer).getString("msgId");
    }

    // the last request EasipayApi sent, as CLog wrote it
    private static JSONObject lastRequest() throws Exception {
        // The file name carries today's date in the default time zone that start() set.
        File log = new File("log/easipos/easipos" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
        List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
        // Scans from the end so the newest Request Data line is returned.
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith("Request Data:")) {
                return JSON.parseObject(lines.get(i).substring("Request Data:".length()));
            }
        }
        throw new AssertionError("no request logged");
    }

    @Test
    void saleReceiptIsSentAndItsPaymentChecked() throws Exception {
        String docId = "S" + System.nanoTime();
        assertEquals("OK", msgId(EasipayApi.processPaymentReceipt(posmas(docId, 'A'), lines(), pays("CASH"))));
        JSONObject request = lastRequest();
        // Trans type A is sent as transaction type S, with the full 10.70 as total.
        assertEquals("S", request.getString("transactionType"));
        assertEquals(0, new BigDecimal("10.70").compareTo(request.getBigDecimal("totalAmount")));
        assertFalse(request.containsKey("originalSlipNo"));
        // The time must parse with the 24-hour pattern and lie within a minute of now.
        long sent = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").parse(request.getString("transactionTime")).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - sent) < 60000, request.getString("transactionTime"));
        // Right after sending, the slip is Pending; after 600 ms it is OK. A slip never sent gives
        // NA.
        assertEquals("Pending", msgId(EasipayApi.checkTransaction(docId)));
        Thread.sleep(600);
        assertEquals("OK", msgId(EasipayApi.checkTransaction(docId)));
        assertEquals("NA", msgId(EasipayApi.checkTransaction("S-UNKNOWN")));
    }

    @Test
    void refundReceiptNegatesAmountsAndNamesTheOriginalSlip() throws Exception {
        // Trans type F is sent as R with payment and rounding negated: 10.68 becomes -10.68 and
        // 0.02 becomes -0.02.
        assertEquals("OK", msgId(EasipayApi.processPaymentReceipt(posmas("R" + System.nanoTime(), 'F'), lines(), pays("CASH"))));
        JSONObject request = lastRequest();
        assertEquals("R", request.getString("transactionType"));
        assertEquals(0, new BigDecimal("-10.68").compareTo(request.getBigDecimal("paymentAmount")));
        assertEquals(0, new BigDecimal("-0.02").compareTo(request.getBigDecimal("roundingAmount")));
        assertEquals("S-ORIGINAL", request.getString("originalSlipNo"));
    }

    @Test
    void receiptWithoutCashIsOkWithoutACall() {
        String docId = "S" + System.nanoTime();
        // With pmId CARD instead of the CASH set as EASIPOSPMID, the call still answers OK. NA
        // from checkTransaction shows no slip reached the server.
        assertEquals("OK", msgId(EasipayApi.processPaymentReceipt(posmas(docId, 'A'), lines(), pays("CARD"))));
        assertEquals("NA", msgId(EasipayApi.checkTransaction(docId)));
    }

    @Test
    void wholeTransactionIsSentAndARefusalGivesCodeAndReason() {
        assertEquals("OK", msgId(EasipayApi.processPayment(posmas("S" + System.nanoTime(), 'A'), lines(), pays("CASH"))));
        // A null slip number is refused with 400. msgId holds the code, and msg joins code and
        // reason with a colon.
        JSONObject refused = JSON.parseObject(EasipayApi.processPayment(posmas(null, 'A'), lines(), pays("CASH")));
        assertEquals("400", refused.getString("msgId"));
        assertEquals("400:slipNo is missing", refused.getString("msg"));
    }
}
