package com.talbevel.myproof.modelclass;

/** One row of DbHelper's number table: a recipient's phone number for the report stamped with this time. */
public class OfflineNumberDB {

    private int id;
    private String strtime;
    private String strnumber;

    public OfflineNumberDB() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStrtime(String strtime) {
        this.strtime = strtime;
    }

    public String getStrnumber() {
        return strnumber;
    }

    public void setStrnumber(String strnumber) {
        this.strnumber = strnumber;
    }
}
