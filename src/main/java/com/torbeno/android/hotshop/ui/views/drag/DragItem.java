/*
 * Holds one item's data object and an enabled flag that is true by default; a disabled item
 * neither starts a drag nor takes part in one.
 */
package com.torbeno.android.hotshop.ui.views.drag;

public final class DragItem {
    private Object data;
    private boolean enabled = true;

    public final void setData(Object paramObject) {
        this.data = paramObject;
    }

    public final void setEnabled(boolean paramBoolean) {
        this.enabled = paramBoolean;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final Object getData() {
        return this.data;
    }
}
