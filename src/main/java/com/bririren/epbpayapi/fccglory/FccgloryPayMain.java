/*
 * Opens FccgloryPayView's dialog from a plain main, passing a repeatable masNo from a seed-1000
 * Random as a string and an amount of 10. It then prints the msgId of the returned map.
 */
package com.bririren.epbpayapi.fccglory;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Random;

public class FccgloryPayMain {

	public static void main(String[] args) throws Exception {
		System.setProperty("EASIPOSURL", System.getProperty("EASIPOSURL",
				"http://192.168.0.25/axis2/services/BrueBoxService"));
		System.setProperty("EASIPOSSHOPID", "SP001");
		System.setProperty("EASIPOSNO", "POS001");
		System.setProperty("EASIPOSHOMECURRID", "EUR");
		System.setProperty("EASIPOSPMID", "CASH");
		Random random = new Random(1000);
		int masNo = random.nextInt();
		System.out.println("masNo:" + masNo);

		Map<String, Object> returnMap = FccgloryPayView.showDialog(false, "Admin", masNo+"", new BigDecimal(10), true);
		System.out.println("returnMap.msgId = " + returnMap.get("msgId"));

	}
}
