package com.norlevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pribedex.app.TestLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The utilities, as the home screen sets them up, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Each test gets a fresh backend, which tearDown stops, so every test runs on its own
        // port.
        server = TestLauncher.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home screen runs setInitConfig and getDevicesID; the getters then give what they made. */
    @Test
    public void homeScreenSetsKeysDeviceAndPlatform() throws Exception {
        // The getters only read what the home screen set up, so they are called after home()
        // returns.
        TestLauncher.home();
        // md5 of the Base64 text (with its line break) of the SHA-1 of the signature c1a55c7ba5e0.
        assertEquals("9d318ed3d94e4dffc015aef1900ef088", Utils.loginfacebook());
        // The key getter must give the same value that loginfacebook gives.
        assertEquals(Utils.loginfacebook(), Utils.getfacebookkey());
        assertTrue(Utils.getuserdevices(), Utils.getuserdevices().matches("com\\.hdmovies\\.user=[0-9a-f]{32}"));
        assertTrue(Utils.getFlatform(null), Utils.getFlatform(null).endsWith(" - AppVersionCode: 78"));
    }

    @Test
    public void digestsTitlesTimesAndEncodings() {
        for (String md5 : new String[] {Utils.md5("abc"), HUtils.md5("abc")}) {
            assertEquals("900150983cd24fb0d6963f7d28e17f72", md5);
        }
        // Both classes give an empty string for null rather than throwing.
        assertEquals("", Utils.md5(null));
        assertEquals("", HUtils.md5(null));
        // The text before the hyphen is kept. With no hyphen the whole text comes back.
        assertEquals("Abc", Utils.getTitleEn("Abc-Def"));
        assertEquals("Abc", Utils.getTitleEn("Abc"));
        assertTrue(Utils.getCurrentTimeFormat().matches("\\d{14}"));
        // encodeB ends its output with a line break, which the digest comment above relies on.
        assertEquals("YWJj\n", Utils.encodeB("abc"));
    }
}
