/*
 * Converts between XML text and JAXB beans for the SOAP exchange. marshal writes a bound object as
 * UTF-8 XML. xmlToResponseObj reads a whole envelope into a ResponseBean. nodeToResponseObj wraps
 * one dom4j response element in a new envelope so it can be read the same way. All three share one
 * JAXBContext cache keyed by class, and each failure is logged and rethrown as an unchecked
 * IllegalArgumentException.
 */
package com.bririren.epbpayapi.fccglory;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.QName;

public class XMLParser {

    /**
     * A JAXBContext is costly to build and can be shared across threads, so one is kept per bound
     * class. Marshallers and unmarshallers are not thread-safe, so they are created afresh for
     * each call.
     */
    private static final Map<Class<?>, JAXBContext> CONTEXTS = new ConcurrentHashMap<>();
    private static final Log LOG = LogFactory.getLog(XMLParser.class);

    private static JAXBContext getContext(Class<?> clazz) throws JAXBException {
        JAXBContext context = CONTEXTS.get(clazz);
        if (context == null) {
            context = JAXBContext.newInstance(clazz);
            CONTEXTS.put(clazz, context);
        }
        return context;
    }

    public static String marshal(Object object, Class<?> clazz) {
        try {
            // UTF-8 goes into the XML declaration; the text itself comes back as a Java String.
            Marshaller marshaller = getContext(clazz).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            StringWriter writer = new StringWriter();
            marshaller.marshal(object, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            LOG.error("Failed to marshal " + clazz.getName(), ex);
            throw new IllegalArgumentException(ex);
        }
    }

    public static ResponseBean xmlToResponseObj(String xml) {
        try {
            // Passing ResponseBean.class as the declared type reads the root into that type
            // without matching the root's name against its annotation.
            return getContext(ResponseBean.class).createUnmarshaller()
                    .unmarshal(new StreamSource(new StringReader(xml)), ResponseBean.class).getValue();
        } catch (JAXBException ex) {
            // The whole XML is logged so an unreadable answer can be inspected.
            LOG.error("Failed to read response: " + xml, ex);
            throw new IllegalArgumentException(ex);
        }
    }

    // wraps one response element (e.g. an InventoryResponse event) into an envelope body
    public static ResponseBean nodeToResponseObj(String name, Element node) {
        Document document = DocumentHelper.createDocument();
        // Envelope and Body get the SOAP prefix and namespace, giving the shape xmlToResponseObj
        // expects.
        Element body = document.addElement(QName.get("Envelope", NameSpace.SOAPENV_PREFIX, NameSpace.SOAPENV_URI))
                .addElement(QName.get("Body", NameSpace.SOAPENV_PREFIX, NameSpace.SOAPENV_URI));
        // The name must be one that BodyBean maps, such as InventoryResponse; any other name
        // yields a Body whose fields are all null.
        Element element = body.addElement(QName.get(name, NameSpace.BRU_PREFIX, NameSpace.BRU_URI));
        element.appendAttributes(node);
        // The node's attributes and children are copied under the new element. The document is
        // then written out as text and parsed again.
        element.appendContent(node);
        return xmlToResponseObj(document.asXML());
    }
}
