/*
 * Connects the camera activity's six view fields to the views in its layout, and later clears
 * them. bind looks up each view by its resource id through the finder and casts it to the field's
 * type. The finder also gets the field name to use in its failure message. unbind sets the same
 * six fields back to null, so the activity no longer holds the views.
 */
package com.altevia.jlh_app.main.altevia;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.jlh_app.R;

public class AlteviaApplyCameraActivity$$ViewBinder<T extends AlteviaApplyCameraActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.surfaceView = finder.castView((View) finder.findRequiredView(source, R.id.camera_surfaceView, "field 'surfaceView'"), R.id.camera_surfaceView, "field 'surfaceView'");
        target.txtEnter = finder.castView((View) finder.findRequiredView(source, R.id.camera_txt_enter, "field 'txtEnter'"), R.id.camera_txt_enter, "field 'txtEnter'");
        target.imgTakepicture = finder.castView((View) finder.findRequiredView(source, R.id.camera_img_takepicture, "field 'imgTakepicture'"), R.id.camera_img_takepicture, "field 'imgTakepicture'");
        target.txtCancel = finder.castView((View) finder.findRequiredView(source, R.id.camera_txt_cancel, "field 'txtCancel'"), R.id.camera_txt_cancel, "field 'txtCancel'");
        target.imgStyle = finder.castView((View) finder.findRequiredView(source, R.id.camera_img_style, "field 'imgStyle'"), R.id.camera_img_style, "field 'imgStyle'");
        target.imgCameraTrans = finder.castView((View) finder.findRequiredView(source, R.id.camera_img_cameraTrans, "field 'imgCameraTrans'"), R.id.camera_img_cameraTrans, "field 'imgCameraTrans'");
    }

    @Override
    public void unbind(T target) {
        // Once this runs, any use of these fields before another bind sees null.
        target.surfaceView = null;
        target.txtEnter = null;
        target.imgTakepicture = null;
        target.txtCancel = null;
        target.imgStyle = null;
        target.imgCameraTrans = null;
    }
}
