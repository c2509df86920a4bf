/*
 * Shows one PlaylistInfo as a feature card with cover, title, author line, description and last
 * update time, and sets accessibility descriptions. The three click listeners are wired once in
 * the constructor and forward to the FeatureCardListener. They do nothing while no playlist has
 * been bound or when the listener is null. bind refreshes the views and the stored item on each
 * reuse; data that is not a PlaylistInfo leaves everything as it was.
 */
package com.nortaza.app.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nortaza.app.R;
import com.nortaza.app.tools.SmsTimeFormats;
import com.music.api.model.PlaylistInfo;

import me.a.adapter.ClickableViewHolder;

/**
 * playlist and boundPosition keep the last bound item. The click listeners read them at click time,
 * not at creation.
 */
final class FeatureCardViewHolder extends ClickableViewHolder {

    private final ImageView coverImage;
    private final TextView titleText;
    private final TextView authorText;
    private final TextView introText;
    private final TextView lastUpdateText;
    private final ImageButton playButton;
    private PlaylistInfo playlist;
    private int boundPosition;

    @Override
    public void bind(Object data, int position) {
        // Returning early keeps the previous playlist and position, so clicks still report the
        // item shown before.
        if (!(data instanceof PlaylistInfo)) {
            return;
        }
        PlaylistInfo playlistInfo = (PlaylistInfo) data;
        playlist = playlistInfo;
        boundPosition = position;
        final View itemView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        final Context context = itemView.getContext();
        // Content descriptions join a localized prefix with the title, giving the card and its
        // play button distinct spoken labels.
        itemView.setContentDescription(context.getString(R.string.acc_playlist) + " " + playlistInfo.getTitle());
        this.playButton.setContentDescription(context.getString(R.string.acc_play_playlist) + " " + playlistInfo.getTitle());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The name differs per position, so cards on screen never share one; a shared element
            // transition from this cover must use the same "TransitionName " + position string.
            // Transition names exist only from API 21.
            coverImage.setTransitionName("TransitionName " + position);
        }
        // Loads the image at index 2 of the images list and cross-fades it into the cover.
        Glide.with(context).asDrawable().load(playlistInfo.getImages().get(2).getUrl()).transition(new DrawableTransitionOptions().crossFade()).into(this.coverImage);
        titleText.setText(playlistInfo.getTitle());
        TextView authorView = this.authorText;
        Spanned spanned;
        // The two-argument Html.fromHtml exists from API 24. The legacy mode matches
        // the older single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The author name fills the argument of the authorText string before the text is
            // parsed as HTML into styled text.
            spanned = Html.fromHtml(context.getResources().getString(R.string.authorText, playlistInfo.getAuthor().getName()), Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(context.getResources().getString(R.string.authorText, playlistInfo.getAuthor().getName()));
        }
        authorView.setText(spanned);
        this.introText.setText(playlistInfo.getDescription());
        TextView introView = this.introText;
        // For example an empty description hides the intro view with GONE, freeing its space,
        // while "Weekly mix" shows it.
        boolean introEmpty = playlistInfo.getDescription().length() == 0;
        introView.setVisibility(introEmpty ? View.GONE : View.VISIBLE);
        TextView updateView = this.lastUpdateText;
        // For example a playlist updated today at 14:05 gets the date_today label followed by
        // 14:05, which then fills the argument of updateTimeText.
        updateView.setText(context.getResources().getString(R.string.updateTimeText, new Object[]{SmsTimeFormats.formatter.format2(itemView.getContext(), playlistInfo.getLastUpdate())}));
    }

    public FeatureCardViewHolder(LayoutInflater inflater, ViewGroup parent, final FeatureCardListener listener) {
        // The layout id goes to the base constructor; the lookups below then read from itemView.
        super(inflater, parent, R.layout.item_feature_card);
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Each lookup is checked, so a missing id fails at construction.
        View findViewById = this.itemView.findViewById(R.id.featureCardItem_coverImage);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…atureCardItem_coverImage)");
        this.coverImage = (ImageView) findViewById;
        findViewById = this.itemView.findViewById(R.id.featureCardItem_titleText);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…eatureCardItem_titleText)");
        this.titleText = (TextView) findViewById;
        findViewById = this.itemView.findViewById(R.id.featureCardItem_authorText);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…atureCardItem_authorText)");
        this.authorText = (TextView) findViewById;
        findViewById = this.itemView.findViewById(R.id.featureCardItem_introText);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…eatureCardItem_introText)");
        this.introText = (TextView) findViewById;
        findViewById = this.itemView.findViewById(R.id.featureCardItem_lastUpdateText);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…eCardItem_lastUpdateText)");
        this.lastUpdateText = (TextView) findViewById;
        findViewById = this.itemView.findViewById(R.id.featureCardItem_playButton);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…atureCardItem_playButton)");
        this.playButton = (ImageButton) findViewById;
        // Reads playlist when clicked; play reports no position, unlike the other two listeners.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PlaylistInfo current = playlist;
                if (current != null) {
                    FeatureCardListener cardListener = listener;
                    if (cardListener != null) {
                        cardListener.onPlay(current);
                    }
                }

            }
        });
        // Card clicks report the position that the latest bind received.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PlaylistInfo current = playlist;
                if (current != null) {
                    FeatureCardListener cardListener = listener;
                    if (cardListener != null) {
                        cardListener.onItemClick(current, boundPosition);
                    }
                }

            }
        });
        // Author clicks report the same stored playlist and position as card clicks.
        this.authorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PlaylistInfo current = playlist;
                if (current != null) {
                    FeatureCardListener cardListener = listener;
                    if (cardListener != null) {
                        cardListener.onAuthorClick(current, boundPosition);
                    }
                }

            }
        });
        // The author name is already spoken as part of the
        // card's content description.
        this.authorText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

    }
}
