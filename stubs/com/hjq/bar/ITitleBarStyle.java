/*
 * Stand-in for the TitleBar UI library's style type (see TitleBar): the look a title bar takes.
 */
package com.hjq.bar;

import android.content.Context;

public interface ITitleBarStyle {

    int getBackgroundColor(Context context);

    int getTitleColor(Context context);
}
