package com.garrora.melrinia.bean;

import org.litepal.crud.DataSupport;

/**
 * One answer picked in an unfinished exam sheet, stored on the device so the sheet can be
 * resumed: the option (oid), its question (qid), the exam point (kid) and the sheet.
 */
public class ExamAnswerBean extends DataSupport {

    private String oid;
    private String qid;
    private String kid;
    private String sheetid;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getSheetid() {
        return sheetid;
    }

    public void setSheetid(String sheetid) {
        this.sheetid = sheetid;
    }
}
