package io.fabric.sdk.android.services.concurrency;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a kit class: value() names the kits it depends on. A class names the kit registered under
 * exactly that class; an interface names every registered kit implementing it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DependsOn {

    /**
     * An empty array still counts as annotated, so such a kit sorts after unannotated kits.
     */
    Class<?>[] value();
}
