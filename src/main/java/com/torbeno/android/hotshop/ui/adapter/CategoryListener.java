/*
 * Receives category renames and new category names from CategoryAdapter's inline editor.
 */
package com.torbeno.android.hotshop.ui.adapter;

import com.torbeno.android.hotshop.domain.vo.CategoryVO;

public interface CategoryListener {
    public void saveCategory(CategoryVO category, String name);
    public void addCategory(String name);
}
