// Stand-in for the EPB framework's com.bririren.persistence.utl.BusinessUtility (framework jar not available):
// today's business date, at midnight.
package com.bririren.persistence.utl;

import java.util.Calendar;
import java.util.Date;

public class BusinessUtility {

    public static Date today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
