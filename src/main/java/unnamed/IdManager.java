package unnamed;

import android.content.Context;

import io.fabric.sdk.android.Kit;

import java.util.Collection;

/**
 * What Fabric knows of the app it runs in, handed to every kit: the application context, the
 * package name, the installer's package name (null when not set) and the registered kits.
 */
public class IdManager {

    private final Context appContext;
    private final String packageName;
    private final String installerPackageName;
    private final Collection<Kit> kits;

    /**
     * The kits collection is stored by reference, so later changes to it are seen here.
     */
    public IdManager(Context appContext, String packageName, String installerPackageName,
                     Collection<Kit> kits) {
        this.appContext = appContext;
        this.packageName = packageName;
        this.installerPackageName = installerPackageName;
        this.kits = kits;
    }
}
