/*
 * Plain holder for one record of fifteen string values, including name, type, phone, address,
 * coordinates, web, time, fee, info, bus and three image values. Each value is set and read
 * through package-private accessors, with no validation, conversion or defaults, so unset fields
 * return null.
 */
package org.dallarel.kikagogo;

class ListItem_KidsCafe {
    private String txtName;
    private String txtType;
    private String txtTel;
    private String txtAddr;
    /**
     * Latitude and longitude are kept as strings, so any caller needing numbers must parse them
     * itself.
     */
    private String txtLat;
    private String txtLong;
    private String txtWeb;
    private String txtSub;
    private String txtTime;
    private String txtFee;
    private String txtInfo;
    private String txtBus;
    private String txtImage1;
    private String txtImage2;
    private String txtImage3;

    void setName(String name) {txtName = name;}
    void setType(String type) {txtType = type;}
    void setTel(String tel) {txtTel = tel;}
    void setAddr(String addr) {txtAddr = addr;}
    void setLat(String lat) {txtLat = lat;}
    void setLong(String lgn) {txtLong = lgn;}
    void setWeb(String web) {txtWeb = web;}
    void setSub(String sub) {txtSub = sub;}
    void setTime(String time) {txtTime = time;}
    void setFee(String fee) {txtFee = fee;}
    void setInfo(String info) {txtInfo = info;}
    void setBus(String bus) {txtBus = bus;}
    /**
     * The three image slots are independent, and any of them may be left unset.
     */
    void setImage1(String image1) {txtImage1 = image1;}
    void setImage2(String image2) {txtImage2 = image2;}
    void setImage3(String image3) {txtImage3 = image3;}

    String getName() {return txtName;}
    String getType() {return txtType;}
    String getTel() {return txtTel;}
    String getAddr() {return txtAddr;}
    String getLat() {return txtLat;}
    String getLong() {return txtLong;}
    String getWeb() {return txtWeb;}
    String getSub() {return txtSub;}
    String getTime() {return txtTime;}
    String getFee() {return txtFee;}
    String getInfo() {return txtInfo;}
    String getBus() {return txtBus;}
    String getImage1() {return txtImage1;}
    String getImage2() {return txtImage2;}
    String getImage3() {return txtImage3;}
}
