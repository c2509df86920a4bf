/*
 * Declares one way to show a dialog about an artist in an activity.
 */
package com.nortaza.app.ui.curator;

import androidx.fragment.app.FragmentActivity;

import com.music.api.model.ArtistInfo;

public interface DialogLauncher {
    public void showDialog(FragmentActivity activity, ArtistInfo artistInfo);
}
