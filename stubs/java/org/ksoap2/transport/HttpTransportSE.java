// Stand-in for ksoap2-android org.ksoap2.transport.HttpTransportSE: a small SOAP 1.0 client over HttpURLConnection.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {
	private final String url;
	/**
	 * debug is never read here, whereas in ksoap2 it makes call keep the request and response text
	 * in requestDump and responseDump.
	 */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapObject out = (SoapObject) envelope.bodyOut;
		StringBuilder xml = new StringBuilder("<v:Envelope xmlns:i=\"http://www.w3.org/1999/XMLSchema-instance\""
				+ " xmlns:d=\"http://www.w3.org/1999/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\""
				+ " xmlns:v=\"" + SoapEnvelope.ENV + "\"><v:Header /><v:Body>");
		xml.append("<n0:").append(out.getName()).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
				.append(escape(out.getNamespace())).append("\">");
		for (int i = 0; i < out.getPropertyCount(); i++) {
			String n = out.getPropertyName(i);
			Object v = out.getProperty(i);
			if (v == null) {
				xml.append('<').append(n).append(" i:null=\"true\" />");
			} else {
				xml.append('<').append(n).append(" i:type=\"d:string\">").append(escape(v.toString()))
						.append("</").append(n).append('>');
			}
		}
		xml.append("</n0:").append(out.getName()).append("></v:Body></v:Envelope>");
		byte[] body = xml.toString().getBytes("UTF-8");

		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
		c.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
		c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		c.setRequestProperty("Connection", "close");
		c.setFixedLengthStreamingMode(body.length);
		OutputStream os = c.getOutputStream();
		os.write(body);
		os.close();
		int code = c.getResponseCode();
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		byte[] reply = in == null ? new byte[0] : IOUtils.toByteArray(in);
		c.disconnect();
		envelope.bodyIn = null;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(reply)).getDocumentElement();
			Element b = firstChild(firstChild(root, "Body"), null);
			// A Fault body leaves bodyIn null here, so getResponse returns null; ksoap2 stores a
			// SoapFault in bodyIn and getResponse throws it.
			if (b != null && !"Fault".equals(b.getLocalName())) {
				envelope.bodyIn = read(b);
			}
		} catch (Exception e) {
			throw new IOException("HTTP " + code + ", unreadable SOAP reply: " + e.getMessage(), e);
		}
	}

	private static SoapObject read(Element e) {
		SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element c = (Element) n;
				o.addProperty(c.getLocalName(), firstChild(c, null) != null ? read(c) : c.getTextContent());
			}
		}
		return o;
	}

	private static Element firstChild(Element e, String localName) {
		for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
