/*
 * Checks Convert. toZeroStr must turn null and "" into "0" and keep other text. toGBK must give ""
 * for null and recover GBK text that was decoded as ISO-8859-1.
 */
package com.ijipin.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertTest {
    @Test
    public void toZeroStrGivesZeroForNothing() {
        assertEquals("0", Convert.toZeroStr(null));
        assertEquals("0", Convert.toZeroStr(""));
        assertEquals("12", Convert.toZeroStr("12"));
    }

    @Test
    public void toGBKUndoesTheContainersDecoding() throws Exception {
        assertEquals("", Convert.toGBK(null));
        // Builds the garbled form a container produces when it decodes GBK bytes as ISO-8859-1.
        assertEquals("客户a", Convert.toGBK(new String("客户a".getBytes("GBK"), "ISO-8859-1")));
    }
}
