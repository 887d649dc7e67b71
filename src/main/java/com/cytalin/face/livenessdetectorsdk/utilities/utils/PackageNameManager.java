/*
 * Holds one package name in a static field shared by the whole process. setPackageName must run
 * first, because getPackageName throws a RuntimeException while the value is null.
 * isPackageNameSet lets callers check without catching, and passing null returns the field to the
 * unset state.
 */
package com.cytalin.face.livenessdetectorsdk.utilities.utils;

/**
 * 用于保存和获得使用者的包名，获取前必须先设置该包名
 */
public class PackageNameManager {

    /**
     * 用于记录本类名称的Log标签
     */
    private final static String logTag = PackageNameManager.class.getSimpleName();

    /**
     * 用于保存使用者的包名
     */
    private static String packageName = null;

    /**
     * 用于设置使用者的包名。
     *
     * @param packageName 使用者的包名
     */
    public static void setPackageName(String packageName) {
        PackageNameManager.packageName = packageName;
    }

    /**
     * 用于获得使用者的包名
     *
     * @return 获得的使用者的包名
     */
    public static String getPackageName() {
        if (null == packageName) {
            LogUtil.e(logTag, "PackageName should be set explicitly.");
            throw new RuntimeException("PackageName should be set before getting it.");
        }
        return packageName;
    }

    public static boolean isPackageNameSet() { return packageName != null; }
}
