package com.ElneZa.MemberSuite;

public class AppSharedPref {
    private static String selectedMenu = "";

    /** The title of the menu entry the member chose last. */
    public static String getSelectedMenu() {
        return selectedMenu;
    }

    static void setSelectedMenu(String title) {
        selectedMenu = title;
    }
}
