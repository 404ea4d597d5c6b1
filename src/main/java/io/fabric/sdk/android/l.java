package io.fabric.sdk.android;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * The onboarding kit, initialized first: c makes every other kit depend on it. Its work waits for
 * the kit property files that FabricKitsFinder finds in the package, logs at debug level how each
 * registered kit is listed there, and returns them by identifier.
 */
class l extends h {

    private final Future<Map<String, KitInfo>> dPh;
    private final Collection<h> dPi;

    l(Future<Map<String, KitInfo>> kitInfoFuture, Collection<h> kits) {
        this.dPh = kitInfoFuture;
        this.dPi = kits;
    }

    @Override
    protected Map<String, KitInfo> qp() throws Exception {
        final Map<String, KitInfo> found = dPh.get();
        for (h kit : dPi) {
            final KitInfo info = found.get(kit.gs());
            c.aof().d("Fabric", info == null
                    ? kit.gs() + " has no kit property file"
                    : kit.gs() + " is listed as " + info.getVersion() + " (" + info.getBuildType()
                            + ")");
        }
        return found;
    }

    @Override
    public String gs() {
        return "io.fabric.sdk.android:fabric-onboarding";
    }

    @Override
    public String getVersion() {
        return "1.4.3.25";
    }
}
