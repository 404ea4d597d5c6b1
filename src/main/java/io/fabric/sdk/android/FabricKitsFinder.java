package io.fabric.sdk.android;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Searches the app's package file (a zip) for kit property files: entries under "fabric/" ending
 * ".properties", each listing a kit by the keys fabric-identifier, fabric-version and
 * fabric-build-type. Returns the kits by identifier; a file without identifier or version is
 * skipped. A package that is missing or can't be read gives an empty map.
 */
class FabricKitsFinder implements Callable<Map<String, KitInfo>> {

    private final String packageCodePath;

    FabricKitsFinder(String packageCodePath) {
        this.packageCodePath = packageCodePath;
    }

    @Override
    public Map<String, KitInfo> call() {
        final Map<String, KitInfo> kits = new HashMap<>();
        // A null path gives the empty map without touching any file.
        if (packageCodePath == null) {
            return kits;
        }
        try (ZipFile zip = new ZipFile(packageCodePath)) {
            final Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry entry = entries.nextElement();
                // startsWith also matches property files in subdirectories of "fabric/".
                if (!entry.getName().startsWith("fabric/")
                        || !entry.getName().endsWith(".properties")) {
                    continue;
                }
                final Properties properties = new Properties();
                try (InputStream in = zip.getInputStream(entry)) {
                    properties.load(in);
                }
                final KitInfo kit = new KitInfo(properties.getProperty("fabric-identifier"),
                        properties.getProperty("fabric-version"),
                        properties.getProperty("fabric-build-type"));
                // When two files have the same identifier, the one read later replaces the earlier
                // one.
                if (kit.getIdentifier() != null && kit.getVersion() != null) {
                    kits.put(kit.getIdentifier(), kit);
                }
            }
        } catch (IOException exception) {
            Fabric.getLogger().d("Fabric", "Could not read kits from " + packageCodePath,
                    exception);
            // One unreadable entry ends the whole scan, and kits already read are dropped, so the
            // result is all or nothing.
            kits.clear();
        }
        return kits;
    }
}
