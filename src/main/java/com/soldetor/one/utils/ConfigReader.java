/*
 * Reads an XML stream into MenuConfig objects, one for each "dict" element, using XmlData to parse
 * the stream and to turn each node into an Element.
 */
package com.soldetor.one.utils;

import com.soldetor.one.model.MenuConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigReader {
	
	
	public static ArrayList<MenuConfig> GetMenu(InputStream  i_InputStream) {
		ArrayList<MenuConfig> retVal = new ArrayList<MenuConfig>();
		
		  Document xmlDoc = null;
		try {
			xmlDoc = XmlData.getDocumentXML(i_InputStream);
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// If parsing failed, xmlDoc is still null here, and the outer catch absorbs the resulting
		// exception, so the caller gets an empty list instead of an error.
		try {
		         NodeList menuNodes = xmlDoc.getElementsByTagName("dict");
		         for (int i=0; i<menuNodes.getLength(); i++) {
		          // Each entry has its own try, so an entry that fails is skipped and the
		          // remaining entries are still added.
		          try {
		           Element menuElement = XmlData.nodeToElement(menuNodes.item(i));
		           MenuConfig menuNode = new MenuConfig(menuElement);
		           retVal.add(menuNode);
		          } catch(Exception e) {
		           e.printStackTrace();
		          }
		         }
		}catch(Exception e) {
		   e.printStackTrace();
		}
        return retVal;
	}

}
