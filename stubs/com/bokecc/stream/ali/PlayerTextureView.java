// Stand-in for the live SDK's PlayerTextureView (not served): a plain TextureView that lays itself
// out again when told the video size.
package com.bokecc.stream.ali;

import android.content.Context;
import android.view.TextureView;

public class PlayerTextureView extends TextureView {

    public PlayerTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        requestLayout();
    }
}
