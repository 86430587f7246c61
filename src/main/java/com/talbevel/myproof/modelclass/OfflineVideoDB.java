/*
 * Describes one recorded video kept on the device. It stores an integer id plus string fields for
 * the file name, date-time, latitude and longitude, upload state, report text, creation date, time
 * and position. Every value except the id is text, including the coordinates and the upload flag,
 * so callers convert them as needed. It is Serializable and offers both an empty constructor, for
 * filling by setters, and an all-fields constructor.
 */
package com.talbevel.myproof.modelclass;

public class OfflineVideoDB implements java.io.Serializable {

    //private variables
    private int id;
    private String strVideoName;
    private String strDateTime;
    private String strLatitude;
    private String strLongitude;
    private String strIsUploaded;
    private String strreporttext;
    private String strcreatedate;
    private String strtime;
    private String strPosition;

    public OfflineVideoDB(){
    }

    /**
     * Argument order is id, name, date-time, latitude, longitude, upload state, report text,
     * creation date, time, position; the last parameter, strposition, is stored in strPosition.
     */
    public OfflineVideoDB(int id, String strVideoName, String strDateTime, String strLatitude, String strLongitude, String strIsUploaded, String strreporttext, String strcreatedate, String strtime, String strposition) {
        this.id = id;
        this.strVideoName = strVideoName;
        this.strDateTime = strDateTime;
        this.strLatitude = strLatitude;
        this.strLongitude = strLongitude;
        this.strIsUploaded = strIsUploaded;
        this.strreporttext = strreporttext;
        this.strcreatedate = strcreatedate;
        this.strtime = strtime;
        this.strPosition = strposition;
    }

    public String getStrPosition() {
        return strPosition;
    }

    public void setStrPosition(String strPosition) {
        this.strPosition = strPosition;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Accessors for the name, date-time, coordinates and upload state drop the str prefix used by
     * the fields; for example, getVideoName returns strVideoName.
     */
    public String getVideoName() {
        return strVideoName;
    }

    public void setVideoName(String VideoName) {
        this.strVideoName = VideoName;
    }

    public String getDateTime() {
        return strDateTime;
    }

    public void setDateTime(String DateTime) {
        this.strDateTime = DateTime;
    }

    public String getLatitude() {
        return strLatitude;
    }

    public void setLatitude(String latitude) {
        this.strLatitude = latitude;
    }

    public String getLongitude() {
        return strLongitude;
    }

    public void setLongitude(String longitude) {
        this.strLongitude = longitude;
    }

    /**
     * The upload state is a string, so checking it means a string comparison chosen by the caller,
     * not a boolean test.
     */
    public String getIsUploaded() {
        return strIsUploaded;
    }

    public void setIsUploaded(String isuploaded) {
        this.strIsUploaded = isuploaded;
    }

    public String getStrreporttext() {
        return strreporttext;
    }

    public void setStrreporttext(String strreporttext) {
        this.strreporttext = strreporttext;
    }

    public String getStrcreatedate() {
        return strcreatedate;
    }

    public void setStrcreatedate(String strcreatedate) {
        this.strcreatedate = strcreatedate;
    }

    public String getStrtime() {
        return strtime;
    }

    public void setStrtime(String strtime) {
        this.strtime = strtime;
    }
}
