package com.xiaomi.onetrack.database.model;

/** Stand-in for OneTrack's DataItem: one event record; valid when it has data. */
public class DataItem {
    private int id;
    private String data;
    private long time;
    private int level;
    private String type;
    private int status;
    private String extra;

    public boolean isValid() {
        return data != null && !data.isEmpty();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getExtra() {
        return extra;
    }
}
