/*
 * Builds a banner view from an inflated layout that shows zero, one or many images, each opening
 * WapActivity when clicked. With no images a placeholder is shown. With one image a single
 * ImageView is shown. With several, a ViewPager with a virtually endless count cycles through
 * them, a row of dots tracks the current image, and AutoPlayRunnable advances one page every 3000
 * ms. dataChange handles every new set of lists: it calls viewpagerInvalidate when the pager
 * already has an adapter and there are several images, and init otherwise. pic_url, wap_url and
 * title are all read at the same index.
 */
package com.mitenor.employee.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.employee.R;
import com.mitenor.employee.ui.activity.home.WapActivity;
import com.mitenor.employee.utils.ImageUtils;
import com.mitenor.employee.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagers implements ViewPager.OnPageChangeListener {
    private List<String> pic_url;
    private List<String> wap_url;
    private ViewPager viewPager;
    private DisplayImageOptions options;
    private Context activity;
    private View view;
    private int newPositon;
    /**
     * The index within pic_url of the enabled dot. onPageSelected moves the enabled state from
     * this index to the new one.
     */
    private int preEnablePositon = 0;
    private AutoPlayRunnable mAutoPlayRunnable = new AutoPlayRunnable();

    /**
     * The click handler for the single-image case. It is created once, in the first init call, and
     * opens the first wap_url and title.
     */
    private View.OnClickListener im_callback;
    private List<String> title;
    private View viewpager_layout;
    private ImageView viewpager_im;
    private LinearLayout linearLayout;

    /**
     * 适配fragment滚动图
     *
     * @param ac      context
     * @param url     图片地址
     * @param wap_url wap地址
     * @param title   title
     */
    public ViewPagers(Context ac, List<String> url, List<String> wap_url, List<String> title) {
        view = View.inflate(ac, R.layout.viewpager_lg, null);
        viewpager_layout = view.findViewById(R.id.viewpager_layout);
        viewpager_im = (ImageView) view.findViewById(R.id.viewpager_im);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        linearLayout = (LinearLayout) view.findViewById(R.id.home_point_group);
        activity = ac;
        pic_url = url;
        this.wap_url = wap_url;
        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.ic_no_net_default).showImageForEmptyUri(R.mipmap.ic_no_net_default)
                .cacheInMemory(true).cacheOnDisc(true).build();
        // title is set only through dataChange. With no adapter yet, this call always goes to
        // init.
        dataChange(url, wap_url, title);

    }

    public void refreshView(List<String> pic_url, List<String> wap_url, List<String> title) {
        dataChange(pic_url, wap_url, title);

    }

    public View getView() {
        return view;
    }

    public void init() {
        if (im_callback == null)
            im_callback = new View.OnClickListener() {
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, WapActivity.class).putExtra("url", wap_url.get(0))
                            .putExtra("title", title.get(0)));
                }
            };

        // With a null or empty list, auto-play stops, the placeholder image is shown with no click
        // handling, and the pager is hidden.
        if(pic_url == null || pic_url.size() == 0){
            mAutoPlayRunnable.stop();
            viewpager_im.setVisibility(View.VISIBLE);
            viewpager_im.setClickable(false);
            viewpager_im.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_no_net_default));
            viewpager_layout.setVisibility(View.GONE);
        }else if (pic_url != null && pic_url.size() == 1) {
                // With one image there is no paging, so auto-play stops and the image itself
                // carries im_callback.
                mAutoPlayRunnable.stop();
                viewpager_layout.setVisibility(View.GONE);
                viewpager_im.setVisibility(View.VISIBLE);
                viewpager_im.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(
                        ImageUtils.getRealPic(pic_url.get(0)),
                        viewpager_im,
                        new DisplayImageOptions.Builder().showStubImage(R.mipmap.ic_no_net_default)
                                .showImageForEmptyUri(R.mipmap.ic_no_net_default)
                                .cacheInMemory(true).cacheOnDisc(true).build());
                viewpager_im.setClickable(true);
                viewpager_im.setOnClickListener(im_callback);

        } else {
            viewpager_im.setVisibility(View.GONE);
                viewpager_layout.setVisibility(View.VISIBLE);

                // Adds one disabled 5 dp dot with a 5 dp left margin per image, then enables the
                // first dot.
                for (int i = 0; i < pic_url.size(); i++) {
                    View view = new View(activity);
                    view.setBackgroundResource(R.drawable.viewpager_point);
                    LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
                            UIUtils.dip2px(5), UIUtils.dip2px(5));
                    pointParams.leftMargin = UIUtils.dip2px(5);
                    view.setEnabled(false);
                    view.setLayoutParams(pointParams);
                    linearLayout.addView(view);
                }
                linearLayout.getChildAt(0).setEnabled(true);
                mAutoPlayRunnable.start();
                viewPager.setAdapter(new MyAdapter());
                viewPager.setOnPageChangeListener(this);
                // 从中间开始，可以向两边无限滑动
                int index = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2)
                        % pic_url.size();
                // The start is the largest multiple of the image count not above
                // Integer.MAX_VALUE/2, so it maps to image 0. With 3 images, 1073741823 % 3 = 0,
                // so the start is 1073741823. With 4 images the remainder is 3, so the start is
                // 1073741820. Starting mid-range lets the user swipe backwards a long way.
                viewPager.setCurrentItem(index);
        }
    }

    private void viewpagerInvalidate() {
        // Old dots are removed first, so the dot count matches the new list.
        linearLayout.removeAllViews();
        mAutoPlayRunnable.stop();
        viewpager_im.setVisibility(View.GONE);
        viewpager_layout.setVisibility(View.VISIBLE);
        // With no adapter yet, init builds the pager, dots and timer from scratch.
        if (viewPager.getAdapter() == null) {
            init();
        } else {
            for (int i = 0; i < pic_url.size(); i++) {
                View view = new View(activity);
                view.setBackgroundResource(R.drawable.viewpager_point);
                LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
                        UIUtils.dip2px(5), UIUtils.dip2px(5));
                pointParams.leftMargin = UIUtils.dip2px(5);
                view.setEnabled(false);
                view.setLayoutParams(pointParams);
                linearLayout.addView(view);
            }
            // getItemPosition returns POSITION_NONE, so every page is recreated from the new list.
            viewPager.getAdapter().notifyDataSetChanged();

            // Keeps the previous dot while it is still in range. Example: going from 5 images with
            // dot 4 enabled to 3 images resets to dot 0.
            if (preEnablePositon >= pic_url.size()) {
                preEnablePositon = 0;
                linearLayout.getChildAt(0).setEnabled(true);
            } else {
                linearLayout.getChildAt(preEnablePositon).setEnabled(true);
            }

            // stop above cleared the flag, so this start schedules the timer again.
            mAutoPlayRunnable.start();

        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is virtual. Example: position 1073741825 with 3 images gives 1073741825 % 3
        // = 2, so dot 2 is enabled. The dots are touched only when there are at least two images.
        newPositon = position % pic_url.size();
        if (pic_url.size() > 1) {

            linearLayout.getChildAt(preEnablePositon).setEnabled(false);
            linearLayout.getChildAt(newPositon).setEnabled(true);
        }
        preEnablePositon = newPositon;

    }

    /**
     * 数据变化后的修改
     */
    public void dataChange(List<String> url, List<String> wap_url, List<String> title) {
        pic_url = null;
        pic_url = url;
        this.wap_url = null;
        this.wap_url = wap_url;
        this.title = null;
        this.title = title;
        // viewpagerInvalidate is used only when there are at least two images and an adapter
        // already exists. Every other case, including a switch to zero or one image, goes through
        // init.
        if (pic_url != null && pic_url.size() > 1
                && viewPager.getAdapter() != null) {
            viewpagerInvalidate();
        } else {
            init();
        }
    }
    /**
     * Lets the host resume or pause auto-play. Calling start while it is already running does
     * nothing.
     */
    public void setStart(){
        mAutoPlayRunnable.start();
    }
    public void setStop(){
        mAutoPlayRunnable.stop();
    }

    /**
     * Supplies pages for the multi-image pager. A count of Integer.MAX_VALUE gives the endless
     * carousel, and each position maps to image position % size. Views removed in destroyItem are
     * kept in mViewCache and reused by later instantiateItem calls.
     */
    class MyAdapter extends PagerAdapter {

        List<ImageView> mViewCache = new ArrayList<>();

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt on notifyDataSetChanged, so a new list shows its own images.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null)
                if (object instanceof ImageView) {
                    ImageView imageView = (ImageView) object;
                    container.removeView(imageView);
                    mViewCache.add(imageView);
                }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image;

            if (mViewCache.size() > 0) {
                // A recycled view keeps its old image until displayImage replaces it. Its click
                // listener is reassigned below.
                image = mViewCache.remove(0);
            } else {
                image = new ImageView(UIUtils.getContext());

            }

            final int index = position % pic_url.size();
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageLoader.getInstance().displayImage(pic_url.get(index), image,
                    options);

            // index is captured per page, so a click opens the wap_url and title for that same
            // image.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity,
                            WapActivity.class).putExtra("url", wap_url.get(index))
                            .putExtra("title", title.get(index)));
                }
            });
            if(pic_url.size()>1){
                // Touching a page pauses auto-play, and lifting or cancelling the touch resumes
                // it. Returning false leaves the event to the ViewPager and the click listener.
                image.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            mAutoPlayRunnable.stop();
                        }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                            mAutoPlayRunnable.start();
                        }
                        return false;
                    }
                });
            }

            container.addView(image, 0);
            return image;

        }
    }

    /**
     * 轮播控制器
     */
    private class AutoPlayRunnable implements Runnable {

        /**
         * The delay in milliseconds between automatic page advances.
         */
        private int AUTO_PLAY_INTERVAL = 3000;
        /**
         * Makes start and stop take effect only on a state change, so repeated start calls do not
         * schedule the runnable again. run reschedules itself only while this flag is true.
         */
        private boolean mShouldAutoPlay = false;

        public AutoPlayRunnable() {
        }

        // 轮播开始
        public void start() {
            if (!mShouldAutoPlay) {
                mShouldAutoPlay = true;
                UIUtils.removeCallbacks(this);
                UIUtils.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }

        // 轮播结束
        public void stop() {
            if (mShouldAutoPlay) {
                UIUtils.removeCallbacks(this);
                mShouldAutoPlay = false;
            }
        }

        public void run() {
            if (mShouldAutoPlay) {
                UIUtils.removeCallbacks(this);
                // Advances one virtual page, which the adapter maps back to position % size. The
                // next run is then scheduled after the same interval.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                UIUtils.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }

    }
}
