package com.umeng.analytics.autotrack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies tracking properties for the group and child items of an ExpandableListView, addressed
 * by position.
 */
public interface ExpandableListViewItemTrackProperties {

    /**
     * get ExpandableListView group item properties
     *
     * @param groupPosition group position
     * @return JSONObject
     * @throws JSONException JSONException
     */
    JSONObject getGroupItemTrackProperties(int groupPosition) throws JSONException;

    /**
     * get ExpandableListView child item properties
     *
     * @param groupPosition group position
     * @param childPosition child position
     * @return JSONObject
     * @throws JSONException JSONException
     */
    JSONObject getChildItemTrackProperties(int groupPosition, int childPosition) throws JSONException;
}
