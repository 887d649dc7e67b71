package com.android.internal.util;

/**
 * Part of the phone's platform: the framework's old Predicate, which Fresco 1.3.0's image
 * pipeline uses and which the SDK 35 jar that Robolectric runs on no longer carries.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
