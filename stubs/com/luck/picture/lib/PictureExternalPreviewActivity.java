// Stand-in for PictureSelector's full-screen preview (com.luck.picture.lib), which no registry
// serves with a fitting API: it shows the media at the position asked through the app's
// ImageEngine; a tap shows the next one, and after the last it closes.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureExternalPreviewActivity extends Activity {
    static final String EXTRA_POSITION = "standin.position";
    static final String EXTRA_MEDIA = "standin.media";

    private List<LocalMedia> medias;
    private int position;
    private ImageView imageView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getIntExtra(PictureSelectorActivity.EXTRA_THEME, 0) != 0) {
            setTheme(intent.getIntExtra(PictureSelectorActivity.EXTRA_THEME, 0));
        }
        super.onCreate(savedInstanceState);
        medias = (List<LocalMedia>) intent.getSerializableExtra(EXTRA_MEDIA);
        position = intent.getIntExtra(EXTRA_POSITION, 0);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> {
            position++;
            show();
        });
        setContentView(imageView);
        show();
    }

    private void show() {
        if (medias == null || position < 0 || position >= medias.size()) {
            finish();
        } else if (PictureSelectionModel.imageEngine != null) {
            PictureSelectionModel.imageEngine.loadImage(this, medias.get(position).getPath(), imageView);
        }
    }
}
