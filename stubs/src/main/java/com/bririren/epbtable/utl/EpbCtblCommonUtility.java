/*
 * Stand-in for the table library's EpbCtblCommonUtility: a user's saved table settings of an application, kept in
 * a properties file under the folder named by the system property start.settings.dir (default ~/.start).
 */
package com.bririren.epbtable.utl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class EpbCtblCommonUtility {

    private EpbCtblCommonUtility() {
    }

    /**
     * The saved settings, empty when none were saved.
     */
    public static Properties loadAppPropertiesFile(String appCode, String userId) throws IOException {
        Properties properties = new Properties();
        File file = appPropertiesFile(appCode, userId);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
        return properties;
    }

    static File appPropertiesFile(String appCode, String userId) {
        String folder = System.getProperty("start.settings.dir", System.getProperty("user.home") + File.separator + ".start");
        return new File(folder, appCode + "-" + userId + ".properties");
    }
}
