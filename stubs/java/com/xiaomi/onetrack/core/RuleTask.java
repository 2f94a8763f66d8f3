package com.xiaomi.onetrack.core;

import com.xiaomi.onetrack.database.model.DataItem;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for OneTrack's RuleTask: a data item to store, with child tasks whose items are stored after it. */
public class RuleTask {
    private final DataItem dataItem;
    private final List<RuleTask> children = new ArrayList<>();

    public RuleTask(DataItem dataItem) {
        this.dataItem = dataItem;
    }

    public DataItem getDataItem() {
        return dataItem;
    }

    public List<RuleTask> getChildren() {
        return children;
    }
}
