package io.fabric.sdk.android;

/**
 * Hears how an initialization ended: bZ with the result on success, g with the exception on
 * failure.
 */
public interface f<T> {

    /**
     * Ignores both reports. It is raw so it can stand for a callback of any result type.
     */
    @SuppressWarnings("rawtypes")
    f dPc = new f() {
        @Override
        public void bZ(Object result) {
        }

        @Override
        public void g(Exception exception) {
        }
    };

    void bZ(T result);

    void g(Exception exception);
}
