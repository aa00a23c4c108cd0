// Stand-in for Android-PickerView's IPickerViewData (com.bigkoo.pickerview.model): an option that gives its own
// label (other options show their toString()).
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
