// Stands in for com.bigkoo.pickerview.model.IPickerViewData (pickerview 3.x, not served by any
// registry): an item that gives the text the picker shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
