package jp.go.fentaro.mpa.domain.usecase;

import access.ComponentAccess;
import support.Injectable;

/**
 * Combines fragment injection with ApplicationInjector and component access.
 */
public abstract class FragmentComponentBase implements
        dagger.hilt.android.internal.managers.b_2.b_3,
        Injectable,
        ApplicationInjector,
        ComponentAccess
{}
