// Stand-in for the EPB framework's com.bririren.persistence.LocalPersistence (framework jar not available):
// opens JDBC connections to the POS's local database as the properties file named by the
// persistenceConfigFilePath setting says (url, user, password).
package com.bririren.persistence;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalPersistence {

    private static final Log LOG = LogFactory.getLog(LocalPersistence.class);

    public static Connection getNewConnection() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("persistenceConfigFilePath"))) {
            properties.load(in);
        }
        return DriverManager.getConnection(properties.getProperty("url"), properties.getProperty("user"), properties.getProperty("password", ""));
    }

    public static void closeConnection(Connection connection) {
        try {
            connection.close();
        } catch (Throwable ex) {
            LOG.error("Failed to close connection", ex);
        }
    }
}
