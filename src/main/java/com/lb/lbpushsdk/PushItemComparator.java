/*
 * Orders CachedPush entries by descending priority field, so sorting puts the highest priority
 * first; the controller it holds is not used.
 */
package com.lb.lbpushsdk;

import java.util.Comparator;

import com.lb.lbpushcommon.CachedPush;

class PushItemComparator implements Comparator {
    final NotificationController manager;

    PushItemComparator(NotificationController notificationcontroller) {
        manager = notificationcontroller;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        CachedPush cachedpush = (CachedPush)obj;
        CachedPush cachedpush1 = (CachedPush)obj1;
        // For example, priorities 2 and 7 return 1, so the entry with 7 sorts ahead; equal
        // priorities return 0.
        if(cachedpush.priority < cachedpush1.priority)
            return 1;
        return cachedpush.priority != cachedpush1.priority ? -1 : 0;
    }
}
