package ixtavio;

import com.intel.dcm.intf.plugin.helpers.EntityHealthData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads values out of the AMM command-line replies.
 */
public class IbmAMMResult {

    /**
     * Skips lazily to the first number after "temp", keeping a minus sign and any decimals: "Media
     * Tray Temp:  27.60 Centigrade" gives "27.60".
     */
    private static final Pattern THERMAL = Pattern.compile("(?i)temp\\D*?(-?\\d+(?:\\.\\d+)?)");
    /**
     * No sign is captured here: the skip consumes a "-" before the digits.
     */
    private static final Pattern AVG_POWER = Pattern.compile("(?i)average power\\D*?(\\d+(?:\\.\\d+)?)");
    // An entity line of a health reply: "blade[3] : Non-Critical".
    private static final Pattern HEALTH = Pattern.compile("(?m)^\\s*(\\S+)\\s*:\\s*(\\S.*?)\\s*$");

    /** The text after key on the first line that holds it, trimmed; "" when no line does. */
    public static String getResult(String response, String key) {
        // \R splits on any line break, so \r\n and \n replies read alike. An empty key matches at
        // 0 and returns the whole first line.
        for (String line : response.split("\\R")) {
            int at = line.indexOf(key);
            if (at >= 0) {
                return line.substring(at + key.length()).trim();
            }
        }
        return "";
    }

    /** The temperature of a temps reply as number text; "" when it has none. */
    public static String getBladeThermal(String response) {
        Matcher m = THERMAL.matcher(response);
        return m.find() ? m.group(1) : "";
    }

    /** The average power of a fuelg reply in whole watts; "" when it has none. */
    public static String getBladePower(String response) {
        Matcher m = AVG_POWER.matcher(response);
        // Rounds half up to whole watts: 2871.6 gives "2872".
        return m.find() ? String.valueOf(Math.round(Double.parseDouble(m.group(1)))) : "";
    }

    /** One entry per entity line of a health reply. */
    public static EntityHealthData[] getHealth(String response) {
        List<EntityHealthData> entries = new ArrayList<>();
        Matcher m = HEALTH.matcher(response);
        // Any line shaped "word : text" counts. A line with no colon, or with spaces before its
        // colon, gives no entry.
        while (m.find()) {
            EntityHealthData data = new EntityHealthData();
            data.entity = m.group(1);
            data.state = m.group(2);
            entries.add(data);
        }
        // An empty array, never null, when nothing matches.
        return entries.toArray(new EntityHealthData[0]);
    }
}
