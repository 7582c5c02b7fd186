/*
 * Base for adapters that load row images through a shared Glide RequestManager. Each loader first
 * sets a placeholder background on the ImageView and then starts the request. All three do nothing
 * while requestManager is null, so it must be assigned before rows are bound.
 */
package app.comments.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import app.util.AppUtils;

public abstract class ImageLoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    /**
     * Assigned from outside this class; while it is null, no row images load.
     */
    public RequestManager requestManager;

    /**
     * Asks Glide for the image at width by height pixels instead of the view's measured size.
     */
    public void loadResized(String url, ImageView imageView, int width, int height){
        if(this.requestManager == null){
            return;
        }

        imageView.setBackgroundColor(AppUtils.placeholderColor());
        this.requestManager.load(url)
                .override(width, height)
                .into(imageView);
    }

    /**
     * Uses a placeholder drawable rather than a color and turns off Glide's fade-in animation.
     */
    public void loadWithPlaceholder(String url, ImageView imageView){
        if(this.requestManager == null){
            return;
        }

        imageView.setBackgroundResource(AppUtils.placeholderDrawable());
        this.requestManager.load(url)
                .dontAnimate()
                .into(imageView);
    }

    public void loadImage(String url, ImageView imageView){
        if(this.requestManager == null){
            return;
        }
        imageView.setBackgroundColor(AppUtils.placeholderColor());
        this.requestManager.load(url)
                .into(imageView);
    }

}
