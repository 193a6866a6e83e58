/*
 * Fetches XML over HTTP and reads values out of DOM trees for the model classes. getXML downloads
 * a response body as a string, XMLfromString parses it into a Document, and the getElementValue
 * and nodeToElement helpers pull text and child elements from it for the model constructors. All
 * methods are static and share no state. Failures in getXML surface as UnknownHostException, while
 * XMLfromString returns null instead of throwing.
 */
package com.soldetor.one.webservice;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WebServiceUtils
{
	// ===========================================================
	// Methods
	// ===========================================================

	public static final String getElementValue(final Element i_Element, final String i_Name)
	{
		// Searches all descendants, not only direct children, and takes the first match in
		// document order; with no match item(0) is null and the result is "".
		return getElementValue(i_Element.getElementsByTagName(i_Name).item(0));
	}

	public static final String getElementValue(final Node i_Node)
	{
		String retVal = "";
		Node child;

		// A missing node and an empty element such as <Name/> both give "", so callers get an
		// empty string rather than null.
		if (i_Node == null || !i_Node.hasChildNodes())
		{
			return retVal;
		}

		for (child = i_Node.getFirstChild(); child != null; child = child.getNextSibling())
		{
			retVal += child.getNodeValue();
		}

		return retVal;
	}
	
	public static final Element nodeToElement(final Node i_Node)
	{
		Element retVal = null;
		
		// instanceof is false for null, so a null input and a text or attribute node both give
		// null.
		if(i_Node instanceof Element)
		{
			retVal = (Element)i_Node;			
		}
		
		return retVal;
	}

	public static String getXML(final String i_URL) throws UnknownHostException
	{
		final String TAG = "SOAPConnected";
		String lURL = i_URL;
		try
		{
			// Chooses the separator so the extra parameters join any existing query: "list"
			// becomes "list?os=android&ver=12", "list?a=1" becomes "list?a=1&os=android&ver=12".
			if (lURL.contains("?"))
			{
				lURL += "&";
			}
			else
			{
				lURL += "?";
			}
			lURL += "os=android&ver=12";
			Log.v(TAG, "About to request:" + lURL);

			// A new client per call; the finally block shuts its connection manager down on both
			// the return and the throwing paths, after the body is already read into a string.
			final DefaultHttpClient httpClient = new DefaultHttpClient();
			try
			{
			final HttpGet httpGet = new HttpGet(lURL);

			final HttpResponse httpResponse = httpClient.execute(httpGet);
			final HttpEntity httpEntity = httpResponse.getEntity();
			final String line = EntityUtils.toString(httpEntity);

			// A 4xx or 5xx status throws the same exception type as network failures, so callers
			// can tell them apart only by the message.
			if (httpResponse.getStatusLine().getStatusCode() >= 400)
			{
				throw new UnknownHostException("Server Error");
			}

			Log.v(TAG, "Server Responded (length:" + line.length() + ",Code:" + httpResponse.getStatusLine().getStatusCode() + ")");
			return line;
			} finally
			{
				httpClient.getConnectionManager().shutdown();
			}
		} catch (final UnsupportedEncodingException e)
		{
			Log.v(TAG, "Error Getting:" + lURL + "(UnsupportedEncodingException)");
			Log.v(TAG, e.getLocalizedMessage());
			throw new UnknownHostException("UnsupportedEncodingException");
		} catch (final MalformedURLException e)
		{
			Log.v(TAG, "Error Getting:" + lURL + "(MalformedURLException)");
			Log.v(TAG, e.getLocalizedMessage());
			throw new UnknownHostException("MalformedURLException");
		} catch (final IOException e)
		{
			Log.v(TAG, "Error Getting:" + lURL + "(IOException)");
			Log.v(TAG, e.getLocalizedMessage());
			throw new UnknownHostException("IOException");
		}
	}

	/**
	 * Returns null when the parser cannot be built, the text is not well-formed, or reading fails,
	 * so callers must check the result.
	 */
	public static Document XMLfromString(final String xml)
	{
		Document doc = null;
		final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try
		{
			// Refuse DOCTYPE declarations so external entities cannot be resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (final ParserConfigurationException e)
		{
			// Feature not supported by this parser; keep the default configuration
		}
		try
		{
			final DocumentBuilder db = dbf.newDocumentBuilder();
			final InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);

		} catch (final ParserConfigurationException e)
		{
			System.out.println("XML parse error: " + e.getMessage());
			return null;
		} catch (final SAXException e)
		{
			System.out.println("Wrong XML file structure: " + e.getMessage());
			return null;
		} catch (final IOException e)
		{
			System.out.println("I/O exeption: " + e.getMessage());
			return null;
		}

		return doc;
	}

}
