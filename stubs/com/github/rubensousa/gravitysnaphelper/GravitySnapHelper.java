// Stand-in for rubensousa's GravitySnapHelper (com.github.rubensousa.gravitysnaphelper); Maven Central
// serves only 2.2.x, which lacks the 1.5 constructor the app calls. The app names only its
// SnapListener, which GravityPagerSnapHelper calls.
package com.github.rubensousa.gravitysnaphelper;

public final class GravitySnapHelper {

    private GravitySnapHelper() {
    }

    public interface SnapListener {
        void onSnap(int position);
    }
}
