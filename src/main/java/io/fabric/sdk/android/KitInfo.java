package io.fabric.sdk.android;

/**
 * A kit as its property file in the app's package lists it (see FabricKitsFinder).
 */
public class KitInfo {

    /**
     * identifier and version are never null in kits from FabricKitsFinder; buildType is null when
     * the file lacks it.
     */
    private final String identifier;
    private final String version;
    private final String buildType;

    public KitInfo(String identifier, String version, String buildType) {
        this.identifier = identifier;
        this.version = version;
        this.buildType = buildType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getVersion() {
        return version;
    }

    public String getBuildType() {
        return buildType;
    }
}
