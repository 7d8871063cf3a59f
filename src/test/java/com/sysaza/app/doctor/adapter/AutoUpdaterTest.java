/*
 * Checks that AutoUpdater.compareVersion compares dotted versions segment by segment. It returns 1
 * when the second version is newer, 0 when both are equal and -1 when the second is older. An
 * empty first version gives -2.
 */
package com.sysaza.app.doctor.adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdaterTest {

    @Test
    public void compareVersionTellsWhetherTheSecondIsNewer() {
        AutoUpdater up = new AutoUpdater(null, null, null);
        assertEquals(1, up.compareVersion("4.0.4", "4.0.5"));
        // This passes only if segments compare as numbers: 10 > 5, whereas the text "10" sorts
        // before "5".
        assertEquals(1, up.compareVersion("4.0.4", "4.0.10"));
        // An extra trailing segment makes the longer version the newer one.
        assertEquals(1, up.compareVersion("4.0.4", "4.0.4.1"));
        assertEquals(1, up.compareVersion("4.0.4", "4.1"));
        assertEquals(1, up.compareVersion("4.0.4.0", "4.0.4.2"));
        assertEquals(0, up.compareVersion("4.0.4", "4.0.4"));
        assertEquals(-1, up.compareVersion("4.0.4", "4.0.3"));
        assertEquals(-1, up.compareVersion("4.0.4", "3.9.9.9"));
        assertEquals(-1, up.compareVersion("4.0.4.2", "4.0.4.0"));
        // An empty current version is kept apart from the three ordering results.
        assertEquals(-2, up.compareVersion("", "4.0.4"));
    }
}
