/*
 * Builds a network-error screen entirely in code: a centered vertical column holding a 175dp
 * image, a title, a description and a retry button, on a light background. Its three images come
 * from assets through AssertImgLoader, which decodes each one on TaskExecutor and posts the bitmap
 * to the main handler. So imageView, normalBackground and pressedBackground are filled in some
 * time after construction, in no order enforced here. A touch listener swaps the button's
 * backgrounds, and callers supply the retry action through setOnRetryClickListener.
 */
package com.tencent.assistant.oem.superapp.js.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.utils.DensityUtils;
import com.tencent.assistant.utils.DisplayUtils;
import com.tencent.assistant.utils.HandlerUtils;
import com.tencent.assistant.utils.TaskExecutor;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.io.IOException;
import java.io.InputStream;

public class SDKErrorPage2 extends RelativeLayout {
    private ImageView imageView;
    private TextView titleText;
    private TextView descriptionText;
    private Button retryButton;
    /**
     * Loader bound to this view's context, used for all three asset loads.
     */
    private AssertImgLoader imageLoader;
    /**
     * Starts as the button's platform default background and is replaced once the normal
     * nine-patch loads; the touch listener reads whatever value it holds at release.
     */
    private Drawable normalBackground;
    /**
     * Stays null until the pressed nine-patch decodes with a valid chunk.
     */
    private Drawable pressedBackground;

    /**
     * All views are created and added before any load starts, so each callback finds its target
     * view already in place.
     */
    public SDKErrorPage2(Context context) {
        super(context);
        // Prints the AntiLazyLoad class only when both NotDoVerifyClasses.DO_VERIFY_CLASSES and
        // PatchConfig.enabled are true; the same guard recurs in several initializers in this
        // file.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }

        imageLoader = new AssertImgLoader(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setOrientation(LinearLayout.VERTICAL);

        imageView = new ImageView(context);
        // 175dp is converted to pixels, so the image box keeps the same physical size across
        // screen densities.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.toPixels(context, 175f), DensityUtils.toPixels(context, 175f));
        layout.addView(imageView, params);

        titleText = new TextView(context);
        titleText.setText("无法连接到网络");
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        titleText.setTextColor(0xFF273238);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.toPixels(context, 25f);
        layout.addView(titleText, params);

        descriptionText = new TextView(context);
        descriptionText.setText("请检查网络连接是否正常");
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        descriptionText.setTextColor(0xFF97A7B1);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.toPixels(context, 14f);
        layout.addView(descriptionText, params);

        retryButton = new Button(context);
        retryButton.setText("   点击重试   ");
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        retryButton.setTextColor(0xFF63A8EB);
        // Height is fixed at 36dp; width wraps the space-padded label.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(getContext(), 36f));
        params.gravity = Gravity.CENTER;
        params.topMargin = DensityUtils.toPixels(context, 14f);
        layout.addView(retryButton, params);
        // Kept so that release restores the platform default if the normal nine-patch never loads
        // or lacks a valid chunk.
        normalBackground = retryButton.getBackground();

        RelativeLayout.LayoutParams rparams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(layout, rparams);

        this.setBackgroundColor(0xFFF3F7F8);

        // Assets load on a background executor, and each callback applies its result on the UI
        // thread.
        imageLoader.loadImage("superapp/appwall/error_page_img.png", new AssertImgLoader.LoadCallback() {
            {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
                    System.out.print(AntiLazyLoad.class);
                }
            }

            @Override
            public void onLoaded(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        });

        imageLoader.loadImage("superapp/appwall/state_bg_normal.9.png", new AssertImgLoader.LoadCallback() {
            {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
                    System.out.print(AntiLazyLoad.class);
                }
            }

            @Override
            public void onLoaded(Bitmap bitmap) {
                // The background is replaced only when the decoded bitmap carries a valid
                // nine-patch chunk; otherwise the default stays, and new Rect() is passed as the
                // padding.
                if (bitmap != null) {
                    byte[] chunk = bitmap.getNinePatchChunk();
                    if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                        normalBackground = new NinePatchDrawable(getContext().getResources(), bitmap, chunk , new Rect(), null);
                        retryButton.setBackgroundDrawable(normalBackground);
                    }
                }
            }
        });
        imageLoader.loadImage("superapp/appwall/error_btn_pressed.9.png", new AssertImgLoader.LoadCallback() {
            {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
                    System.out.print(AntiLazyLoad.class);
                }
            }

            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    byte[] chunk = bitmap.getNinePatchChunk();
                    if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                        // Only stored here, not applied; the touch listener puts it on at
                        // ACTION_DOWN.
                        pressedBackground = new NinePatchDrawable(getContext().getResources(), bitmap, chunk , new Rect(), null);
                    }
                }
            }
        });

        // Swaps backgrounds by hand to give the pressed look. Until the pressed image has loaded,
        // the button has no background while pressed; release puts back the normal one.
        retryButton.setOnTouchListener(new OnTouchListener() {
            {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
                    System.out.print(AntiLazyLoad.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Other actions, such as ACTION_MOVE, leave the current background in place.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        retryButton.setBackgroundDrawable(pressedBackground);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        retryButton.setBackgroundDrawable(normalBackground);
                        break;
                }
                // Returning false leaves the event unconsumed, so the Button's own handling still
                // runs and the listener from setOnRetryClickListener fires on a tap.
                return false;
            }
        });
    }

    /**
     * 设置按钮点击事件
     */
    public final void setOnRetryClickListener(View.OnClickListener l) {
        // Replaces any earlier click listener; the touch listener is separate, so background
        // swapping keeps working.
        retryButton.setOnClickListener(l);
    }

    /**
     * 异步加载assets下的图片
     */
    public static class AssertImgLoader {
        private Context context;

        public AssertImgLoader(Context context) {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
                System.out.print(AntiLazyLoad.class);
            }
            this.context = context;
        }

        /**
         * Loads on TaskExecutor and calls back on the main thread; the callback is skipped when
         * decoding yields null or no callback was given.
         */
        public final void loadImage(final String filePath, final LoadCallback callback) {
            // Each call is a separate task, and no ordering between loads is enforced here.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = loadAsset(filePath);
                    if (bitmap != null && callback != null) {
                        // Posting to the main handler lets callbacks change views, which must
                        // happen on the UI thread.
                        HandlerUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoaded(bitmap);
                            }
                        });
                    }
                }
            });
        }

        /**
         * Returns null when the asset cannot be opened or BitmapFactory cannot decode it. The
         * bitmap is assigned before close, so if only close throws, the decoded bitmap is still
         * returned.
         */
        final Bitmap loadAsset(String name) {
            InputStream is = null;
            Bitmap bitmap = null;
            try {
                is = context.getAssets().open(name);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                // Reached when open or close throws; when open failed, is is still null.
                FileStorage.closeQuietly(is);
            }
            return bitmap;
        }

        // 图片加载回调
        public static interface LoadCallback {
            /**
             * Called on the main thread, and only with a non-null bitmap.
             */
            void onLoaded(Bitmap bitmap);
        }
    }
}
