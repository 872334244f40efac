// Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout), which no registry serves:
// a tab's title and its selected and unselected icon resources.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
