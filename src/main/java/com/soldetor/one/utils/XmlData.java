package com.soldetor.one.utils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class XmlData {
	
	/**
	 * Returns null on configuration or SAX errors, which are only printed. IOException reaches the
	 * caller.
	 */
	public static Document getDocumentXML(InputStream  i_InputStream) throws XmlPullParserException, IOException {
		Document retVal = null;
		
		try {
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    // Do not resolve external entities or DTDs
		    try {
		        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    } catch (ParserConfigurationException ignored) {
		        // feature not supported by this parser
		    }
		    // Using factory get an instance of document builder
		    DocumentBuilder db = dbf.newDocumentBuilder();
		    // Parse using builder to get DOM representation of the XML file
		    retVal = db.parse(i_InputStream);
		   }catch(ParserConfigurationException pce) {
		    pce.printStackTrace();
		   }catch(SAXException se) {
		    se.printStackTrace();
		}
		
		return retVal;
	}
	
	/**
     * retrieves the element value for the tag in the given element
     * @param i_Element Element node to retrieve value from
     * @param i_Name Tag name to retrieve value from
     * @return String with value for the given tag. The first element matching the tag for the node is used.
     */
	public static final String getElementValue(Element i_Element, String i_Name) {
	    // With no matching descendant, item(0) is null and "" is returned.
	    return getElementValue(i_Element.getElementsByTagName(i_Name).item(0)); 
	}

	/**
	 * Concatenates the values of the direct children of the given node
	 */
	public static final String getElementValue(Node i_Node) {
	    String retVal = "";
	    if ((i_Node != null)
	    && (i_Node.hasChildNodes())) {
	        Node node = i_Node.getFirstChild();
	        while (node != null) {
	            // Text children add their text. Element children have a null node value, which
	            // string concatenation appends as "null".
	            retVal += node.getNodeValue();
	            node = node.getNextSibling();
	        }
	    }
	    return retVal;
	}
	
	/**
	 * Return a DOM Element representation of the passed Node, or null if it is not an Element
	 */
	public static final Element nodeToElement(Node i_Node) {
	    Element retVal = null;
	    // instanceof is false for null, so a null node gives null.
	    if (i_Node instanceof Element) {
	        retVal = (Element) i_Node;
	    }
	    return retVal;
	}
}
