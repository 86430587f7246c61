package com.talbevel.myproof.modelclass;

import org.json.JSONObject;

/** One deleted report of User.DeletedVideoListing, or the list's header notice. */
public class ArchiveVideo extends OnlineVideo {

    private String strHeader = "";

    public ArchiveVideo(JSONObject jsonObject) {
        super(jsonObject);
    }

    /** The header row: its notice text. The report id passed for it ("0") is not kept. */
    public ArchiveVideo(String strHeader, String reportid) {
        super(new JSONObject());
        this.strHeader = strHeader;
    }

    public String getStrHeader() {
        return strHeader;
    }
}
