/*
 * Callbacks through which tag rows report a renamed tag or a new one.
 */
package com.torbeno.android.hotshop.ui.adapter;

import com.torbeno.android.hotshop.domain.vo.TagVO;

public interface TagListener {
    public void updateTag(TagVO item, String name);
    public void addTag(String name);
}
