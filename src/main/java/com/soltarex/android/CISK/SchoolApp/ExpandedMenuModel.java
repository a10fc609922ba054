/*
 * A group of the navigation drawer menu; its text is the GroupMenu name.
 */
package com.soltarex.android.CISK.SchoolApp;

public class ExpandedMenuModel {

    String iconName = "";

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
