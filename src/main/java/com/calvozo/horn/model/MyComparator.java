package com.calvozo.horn.model;

import java.util.Comparator;

public class MyComparator implements Comparator<MeetItem> {

    @Override
    public int compare(MeetItem o1, MeetItem o2) {
        // Nonzero only when status and start time differ in the same direction; every other pair
        // ties.
        if (o2.getStatus() < o1.getStatus() && o2.getStart_time() > o1.getStart_time()) {
            return 1;
        } else if (o2.getStatus() > o1.getStatus() && o2.getStart_time() < o1.getStart_time()) {
            return -1;
        }
        return 0;
    }
}
