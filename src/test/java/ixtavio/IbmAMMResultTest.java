/*
 * Pins down IbmAMMResult's parsing: the first line holding a key, number text kept as written or
 * rounded, and one health entry per "name : state" line.
 */
package ixtavio;

import com.intel.dcm.intf.plugin.helpers.EntityHealthData;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class IbmAMMResultTest {

    @Test
    void getResultTakesTheFirstLineThatHoldsTheKey() {
        // UUID appears twice and only the first line counts; trimming drops the outer spaces but
        // keeps the one inside "12AB 34CD".
        String reply = "Name: bay1\nUUID:  12AB 34CD \nMach serial number: KQ1\nUUID: other\n";
        assertEquals("12AB 34CD", IbmAMMResult.getResult(reply, "UUID:"));
        assertEquals("KQ1", IbmAMMResult.getResult(reply, "Mach serial number:"));
        assertEquals("", IbmAMMResult.getResult(reply, "Blade slots:"));
    }

    @Test
    void thermalAndPowerAreReadAsNumbers() {
        assertEquals("27.60", IbmAMMResult.getBladeThermal("Media Tray Temp:  27.60 Centigrade\n"));
        assertEquals("", IbmAMMResult.getBladeThermal("Command not recognized."));
        // The Period line does not match because the pattern needs "average power"; Math.round
        // turns 2871.6 into 2872.
        assertEquals("2872", IbmAMMResult.getBladePower("Period: 900 seconds\nAverage power: 2871.6 W\n"));
        assertEquals("", IbmAMMResult.getBladePower("Period: 900 seconds\n"));
    }

    @Test
    void getHealthGivesOneEntryPerEntityLine() {
        // The pattern allows the blanks before blade[3]; a reply with no "name : state" line gives
        // an empty array.
        EntityHealthData[] health = IbmAMMResult.getHealth("system : Non-Critical\n   blade[3] : Critical\n");
        assertEquals(2, health.length);
        assertEquals("blade[3]", health[1].entity);
        assertEquals("Critical", health[1].state);
        assertEquals(0, IbmAMMResult.getHealth("Command not recognized.").length);
    }
}
