/*
 * Callbacks from FloatMenuView: a menu item's name when it is tapped, and a request to collapse
 * when the logo is tapped.
 */
package com.velvonex.plugin.floatmenu.menu;

public interface FloatMenuItemListener {

    void onItemClick(String name);

    void onHideMenu();
}
