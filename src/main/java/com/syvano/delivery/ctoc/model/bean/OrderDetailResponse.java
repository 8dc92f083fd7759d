/*
 * Carries an order's details as twenty-five String fields with plain getters and setters, and
 * renders them through toString as JSON-shaped text. Nothing is parsed or checked, so every field
 * may be null, and number-like ones such as price, num and payment stay text. toString is the only
 * method with logic: it writes each field in declaration order, under its own name as the key.
 */
package com.syvano.delivery.ctoc.model.bean;

public class OrderDetailResponse {

    private String result;

    private String reason;

    private String billcode;

    private String recman;

    private String recphone;

    private String recaddress;

    /**
     * payment, num and price are text, so any sum or comparison must parse them first.
     */
    private String payment;

    private String num;

    private String expressname;

    private String sendman;

    private String sendphone;

    private String sendaddress;

    private String ordertime;

    private String orderstatus;

    private String abnormalreason;

    /**
     * recvivetime, signtime and abnomaltime keep their spellings as they stand, and toString uses
     * the same spellings as keys, so renaming a field changes the emitted key.
     */
    private String recvivetime;

    private String signtime;

    private String abnomaltime;

    private String billid;

    /**
     * This is the only field whose name starts with a capital. Its accessors are getMessage and
     * setMessage, and toString writes it under the key Message with the capital kept.
     */
    private String Message;

    private String price;

    private String packageno;

    /**
     * parentId and payType use camel case while most fields are all lower case; the key written by
     * toString always matches the field name exactly.
     */
    private String parentId;

    private String payType;

    private String ordertype;

    /**
     * The Message accessors come first in the class although the field is declared late; member
     * order has no effect on behaviour.
     */
    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getBillcode() {
        return billcode;
    }

    public void setBillcode(String billcode) {
        this.billcode = billcode;
    }

    public String getRecman() {
        return recman;
    }

    public void setRecman(String recman) {
        this.recman = recman;
    }

    public String getRecphone() {
        return recphone;
    }

    public void setRecphone(String recphone) {
        this.recphone = recphone;
    }

    public String getRecaddress() {
        return recaddress;
    }

    public void setRecaddress(String recaddress) {
        this.recaddress = recaddress;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getExpressname() {
        return expressname;
    }

    public void setExpressname(String expressname) {
        this.expressname = expressname;
    }

    public String getSendman() {
        return sendman;
    }

    public void setSendman(String sendman) {
        this.sendman = sendman;
    }

    public String getSendphone() {
        return sendphone;
    }

    public void setSendphone(String sendphone) {
        this.sendphone = sendphone;
    }

    public String getSendaddress() {
        return sendaddress;
    }

    public void setSendaddress(String sendaddress) {
        this.sendaddress = sendaddress;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getAbnormalreason() {
        return abnormalreason;
    }

    public void setAbnormalreason(String abnormalreason) {
        this.abnormalreason = abnormalreason;
    }

    public String getRecvivetime() {
        return recvivetime;
    }

    public void setRecvivetime(String recvivetime) {
        this.recvivetime = recvivetime;
    }

    public String getSigntime() {
        return signtime;
    }

    public void setSigntime(String signtime) {
        this.signtime = signtime;
    }

    public String getAbnomaltime() {
        return abnomaltime;
    }

    public void setAbnomaltime(String abnomaltime) {
        this.abnomaltime = abnomaltime;
    }

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPackageno() {
        return packageno;
    }

    public void setPackageno(String packageno) {
        this.packageno = packageno;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    /**
     * Builds the text by plain concatenation and puts quotes around every value, so numbers also
     * appear as strings and a null field becomes the four letters null inside quotes rather than a
     * JSON null. For example, with result set to 1 and every other field null, the output begins
     * {"result":"1","reason":"null", and ends with "ordertype":"null"}.
     */
    @Override
    public String toString() {
        // A field added to the class is not added to this output automatically; it has to be
        // appended here too, keeping the comma-before-key pattern that every entry after the first
        // uses.
        return "{" +
                "\"result\":\"" + result + '\"' +
                ",\"reason\":\"" + reason + '\"' +
                ",\"billcode\":\"" + billcode + '\"' +
                ",\"recman\":\"" + recman + '\"' +
                ",\"recphone\":\"" + recphone + '\"' +
                ",\"recaddress\":\"" + recaddress + '\"' +
                ",\"payment\":\"" + payment + '\"' +
                ",\"num\":\"" + num + '\"' +
                ",\"expressname\":\"" + expressname + '\"' +
                ",\"sendman\":\"" + sendman + '\"' +
                ",\"sendphone\":\"" + sendphone + '\"' +
                ",\"sendaddress\":\"" + sendaddress + '\"' +
                ",\"ordertime\":\"" + ordertime + '\"' +
                ",\"orderstatus\":\"" + orderstatus + '\"' +
                ",\"abnormalreason\":\"" + abnormalreason + '\"' +
                ",\"recvivetime\":\"" + recvivetime + '\"' +
                ",\"signtime\":\"" + signtime + '\"' +
                ",\"abnomaltime\":\"" + abnomaltime + '\"' +
                ",\"billid\":\"" + billid + '\"' +
                ",\"Message\":\"" + Message + '\"' +
                ",\"price\":\"" + price + '\"' +
                ",\"packageno\":\"" + packageno + '\"' +
                ",\"parentId\":\"" + parentId + '\"' +
                ",\"payType\":\"" + payType + '\"' +
                ",\"ordertype\":\"" + ordertype + '\"' +
                '}';
    }
}
