/*
 * Overrides getPackageInfo on Robolectric's package manager. The superclass result passes through,
 * except that the app's own package, when it comes back with no signatures, gets one fixed
 * Signature.
 */
package shiv.apps.picforwhatsapp;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Robolectric installs the app unsigned, while a device always reports a signature: this gives the
 * app's own package one, which matches nothing the app holds.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SignedPackageManagerShadow extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        // Only a null array is filled, so signatures set elsewhere are kept and other packages are
        // never changed.
        if ("shiv.apps.picforwhatsapp".equals(packageName) && info.signatures == null) {
            info.signatures = new Signature[]{new Signature("0badc0de")};
        }
        return info;
    }
}
