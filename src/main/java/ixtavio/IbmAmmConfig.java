package ixtavio;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The plug-in's settings, read from the ixtavio.properties file packed in the bundle.
 */
public class IbmAmmConfig {
    static boolean EnforceAveragePeriodCheck;

    static void readConfig() throws IOException {
        Properties settings = new Properties();
        // The name is resolved within this class's package. A missing file gives a null stream,
        // and load then fails.
        try (InputStream in = IbmAmmConfig.class.getResourceAsStream("ixtavio.properties")) {
            settings.load(in);
        }
        // An absent value, or anything other than "true" in any case, gives false.
        EnforceAveragePeriodCheck = Boolean.parseBoolean(settings.getProperty("EnforceAveragePeriodCheck"));
    }
}
