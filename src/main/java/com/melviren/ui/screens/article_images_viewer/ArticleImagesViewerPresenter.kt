/*
 * Presenter for the article image gallery. It reads the images, article URL and title from the
 * repository and drives the view. When there is more than one image, the pager has a wrap-around
 * copy at each end, so every raw pager position is mapped back to an image index before captions
 * and counters are built. start removes the move buttons when there are fewer than two images and
 * then shows the gallery.
 */
package com.melviren.ui.screens.article_images_viewer

import com.melviren.data.entities.ArticleImage
import com.melviren.data.entities.firstpage.Article

class ArticleImagesViewerPresenter(
    val view: ArticleImagesViewerContract.View,
    val repository: ArticleImagesViewerContract.Repository
): ArticleImagesViewerContract.Presenter
{
    override fun moreThanOneImage(): Boolean = getArticleImages().size > 1

    override fun start()
    {
        if (!moreThanOneImage())
            view.removeMoveButtons()

        view.showGallery()
    }

    override fun getArticleImages(): ArrayList<ArticleImage> = repository.getArticleImages()

    override fun onCloseButtonClicked() = view.closeView()

    // Reapplies the saved visibility of the controls, passing false where onImageClicked passes
    // true.
    override fun onScreenRestore(areRestoredControlsVisible: Boolean)
    {
        if (areRestoredControlsVisible) view.showControlViews(false)
        else view.hideControlViews(false)
    }

    override fun onShareImageButtonClicked(currentItemIndex: Int)
    {
        val articleToShare = Article()
        articleToShare.urlForShare = repository.getArticleUrl()
        articleToShare.title = repository.getArticleTitle()

        // An empty title sends the article to shareGlitch instead of shareArticle.
        if (articleToShare.title.isEmpty()) view.shareGlitch(articleToShare)
        else view.shareArticle(articleToShare)
    }

    override fun onImageClicked()
    {
        if (view.areControlsVisible()) view.hideControlViews(true)
        else view.showControlViews(true)
    }

    // Left adds one to the pager index and right subtracts one.
    override fun onMoveLeftButtonClicked(currentItemIndex: Int) = view.selectViewPagerItem(currentItemIndex + 1, true)

    override fun onMoveRightButtonClicked(currentItemIndex: Int) = view.selectViewPagerItem(currentItemIndex - 1, true)

    // Receives a raw pager position, and both helpers translate it, so the title and the counter
    // always describe the same image.
    override fun onPageSelected(selectedItemIndex: Int)
    {
        view.setImageTitle(getImageTitle(selectedItemIndex))
        view.setFormattedImageNumber(getFormattedImageNumber(selectedItemIndex))
    }

    override fun getImageTitle(selectedItemIndex: Int): String
    {
        val translatedIndex = translateIndexForRepository(selectedItemIndex)
        // getOrNull turns an out-of-range index into an empty caption, e.g. an empty list
        // translates position 0 to -1.
        return repository.getArticleImages().getOrNull(translatedIndex)?.caption ?: ""
    }

    override fun getFormattedImageNumber(selectedItemIndex: Int): String
    {
        val translatedIndex = translateIndexForRepository(selectedItemIndex)
        // With 3 images, pager position 0 gives "3 / 3", position 2 gives "2 / 3" and position 4
        // gives "1 / 3".
        return "${translatedIndex + 1} / ${repository.getArticleImages().size}"
    }

    // Pager positions 0 and size + 1 are wrap-around copies of the last and first images
    private fun translateIndexForRepository(selectedItemIndex: Int) =
        if (selectedItemIndex == 0) getArticleImages().size - 1
        else if (selectedItemIndex == getArticleImages().size + 1) 0
        else selectedItemIndex - 1
}
