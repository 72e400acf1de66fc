/*
 * Checks RestUtils.getJsonStringFromRaw, which turns a list of typed items into a plain JSON
 * array, and the PanelMessage generators, which wrap each panel command in a JSON request.
 */
package nz.co.telrovik.m.elitecontrol.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RestRulesTest {

    @Test
    public void unwrapsTheTypedItemsOfAList() {
        String raw = "{\"Items\":[{\"name\":{\"S\":\"Home\"},\"zones\":{\"N\":\"16\"}},{\"name\":{\"S\":\"Shed\"},\"zones\":{\"N\":\"8\"}}],\"Count\":2}";
        // Typed values lose their type, so the number 16 comes back as the string "16".
        assertEquals("[{\"name\":\"Home\",\"zones\":\"16\"},{\"name\":\"Shed\",\"zones\":\"8\"}]", RestUtils.getJsonStringFromRaw(raw));
        assertEquals("[]", RestUtils.getJsonStringFromRaw("{\"Items\":[],\"Count\":0}"));
        // A reply without Items, such as a failed acknowledgement, also gives an empty array.
        assertEquals("[]", RestUtils.getJsonStringFromRaw("{\"ACK\":\"FAILED\"}"));
    }

    @Test
    public void formatsEachPanelCommand() {
        String bypass = PanelMessage.generateBypassMessage("d", "p", "s", "m", 3);
        // Bypass requests carry type 4 and pad the zone to two digits, so 3 becomes B03E and 12
        // becomes B12E.
        assertTrue(bypass, bypass.endsWith("\"serial\":\"s\",\"mac\":\"m\",\"type\":\"4\",\"message\":\"B03E\"}"));
        assertTrue(PanelMessage.generateBypassMessage("d", "p", "s", "m", 12).contains("\"message\":\"B12E\""));
        // Output numbers are not padded, and the security command S gets no trailing E, unlike the
        // keypad code.
        assertTrue(PanelMessage.generateOutputMessage("d", "p", "s", "m", 5).contains("\"message\":\"C5E\""));
        assertTrue(PanelMessage.generateKeypadMessage("d", "p", "s", "m", "1234").contains("\"message\":\"1234E\""));
        assertTrue(PanelMessage.generateSecurityMessage("d", "p", "s", "m", "S").contains("\"message\":\"S\""));
        assertTrue(PanelMessage.generateQaMessage("d", "p", "s", "m").startsWith("{\"deviceid\":\"d\",\"phoneno\":\"p\""));
        assertTrue(PanelMessage.generateEventsMessage("d", "p", "s", "m").contains("\"message\":\"M\""));
    }
}
