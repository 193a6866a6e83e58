/*
 * Keeps the gallery images, article URL and title given at construction and returns them
 * unchanged. getArticleImages hands out the same list instance that it holds.
 */
package com.melviren.ui.screens.article_images_viewer

import com.melviren.data.entities.ArticleImage

class ArticleImagesViewerRepository(
    private val articleImages: ArrayList<ArticleImage>,
    private val articleUrl: String,
    private val articleTitle: String
): ArticleImagesViewerContract.Repository
{
    override fun getArticleImages(): ArrayList<ArticleImage> = articleImages

    override fun getImagesCount(): Int = articleImages.size

    // Throws for any index outside 0 until getImagesCount().
    override fun getImageAt(index: Int): ArticleImage = articleImages[index]

    override fun getArticleUrl(): String = articleUrl

    override fun getArticleTitle(): String = articleTitle
}
