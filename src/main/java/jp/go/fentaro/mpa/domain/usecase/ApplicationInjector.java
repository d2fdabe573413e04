/*
 * Injection entry point that HiltApplicationBase calls once with the running ApplicationState.
 */
package jp.go.fentaro.mpa.domain.usecase;

/**
 * ApplicationState へ依存を注入するインターフェース。
 */
public interface ApplicationInjector {
    void inject(ApplicationState appState);
}
