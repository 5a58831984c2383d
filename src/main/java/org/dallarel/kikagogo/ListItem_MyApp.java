/*
 * Holds the four strings that ListAdapter_MyApp writes in addItem and reads in getView and in its
 * name filter.
 */
package org.dallarel.kikagogo;

class ListItem_MyApp {
    private String txtName;
    private String txtInfo;
    private String txtWeb;
    private String txtImage;

    void setName(String name) {txtName = name;}
    void setInfo(String info) {txtInfo = info;}
    void setWeb(String web) {txtWeb = web;}
    void setImage(String image) {txtImage = image;}

    String getName() {return txtName;}
    String getInfo() {return txtInfo;}
    String getWeb() {return txtWeb;}
    String getImage() {return txtImage;}
}
