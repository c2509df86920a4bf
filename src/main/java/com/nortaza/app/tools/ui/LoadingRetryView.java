/*
 * Controls a loading area made of a progress bar and a retry section with a title and a button.
 * setLoading hides the progress bar and reveals the retry section only when given true. showRetry
 * sets the title and arms the button, whose click hides the retry section, shows progress and then
 * runs the callback.
 */
package com.nortaza.app.tools.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.nortaza.app.R;

public final class LoadingRetryView {
    private final ProgressBar progressBar;
    private final View retryLayout;
    private final Button retryButton;
    private final TextView retryTitleText;

    /**
     * Each view is found once by id; the Intrinsics checks throw if the layout lacks one, so the
     * error shows up at construction rather than on first use.
     */
    public LoadingRetryView(View loadingRetryLayout) {
        Intrinsics.checkParameterIsNotNull(loadingRetryLayout, "loadingRetryLayout");
        View findViewById = loadingRetryLayout.findViewById(R.id.loadingRetry_progress);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "loadingRetryLayout.findV…id.loadingRetry_progress)");
        this.progressBar = (ProgressBar) findViewById;
        findViewById = loadingRetryLayout.findViewById(R.id.loadingRetry_retryLayout);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "loadingRetryLayout.findV…loadingRetry_retryLayout)");
        this.retryLayout = findViewById;
        findViewById = loadingRetryLayout.findViewById(R.id.loadingRetry_retryButton);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "loadingRetryLayout.findV…loadingRetry_retryButton)");
        this.retryButton = (Button) findViewById;
        findViewById = loadingRetryLayout.findViewById(R.id.loadingRetry_retryTitleText);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "loadingRetryLayout.findV…dingRetry_retryTitleText)");
        this.retryTitleText = (TextView) findViewById;
    }

    private final void showRetryLayout() {
        this.retryLayout.setVisibility(View.VISIBLE);
    }

    public final void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Does not change visibility itself, so the retry section appears only through
     * setLoading(true); a second call replaces the earlier click listener and callback.
     */
    public final void showRetry(String title, final Function0<Unit> retryCallback) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(retryCallback, "retryCallback");
        this.retryTitleText.setText(title);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideRetry();
                showProgress();
                retryCallback.invoke();
            }
        });
    }

    /**
     * Bit 1 of mask defaults loading to false, which only hides the progress bar.
     */
    public static void setLoading$default(LoadingRetryView view, boolean loading, int mask, Object marker) {
        if ((mask & 1) != 0) {
            loading = false;
        }
        view.setLoading(loading);
    }

    public final void setLoading(boolean loading) {
        progressBar.setVisibility(View.GONE);
        // With false the retry section keeps whatever visibility it had.
        if (loading) {
            showRetryLayout();
        }
    }

    public final void hideRetry() {
        retryLayout.setVisibility(View.GONE);
    }
}
