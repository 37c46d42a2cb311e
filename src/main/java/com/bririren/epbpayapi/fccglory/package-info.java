/**
 * Binds the soapenv and bru prefixes to the same URIs as NameSpace for every JAXB class in this
 * package.
 */
@XmlSchema(xmlns = {@XmlNs(namespaceURI = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        @XmlNs(namespaceURI = "http://www.glory.co.jp/bruebox.xsd", prefix = "bru")})
package com.bririren.epbpayapi.fccglory;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlSchema;
