/*
 * Returns LoadingViewModel's fully qualified name for the key provide factory.
 */
package jp.go.fentaro.passport.view.loading;

public final class ViewModelClassName {
  public static String getClassName() {
    return "jp.go.fentaro.passport.view.loading.LoadingViewModel";
  }
}
