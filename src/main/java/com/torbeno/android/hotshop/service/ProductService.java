/*
 * Manages local storage of products and their children (category, fragments, tags, SKUs, images)
 * through ORMLite DAOs. saveOrUpdate is the main entry point: it decides between inserting a new
 * product and updating an existing one, using the local _id (pid) and the server product_id.
 * Updates replace each child collection that is non-null by deleting the stored rows for that pid
 * and writing the new ones. The query methods return null or false on errors rather than throwing.
 * markSubmitted moves rows from task_status 100 to 300, and findPendingByUser then reads the 300
 * rows.
 */
package com.torbeno.android.hotshop.service;

import android.content.Context;

import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.db.DaoFactory;
import com.torbeno.android.hotshop.db.dao.ProductCategoryDao;
import com.torbeno.android.hotshop.db.dao.ProductDao;
import com.torbeno.android.hotshop.db.dao.ProductImageDao;
import com.torbeno.android.hotshop.db.dao.ProductSkuDao;
import com.torbeno.android.hotshop.db.dao.ProductTagDao;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.util.StringUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * ProductVO 逻辑
 */

public final class ProductService extends BaseService<ProductVO> {

	private final ProductDao productDao;

	private final ProductSkuDao productSkuDao;

	private final ProductImageDao productImageDao;

	private final ProductTagDao productTagDao;

	private final ProductCategoryDao productCategoryDao;

	private final FragmentService fragmentService;

	public ProductService(final Context context) {
		this.productDao = DaoFactory.getInstance(context).getProductDao();
		this.productSkuDao = DaoFactory.getInstance(context).getProductSkuDao();
		this.productImageDao = DaoFactory.getInstance(context).getProductImageDao();
		this.productTagDao = DaoFactory.getInstance(context).getProductTagDao();
		this.productCategoryDao = DaoFactory.getInstance(context).getProductCategoryDao();

		// Owns its own FragmentService so that fragment writes go through the same
		// image-then-fragment order.
		this.fragmentService = new FragmentService(context);
	}

	/**
	 * Returns false for ids of zero or below without querying. Any exception is also treated as
	 * not found.
	 */
	private boolean existsById(int id) {
		boolean exists = false;

		try {
			if (id > 0) {
				List<ProductVO> list = this.productDao.queryForEq("_id", id);
				if (list != null && list.size() > 0) {
					exists = true;
				}
			}
		} catch (Exception e) {
		}

		return exists;
	}

	/**
	 * Returns false for null input, zero inserted rows, or a SQLException. The category is
	 * written before the product row. Fragments, tags, SKUs and images are written only after
	 * create reports a row, so that they point at it. Fragment failures never affect the result
	 * because FragmentService swallows them.
	 */
	private boolean saveProduct(ProductVO product) {
		boolean result = true;

		if (super.isNotNull(product)) {
			try {

				if (product.getCategory() != null) {
					this.productCategoryDao.createOrUpdate(product.getCategory());
				}

				int saveProduct = this.productDao.create(product);
				if (saveProduct > 0) {

					if (product.getFragments() != null) {
						for (OuerFragment fragment : product.getFragments()) {
							fragment.setProduct(product);

							this.fragmentService.saveFragment(fragment);
						}
					}

					if (product.getTags() != null) {
						for (TagVO tag : product.getTags()) {
							tag.setProduct(product);

							this.productTagDao.createOrUpdate(tag);
						}
					}

					if (product.getSkus() != null) {
						for (ProductSkuVO sku : product.getSkus()) {
							sku.setProduct(product);

							this.productSkuDao.createOrUpdate(sku);
						}
					}

					if (product.getImgs() != null) {
						for (ProductImageVO img : product.getImgs()) {
							img.setProduct(product);

							this.productImageDao.createOrUpdate(img);
						}
					}

					if (product.getCategory() != null) {
						this.productCategoryDao.createOrUpdate(product.getCategory());
					}
				} else {
					result = false;
				}
			} catch (SQLException e) {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Returns false for null input, zero updated rows or a SQLException. For each child list, null
	 * leaves the stored rows untouched, while an empty list deletes them all and writes nothing
	 * back. Unlike saveProduct, the category is written only before the product row.
	 */
	private boolean updateProduct(ProductVO product) {
		boolean result = true;

		if (super.isNotNull(product)) {
			try {
				if (product.getCategory() != null) {
					this.productCategoryDao.createOrUpdate(product.getCategory());
				}

				int update = this.productDao.update(product);
				if (update > 0) {

					if (product.getFragments() != null) {
						// 更新Fragment
						this.fragmentService.deleteByProductId(product.getPid());

						for (OuerFragment fragment : product.getFragments()) {
							fragment.setProduct(product);

							this.fragmentService.saveFragment(fragment);
						}
					}

					if (product.getTags() != null) {
						// 更新标签
						this.productTagDao.deleteByProductId(product.getPid());

						for (TagVO tag : product.getTags()) {
							tag.setProduct(product);

							this.productTagDao.createOrUpdate(tag);
						}
					}

					if (product.getSkus() != null) {
						// 更新SKU
						this.productSkuDao.deleteByProductId(product.getPid());

						for (ProductSkuVO sku : product.getSkus()) {
							sku.setProduct(product);

							this.productSkuDao.createOrUpdate(sku);
						}
					}

					if (product.getImgs() != null) {
						// 更新图片
						this.productImageDao.deleteByProductId(product.getPid());

						for (ProductImageVO img : product.getImgs()) {
							img.setProduct(product);

							this.productImageDao.createOrUpdate(img);
						}
					}
				} else {
					result = false;
				}
			} catch (SQLException e) {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Returns false for an empty product id or on any exception. It only checks whether a row with
	 * that server product_id exists.
	 */
	private boolean hasProductId(String productId) {
		boolean exists = false;

		try {
			if (!StringUtils.isEmpty(productId)) {
				List<ProductVO> list = this.productDao.queryForEq("product_id", productId);
				if (list != null && list.size() > 0) {
					exists = true;
				}
			}
		} catch (Exception e) {
		}

		return exists;
	}

	/**
	 * Sets task_status to 300 on every row whose task_status is 100, and returns the number of
	 * rows changed; returns 0 if the update throws.
	 */
	public final int markSubmitted() {
		int result = 0;

		UpdateBuilder<ProductVO, Integer> b = this.productDao.updateBuilder();

		try {
			b.updateColumnValue("task_status", 300);

			Where<ProductVO, Integer> where = b.where();
			where.eq("task_status", 100);

			result = b.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	public final ProductVO findById(int id) {
		ProductVO result = null;

		// Runs the same _id query twice, once inside existsById and once here; an id of zero or
		// below returns null without any query.
		if (existsById(id)) {
			try {
				List<ProductVO> list = this.productDao.queryForEq("_id", id);
				if (list != null && list.size() > 0) {
					result = list.get(0);
				}
			} catch (Exception e) {
			}
		}

		return result;
	}

	public final ProductVO findByProductId(String productId) {
		ProductVO result = null;

		if (hasProductId(productId)) {
			try {
				List<ProductVO> list = this.productDao.queryForEq("product_id", productId);
				if (list != null && list.size() > 0) {
					result = list.get(0);
				}
			} catch (Exception e) {
			}
		}

		return result;
	}

	/**
	 * Matches rows with the given user and _status whose task_status is 100, 300 or 400. Returns
	 * null, not an empty list, when the query throws.
	 */
	public final List<ProductVO> findByUserAndStatus(String userId, String status) {
		List<ProductVO> result = null;

		QueryBuilder<ProductVO, Integer> b = this.productDao.queryBuilder();

		try {
			Where<ProductVO, Integer> where = b.where();
			where.eq("user_id", userId);
			where.and();
			where.eq("_status", status);
			where.and();
			where.in("task_status", 300, 400, 100);

			result = b.query();
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Returns false for null, for a write that reports no changed lines, or for a SQLException.
	 */
	public final boolean saveImage(ProductImageVO img) {
		boolean result = true;

		if (super.isNotNull(img)) {
			try {
				CreateOrUpdateStatus stat = this.productImageDao.createOrUpdate(img);

				if (stat.getNumLinesChanged() <= 0) {
					result = false;
				}
			} catch (SQLException e) {
				e.printStackTrace();

				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Returns false only for null input; otherwise it returns the result of saveProduct or
	 * updateProduct.
	 */
	public final boolean saveOrUpdate(ProductVO product) {
		boolean result = false;

		if (super.isNotNull(product)) {
			// With a positive pid, both branches call updateProduct keyed by that pid; the
			// product-id lookup only copies the stored server id back onto the product.
			if (product.getPid() > 0) {
				// 1. 本地id大于0，通过产品ID查询本地数据是否存在

				if (hasProductId(product.getId())) {
					// 2. 如果已经存在，则取本地记录的产品ID后更新

					ProductVO server = findByProductId(product.getId());
					if (server != null && !StringUtils.isEmpty(server.getId())) {
						product.setId(server.getId());
					}

					result = updateProduct(product);
				} else {
					// 3. 如果不存在，同样按本地id更新

					result = updateProduct(product);
				}
			} else {
				// 4. 本地id不大于0

				while (true) {
					// 5. 产品ID不为空时，去本地数据库查询该id是否存在
					if (!StringUtils.isEmpty(product.getId()) && hasProductId(product.getId())) {
						// 6. 本地如果存在，则取本地id后更新本地数据库

						ProductVO local = findByProductId(product.getId());
						// The pid is copied only when the stored row has a non-empty id; otherwise
						// updateProduct runs with pid still 0 or below.
						if (local != null && !StringUtils.isEmpty(local.getId())) {
							product.setPid(local.getPid());
						}

						result = updateProduct(product);

						break;
					}

					// 7. 本地如果不存在，则保存到本地数据库中

					result = saveProduct(product);
					break;
				}
			}

		}

		return result;
	}

	/**
	 * Returns the user's DRAFT products, newest first by _id descending, or null on a
	 * SQLException.
	 */
	public final List<ProductVO> findDrafts(String userId) {
		List<ProductVO> products = null;

		QueryBuilder<ProductVO, Integer> b = this.productDao.queryBuilder();

		try {
			Where<ProductVO, Integer> where = b.where();

			where.eq("_status", ProductStatus.DRAFT.toString());

			where.and().eq("user_id", userId);

			b.orderBy("_id", false);

			products = b.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return products;
	}

	public final boolean deleteProduct(ProductVO product) {
		boolean result = false;

		try {
			// Deletes only the product row through productDao; no child DAO is called here.
			int delete = this.productDao.delete(product);

			if (delete > 0) {
				result = true;
			}
		} catch (SQLException e) {
		}

		return result;
	}

	/**
	 * Returns the user's rows with task_status 300, the state markSubmitted writes, newest first;
	 * returns null on a SQLException.
	 */
	public final List<ProductVO> findPendingByUser(String userId) {
		List<ProductVO> products = null;

		QueryBuilder<ProductVO, Integer> b = this.productDao.queryBuilder();

		try {
			Where<ProductVO, Integer> where = b.where();

			where.eq("task_status", 300);

			where.and().eq("user_id", userId);

			b.orderBy("_id", false);

			products = b.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return products;
	}
}
