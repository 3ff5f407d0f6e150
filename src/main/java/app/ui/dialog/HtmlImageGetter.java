/*
 * Supplies pictures for Html.fromHtml by returning an empty LevelListDrawable for each image
 * source at once and letting Glide load the bitmap into it in the background. When the bitmap
 * arrives, the drawable is sized to it and the held TextView's text is set again, so the image
 * span is drawn with the picture. The TextView and Context given to the constructor are shared by
 * every request.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class HtmlImageGetter implements Html.ImageGetter {
    private TextView textView;
    private Context context;

    public HtmlImageGetter(TextView textView, Context context) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returned before loading finishes; with no level added yet it draws nothing and keeps
        // zero bounds until the bitmap is ready.
        final LevelListDrawable levelListDrawable = new LevelListDrawable();
        Glide.with(context).asBitmap()
                .load(source)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Drawable form = new BitmapDrawable(resource);
                        // The bitmap is the only entry, covering level 1 alone, and setLevel(1)
                        // below selects it.
                        levelListDrawable.addLevel(1, 1, form);
                        levelListDrawable
                                .setBounds(0, 0, resource.getWidth(), resource.getHeight());

                        levelListDrawable.setLevel(1);
                        // 重新设置文本以显示加载完成的图片
                        textView.invalidate();
                        // Setting the same text again makes the TextView measure the image span
                        // anew with the bounds set above.
                        textView.setText(textView.getText());
                    }
                });
        return levelListDrawable;
    }
}
