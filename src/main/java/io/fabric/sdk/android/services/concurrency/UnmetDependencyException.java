package io.fabric.sdk.android.services.concurrency;

/**
 * A kit depends on a kit class that is not registered.
 */
public class UnmetDependencyException extends RuntimeException {

    /**
     * Unchecked, so it passes through callers with no throws clause.
     */
    public UnmetDependencyException(String detailMessage) {
        super(detailMessage);
    }
}
