/*
 * Shows a fixed array of images as ViewPager pages; a subclass decides how each element fills the
 * page's ImageView through setImage. Returning POSITION_NONE makes the pager rebuild every page on
 * notifyDataSetChanged.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import org.garrotec.api.R;

public abstract class ImagePagerAdapter<Image> extends PagerAdapter {
    private Image[] images;

    public ImagePagerAdapter(Image[] images) {
        this.images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(2131558572, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.icon_pager);
        setImage(imageView, images[position]);

        // PagerAdapter requires instantiateItem to add the page itself; the returned view is the
        // key isViewFromObject compares against.
        container.addView(view);
        return view;
    }

    protected abstract void setImage(ImageView imageView, Image image);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
