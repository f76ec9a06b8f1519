package stubs.fetch2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Reason;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fetch2 replacement downloads over HTTP into the requested file and reports to listeners and observers. */
@RunWith(RobolectricTestRunner.class)
public class FetchDownloadTest {
    private final byte[] body = new byte[300_000];
    private HttpServer server;
    private Fetch fetch;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(body);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/episode.mp3", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        fetch = Fetch.Impl.getInstance(new FetchConfiguration.Builder(RuntimeEnvironment.getApplication())
                .setDownloadConcurrentLimit(1).setProgressReportingInterval(0).build());
    }

    @After
    public void tearDown() {
        fetch.close();
        server.stop(0);
    }

    private String url(String path) { return "http://127.0.0.1:" + server.getAddress().getPort() + path; }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadsTheFileAndReportsCompletion() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ep/1.mp3");
        List<Status> heard = new ArrayList<>();
        List<Reason> reasons = new ArrayList<>();
        fetch.addListener(new FetchListener() {
            @Override public void onQueued(Download d, boolean waitingOnNetwork) { heard.add(d.getStatus()); }
            @Override public void onStarted(Download d, List<? extends com.tonyodev.fetch2core.DownloadBlock> b, int n) { heard.add(d.getStatus()); }
            @Override public void onCompleted(Download d) { heard.add(d.getStatus()); }
        });
        Request request = new Request(url("/episode.mp3"), target.getPath());
        request.setTag("episode-1");
        fetch.attachFetchObserversForDownload(request.getId(), (d, reason) -> reasons.add(reason));
        fetch.enqueue(request, null, null);

        await(() -> heard.contains(Status.COMPLETED));

        assertEquals(List.of(Status.QUEUED, Status.DOWNLOADING, Status.COMPLETED), heard);
        assertTrue(reasons.contains(Reason.DOWNLOAD_PROGRESS_CHANGED));
        assertEquals(Reason.DOWNLOAD_COMPLETED, reasons.get(reasons.size() - 1));
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aMissingFileEndsInAnHttpNotFoundError() throws Exception {
        List<Error> errors = new ArrayList<>();
        fetch.addListener(new FetchListener() {
            @Override public void onError(Download d, Error error, Throwable t) { errors.add(d.getStatus() == Status.FAILED ? error : null); }
        });
        fetch.enqueue(new Request(url("/missing.mp3"), new File(RuntimeEnvironment.getApplication().getFilesDir(), "x.mp3").getPath()), null, null);

        await(() -> !errors.isEmpty());

        assertEquals(List.of(Error.HTTP_NOT_FOUND), errors);
    }
}
