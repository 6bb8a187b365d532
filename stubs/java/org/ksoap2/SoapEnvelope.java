// Stand-in for ksoap2-android org.ksoap2.SoapEnvelope (no registry serves ksoap2).
package org.ksoap2;

/**
 * This holds only the two bodies; ksoap2's SoapEnvelope also parses and writes the envelope XML.
 */
public class SoapEnvelope {
	/** SOAP 1.0 (1999 XML schema namespaces). */
	public static final int VER10 = 100;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;
}
