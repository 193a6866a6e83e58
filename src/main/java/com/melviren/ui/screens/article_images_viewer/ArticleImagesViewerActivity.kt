/*
 * Full-screen viewer for an article's images. It reads the images, article URL and title from the
 * launching intent and hands them to a presenter through a repository, and it shows the images in
 * the looping pager. Every button click and page change goes to the presenter, along with the
 * pager's current item. The presenter then drives the screen back through the View methods:
 * selecting pages, setting the caption and counter, sharing, closing, and showing or hiding the
 * controls. Control visibility survives recreation through the saved instance state.
 */
package com.melviren.ui.screens.article_images_viewer

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melviren.data.entities.ArticleImage
import com.melviren.data.entities.firstpage.Article
import com.melviren.ui.custom.WorkaroundCustomViewPager
import com.melviren.utils.ShareHelper
import com.melviren.utils.Utils
import com.syterio.one.R
import androidx.viewpager.widget.ViewPager

class ArticleImagesViewerActivity : Activity(), ArticleImagesViewerContract.View {
    companion object {
        /**
         * Fade length in milliseconds, used by the button fades and by the bottom panel's slide.
         */
        const val ANIMATION_DURATION = 500L
        /**
         * Intent extra keys; the launcher must use these exact strings for initializePresenter and
         * showGallery to find the values.
         */
        internal const val ARTICLE_IMAGES = "Article images"
        internal const val ARTICLE_URL = "Article URL"
        internal const val CLICKED_IMAGE_INDEX = "Clicked image index"
        internal const val ARTICLE_TITLE = "Article title"
        const val ARE_CONTROLS_SHOWN = "Are controls shown"
    }

    /**
     * A single animation instance is started on every control button, so the buttons fade
     * together.
     */
    private val fadeInAnimation = AlphaAnimation(0f, 1f).apply {
        interpolator = DecelerateInterpolator()
        duration = ANIMATION_DURATION
    }

    private val fadeOutAnimation = AlphaAnimation(1f, 0f).apply {
        interpolator = DecelerateInterpolator()
        duration = ANIMATION_DURATION
    }

    /**
     * Buttons that are shown, hidden and checked as a group; the bottom panel is handled
     * separately and is not in this list.
     */
    private lateinit var imageViewerControls: ArrayList<ImageButton>
    private lateinit var presenter: ArticleImagesViewerContract.Presenter

    /**
     * The presenter must exist before initializeViews, because the pager adapter and the click
     * listeners use it. start runs last, so the views it drives are already in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_images_viewer)
        initializePresenter()
        initializeViews()
        presenter.start()
    }

    private fun initializePresenter() {
        // Missing extras fall back to an empty list and empty strings.
        val images = intent.getParcelableArrayListExtra<ArticleImage>(ARTICLE_IMAGES) ?: arrayListOf()
        val articleUrl = intent.getStringExtra(ARTICLE_URL) ?: ""
        val articleTitle = intent.getStringExtra(ARTICLE_TITLE) ?: ""

        presenter = ArticleImagesViewerPresenter(this, ArticleImagesViewerRepository(
            images,
            articleUrl,
            articleTitle
        ))

    }

    private fun initializeViews() {
        findViewById<WorkaroundCustomViewPager>(R.id.viewPager).adapter = ViewPagerAdapter(presenter)
        imageViewerControls = arrayListOf(
            findViewById(R.id.close),
            findViewById(R.id.shareArticle),
            findViewById(R.id.moveRight),
            findViewById(R.id.moveLeft)
        )
        setListeners()
    }

    private fun setListeners() {
        findViewById<ImageButton>(R.id.close).setOnClickListener {
            presenter.onCloseButtonClicked()
        }
        findViewById<ImageButton>(R.id.shareArticle).setOnClickListener {
            presenter.onShareImageButtonClicked(findViewById<WorkaroundCustomViewPager>(R.id.viewPager).currentItem)
        }
        findViewById<ImageButton>(R.id.moveLeft).setOnClickListener {
            presenter.onMoveLeftButtonClicked(findViewById<WorkaroundCustomViewPager>(R.id.viewPager).currentItem)
        }
        findViewById<ImageButton>(R.id.moveRight).setOnClickListener {
            presenter.onMoveRightButtonClicked(findViewById<WorkaroundCustomViewPager>(R.id.viewPager).currentItem)
        }
        findViewById<WorkaroundCustomViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                presenter.onPageSelected(position)
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(ARE_CONTROLS_SHOWN, areControlsVisible())
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // onRestoreInstanceState runs after onCreate, so the presenter is already set when it
        // receives the saved visibility.
        presenter.onScreenRestore(savedInstanceState.getBoolean(ARE_CONTROLS_SHOWN))
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * True only when every button still in the list is VISIBLE; once the move buttons are removed,
     * only close and share count.
     */
    override fun areControlsVisible() = !imageViewerControls.any { button -> button.visibility != View.VISIBLE }

    override fun showGallery() {
        // With several images, the pager item is the clicked index plus one, so clicked index 2
        // selects item 3; with a single image, item 0 is used.
        findViewById<WorkaroundCustomViewPager>(R.id.viewPager).setCurrentItem(
            if (presenter.moreThanOneImage()) {
                intent.getIntExtra(CLICKED_IMAGE_INDEX, 0) + 1
            } else {
                0
            }
        )
        // Reports the starting page directly, because ViewPager fires onPageSelected only when the
        // item changes; starting on item 0 would otherwise leave the title and counter unset.
        presenter.onPageSelected(findViewById<WorkaroundCustomViewPager>(R.id.viewPager).currentItem)
    }

    override fun closeView() {
        finish()
    }

    override fun selectViewPagerItem(index: Int, smoothScroll: Boolean) {
        findViewById<WorkaroundCustomViewPager>(R.id.viewPager).setCurrentItem(index, smoothScroll)
    }

    override fun shareArticle(article: Article) {
        ShareHelper.share(this, Utils.mapArticleToArticleShareData(article))
    }

    override fun shareGlitch(glitch: Article) {
        ShareHelper.shareSimpleGlitch(this, Utils.mapArticleToArticleShareData(glitch))
    }

    /**
     * The title is parsed as HTML; API 24 and above take a mode flag, while older versions only
     * have the one-argument form.
     */
    override fun setImageTitle(title: String) {
        findViewById<TextView>(R.id.imageTitle).text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(title)
            }
    }

    override fun setFormattedImageNumber(formattedNumber: String) {
        findViewById<TextView>(R.id.formattedImageNumber).text = formattedNumber
    }

    override fun showControlViews(shouldAnimate: Boolean) {
        imageViewerControls.forEach { button ->
            button.visibility = View.VISIBLE
            if (shouldAnimate) {
                button.startAnimation(fadeInAnimation)
            }
        }

        if (shouldAnimate) {
            // The panel is made VISIBLE as it starts sliding back to its resting position.
            findViewById<ConstraintLayout>(R.id.bottomPanel).animate()
                .setDuration(ANIMATION_DURATION)
                .translationY(0f)
                .withStartAction { findViewById<ConstraintLayout>(R.id.bottomPanel).visibility = View.VISIBLE }
                .start()
        } else {
            findViewById<ConstraintLayout>(R.id.bottomPanel).visibility = View.VISIBLE
        }
    }

    override fun hideControlViews(shouldAnimate: Boolean) {
        imageViewerControls.forEach { button ->
            if (shouldAnimate) {
                button.startAnimation(fadeOutAnimation)
            }
            button.visibility = View.GONE
        }

        if (shouldAnimate) {
            // The panel slides down by its own height and turns GONE only when the slide ends;
            // without animation it is hidden at once.
            findViewById<ConstraintLayout>(R.id.bottomPanel).animate()
                .setDuration(ANIMATION_DURATION)
                .translationY(findViewById<ConstraintLayout>(R.id.bottomPanel).height.toFloat())
                .withEndAction { findViewById<ConstraintLayout>(R.id.bottomPanel).visibility = View.GONE }
                .start()
        } else {
            findViewById<ConstraintLayout>(R.id.bottomPanel).visibility = View.GONE
        }
    }

    /**
     * Hides both move buttons and drops them from the list, so later show calls do not bring them
     * back and areControlsVisible no longer checks them.
     */
    override fun removeMoveButtons() {
        val buttons = arrayListOf(
            findViewById<ImageButton>(R.id.moveLeft),
            findViewById<ImageButton>(R.id.moveRight)
        )
        buttons.forEach { button -> button.visibility = View.GONE}
        imageViewerControls.removeAll(buttons)
    }
}
