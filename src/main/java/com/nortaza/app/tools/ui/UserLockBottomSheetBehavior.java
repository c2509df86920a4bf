/*
 * Bottom sheet behavior that can be locked against user gestures. While locked is true, touch
 * interception and touch handling return false, a nested pre-fling returns false, and nested
 * pre-scrolls are dropped, each without calling the base behavior. When unlocked, every call goes
 * to BottomSheetBehavior unchanged.
 */
package com.nortaza.app.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class UserLockBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * False by default, so the sheet starts out responding to the user.
     */
    private boolean locked;

    public UserLockBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read afresh on every touch and nested-scroll callback, so a change applies from the next
     * event on.
     */
    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(event, "event");
        // The && short-circuits, so while locked the base behavior never sees the event; the same
        // pattern guards onNestedPreFling and onTouchEvent.
        return !locked && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(target, "target");
        return !locked && super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {
        // While locked, scrolls from a nested scrolling child do not move the sheet.
        if (!locked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(event, "event");
        return !locked && super.onTouchEvent(parent, child, event);
    }
}
