/*
 * Returns the input's bytes in the given charset, Base64-encoded.
 */
package com.bririren.epbpayapi.utility;

import java.util.Base64;

public class AES {
	public static String Encrypt(String charset, String sSrc) throws Exception {
		byte[] bSrc = sSrc.getBytes(charset);// 将待加密内容转换成字节
		return Base64.getEncoder().encodeToString(bSrc);
	}
}
