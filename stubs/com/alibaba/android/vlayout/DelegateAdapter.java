// Stand-in for vlayout's DelegateAdapter (com.alibaba.android.vlayout 1.2.x), whose served builds
// use the support RecyclerView: one RecyclerView adapter over the sub-adapters added, their items
// in the order added. Unless hasConsistItemType, equal view types of different sub-adapters stay
// apart. A change in a sub-adapter rebinds the whole list.
package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final boolean mHasConsistItemType;
    private final List<Adapter<RecyclerView.ViewHolder>> mAdapters = new ArrayList<>();
    /** Global view type -> {sub-adapter index, its view type}. */
    private final List<int[]> mTypes = new ArrayList<>();

    /**
     * The layout manager is ignored here, while vlayout's DelegateAdapter hands it each
     * sub-adapter's layout helper, so onCreateLayoutHelper is never called and helpers take no
     * effect.
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        mHasConsistItemType = hasConsistItemType;
    }

    @SuppressWarnings("unchecked")
    public void addAdapter(Adapter<? extends RecyclerView.ViewHolder> adapter) {
        mAdapters.add((Adapter<RecyclerView.ViewHolder>) adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    /** {sub-adapter index, position in it} of a position in the whole list. */
    private int[] locate(int position) {
        for (int i = 0; i < mAdapters.size(); i++) {
            int count = mAdapters.get(i).getItemCount();
            if (position < count) {
                return new int[]{i, position};
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter<RecyclerView.ViewHolder> adapter : mAdapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        int type = mAdapters.get(at[0]).getItemViewType(at[1]);
        if (mHasConsistItemType) {
            return type;
        }
        for (int i = 0; i < mTypes.size(); i++) {
            if (mTypes.get(i)[0] == at[0] && mTypes.get(i)[1] == type) {
                return i;
            }
        }
        mTypes.add(new int[]{at[0], type});
        return mTypes.size() - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The sub-adapter is found by searching the current items for the type, so a type that no
        // item has at that moment throws, while vlayout remembers which sub-adapter gave each type
        // in getItemViewType.
        if (mHasConsistItemType) {
            for (Adapter<RecyclerView.ViewHolder> adapter : mAdapters) {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItemViewType(i) == viewType) {
                        return adapter.onCreateViewHolder(parent, viewType);
                    }
                }
            }
            throw new IllegalStateException("no sub-adapter has view type " + viewType);
        }
        int[] type = mTypes.get(viewType);
        return mAdapters.get(type[0]).onCreateViewHolder(parent, type[1]);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        mAdapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }
}
