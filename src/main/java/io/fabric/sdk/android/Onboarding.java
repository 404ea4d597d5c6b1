package io.fabric.sdk.android;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * The onboarding kit, initialized first: Fabric makes every other kit depend on it. Its work waits
 * for the kit property files that FabricKitsFinder finds in the package, logs at debug level how
 * each registered kit is listed there, and returns them by identifier.
 */
class Onboarding extends Kit {

    private final Future<Map<String, KitInfo>> kitInfoFuture;
    private final Collection<Kit> kits;

    Onboarding(Future<Map<String, KitInfo>> kitInfoFuture, Collection<Kit> kits) {
        this.kitInfoFuture = kitInfoFuture;
        this.kits = kits;
    }

    @Override
    protected Map<String, KitInfo> doInBackground() throws Exception {
        // Blocks this executor thread until the search ends. A search failure other than
        // IOException arrives as ExecutionException and goes to the failure callback.
        final Map<String, KitInfo> found = kitInfoFuture.get();
        // Kits without a property file are still logged.
        for (Kit kit : kits) {
            final KitInfo info = found.get(kit.getIdentifier());
            Fabric.getLogger().d("Fabric", info == null
                    ? kit.getIdentifier() + " has no kit property file"
                    : kit.getIdentifier() + " is listed as " + info.getVersion() + " ("
                            + info.getBuildType() + ")");
        }
        // The map may also hold kits that have property files but are not registered.
        return found;
    }

    @Override
    public String getIdentifier() {
        return "io.fabric.sdk.android:fabric-onboarding";
    }

    @Override
    public String getVersion() {
        return "1.4.3.25";
    }
}
