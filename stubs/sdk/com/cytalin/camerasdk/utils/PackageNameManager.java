// Stand-in for the camera SDK's PackageNameManager: keeps the host app's package name, which the SDK
// uses to look up its resources by name (this stand-in of the camera SDK looks up none).
package com.cytalin.camerasdk.utils;

public class PackageNameManager {

    private static String packageName = null;

    public static void setPackageName(String packageName) {
        PackageNameManager.packageName = packageName;
    }
}
