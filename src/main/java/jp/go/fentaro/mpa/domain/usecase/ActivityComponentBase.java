package jp.go.fentaro.mpa.domain.usecase;

import scope.ActivityScope;
import support.Injectable;

/**
 * Activity-scoped component type combining the scope marker with the injection interfaces.
 */
public abstract class ActivityComponentBase implements
    ActivityScope,
    dagger.hilt.android.internal.managers.a_2.a_3,
    dagger.hilt.android.internal.managers.b_2.d_2,
    Injectable
{}
