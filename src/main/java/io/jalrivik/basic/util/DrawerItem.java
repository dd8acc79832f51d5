package io.jalrivik.basic.util;

/**
 * A row of the navigation drawer: its name and its icon when unselected and selected.
 */
public class DrawerItem {

    private String itemName;
    private int imgResID;
    private int selectedImgResID;

    /**
     * Both icons and the name are fixed at construction; there are no setters.
     */
    public DrawerItem(String itemName, int imgResID, int selectedImgResID) {
        this.itemName = itemName;
        this.imgResID = imgResID;
        this.selectedImgResID = selectedImgResID;
    }

    public String getItemName() {
        return itemName;
    }

    public int getImgResID() {
        return imgResID;
    }

    public int getSelectedImgResID() {
        return selectedImgResID;
    }
}
