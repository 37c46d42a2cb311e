package com.bririren.epbpayapi.utility;

import sun.misc.BASE64Encoder;

public class AES {
	public static String Encrypt(String charset, String sSrc) throws Exception {
		byte[] bSrc = sSrc.getBytes(charset);// 将待加密内容转换成字节
		BASE64Encoder bEnc = new BASE64Encoder();
		return bEnc.encode(bSrc);
	}
}
