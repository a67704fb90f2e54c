/*
 * Records which list cards have been seen, so each module id is reported as an exposure only once
 * unless a forced resend applies. checkCardsShown walks the child views of a ListView, decides for
 * each one whether enough of it is on screen, and passes those that qualify to recordCardShown.
 * recordCardShown checks and updates the shownCards map and sends ClickReport.reportNotice. The
 * state lives in a lazily created singleton, and reset drops it so that the next getInstance
 * starts over.
 */
package com.melvizo.store.core.report;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.xender.melvizo.R;
import com.melvizo.store.common.log.Logger;

import java.util.HashMap;

public class CardExposureTracker {

    /**
     * Created on the first getInstance call with no lock, so the first calls are expected to come
     * from one thread.
     */
    private static CardExposureTracker instance;
    /**
     * Keyed by module id string; a true entry means that card has already been reported.
     */
    private HashMap<String, Boolean> shownCards = new HashMap<>();
    private Context appContext;

    private CardExposureTracker(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * The context from the first call is kept, and the arguments of later calls are ignored until
     * reset.
     */
    public static CardExposureTracker getInstance(Context appContext) {
        if (instance == null) {
            instance = new CardExposureTracker(appContext);
        }
        return instance;
    }

    private void putShown(String cardMoudleId, boolean shown) {
        shownCards.put(cardMoudleId, shown);
    }

    private boolean isShown(String cardMoudleId) {
        Boolean shown = shownCards.get(cardMoudleId);
        // An id that is not in the map counts as not shown.
        return shown != null ? shown : false;
    }

    /**
     * Clears the map and the static instance, so the next getInstance call builds a tracker with
     * an empty map and the context passed at that time.
     */
    public void reset() {
        shownCards.clear();
        shownCards = null;
        appContext = null;
        instance = null;
    }

    public void checkCardsShown(ListView listView, int actionStatistic, boolean isNecessary) {
        if (null == listView) {
            return;
        }

        Rect r = new Rect();
        listView.getHitRect(r);
        int scrollY = listView.getScrollY();//convert view坐标转为parent坐标
        // getHitRect gives the list's bounds in its parent's coordinates; adding scrollY shifts
        // that band so it can be compared with the children's top and bottom values.
        int top = r.top + scrollY;
        int bottom = r.bottom + scrollY;
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            // The title bar height is left out of the visible fraction below; a missing title bar
            // is logged and counted as height zero.
            View titleBar = child.findViewById(R.id.ll);
            if (null == titleBar) {
                Logger.error("appcenter", "caculateCardShown:: titleBar is null!!!");
            }

            // String.valueOf turns a missing tag into the text "null"; recordCardShown rejects
            // that as a module id and blanks it as content.
            String moduleId = String.valueOf(child.getTag(R.id.AppCenterModuleId));
            String statisticType = String.valueOf(child.getTag(R.id.AppCenterStatisticType));
            String cardShownContent = String.valueOf(child.getTag(R.id.AppCenterCardShownContent));

            // Children between the first and last are treated as fully visible without measuring,
            // and only the edge children are measured; with 5 children, indices 1 to 3 are
            // recorded directly.
            if (i > 0 && i < listView.getChildCount() - 1) {
                recordCardShown(actionStatistic, moduleId, statisticType, cardShownContent, isNecessary);
                continue;
            }

            int childTop = child.getTop();
            int childBottom = child.getBottom();
            int titleHeight = 0;
            if (titleBar != null) {
                titleHeight = titleBar.getHeight();
            }
            int total = child.getHeight() - titleHeight; //除数
            // A child whose top is at or below the band's bottom is off screen, and so is every
            // child after it, so the loop stops.
            if (childTop >= bottom) { //不在计算范围内
                break;
            } else {
                if (childBottom > top) { //可能显示，需要判断
                    // When the child's top is inside the band and its whole title bar fits above
                    // the bottom, the card counts as shown.
                    if (childTop >= top && childTop + titleHeight <= bottom) {
                        recordCardShown(actionStatistic, moduleId, statisticType, cardShownContent, isNecessary);
                    } else {
                        // Otherwise the visible body height is the overlap of the child minus its
                        // title with the band. Example: a child from 0 to 300 with a title of 50
                        // gives a total of 250; with the band from 200 to 1000, showY is 300 - 200
                        // = 100 and 0.4 is recorded, while with the band from 250 to 1000, showY
                        // is 50 and 0.2 is not.
                        int showY = Math.min(childBottom, bottom) - Math.max(childTop + titleHeight, top);
                        float showPercent = showY / (float) total;
                        if (showPercent >= 0.33F) {
                            recordCardShown(actionStatistic, moduleId, statisticType, cardShownContent, isNecessary);
                        }
                    }
                    continue;
                }
            }
        }
    }

    /**
     * Sends at most one notice per module id; a repeat is sent only when isNecessary is true and
     * the content is non-empty. The shown flag is set after the report call.
     */
    public void recordCardShown(int actionStatistic, String moduleId, String statisticType, String cardShownContent, boolean isNecessary) {
        if ("null".equals(moduleId) || TextUtils.isEmpty(moduleId)) {
            return;
        }

        // The text "null" from a missing tag becomes empty, which also blocks the forced resend.
        if ("null".equals(cardShownContent)) {
            cardShownContent = "";
        }

        boolean shown = getInstance(appContext).isShown(moduleId);
        if (!shown || (isNecessary && !TextUtils.isEmpty(cardShownContent))) {
            {
                ClickReport.reportNotice(appContext, actionStatistic, moduleId, statisticType, cardShownContent);
                getInstance(appContext).putShown(moduleId, true);
            }
        }
    }
}
