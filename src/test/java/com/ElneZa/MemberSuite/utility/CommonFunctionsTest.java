/*
 * Tests four helpers in CommonFunctions with plain JUnit: date comparison, address joining, XML
 * escaping and the check for a value that is not blank.
 */
package com.ElneZa.MemberSuite.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonFunctionsTest {
    @Test
    public void compareDateOrdersDatesAndTreatsOtherTextAsEqual() {
        // Dates one second apart give a negative result, equal dates give zero, and a later date
        // across a month boundary gives a positive result.
        assertTrue(CommonFunctions.compareDate("2026-01-05T00:00:00", "2026-01-05T00:00:01") < 0);
        assertEquals(0, CommonFunctions.compareDate("2026-01-05T10:00:00", "2026-01-05T10:00:00"));
        assertTrue(CommonFunctions.compareDate("2026-02-01T00:00:00", "2026-01-31T23:59:59") > 0);
        // Text that is not a date compares as equal instead of throwing.
        assertEquals(0, CommonFunctions.compareDate("not a date", "2026-01-05T00:00:00"));
    }

    @Test
    public void formatAddressJoinsThePartsThatHaveAValue() {
        assertEquals("12 Main Street, Suite 4, Springfield, IL 62701, USA",
                CommonFunctions.FormatAddress("12 Main Street", "Suite 4", "Springfield", "IL", "62701", "USA"));
        // Parts are trimmed, and null, empty or blank parts are left out together with their
        // separator.
        assertEquals("12 Main Street, 62701, USA",
                CommonFunctions.FormatAddress(" 12 Main Street ", null, "", " ", "62701", "USA"));
        assertEquals("", CommonFunctions.FormatAddress(null, null, null, null, null, null));
    }

    @Test
    public void decodeSpecialCharsMakesTextSafeInXml() {
        assertEquals("Smith &amp; Sons &lt;b&gt; &quot;A&quot; &apos;B&apos;",
                CommonFunctions.decodeSpecialChars("Smith & Sons <b> \"A\" 'B'"));
        // Escaping is not idempotent: an existing entity has its & escaped a second time.
        assertEquals("&amp;lt;", CommonFunctions.decodeSpecialChars("&lt;"));
    }

    @Test
    public void hasValueNeedsMoreThanWhiteSpace() {
        assertFalse(CommonFunctions.HasValue(null));
        assertFalse(CommonFunctions.HasValue(""));
        // Whitespace alone, here spaces and a tab, counts as no value.
        assertFalse(CommonFunctions.HasValue(" \t"));
        assertTrue(CommonFunctions.HasValue(" x "));
    }
}
