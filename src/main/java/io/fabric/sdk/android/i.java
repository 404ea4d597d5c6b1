package io.fabric.sdk.android;

import java.util.Collection;

/**
 * A kit that brings other kits: c registers each of qo() as well, recursively.
 */
public interface i {

    Collection<? extends h> qo();
}
