/*
 * Orders PushInfo objects by descending priority, so sorting puts the highest priority first; the
 * controller it holds is not used in the comparison.
 */
package com.lb.lbpushsdk;

import java.util.Comparator;

import com.lb.lbpushcommon.PushInfo;

class PushInfoComparator implements Comparator {
    final NotificationController manager;

    PushInfoComparator(NotificationController notificationcontroller) {
        manager = notificationcontroller;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        PushInfo pushinfo = (PushInfo)obj;
        PushInfo pushinfo1 = (PushInfo)obj1;
        // For example, priorities 5 and 3 compare as -1, so 5 sorts before 3, and 3 against 5
        // gives 1.
        if(pushinfo.getPriority() < pushinfo1.getPriority())
            return 1;
        return pushinfo.getPriority() != pushinfo1.getPriority() ? -1 : 0;
    }
}
