/*
 * Empty Robolectric shadows for TabHost and TabSpec, so the real platform code of both runs in
 * tests.
 */
package com.melvizo.start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows keep the tabs in a list of their own and never
 * show a tab's content. These empty shadows take their place (robolectric.properties), so the
 * platform's TabHost runs as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
