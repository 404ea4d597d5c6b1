package io.fabric.sdk.android;

/**
 * Hears how an initialization ended: success with the result, failure with the exception.
 */
public interface InitializationCallback<T> {

    /**
     * Ignores both reports. It is raw so it can stand for a callback of any result type.
     */
    @SuppressWarnings("rawtypes")
    InitializationCallback EMPTY = new InitializationCallback() {
        @Override
        public void success(Object result) {
        }

        @Override
        public void failure(Exception exception) {
        }
    };

    /**
     * Gets whatever doInBackground returned, which may be null.
     */
    void success(T result);

    /**
     * For one initialization, Kit calls either this or success, never both.
     */
    void failure(Exception exception);
}
