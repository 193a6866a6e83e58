/*
 * Defines the three parts of the image viewer. The Repository holds the images, article title and
 * URL, and the View is the screen that the presenter drives. The Presenter receives clicks and
 * page changes with pager indexes, and answers queries for titles, counters and whether there is
 * more than one image.
 */
package com.melviren.ui.screens.article_images_viewer

import com.melviren.data.entities.ArticleImage
import com.melviren.data.entities.firstpage.Article

interface ArticleImagesViewerContract {
    interface Repository {
        fun getImageAt(index: Int): ArticleImage
        fun getImagesCount(): Int
        fun getArticleTitle(): String
        fun getArticleUrl(): String
        fun getArticleImages(): ArrayList<ArticleImage>
    }

    interface View {
        fun showGallery()
        fun closeView()
        /**
         * smoothScroll defaults to false, so a caller that omits it jumps to the page without
         * animation.
         */
        fun selectViewPagerItem(index: Int, smoothScroll: Boolean = false)
        fun shareArticle(article: Article)
        fun areControlsVisible(): Boolean
        fun setImageTitle(title: String)
        fun setFormattedImageNumber(formattedNumber: String)
        fun showControlViews(shouldAnimate: Boolean)
        fun hideControlViews(shouldAnimate: Boolean)
        fun removeMoveButtons()
        fun shareGlitch(glitch: Article)
    }

    interface Presenter {
        fun getArticleImages(): ArrayList<ArticleImage>
        fun onImageClicked()
        fun onCloseButtonClicked()
        fun onPageSelected(selectedItemIndex: Int)
        fun onShareImageButtonClicked(currentItemIndex: Int)
        fun moreThanOneImage(): Boolean
        fun getImageTitle(selectedItemIndex: Int): String
        fun onMoveRightButtonClicked(currentItemIndex: Int)
        fun onMoveLeftButtonClicked(currentItemIndex: Int)
        fun getFormattedImageNumber(selectedItemIndex: Int):String
        fun onScreenRestore(areRestoredControlsVisible: Boolean)
        fun start()
    }
}
