// Stand-in for Twitter Kit's TwitterLoginButton: the app only locks on this class.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TwitterLoginButton extends Button {
    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
