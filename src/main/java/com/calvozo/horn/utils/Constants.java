package com.calvozo.horn.utils;

import com.calvozo.horn.XApplication;
import com.calvozo.horn.model.MeetItem;
import com.calvozo.horn.model.User;
import com.calvozo.horn.qrcode.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    /**
     * One hour in milliseconds: 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000;

    /**
     * The users who can sign in (raw/u_config), each with the info icon of its tel as avatar.
     */
    public static List<User> getDefaultUserList() {
        UserConfigUtil config = UserConfigUtil.getInstance();
        List<User> users = config.getArrayList(XApplication.getInstance());
        for (User user : users) {
            // A tel that is empty or not a number throws NumberFormatException here.
            user.avatar_resId = config.getInfoIconRes(Integer.parseInt(user.tel));
        }
        return users;
    }

    /**
     * Sample meetings around the current time: one running, one to come, one ended, all with every
     * default user; and one to come with only the last two users, for others to join.
     */
    public static List<MeetItem> getDefaultMeetList() {
        List<User> users = getDefaultUserList();
        long now = System.currentTimeMillis();
        List<MeetItem> meetItems = new ArrayList<>();
        // E.g. at 10:00 this meeting runs from 9:30 to 10:30, so it is under way.
        meetItems.add(newMeet(users, "项目周会", "100001", now - HOUR / 2, now + HOUR / 2, users));
        meetItems.add(newMeet(users, "需求评审会", "100002", now + HOUR, now + 2 * HOUR, users));
        meetItems.add(newMeet(users, "季度总结会", "100003", now - 3 * HOUR, now - 2 * HOUR, users));
        // Needs at least two users; the last two form the members list.
        meetItems.add(newMeet(users, "技术分享会", "100004", now + 2 * HOUR, now + 3 * HOUR,
                users.subList(users.size() - 2, users.size())));
        return meetItems;
    }

    private static MeetItem newMeet(List<User> users, String name, String code, long start, long end, List<User> members) {
        // The first user creates each meeting. The code comes out grouped, e.g. "100 001".
        MeetItem meetItem = new MeetItem(users.get(0).uid, name, CommonUtils.addSpeaceByMeetCode(code), start, end);
        // Copied so that a subList view is not shared with users.
        meetItem.setMembers(new ArrayList<>(members));
        return meetItem;
    }
}
