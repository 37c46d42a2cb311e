// Runs the Easipay calls the POS makes, against the server EASIPOSURL names:
// java -cp "target/classes:target/lib/*" -DEASIPOSURL=http://127.0.0.1:8090 -DEASIPOSSHOPID=SP001 -DEASIPOSNO=POS001 -DEASIPOSPMID=CASH examples/EasipayExample.java
import com.bririren.epbpayapi.easipay.EasipayApi;
import com.bririren.pst.entity.Posline;
import com.bririren.pst.entity.Posmas;
import com.bririren.pst.entity.Pospay;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * Builds one cash sale of two coffees, sends it as a receipt and as a whole payment, waits on its
 * status, then sends a refund pointing back to it.
 */
public class EasipayExample {

    public static void main(String[] args) throws Exception {
        Posmas posmas = new Posmas();
        // S plus the current milliseconds gives each run a new slip number; the refund reuses it
        // as its reference.
        posmas.setDocId("S" + System.currentTimeMillis());
        posmas.setCreateUserId("Admin");
        posmas.setTransType('A');
        posmas.setShopName("EPB Shop");
        // The figures agree: 2 at 5.00 is 10.00 net, 7 percent tax on it is 0.70, and the 10.70
        // total is covered by one cash payment with no rounding.
        posmas.setReceivable(new BigDecimal("10.70"));
        posmas.setTotalTax(new BigDecimal("0.70"));
        posmas.setTaxRate(new BigDecimal("7"));
        Posline line = new Posline();
        line.setName("Coffee");
        line.setNetPrice(new BigDecimal("5.00"));
        line.setStkQty(new BigDecimal("2"));
        line.setLineTotalNet(new BigDecimal("10.00"));
        line.setLineTax(new BigDecimal("0.70"));
        Pospay pay = new Pospay();
        pay.setName("Cash");
        pay.setPmId("CASH");
        pay.setPayMoney(new BigDecimal("10.70"));
        pay.setRoundAmt(BigDecimal.ZERO);
        List<Posline> lines = Collections.singletonList(line);
        List<Pospay> pays = Collections.singletonList(pay);

        System.out.println("processPaymentReceipt: " + EasipayApi.processPaymentReceipt(posmas, lines, pays));
        System.out.println("processPayment: " + EasipayApi.processPayment(posmas, lines, pays));
        String check = EasipayApi.checkTransaction(posmas.getDocId());
        System.out.println("checkTransaction: " + check);
        // Rechecks once a second while the answer contains Pending, giving up after 60 checks,
        // about a minute.
        for (int i = 0; i < 60 && check.contains("Pending"); i++) {
            Thread.sleep(1000);
            check = EasipayApi.checkTransaction(posmas.getDocId());
        }
        System.out.println("checkTransaction after the kiosk: " + check);
        System.out.println("checkTransaction of an unknown slip: " + EasipayApi.checkTransaction("NO-SUCH-SLIP"));

        // The refund keeps the sale's lines and payments, names the sale slip as reference, and
        // takes a fresh R-prefixed slip number with transaction type E.
        posmas.setRefDocId(posmas.getDocId());
        posmas.setDocId("R" + System.currentTimeMillis());
        posmas.setTransType('E');
        System.out.println("refund processPaymentReceipt: " + EasipayApi.processPaymentReceipt(posmas, lines, pays));
    }
}
