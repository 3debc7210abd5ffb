/*
 * Stand-in for Android-PickerView 3.x (not served at that version): an item's text in the picker.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
