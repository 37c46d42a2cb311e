// Stand-in for the EPB table jar's com.bririren.epbtable.utl.EpbCtblCommonUtility (not available):
// reads the user's table settings of an application from the folder named by the appConfigFolderPath setting.
package com.bririren.epbtable.utl;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EpbCtblCommonUtility {

    private static final Log LOG = LogFactory.getLog(EpbCtblCommonUtility.class);

    public static Properties loadAppPropertiesFile(String appCode, String userId) {
        Properties properties = new Properties();
        File file = appPropertiesFile(appCode, userId);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (Throwable ex) {
                LOG.error("Failed to read " + file, ex);
            }
        }
        return properties;
    }

    static File appPropertiesFile(String appCode, String userId) {
        String folder = System.getProperty("appConfigFolderPath", ".");
        return new File(folder, appCode + (userId == null || userId.isEmpty() ? "" : "." + userId) + ".properties");
    }
}
