/*
 * Shows each player-service choice as a row with a name, an icon and a radio button. The caller
 * supplies isSelected, a predicate on the option's name, and every bind asks it again, so the
 * checked row follows whatever that predicate reads whenever the list is rebound.
 */
package com.nortaza.app.ui.setting.player;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.nortaza.app.R;

import kotlin.jvm.functions.Function1;
import me.a.adapter.ClickableViewHolder;
import me.a.adapter.loadmore.AbstractItemDelegate;

public final class PlayerServiceOptionAdapter extends AbstractItemDelegate {
    private final Function1<String, Boolean> isSelected;

    public PlayerServiceOptionAdapter(Function1<String, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public ClickableViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ClickableViewHolder(inflater, parent, R.layout.item_player_service_option) {
            private final TextView nameText = itemView.findViewById(R.id.playerServiceOption_nameText);
            private final RadioButton radioButton = itemView.findViewById(R.id.playerServiceOption_radioButton);
            private final ImageView serviceImage = itemView.findViewById(R.id.playerServiceOption_serviceImage);

            @Override
            public void bind(Object data, int position) {
                // The cast is unconditional, so every item handed to this delegate must be a
                // PlayerServiceOption or bind throws ClassCastException.
                PlayerServiceOption option = (PlayerServiceOption) data;
                nameText.setText(option.getName());
                serviceImage.setImageResource(option.getIcon());
                // The radio button only displays state, so a tap cannot toggle it directly; its
                // checked state comes only from isSelected.
                radioButton.setClickable(false);
                radioButton.setChecked(isSelected.invoke(option.getName()));
            }
        };
    }

    public static final class PlayerServiceOption {
        private final String name;
        private final int icon;

        /**
         * icon is a drawable resource id that setImageResource receives on each bind.
         */
        public PlayerServiceOption(String name, @DrawableRes int icon) {
            this.name = name;
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public int getIcon() {
            return icon;
        }
    }
}
