/*
 * Supplies gallery pages to a ViewPager: each page inflates an image layout, loads the image URL
 * into a PhotoView with Glide and forwards taps to the presenter. With more than one image it adds
 * one extra page at each end, matching the presenter's index translation.
 */
package com.melviren.ui.screens.article_images_viewer

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.syterio.one.R

class ViewPagerAdapter(val presenter: ArticleImagesViewerContract.Presenter): PagerAdapter()
{
    override fun getCount(): Int
    {
        val count = presenter.getArticleImages().size

        // With 3 images there are 5 pages: page 0 shows image 2, pages 1–3 show images 0–2, and
        // page 4 shows image 0. Zero or one image gets no extra pages.
        return if (count > 1) count + 2 // +2 is for buffer
        else count
    }

    /**
     * Each page object is its inflated view, which instantiateItem returns.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any
    {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_article_image, container, false)
        // count is getCount(); with a single image, position 0 resolves to index 0.
        val targetPositionForPresenter = if (position == 0) presenter.getArticleImages().size - 1
        else if (position == count - 1) 0
        else position - 1
        Glide.with(container.context).load(Uri.parse(presenter.getArticleImages()[targetPositionForPresenter].url)).into(view.findViewById<PhotoView>(R.id.articleImage))
        val image = view.findViewById<PhotoView>(R.id.articleImage)
        image.setOnPhotoTapListener { _, _, _ -> presenter.onImageClicked() }
        // Mirrors every page horizontally.
        image.rotationY = 180f
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}
