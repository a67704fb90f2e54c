/*
 * Sends page-view and click events through TrackClient, each with a fresh client that connects,
 * adds an action, a timestamp and an id, then commits. Static fields remember the current
 * top-level page and the last sub-tab of each section, so a -1 argument can reuse the remembered
 * page; reportPageIn records the page it reported, and resetState returns every field to its start
 * value. Page ids are "com.appstore." plus a section name, and for tab pages also a category name.
 */
package com.melvizo.store.core.utils;

import android.content.Context;

import com.rms.rmssdk.TrackClient;

public class AppStorePageTracker {
    /**
     * Start values, restored by resetState; -1 in the last three fields means no tab remembered.
     */
    public static int currentPage = 0;
    public static int currentCategory = -1;
    public static int gamesLastTab = -1;
    public static int appsLastTab = -1;
    public static int beautifyLastTab = -1;

    public static void reportPageIn(Context context, int page) {
        // -1 means reuse the last page recorded by reportPageIn.
        if (page == -1) {
            page = currentPage;
        }

        StringBuilder builder = new StringBuilder("com.appstore.");
        // Pages 0 to 3 map to featured, games, apps and beautify; any other value leaves the id as
        // "com.appstore." with no suffix.
        switch (page) {
            case 0: {
                builder.append("featured");
                break;
            }
            case 1: {
                builder.append("games");
                break;
            }
            case 2: {
                builder.append("apps");
                break;
            }
            case 3: {
                builder.append("beautify");
            }
        }

        // A new client is created and connected for every event; none is kept between calls.
        TrackClient client = new TrackClient(context);
        client.connect(context);

        client.addValue("act", "C", "appstore.pagein");
        client.addValue("ts", "C", System.currentTimeMillis());
        client.addValue("pageid", "C", builder);

        client.commit();

        // Stored after the commit even when the page had no name, so a later call with -1 reports
        // the same page.
        AppStorePageTracker.currentPage = page;
    }

    public static void reportPageOut(Context context, int page) {
        if (page == -1) {
            page = currentPage;
        }

        // Nothing is sent for a negative page, e.g. -2, or when -1 resolves to a negative
        // remembered page; currentPage is not updated here.
        if (page >= 0) {
            StringBuilder builder = new StringBuilder("com.appstore.");
            switch (page) {
                case 0: {
                    builder.append("featured");
                    break;
                }
                case 1: {
                    builder.append("games");
                    break;
                }
                case 2: {
                    builder.append("apps");
                    break;
                }
                case 3: {
                    builder.append("beautify");
                }
            }

            TrackClient client = new TrackClient(context);
            client.connect(context);

            client.addValue("act", "C", "appstore.pageout");
            client.addValue("ts", "C", System.currentTimeMillis());
            client.addValue("pageid", "C", builder);

            client.commit();
        }
    }

    /**
     * @param tabIndex      tabTitleIndex
     * @param categoryIndex categoryTitleIndex
     */
    public static void reportTabPageIn(Context context, int tabIndex, int categoryIndex) {
        StringBuilder builder = new StringBuilder("com.appstore.");
        // Tab indices here count from games, 0 games, 1 apps, 2 beautify, unlike the page numbers
        // above, where games is 1.
        switch (tabIndex) {
            case 0: {
                builder.append("games.");
                gamesLastTab = categoryIndex;
                break;
            }
            case 1: {
                builder.append("apps.");
                appsLastTab = categoryIndex;
                break;
            }
            case 2: {
                builder.append("beautify.");
                // The beautify index is shifted by one, so category 0 reports "recommend" and 1
                // reports "top"; the unshifted index is what is saved in beautifyLastTab.
                categoryIndex += 1;
                beautifyLastTab = categoryIndex - 1;
                break;
            }
        }
        // An index outside 0 to 2 after shifting adds no suffix, leaving e.g.
        // "com.appstore.games.".
        switch (categoryIndex) {
            case 0: {
                builder.append("category");
                break;
            }
            case 1: {
                builder.append("recommend");
                break;
            }
            case 2: {
                builder.append("top");
                break;
            }
        }

        TrackClient client = new TrackClient(context);
        client.connect(context);

        client.addValue("act", "C", "appstore.pagein");
        client.addValue("ts", "C", System.currentTimeMillis());
        client.addValue("pageid", "C", builder);

        client.commit();

    }

    /**
     * @param tabIndex      tabTitleIndex
     * @param categoryIndex categoryTitleIndex
     */
    public static void reportTabPageOut(Context context, int tabIndex, int categoryIndex) {
        // The remembered values are used only when both arguments are -1; a single -1 is kept and
        // fails the check below.
        if (tabIndex == -1 && categoryIndex == -1) {
            tabIndex = AppStorePageTracker.currentPage;
            categoryIndex = AppStorePageTracker.currentCategory;
        }
        // If either index is negative nothing is sent; with the start value -1 for
        // currentCategory, the fallback above sends nothing.
        if (tabIndex >= 0 && categoryIndex >= 0) {
            StringBuilder builder = new StringBuilder("com.appstore.");
            switch (tabIndex) {
                case 0: {
                    builder.append("games.");
                    break;
                }
                case 1: {
                    builder.append("apps.");
                    break;
                }
                case 2: {
                    builder.append("beautify.");
                    categoryIndex += 1;
                    break;
                }
            }
            switch (categoryIndex) {
                case 0: {
                    builder.append("category");
                    break;
                }
                case 1: {
                    builder.append("recommend");
                    break;
                }
                case 2: {
                    builder.append("top");
                    break;
                }
            }

            int categoryTitleIndex = categoryIndex - 1;

            TrackClient client = new TrackClient(context);
            client.connect(context);

            client.addValue("act", "C", "appstore.pageout");
            client.addValue("ts", "C", System.currentTimeMillis());
            client.addValue("pageid", "C", builder);

            client.commit();
        }
    }

    /**
     * Restores all five fields to the values they start with.
     */
    public static void resetState() {
        AppStorePageTracker.currentPage = 0;
        AppStorePageTracker.currentCategory = -1;
        AppStorePageTracker.gamesLastTab = -1;
        AppStorePageTracker.appsLastTab = -1;
        AppStorePageTracker.beautifyLastTab = -1;
    }

    public static void reportMoreClick(Context context, String cardId) {
        TrackClient client = new TrackClient(context);
        client.connect(context);

        client.addValue("act", "C", "appstore.moreclick");
        client.addValue("ts", "C", System.currentTimeMillis());
        client.addValue("cardid", "C", cardId);

        client.commit();
    }

    public static void reportSearchDone(Context context, String keywordId) {
        TrackClient client = new TrackClient(context);
        client.connect(context);

        // Each event type passes its own second argument to addValue: "C" for page and more-click
        // events, "D" for search, "E" for hot words and "F" for game icons.
        client.addValue("act", "D", "appstore.donesearch");
        client.addValue("ts", "D", System.currentTimeMillis());
        client.addValue("keywordid", "D", keywordId);

        client.commit();
    }

    public static void reportHotWordClick(Context context, String hotWordId) {
        TrackClient client = new TrackClient(context);
        client.connect(context);

        client.addValue("act", "E", "appstore.hotword");
        client.addValue("ts", "E", System.currentTimeMillis());
        client.addValue("hotwordid", "E", hotWordId);

        client.commit();
    }

    public static void reportGameIconClick(Context context, String iconId) {
        TrackClient client = new TrackClient(context);
        client.connect(context);

        client.addValue("act", "F", "appstore.games.iconclick");
        client.addValue("ts", "F", System.currentTimeMillis());
        client.addValue("iconid", "F", iconId);

        client.commit();
    }
}
