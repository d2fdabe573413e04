/*
 * Has a private constructor and a single static method, which returns the user restriction checker
 * held by the QR endpoint checker factory instance for the given context.
 */
package app.endpoint;

import android.content.Context;

import androidx.annotation.NonNull;

import app.restriction.UserRestrictionChecker;

import endpoint.QrEndpointCheckerFactory;

/**
 * 利用制限端末リストによる判定部品を返す.
 */
public final class UserRestrictionCheckerFactory {

    private UserRestrictionCheckerFactory() {
    }

    public static UserRestrictionChecker create(@NonNull Context context) {
        return QrEndpointCheckerFactory.getInstance(context).getUserRestrictionChecker();
    }
}
