package com.xiaomi.onetrack.database.result;

import com.xiaomi.onetrack.database.model.DataItem;

import java.util.List;

/** Stand-in for OneTrack's BatchResult: the items of one loaded batch, their count, and whether the table was read to its end. */
public class BatchResult {
    public final int count;
    public final List<DataItem> items;
    public final boolean end;

    public BatchResult(int count, List<DataItem> items, boolean end) {
        this.count = count;
        this.items = items;
        this.end = end;
    }
}
