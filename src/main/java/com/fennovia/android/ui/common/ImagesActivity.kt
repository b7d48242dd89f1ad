/*
 * Shows a list of image URLs as a swipeable, zoomable full-screen gallery. The start helper puts
 * the URLs and the first page into the Intent. onCreate reads them back into urls, builds the
 * pager adapter from that list and moves both the pager and the dot indicator to the requested
 * page. Each page is inflated once and rebound with the URL at its position, and tapping an image
 * closes the screen.
 */
package com.fennovia.android.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import dream.base.widget.adapter.ListPagerAdapter
import com.fennovia.android.R
import dream.base.widget.IndicatorView
import me.panpf.sketch.SketchImageView

class ImagesActivity : BaseActivity() {

    companion object {
        /**
         * Launches only when index is a valid position in urls. For example, with 3 URLs an index
         * of 3 or -1 does nothing, so the pager never starts past either end.
         */
        fun start(context: Context, urls: ArrayList<String>, index: Int) {
            if (index in urls.indices) {
                context.startActivity(Intent(context, ImagesActivity::class.java)
                        .putStringArrayListExtra("urls", urls)
                        .putExtra("index", index))
            }
        }
    }

    var urls: ArrayList<String>? = null

    var inflater: LayoutInflater? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_images)


        // Kept in a field because createItemView dereferences it with !!, so pages can only be
        // created after this assignment.
        inflater = layoutInflater
        urls = intent.getStringArrayListExtra("urls")

        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = ImagePagerAdapter()
        val index = intent.getIntExtra("index", 0)
        // Page 0 is the pager's default, so only a non-zero index is applied. The indicator below
        // gets the same offset so the dots match the page shown.
        if (index != 0) viewPager.currentItem = index

        val indicatorView = findViewById<IndicatorView>(R.id.indicator_view)
        indicatorView.setDotDrawables(R.drawable.shape_corner100_gray, R.drawable.shape_corner100_blue, 5)
        indicatorView.setDotSize(9, 2)
        indicatorView.bindViewPager(viewPager)
        // With one image or none there is nothing to swipe, so the dots are hidden but still take
        // up their space.
        indicatorView.visibility = if (urls!!.size <= 1) View.INVISIBLE else View.VISIBLE
        if (index != 0) indicatorView.setScrollProgress(index, 0f)
    }

    /**
     * Reads the activity's urls and inflater directly, so it shows whatever list onCreate stored.
     */
    internal inner class ImagePagerAdapter : ListPagerAdapter<View>() {
        override fun getCount(): Int {
            return urls?.size ?: 0
        }

        override fun createItemView(): View {
            val view = inflater!!.inflate(R.layout.item_images, null)
            if (view is SketchImageView) {
                view.setZoomEnabled(true)
                // Zoom starts and ends over 300 ms, easing in and out, and the image fits inside
                // the page.
                view.zoomer?.zoomDuration = 300
                view.zoomer?.zoomInterpolator = AccelerateDecelerateInterpolator()
                view.zoomer?.scaleType = ImageView.ScaleType.FIT_CENTER
                // A tap on the image ends the activity.
                view.setOnClickListener { finish() }
            }
            return view
        }

        override fun bindItemView(view: View, position: Int) {
            if (view is SketchImageView) view.displayImage(urls!![position])
        }
    }
}
