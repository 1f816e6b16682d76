/*
 * Stores and removes a product's fragments together with their images, using two DAOs taken from
 * DaoFactory. saveFragment links each image to its fragment and writes the images before the
 * fragment row. deleteByProductId loads the stored fragments, deletes each one's images, and then
 * deletes the fragments. Any SQLException is printed and swallowed, so callers such as
 * ProductService cannot tell that a write failed.
 */
package com.torbeno.android.hotshop.service;

import android.content.Context;

import com.torbeno.android.hotshop.db.DaoFactory;
import com.torbeno.android.hotshop.db.dao.FragmentImageDao;
import com.torbeno.android.hotshop.db.dao.ProductFragmentDao;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;

import java.sql.SQLException;
import java.util.List;

/**
 * Fragment 逻辑
 */

public final class FragmentService extends BaseService<OuerFragment> {

	private final ProductFragmentDao productFragmentDao;

	private final FragmentImageDao fragmentImageDao;

	public FragmentService(final Context context) {
		this.productFragmentDao = DaoFactory.getInstance(context).getProductFragmentDao();
		this.fragmentImageDao = DaoFactory.getInstance(context).getFragmentImageDao();
	}

	public final void deleteByProductId(int productId) {
		try {
			// Loads the stored fragments first, because their images must be found through them
			// before the fragment rows are gone.
			List<OuerFragment> fragments = this.productFragmentDao.queryForEq("product_id", productId);

			if (fragments != null) {
				for (OuerFragment fragment : fragments) {
					// Deletion walks getLocalImgs of the loaded fragments, whereas saveFragment
					// walks getImgs.
					for (OuerFragmentImageVO fimg : fragment.getLocalImgs()) {
						this.fragmentImageDao.delete(fimg);
					}
				}
			}

			// Runs even when no fragments matched, in which case there is nothing to delete.
			this.productFragmentDao.deleteByProductId(productId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public final void saveFragment(OuerFragment fragment) {
		try {

			if (fragment.getImgs() != null) {
				for (OuerFragmentImageVO img : fragment.getImgs()) {

					// Each image is pointed at its fragment before the write, so the stored image
					// row references that fragment.
					img.setFragment(fragment);

					this.fragmentImageDao.createOrUpdate(img);
				}
			}

			// The fragment row itself is written last, and is skipped if an image write throws.
			this.productFragmentDao.createOrUpdate(fragment);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
