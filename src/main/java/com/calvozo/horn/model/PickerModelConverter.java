/*
 * Stores a PickerModel in a text column as Gson JSON for greenDAO and restores it, swapping nulls
 * for an empty PickerModel or "{}".
 */
package com.calvozo.horn.model;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class PickerModelConverter implements PropertyConverter<PickerModel, String> {
    @Override
    public PickerModel convertToEntityProperty(String databaseValue) {
        // A null column yields a default PickerModel, so this path never hands back null.
        if (databaseValue == null) {
            return new PickerModel();
        }
        return new Gson().fromJson(databaseValue, PickerModel.class);
    }

    @Override
    public String convertToDatabaseValue(PickerModel pickerModel) {
        if (pickerModel == null) {
            return "{}";
        }
        return new Gson().toJson(pickerModel, PickerModel.class);
    }
}
