// Stand-in for rubensousa's GravityPagerSnapHelper 1.5 API (com.github.rubensousa.gravitysnaphelper);
// Maven Central serves only 2.2.x, which lacks the (gravity, snapLastItem, listener) constructor. A
// pager snap helper (one page per fling) that tells the listener the position of the page the list
// settles on. With the app's full-page rows every gravity snaps alike, so gravity and snapLastItem
// change nothing.
package com.github.rubensousa.gravitysnaphelper;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GravityPagerSnapHelper extends PagerSnapHelper {

    private final GravitySnapHelper.SnapListener listener;

    public GravityPagerSnapHelper(int gravity, boolean snapLastItem, GravitySnapHelper.SnapListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView == null || listener == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || rv.getLayoutManager() == null) {
                    return;
                }
                View snapView = findSnapView(rv.getLayoutManager());
                int position = snapView == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(snapView);
                if (position != RecyclerView.NO_POSITION) {
                    listener.onSnap(position);
                }
            }
        });
    }
}
