/*
 * Holds one plan history entry as four strings (start date, end date, plan type and invoice id)
 * that can be built directly from a JSON object, and it is Serializable so it can be passed whole
 * through Java serialization.
 */
package com.talbevel.myproof.modelclass;

import java.io.Serializable;

import org.json.JSONObject;

public class HistoryModel implements Serializable {

    private String endDate,startDate,plantype,invoiceId;

    public HistoryModel() {
    }

    /**
     * Uses optString, so a missing key yields an empty string rather than an exception. The JSON
     * keys are snake_case and map to camelCase fields; for example, plan_invoice_id fills
     * invoiceId.
     */
    public HistoryModel(JSONObject jsonObject) {
        this.endDate = jsonObject.optString("end_date");
        this.startDate = jsonObject.optString("start_date");
        this.plantype = jsonObject.optString("plan_type");
        this.invoiceId = jsonObject.optString("plan_invoice_id");
    }

    public String getPlantype() {
        return plantype;
    }

    public void setPlantype(String plantype) {
        this.plantype = plantype;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String end_date) {
        this.endDate = end_date;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String start_date) {
        this.startDate = start_date;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }
}
