/*
 * Carries a signed-in user's account data as ten plain strings: user id, email, token, uuid,
 * device type, first and last name, password, contact number and credit. It has no logic or
 * validation. Callers fill it either all at once through the ten-argument constructor or one field
 * at a time through the setters, then read it back through the matching getters.
 */
package com.talbevel.myproof.modelclass;

public class LoginModel {

    /**
     * The fields are package-private, so other classes in this package can read or change them
     * directly without going through the accessors.
     */
    String strUserId;
    String strEmailId;
    String strTokenId;
    String struuid;
    String strdevicetype;
    String strfirstname;
    String strlastname;
    String strpassword;
    String strcontactno;
    /**
     * Credit is kept as a string, so any caller that does arithmetic on it has to parse it first.
     */
    String strcredit;

    public LoginModel() {
    }

    /**
     * Every argument is a positional String, so swapping two of them still compiles. The order is
     * user id, email, token, uuid, device type, first name, last name, password, contact number,
     * credit.
     */
    public LoginModel(String strUserId, String strEmailId, String strTokenId, String struuid, String strdevicetype, String strfirstname, String strlastname, String strpassword, String strcontactno, String strcredit) {
        this.strUserId = strUserId;
        this.strEmailId = strEmailId;
        this.strTokenId = strTokenId;
        this.struuid = struuid;
        this.strdevicetype = strdevicetype;
        this.strfirstname = strfirstname;
        this.strlastname = strlastname;
        this.strpassword = strpassword;
        this.strcontactno = strcontactno;
        this.strcredit = strcredit;
    }

    public String getStrUserId() {
        return strUserId;
    }

    public String getStrEmailId() {
        return strEmailId;
    }

    public String getStrTokenId() {
        return strTokenId;
    }

    public String getStruuid() {
        return struuid;
    }

    public String getStrdevicetype() {
        return strdevicetype;
    }

    public String getStrfirstname() {
        return strfirstname;
    }

    public String getStrlastname() {
        return strlastname;
    }

    public String getStrpassword() {
        return strpassword;
    }

    public String getStrcontactno() {
        return strcontactno;
    }

    public String getStrcredit() {
        return strcredit;
    }

    public void setStrUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public void setStrEmailId(String strEmailId) {
        this.strEmailId = strEmailId;
    }

    public void setStrTokenId(String strTokenId) {
        this.strTokenId = strTokenId;
    }

    public void setStruuid(String struuid) {
        this.struuid = struuid;
    }

    public void setStrdevicetype(String strdevicetype) {
        this.strdevicetype = strdevicetype;
    }

    public void setStrfirstname(String strfirstname) {
        this.strfirstname = strfirstname;
    }

    public void setStrlastname(String strlastname) {
        this.strlastname = strlastname;
    }

    public void setStrpassword(String strpassword) {
        this.strpassword = strpassword;
    }

    public void setStrcontactno(String strcontactno) {
        this.strcontactno = strcontactno;
    }

    public void setStrcredit(String strcredit) {
        this.strcredit = strcredit;
    }
}
