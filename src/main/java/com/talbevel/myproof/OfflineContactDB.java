package com.talbevel.myproof;

/** One row of DbHelper's contact table: a recipient of the report stamped with this time. */
public class OfflineContactDB {

    private int id;
    private String strtime;
    private String strReceipts;

    public OfflineContactDB() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStrtime(String strtime) {
        this.strtime = strtime;
    }

    public String getStrReceipts() {
        return strReceipts;
    }

    public void setStrReceipts(String strReceipts) {
        this.strReceipts = strReceipts;
    }
}
