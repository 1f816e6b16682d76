package com.torbeno.android.hotshop.ui.adapter;

import com.torbeno.android.hotshop.domain.vo.CategoryVO;

/**
 * What the category rows of the category screen ask for: adding (from CategoryListener), renaming
 * and deleting a category. The name is already trimmed and never empty.
 */
public interface CategoryActionListener extends CategoryListener {
    public void updateCategory(CategoryVO category, String name);
    /**
     * Both category adapters call this only after a second tap: the confirm text, or the delete
     * button in the open menu.
     */
    public void deleteCategory(CategoryVO category);
}
