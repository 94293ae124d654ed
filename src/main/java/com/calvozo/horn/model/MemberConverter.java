/*
 * Lets greenDAO store a member list in one text column as Gson JSON and read it back, turning null
 * into an empty list or "[]".
 */
package com.calvozo.horn.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MemberConverter implements PropertyConverter<List<User>, String> {

    @Override
    public List<User> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the List<User> element type that erasure would drop, so Gson builds
        // User objects.
        Type listType = new TypeToken<List<User>>() {
        }.getType();
        return new Gson().fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<User> members) {
        if (members == null) {
            return "[]";
        }
        return new Gson().toJson(members);
    }
}
