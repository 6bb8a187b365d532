// Stand-in for ksoap2-android org.ksoap2.serialization.SoapSerializationEnvelope.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Only SOAP 1.0 is written; the version is taken as the callers give it. */
	public SoapSerializationEnvelope(int version) {
	}

	/** First property of the reply's body element; null after a fault or an empty body. */
	public Object getResponse() {
		if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) {
			return null;
		}
		return ((SoapObject) bodyIn).getProperty(0);
	}
}
