/*
 * A Parcelable user record with contact fields, a password and an avatar resource id. Identity
 * rests on uid alone, so sets and list lookups treat two objects with the same uid as one even
 * when their other fields differ. isSelf compares the uid with the passport stored by
 * SharePreferenceManager.
 */
package com.calvozo.horn.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvozo.horn.XApplication;
import com.calvozo.horn.utils.SharePreferenceManager;

import java.util.Objects;

/**
 * A user of raw/u_config, stored one row per uid. Two users are equal when their uids are.
 */
public class User implements Parcelable {

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String uid;
    public String name;
    public String target;
    public String organization;
    public String position;
    public String phone;
    public String tel;
    public String email;
    public String password;
    public int avatar_resId;
    /**
     * Selection state of the member screen; neither stored in a table nor in a meeting's members.
     */
    public transient boolean checked;

    public User() {
    }

    public User(String uid, String name, String target, String organization, String position,
                String phone, String tel, String email, String password, int avatar_resId) {
        this.uid = uid;
        this.name = name;
        this.target = target;
        this.organization = organization;
        this.position = position;
        this.phone = phone;
        this.tel = tel;
        this.email = email;
        this.password = password;
        this.avatar_resId = avatar_resId;
    }

    protected User(Parcel in) {
        // Reads the ten constructor fields in exactly the order writeToParcel writes them, then
        // the checked flag written last as 1 or 0; both methods must change together.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
        this.checked = in.readInt() == 1;
    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * Whether this is the signed-in user, whose uid is the stored passport.
     */
    public boolean isSelf() {
        // Reads the preferences on each call, so a sign-in or sign-out is seen at once.
        return TextUtils.equals(uid, SharePreferenceManager.getInstance(XApplication.getInstance()).getPassport());
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false; an instance of a subclass with
        // the same uid counts as equal.
        return o instanceof User && Objects.equals(uid, ((User) o).uid);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null uid, which keeps it consistent with equals, under
        // which two users with a null uid are equal.
        return Objects.hashCode(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(target);
        dest.writeString(organization);
        dest.writeString(position);
        dest.writeString(phone);
        dest.writeString(tel);
        dest.writeString(email);
        dest.writeString(password);
        dest.writeInt(avatar_resId);
        // transient keeps checked out of Java serialization only; the parcel still carries it, as
        // the last int.
        dest.writeInt(checked ? 1 : 0);
    }
}
