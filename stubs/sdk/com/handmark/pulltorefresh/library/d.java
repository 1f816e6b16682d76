// Stand-in for the pull-to-refresh library: the refresh listener a list calls when the user pulls it down.
package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Refresh listener: a() runs when the user has pulled the list down far enough and let go.
 */
public interface d<V extends View> {
    void a();
}
