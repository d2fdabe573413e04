/*
 * Hilt entry point installed in the activity component; HiltActivityBase casts the generated
 * component to it to inject FacePhotoUploadActivity.
 */
package jp.go.fentaro.passport.view.facephotoupload;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface FacePhotoUploadInjector {
    /**
     * インジェクターに対してFacePhotoUploadActivityにインジェクトするよう依頼
     *
     * @param activity 対象のActivity
     */
    void inject(FacePhotoUploadActivity activity);
}
