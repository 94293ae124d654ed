package com.calvozo.horn.model;

import java.util.Comparator;

public class MeetItemComparator implements Comparator<MeetItem> {

    @Override
    public int compare(MeetItem o1, MeetItem o2) {
        // Ascending status (in progress, not started, finished), then the later start first.
        int byStatus = Integer.compare(o1.getStatus(), o2.getStatus());
        // The arguments are swapped to sort start times descending. The result is 0 only when both
        // status and start match.
        return byStatus != 0 ? byStatus : Long.compare(o2.getStart_time(), o1.getStart_time());
    }
}
