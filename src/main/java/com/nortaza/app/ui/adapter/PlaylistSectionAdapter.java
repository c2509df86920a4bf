/*
 * Shows playlists and categories in one list with a single row type: both lists go to
 * SectionAdapter, and one SectionItems delegate inflates the category row layout for every item
 * and binds it by the item's runtime type. Optional header text lives in a position-keyed
 * SparseArray that the adapter owns and shares with the delegate, so setSections changes what
 * later binds show. Taps reach ItemClickListener split by item type, and playlist covers load
 * through CoverImageTarget, which drops the bitmap if the holder was rebound to another playlist
 * before loading finished.
 */
package com.nortaza.app.ui.adapter;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nortaza.app.R;
import com.music.api.model.CategoryInfo;
import com.music.api.model.PlaylistInfo;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import me.a.adapter.ClickableViewHolder;
import me.a.adapter.SectionAdapter;
import me.a.adapter.loadmore.AbstractItemDelegate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Section adapter for playlists and categories.
 */
public final class PlaylistSectionAdapter extends SectionAdapter {

    /**
     * Receives row taps; one method or the other is called depending on whether the tapped item is
     * a PlaylistInfo or a CategoryInfo, with the holder's item position.
     */
    public interface ItemClickListener {

        void onPlaylistClick(@NotNull PlaylistInfo info, int position);
        void onCategoryClick(@NotNull CategoryInfo info, int position);
    }

    public PlaylistSectionAdapter(
        @NotNull List<PlaylistInfo> playlistList,
        @NotNull List<CategoryInfo> categoryList,
        @Nullable ItemClickListener clickListener,
        @NotNull String userName) {

        super(new List[]{playlistList, categoryList}, null, 2, null);

        // Created after super so the delegate below can share this same instance; setSections
        // later writes into it.
        sectionTitles = new SparseArray<>();

        SectionItems sectionItems = new SectionItems(sectionTitles, clickListener, userName);

        SectionAdapter.addDelegate$default(this, sectionItems, 0, null, 6, null);

    }

    // Constructor with Kotlin default arguments selected by the mask bits.
    public PlaylistSectionAdapter(
        List playlistList,
        List categoryList,
        ItemClickListener clickListener,
        String userName,
        int defaultsMask,
        DefaultConstructorMarker marker) {
        // Bit 2 swaps in an empty category list, bit 4 a null listener and bit 8 an empty string
        // for userName; bit 1 is not checked, so playlistList is always taken as given.
        this(playlistList,
                (defaultsMask & 2) != 0 ? CollectionsKt.emptyList() : categoryList,
                (defaultsMask & 4) != 0 ? null : clickListener,
                (defaultsMask & 8) != 0 ? "" : userName);
    }

    private SparseArray<String> sectionTitles;

    public final SparseArray<String> getSectionTitles() {
        return sectionTitles;
    }

    /**
     * Merges rather than replaces: keys in titles overwrite existing entries, and keys absent from
     * titles keep their old text. Keys are adapter positions, e.g. {0: "Playlists", 5:
     * "Categories"} puts a header above rows 0 and 5. The adapter is not notified here, so rows
     * already bound show the change only when bound again.
     */
    public final void setSections(java.util.Map<Integer, String> titles) {
        for (java.util.Map.Entry<Integer, String> title : titles.entrySet()) sectionTitles.put(title.getKey(), title.getValue());
    }

    static final class SectionItems extends AbstractItemDelegate {

        /**
         * Same SparseArray the adapter exposes, read on every bind.
         */
        private final SparseArray<String> sectionTitles;

        /**
         * Handles taps on both playlist and category rows; when null, taps do nothing.
         */
        private final ItemClickListener categoryClickListener;

        /**
         * Prefix for the shared-element transition names of playlist covers.
         */
        private final String userName;

        public SectionItems(
                SparseArray<String> sectionTitleSparseArray,
                ItemClickListener itemClickListener,
                String userName) {
            this.sectionTitles = sectionTitleSparseArray;
            this.categoryClickListener = itemClickListener;
            this.userName = userName;
        }


        @Override
        public ClickableViewHolder createViewHolder(LayoutInflater inflater,
                                                    ViewGroup parent) {
            // Every item, playlist or category, uses the same category row layout.
            return new ItemViewHolder(inflater, parent, R.layout.item_category);
        }

        class ItemViewHolder extends ClickableViewHolder {

            private final ImageView coverImage;

            private final TextView titleText;

            private final TextView sectionTitleText;

            ItemViewHolder(
                    LayoutInflater inflater,
                    ViewGroup parent,
                    int layoutRes
            ) {
                super(inflater, parent, layoutRes);

                View view = itemView.findViewById(R.id.categoryItem_coverImage);
                coverImage = (ImageView) view;

                view = itemView.findViewById(R.id.categoryItem_titleText);
                titleText = (TextView) view;

                view = itemView.findViewById(R.id.categoryItem_sectionTitleText);
                sectionTitleText = (TextView) view;

                // Reads the holder's current item at tap time instead of capturing one, so a
                // recycled holder reports the item it shows now.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {

                        Object object = getItem();


                        if (object instanceof PlaylistInfo) {

                            ItemClickListener clickListener = categoryClickListener;

                            if(clickListener != null) {
                                clickListener.onPlaylistClick(
                                        (PlaylistInfo) object,
                                        getItemPosition());
                            }
                        } else if (object instanceof CategoryInfo) {

                            ItemClickListener clickListener = categoryClickListener;

                            if(clickListener != null) {
                                clickListener.onCategoryClick(
                                        (CategoryInfo) object,
                                        getItemPosition());
                            }
                        }
                    }
                });
            }

            /**
             * The header shows only when a title is stored under exactly this position; otherwise
             * it is set to GONE so it takes no space, which also hides a header left from an
             * earlier binding of a recycled holder.
             */
            private void bindSectionTitle(int position) {
                String sectionTitle = sectionTitles.get(position);
                int visibility = View.VISIBLE;

                if (sectionTitle != null) {
                    sectionTitleText.setText(sectionTitle);
                } else {
                    visibility = View.GONE;
                }

                sectionTitleText.setVisibility(visibility);
            }

            public final ImageView getCoverImage() {
                return coverImage;
            }

            public final void bindCategory(@NotNull CategoryInfo data, int position) {

                // Category rows drop any transition name a recycled holder kept from a playlist
                // binding, so only playlist covers carry one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    coverImage.setTransitionName(null);
                }

                // Uses the second image, so data.getImages() needs at least two entries or get(1)
                // throws.
                Glide.with(coverImage)
                    .load(data.getImages().get(1).getUrl())
                    .into(coverImage);

                titleText.setText(data.getName());

                bindSectionTitle(position);

                final String label = itemView.getContext().getString(R.string.acc_category);

                itemView.setContentDescription(label + " " + data.getName());
            }

            public final void bindPlaylist(@NotNull PlaylistInfo data, int position) {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // Name is userName, the holder class name and the position, e.g. position 3
                    // gives userName + "ItemViewHolder3", so each row's cover gets its own name.
                    coverImage.setTransitionName(userName + this.getClass().getSimpleName() + position);
                }

                // Needed because the bitmap arrives later through a custom target; until then a
                // recycled holder would keep showing the previous cover.
                coverImage.setImageBitmap(null); // clear old image
                Glide.with(itemView)
                        .asBitmap()
                        .load(data.getImages().get(1).getUrl())
                        .into(new CoverImageTarget(data.getId(),
                                new Function1<String, ImageView>() {
                                    @Override
                                    public ImageView invoke(String playlistIdWhenLoadFinished) {

                                        // Compares the id captured at request time with the id of
                                        // the item bound now; if the holder was rebound, e.g. from
                                        // playlist A to B before A's bitmap arrived, the ids
                                        // differ, null is returned and the bitmap is dropped.
                                        Object object = getItem();
                                        PlaylistInfo playlist = (PlaylistInfo) (object instanceof PlaylistInfo ? object : null);

                                        return Intrinsics.areEqual(playlistIdWhenLoadFinished, playlist != null ? playlist.getId() : null)
                                                ? ItemViewHolder.this.getCoverImage() : null;
                                    }
                                }));

                titleText.setText(data.getTitle());

                bindSectionTitle(position);

                final String label = itemView.getContext().getString(R.string.acc_playlist);

                itemView.setContentDescription(label + " " + data.getTitle());
            }

            @Override
            public void bind(@NotNull Object data, int position) {

                // Items of any other type leave the holder's views untouched.
                if (data instanceof PlaylistInfo) bindPlaylist((PlaylistInfo) data, position);
                else if (data instanceof CategoryInfo) bindCategory((CategoryInfo) data, position);
            }
        }
    }

    /**
     * Glide target that picks its ImageView only once the bitmap is ready, by asking
     * imageViewProvider with the playlist id it was created for.
     */
    static final class CoverImageTarget extends SimpleTarget<Bitmap> {

        private final String playlistId;
        private final Function1<String, ImageView> imageViewProvider;

        public CoverImageTarget(@NotNull String playlistId,
                @NotNull Function1<? super String, ? extends ImageView> imageViewWhenSameItem) {

            this.playlistId = playlistId;
            this.imageViewProvider = (Function1<String, ImageView>) imageViewWhenSameItem;
        }

        /**
         * The transition argument is not used; the bitmap is set directly with no animation.
         */
        public void showBitmap(@NotNull Bitmap resource,
                                @Nullable Transition<? super Bitmap> transition) {

            ImageView coverImageView = imageViewProvider.invoke(playlistId);

            if (coverImageView != null) {
                coverImageView.setImageBitmap(resource);
            }
        }

        @Override
        public void onResourceReady(@NotNull Bitmap resource,
                                    @Nullable Transition<? super Bitmap> transition) {
            showBitmap(resource, transition);
        }
    }
}
