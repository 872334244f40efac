// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo.convenientbanner 2.1.x), which
// no registry serves: the page layout and the holder made for each page view.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    int getLayoutId();

    Holder createHolder(View itemView);
}
