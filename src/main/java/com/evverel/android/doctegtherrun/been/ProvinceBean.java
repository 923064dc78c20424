package com.evverel.android.doctegtherrun.been;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * An item of the options picker; the picker shows its name.
 */
public class ProvinceBean implements IPickerViewData {
    private String name;

    /**
     * Only name is kept, while id, description and others are accepted but dropped.
     */
    public ProvinceBean(long id, String name, String description, String others) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
