/*
 * Pairs each XML prefix with its namespace URI; the RequestBean annotations reference the two URI
 * constants, while the prefixes themselves are bound in package-info.
 */
package com.bririren.epbpayapi.fccglory;

public class NameSpace {
    public static final String SOAPENV_PREFIX = "soapenv";
    public static final String SOAPENV_URI = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String BRU_PREFIX = "bru";
    public static final String BRU_URI = "http://www.glory.co.jp/bruebox.xsd";
}
