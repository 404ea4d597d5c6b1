/*
 * Calls AppConfig.applyRemoteConfig twice on the static AppConfig fields, first with a Config that
 * sets only baseUrl, then with one that sets every field listed in KEPT. The first pass shows that
 * unset fields keep their current values while baseUrl is taken and eBaseUrl ends null; the second
 * shows that each set field replaces its value.
 */
package com.pribedex.app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.function.Supplier;

/** applyRemoteConfig: a value the config leaves out keeps the one in force; a given one wins. */
public class AppConfigTest {

    /**
     * KEPT and the test's taken array are matched by index, so an entry added to one must go at
     * the same position in the other.
     */
    @SuppressWarnings("unchecked")
    private static final Supplier<Object>[] KEPT = new Supplier[] {
            () -> AppConfig.tmdbBaseUrl, () -> AppConfig.userAgents, () -> AppConfig.rapidRequestHeaders,
            () -> AppConfig.adsString, () -> AppConfig.overrideString, () -> AppConfig.externalString,
            () -> AppConfig.playerString, () -> AppConfig.rapidSourceDOM, () -> AppConfig.rapidSizesDOM,
            () -> AppConfig.rapidTitle, () -> AppConfig.hRequestHeaders, () -> AppConfig.kVersionCode,
            () -> AppConfig.kVersionName};

    @Test
    public void missingValuesKeepTheirDefaultsAndGivenOnesAreTaken() {
        Object[] before = new Object[KEPT.length];
        // Snapshots what the static fields hold now, which may include values left by earlier
        // tests in the same JVM, rather than fixed defaults.
        for (int i = 0; i < KEPT.length; i++) before[i] = KEPT[i].get();

        Config empty = new Config();
        empty.baseUrl = "http://b/";
        AppConfig.applyRemoteConfig(empty);
        for (int i = 0; i < KEPT.length; i++) assertEquals("value " + i, before[i], KEPT[i].get());
        assertEquals("http://b/", AppConfig.baseUrl);
        assertNull(AppConfig.eBaseUrl);

        Config given = new Config();
        given.tmdbBaseUrl = "t";
        given.userAgents = "u";
        given.rapidRequestHeaders = "rr";
        given.adsString = "a";
        given.overrideString = "o";
        given.externalString = "x";
        given.playerString = "p";
        given.rapidSourceDOM = "rs";
        given.rapidSizesDOM = "rz";
        given.rapidTitle = "r";
        given.hRequestHeaders = "h";
        given.kVersionCode = 90;
        given.kVersionName = "9.0";
        AppConfig.applyRemoteConfig(given);
        Object[] taken = {"t", "u", "rr", "a", "o", "x", "p", "rs", "rz", "r", "h", 90, "9.0"};
        for (int i = 0; i < KEPT.length; i++) assertEquals("value " + i, taken[i], KEPT[i].get());
    }
}
