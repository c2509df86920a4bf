/*
 * Remembers the vertical offset of the attached AppBarLayout and carries a collapsed state over to
 * the next app bar that is attached.
 */
package com.nortaza.app.tools.ui;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarController {
    private AppBarLayout appBar;
    private int scrollOffset;
    private final AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
            scrollOffset = verticalOffset;
        }
    };

    public final void reset() {
        scrollOffset = 0;
        if (appBar != null) {
            appBar.setExpanded(true);
        }
    }

    public final void attach(AppBarLayout appBar) {
        // Detach from the old bar first so its offset changes stop updating scrollOffset; passing
        // null just detaches.
        if (this.appBar != null) {
            this.appBar.removeOnOffsetChangedListener(offsetListener);
        }
        this.appBar = appBar;
        // Any non-zero recorded offset means the previous bar was not fully expanded, so the new
        // bar is collapsed and a layout pass is posted to run after the current message.
        if (scrollOffset != 0) {
            if (appBar != null) {
                appBar.setExpanded(false);
            }
            if (appBar != null) {
                appBar.post(new AppBarRelayoutRunnable(appBar));
            }
        }
        if (appBar != null) {
            appBar.addOnOffsetChangedListener(offsetListener);
        }
    }

    final class AppBarRelayoutRunnable implements Runnable {
        @Override
        public final void run() {
            layout.requestLayout();
        }

        AppBarRelayoutRunnable(AppBarLayout layout) {
            this.layout = layout;
        }

        final AppBarLayout layout;
    }
}
