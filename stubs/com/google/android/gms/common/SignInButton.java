// Stand-in for Play services' Google sign-in button: a plain button with a word on it.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain Button labelled Sign in, unlike Play services' styled Google button.
        setText("Sign in");
    }
}
