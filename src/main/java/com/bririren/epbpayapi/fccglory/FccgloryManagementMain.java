/*
 * Opens FccgloryManagementView's dialog from a plain main. It first sets logging and framework
 * system properties, then builds a three-entry float list. It passes that list, with shop and
 * employee ids, to showDialog and prints the msgId entry of the returned map.
 */
package com.bririren.epbpayapi.fccglory;

import com.bririren.framework.ApplicationHome;
import com.bririren.pst.entity.PosShopFloat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FccgloryManagementMain {

	public static void main(String[] args) throws Exception {
		// These commons-logging settings select SimpleLog, make debug the default level and
		// quieten two packages. They come first because commons-logging reads them when the first
		// logger is created.
		System.setProperty("org.apache.commons.logging.Log",
				"org.apache.commons.logging.impl.SimpleLog");
		System.setProperty("org.apache.commons.logging.simplelog.defaultlog",
				"debug");
		System.setProperty(
				"org.apache.commons.logging.simplelog.log.org.apache.commons.beanutils",
				"fatal");
		System.setProperty(
				"org.apache.commons.logging.simplelog.log.com.epb.framework.Block",
				"error");

		// getProperty with a default keeps any value passed with -D and falls back to the built-in
		// path only when none was given. EASIPOSURL below follows the same pattern, while the
		// shop, POS, currency and payment ids are overwritten every time.
		System.setProperty("persistenceConfigFilePath", System.getProperty("persistenceConfigFilePath",
				"d:\\sandbox\\persistence.properties"));
		System.setProperty("importerCommittingThreadClassName",
				"com.ipt.epbtls.framework.DefaultCommittingThread");
		System.setProperty("recordControlClassName",
				"com.ipt.epbtls.framework.DefaultRecordControl");
		System.setProperty("remoteDataSourceClassName",
				"com.ipt.epbtls.framework.DefaultRemoteDataSource");
		System.setProperty("applicationBuilderClassName",
				"com.ipt.epbtls.framework.DefaultApplicationPool");

		System.setProperty("appConfigFolderPath", System.getProperty("appConfigFolderPath",
				"D:\\SANDBOX\\EPB\\Shell\\appcfg"));
		System.setProperty("EASIPOSURL", System.getProperty("EASIPOSURL", "http://192.168.0.25/axis2/services/BrueBoxService"));
		System.setProperty("EASIPOSSHOPID", "SP001");
		System.setProperty("EASIPOSNO", "POS001");
		System.setProperty("EASIPOSHOMECURRID", "EUR");
		System.setProperty("EASIPOSPMID", "CASH");

		// The fixed seed 1000 makes nextInt return the same value on every run, so masNo repeats
		// across runs; here it is only printed.
		Random random = new Random(1000);
		int masNo = random.nextInt();
		System.out.println("masNo:" + masNo);

		ApplicationHome applicationHome = new ApplicationHome("EPBPAYAPI", "eng", "04", "03", "Admin");
		// Across the three entries, keyed 0, 1 and 10, amount times quantity gives 1 × 2 + 20 ×
		// 0.5 + 50 × 0.1 = 2 + 10 + 5 = 17.
		List<PosShopFloat> floatList = new ArrayList<>();
		PosShopFloat posShopFloat = new PosShopFloat();
		posShopFloat.setRecKey(BigDecimal.ZERO);
		posShopFloat.setNoteAmt(new BigDecimal(2));
		posShopFloat.setNoteQty(1);
		floatList.add(posShopFloat);
		posShopFloat = new PosShopFloat();
		posShopFloat.setRecKey(BigDecimal.ONE);
		// The String constructor keeps 0.5 and 0.1 exact, whereas new BigDecimal(0.1) built from a
		// double would carry binary rounding digits.
		posShopFloat.setNoteAmt(new BigDecimal("0.5"));
		posShopFloat.setNoteQty(20);
		floatList.add(posShopFloat);
		posShopFloat = new PosShopFloat();
		posShopFloat.setRecKey(BigDecimal.TEN);
		posShopFloat.setNoteAmt(new BigDecimal("0.1"));
		posShopFloat.setNoteQty(50);
		floatList.add(posShopFloat);
		Map<String, Object> returnMap = FccgloryManagementView.showDialog(applicationHome, "SHOP001", "TESTEMPID", floatList);
		
		// If the map holds no msgId key, get returns null and the line prints "null".
		System.out.println("returnMap.msgId = " + returnMap.get("msgId"));

	}
}
