/*
 * Implements the sender by building one event object per call from the stored Context and at once
 * calling its send(). Screen views, button taps and launches each map to their own event class.
 * The four launch methods sit outside the interface, so callers need this concrete type to use
 * them.
 */
package app.analytics;

import android.content.Context;

import jp.go.fentaro.jpki.constants.IssueTargetType;

public class AnalyticsSenderImpl implements AnalyticsSender {
    private final Context context;

    public AnalyticsSenderImpl(final Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context;
    }

    @Override
    public void sendScreenView(final int screenId) {
        Context context = getContext();
        new ScreenViewEvent(context, screenId).send();
    }

    @Override
    public void sendButton(final int screenId, final String selectItem) {
        ButtonEvent.create(getContext(), screenId, selectItem)
                .send();
    }

    @Override
    public void sendSignatureButton(final int screenId, final String selectItem,
                                    final IssueTargetType type) {
        ButtonEvent.createWithSignatureType(getContext(), screenId, selectItem,
                type).send();
    }

    /**
     * Only this launch variant records a package name; a null or empty one is left out of the
     * event.
     */
    public void sendApplicationLaunch(final String packageName) {
        LaunchEvent.forApplication(getContext(), packageName)
                .send();
    }

    public void sendBrowserLaunch() {
        LaunchEvent.forBrowser(getContext())
                .send();
    }

    public void sendLauncherLaunch() {
        LaunchEvent.forLauncher(getContext())
                .send();
    }

    public void sendNotificationLaunch() {
        LaunchEvent.forNotification(getContext())
                .send();
    }
}
