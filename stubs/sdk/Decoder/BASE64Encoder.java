/*
 * Stand-in for the Decoder.BASE64Encoder class of a repackaged Base64 jar that no registry
 * serves. commons-codec does the encoding; the text comes in lines of 76 characters.
 */
package Decoder;

import org.apache.commons.codec.binary.Base64;

public class BASE64Encoder {

	public String encode(byte[] data) {
		String text = new Base64(76, new byte[] { '\n' }).encodeToString(data);
		// commons-codec ends the last line with a separator too; the text ends without one.
		return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
	}
}
