// Stand-in for bigkoo Android-PickerView (not the real library): told when a picker closes; o is
// the picker.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
