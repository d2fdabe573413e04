/*
 * Checks InformationRepository's fallback against a local ListServer. load builds a repository,
 * calls refresh(true) and waits up to 20 seconds for the first item its listener receives. The
 * single test publishes, fails and then corrupts information.json in turn, so each step sees what
 * the previous load stored. banner builds a container with the home information title and info
 * text views to check how bindInformationView treats a null item.
 */
package app.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.information.InformationListItem;
import jp.go.fentaro.stubs.lists.ListServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Information banner, its faults: the notice list is fetched from R.string.information_url;
 * a failed fetch shows the stored notice, a malformed list shows none. (The notice shown on the top
 * screen is SettingForCardFragmentTest's.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class InformationRepositoryTest {

    /**
     * Two notices: only the first lists mynaapp_android, and the test expects that one to be
     * picked.
     */
    private static final String NOTICE = "{\"informations\":[{\"title\":\"メンテナンスのお知らせ\",\"titleEn\":\"Maintenance\","
            + "\"screenReaderKana\":\"めんてなんすのおしらせ\",\"screenReaderEn\":\"maintenance\",\"url\":\"https://info.example.jp/1\","
            + "\"urlEn\":\"https://info.example.jp/en/1\",\"site\":[\"mynaapp_android\"],"
            + "\"from\":\"2020-01-01T00:00:00+09:00\",\"to\":\"2099-12-31T00:00:00+09:00\"},"
            + "{\"title\":\"iPhone向け\",\"titleEn\":\"For iPhone\",\"screenReaderKana\":\"あいふぉん\",\"screenReaderEn\":\"iphone\","
            + "\"site\":[\"mynaapp_ios\"],\"from\":\"2021-01-01T00:00:00+09:00\",\"to\":\"2099-12-31T00:00:00+09:00\"}]}";

    private ListServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new ListServer().start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private InformationListItem load() throws InterruptedException {
        AtomicReference<InformationListItem> item = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        new InformationRepository(app, selected -> {
            // Keeps only the first listener call, so later calls from the same repository cannot
            // overwrite the value.
            if (latch.getCount() > 0) {
                item.set(selected);
                latch.countDown();
            }
        }).refresh(true);
        // A listener that is never called fails here, so a null from load means the repository
        // itself reported null.
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        return item.get();
    }

    private ConstraintLayout banner() {
        ConstraintLayout container = new ConstraintLayout(app);
        TextView title = new TextView(app);
        title.setId(R.id.home_information_title_text);
        TextView info = new TextView(app);
        info.setId(R.id.home_information_info_text);
        container.addView(title);
        container.addView(info);
        return container;
    }

    @Test
    public void fetchFailure_showsStoredNotice_malformedListShowsNone() throws Exception {
        server.publish("information.json", NOTICE);
        assertEquals("Maintenance", load().getTitleEn());

        // The fetch fails with 503 and the repository still reports the notice the first load
        // stored, so the same title returns.
        server.failWith("information.json", 503);
        assertEquals("Maintenance", load().getTitleEn());

        // An entry with an empty title and no other fields counts as malformed, so nothing is
        // selected.
        server.publish("information.json", "{\"informations\":[{\"title\":\"\"}]}");
        InformationListItem none = load();
        assertNull(none);
        ConstraintLayout container = banner();
        // false means nothing was bound, and the container must then be GONE.
        assertFalse(InformationRepository.bindInformationView(none, container, app));
        assertEquals(View.GONE, container.getVisibility());
    }
}
