/*
 * Binds a header row that shows one line of title text.
 */
package com.nortaza.app.ui.setting.player;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortaza.app.R;

import me.a.adapter.ClickableViewHolder;
import me.a.adapter.loadmore.AbstractItemDelegate;

public final class TextHeaderAdapter extends AbstractItemDelegate {

    @Override
    public ClickableViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ClickableViewHolder(inflater, parent, R.layout.item_text_header) {
            private final TextView titleText = itemView.findViewById(R.id.recyctTextHeader_titleText);

            @Override
            public void bind(Object data, int position) {
                // Non-text data is ignored, so the row keeps the text from its previous bind, if
                // there was one.
                if (data instanceof CharSequence) titleText.setText((CharSequence) data);
            }
        };
    }
}
