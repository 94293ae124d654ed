/*
 * Holds one meeting's record (name, code, time window, remark, picker choice, member list and
 * owner uid) and lets Android pass it between components as a Parcelable. Membership methods add,
 * remove and test users against the members list. The status reported by getStatus is computed
 * from the clock against start_time and end_time, not read from the stored field. The parcel
 * constructor and readFromParcel read fields in exactly the order writeToParcel writes them.
 */
package com.calvozo.horn.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvozo.horn.utils.CollectionUtils;

import java.util.List;

public class MeetItem implements Parcelable {

    /**
     * Rebuilds instances from a Parcel through the protected constructor; newArray supplies the
     * typed array Android needs when unparcelling arrays.
     */
    public static final Creator<MeetItem> CREATOR = new Creator<MeetItem>() {
        @Override
        public MeetItem createFromParcel(Parcel source) {
            return new MeetItem(source);
        }

        @Override
        public MeetItem[] newArray(int size) {
            return new MeetItem[size];
        }
    };
    /**
     * Boxed so it can be null; writeValue and readValue carry that null across a parcel.
     */
    public Long id;
    public String meet_name;
    public String meet_code;
    /**
     * Starts at 2 and is parceled and printed, but getStatus ignores it and derives its value from
     * the clock.
     */
    private int status = 2;
    /**
     * Epoch milliseconds, compared directly with System.currentTimeMillis() in getMeetStatus.
     */
    public long start_time;
    public long end_time;
    public String remark;
    public PickerModel pickerModel;
    /**
     * May be null, for example after the five-argument constructor, in which case joinMeet adds
     * nothing.
     */
    public List<User> members;
    public String uid;

    public MeetItem() {
    }

    /**
     * Reads in the same order writeToParcel writes; adding or reordering a field on one side only
     * shifts every later read.
     */
    protected MeetItem(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.meet_name = in.readString();
        this.meet_code = in.readString();
        this.status = in.readInt();
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.remark = in.readString();
        this.pickerModel = in.readParcelable(PickerModel.class.getClassLoader());
        this.members = in.createTypedArrayList(User.CREATOR);
        this.uid = in.readString();
    }

    public MeetItem(Long id, String meet_name, String meet_code, int status,
                    long start_time, long end_time, String remark,
                    PickerModel pickerModel, List<User> members, String uid) {
        this.id = id;
        this.meet_name = meet_name;
        this.meet_code = meet_code;
        this.status = status;
        this.start_time = start_time;
        this.end_time = end_time;
        this.remark = remark;
        this.pickerModel = pickerModel;
        this.members = members;
        this.uid = uid;
    }

    /**
     * Leaves id, remark, pickerModel and members null and status at 2, so joinMeet returns false
     * until setMembers supplies a list.
     */
    public MeetItem(String uid, String meetName, String meetingCode, long startTime, long endTime) {
        this.uid = uid;
        this.meet_name = meetName;
        this.meet_code = meetingCode;
        this.start_time = startTime;
        this.end_time = endTime;
    }

    /**
     * Null and empty lists both give false; otherwise the test relies on User's equals.
     */
    public boolean isInMeet(User user) {
        if (!CollectionUtils.isEmpty(members)) {
            return members.contains(user);
        }
        return false;
    }

    /**
     * Rejects duplicates by equals, so a second join of the same user returns false; a null list
     * also returns false rather than being created.
     */
    public boolean joinMeet(User user) {
        if (members != null && !members.contains(user)) {
            return members.add(user);
        }
        return false;
    }

    /**
     * Removes only the first equal entry; returns false when the list is null, empty or lacks the
     * user.
     */
    public boolean leaveMeet(User user) {
        if (!CollectionUtils.isEmpty(members) && members.contains(user)) {
            return members.remove(user);
        }
        return false;
    }

    /**
     * 2 = not started yet, 1 = in progress, 3 = finished.
     */
    private int getMeetStatus() {
        // Start is inclusive and end exclusive: with start_time 1000 and end_time 2000, now 999
        // gives 2, now 1500 gives 1 and now 2000 gives 3; if end_time is not after start_time, 1
        // is never returned.
        long now = System.currentTimeMillis();
        if (now < start_time) {
            return 2;
        }
        if (now < end_time) {
            return 1;
        }
        return 3;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMeet_name() {
        return this.meet_name;
    }

    public void setMeet_name(String meet_name) {
        this.meet_name = meet_name;
    }

    public String getMeet_code() {
        return this.meet_code;
    }

    public void setMeet_code(String meet_code) {
        this.meet_code = meet_code;
    }

    /**
     * Recomputed from the current time on every call, so two calls can differ and setStatus does
     * not change the result.
     */
    public int getStatus() {
        return getMeetStatus();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStart_time() {
        return this.start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return this.end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public PickerModel getPickerModel() {
        return this.pickerModel;
    }

    public void setPickerModel(PickerModel pickerModel) {
        this.pickerModel = pickerModel;
    }

    public List<User> getMembers() {
        return this.members;
    }

    public void setMembers(List<User> members) {
        this.members = members;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value's type, which lets a null id round-trip.
        dest.writeValue(this.id);
        dest.writeString(this.meet_name);
        dest.writeString(this.meet_code);
        dest.writeInt(this.status);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeString(this.remark);
        dest.writeParcelable(this.pickerModel, flags);
        // Paired with createTypedArrayList(User.CREATOR) on read; a null list is written as a
        // marker and read back as null.
        dest.writeTypedList(this.members);
        dest.writeString(this.uid);
    }

    /**
     * Overwrites every parceled field in write order.
     */
    public void readFromParcel(Parcel source) {
        // Must stay in step with writeToParcel and the parcel constructor, reading from the
        // parcel's current position.
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.meet_name = source.readString();
        this.meet_code = source.readString();
        this.status = source.readInt();
        this.start_time = source.readLong();
        this.end_time = source.readLong();
        this.remark = source.readString();
        this.pickerModel = source.readParcelable(PickerModel.class.getClassLoader());
        this.members = source.createTypedArrayList(User.CREATOR);
        this.uid = source.readString();
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints the stored status field, which can differ from what getStatus returns.
        return "MeetItem{" +
                "id=" + id +
                ", meet_name='" + meet_name + '\'' +
                ", meet_code='" + meet_code + '\'' +
                ", status=" + status +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", remark='" + remark + '\'' +
                ", pickerModel=" + pickerModel +
                ", members=" + members +
                ", uid='" + uid + '\'' +
                '}';
    }
}
