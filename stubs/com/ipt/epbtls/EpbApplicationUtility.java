// Stand-in for the EPB tools jar's com.ipt.epbtls.EpbApplicationUtility (not available):
// runs one parameterised statement on the connection it is given and says whether it worked.
package com.ipt.epbtls;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EpbApplicationUtility {

    private static final Log LOG = LogFactory.getLog(EpbApplicationUtility.class);

    public static boolean execute(String sql, List<Object> parameters, Connection connection) {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < parameters.size(); i++) {
                Object value = parameters.get(i);
                if (value instanceof Date) {
                    value = new Timestamp(((Date) value).getTime());
                } else if (value instanceof Character) {
                    value = value.toString();
                }
                statement.setObject(i + 1, value);
            }
            statement.executeUpdate();
            return true;
        } catch (Throwable ex) {
            LOG.error("Failed to execute " + sql, ex);
            return false;
        }
    }
}
