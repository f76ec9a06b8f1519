// Stand-in for the skeleton-loading library (com.ethanhua:skeleton, not served): while shown, the RecyclerView
// holds an adapter of placeholder rows inflated from the given layout; hide() puts the real adapter back.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen implements SkeletonScreen {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> actualAdapter;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> skeletonAdapter;

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.actualAdapter;
        final int layout = builder.layout;
        final int count = builder.count;
        skeletonAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() { return count; }
        };
    }

    @Override
    public void show() {
        // The list's layout is not frozen, so it still scrolls, unlike the library, which by
        // default freezes it while the skeleton shows.
        recyclerView.setAdapter(skeletonAdapter);
    }

    @Override
    public void hide() {
        recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter<?> actualAdapter;
        private int layout;
        private int count = 10;

        public Builder(RecyclerView recyclerView) { this.recyclerView = recyclerView; }

        public Builder adapter(RecyclerView.Adapter<?> adapter) { actualAdapter = adapter; return this; }

        /** Shimmer animation is not drawn by this stand-in. */
        public Builder shimmer(boolean shimmer) { return this; }

        public Builder load(int skeletonLayoutResID) { layout = skeletonLayoutResID; return this; }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
