/*
 * View holder for a footer that shows how many songs a list holds, reading the count from the
 * bound data and building the text from string resources.
 */
package com.nortaza.app.ui.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.nortaza.app.R;

public final class SongCountHolder extends me.a.adapter.ClickableViewHolder {
    // Captured from the creating factory; not read by this holder.
    final LayoutInflater capturedInflater;
    final ViewGroup capturedParent;
    private final TextView songCountText;

    SongCountHolder(LayoutInflater capturedInflater, ViewGroup capturedParent, LayoutInflater inflater, ViewGroup parent, int layoutId) {
        super(inflater, parent, layoutId);
        this.capturedInflater = capturedInflater;
        this.capturedParent = capturedParent;
        View findViewById = this.itemView.findViewById(R.id.songCountText);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.songCountText)");
        this.songCountText = (TextView) findViewById;
    }

    @Override
    public void bind(Object data, int position) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Data that is not an Integer is ignored, which leaves the text from the previous bind in
        // place.
        Integer count = (Integer) (!(data instanceof Integer) ? null : data);
        if (count != null) {
            int songCount = count.intValue();
            TextView textView = this.songCountText;
            Context context = getContext();
            Object[] formatArgs = new Object[1];
            // Counts above 1 use the plural string and 0 or 1 the singular. For example, 5 gives
            // text_songs with "5", which then becomes the single argument of label_total_song.
            formatArgs[0] = songCount > 1 ? getContext().getString(R.string.text_songs, String.valueOf(songCount)) : getContext().getString(R.string.text_song, String.valueOf(songCount));
            textView.setText(context.getString(R.string.label_total_song, formatArgs));
        }
    }
}
