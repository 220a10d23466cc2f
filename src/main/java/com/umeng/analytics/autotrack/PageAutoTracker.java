/*
 * Lets a page supply its name, referring page name and properties.
 */
package com.umeng.analytics.autotrack;

import java.util.Map;

public interface PageAutoTracker {

    String getPageName();

    String getRefPageName();

    Map<String, String> getTrackProperties();
}
