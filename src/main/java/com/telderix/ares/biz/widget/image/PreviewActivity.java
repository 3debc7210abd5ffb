/*
 * Shows a swipeable, zoomable gallery of image URLs passed in an Intent, starting on the one named
 * as current. onCreate must run initImages before setViewPager, because the pager adapter and the
 * start position read the PhotoView list and currentIndex that initImages fills.
 */
package com.telderix.ares.biz.widget.image;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telderix.ares.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PreviewActivity extends AppCompatActivity {


    public static final String INTENT_IMAGES = "image_intent";
    public static final String CURRENT_IMAGE = "current_image";
    private ArrayList<PhotoView> mImageViews = new ArrayList<>();
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        initImages();
        setViewPager();
    }

    private void initImages() {
        String images[] = getIntent().getStringArrayExtra(INTENT_IMAGES);
        String current = getIntent().getStringExtra(CURRENT_IMAGE);

        // With no images but a non-empty current, the gallery becomes that single URL; with
        // neither, the activity finishes, though onCreate still goes on to set up an empty pager.
        if (null == images || images.length == 0) {
            if (TextUtils.isEmpty(current)) {
                finish();
                return;
            } else {
                images = new String[]{
                        current
                };
            }
        }

        int i = 0;
        for (String imageUrl : images) {
            PhotoView photoView = new PhotoView(this);
            // Each URL gets its own PhotoView loaded by Glide, first as a thumbnail at one tenth
            // size, showing the placeholder until the image arrives.
            Glide.with(getApplicationContext())
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .dontAnimate()
                    .placeholder(R.drawable.dialog_style_xml_icon)
                    .thumbnail(0.1f)
                    .into(photoView);
            mImageViews.add(photoView);

            // Later matches overwrite earlier ones, so for [a, b, a] with current a the pager
            // opens at index 2; if current matches nothing it opens at 0.
            if (!TextUtils.isEmpty(current) && imageUrl.equals(current)) {
                currentIndex = i;
            }
            i++;
        }

    }

    private void setViewPager() {
        PhotoViewPager viewPager = (PhotoViewPager) findViewById(R.id.viewPager);
        // The adapter hands out the prebuilt PhotoViews by position, adding and removing the same
        // instances, so isViewFromObject can compare by identity.
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return mImageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mImageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mImageViews.get(position));
                return mImageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        viewPager.setCurrentItem(currentIndex, false);
    }
}
