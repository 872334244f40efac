// Stand-in for EasyNavigation's Anim (com.next.easynavigation), which no registry serves: how a tab's
// icon moves when the tab is selected.
package com.next.easynavigation.constant;

public enum Anim {
    /** The icon grows into place. */
    ZoomIn
}
