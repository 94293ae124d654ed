package com.calvozo.horn.model;

import java.util.Comparator;

public class MyComparator implements Comparator<MeetItem> {

    @Override
    public int compare(MeetItem o1, MeetItem o2) {
        // Ascending status (in progress, not started, finished), then the later start first.
        if (o2.getStatus() != o1.getStatus()) {
            return Integer.compare(o1.getStatus(), o2.getStatus());
        }
        return Long.compare(o2.getStart_time(), o1.getStart_time());
    }
}
