package io.fabric.sdk.android;

import java.util.Collection;

/**
 * A kit that brings other kits: Fabric registers each of getKits() as well, recursively.
 */
public interface KitGroup {

    /**
     * The wildcard lets a group return a collection of any Kit subtype.
     */
    Collection<? extends Kit> getKits();
}
