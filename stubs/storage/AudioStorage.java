// Replacement for the audio storage server behind app.audio.AudioUrls (Firebase Storage / Cloud Storage, not reachable):
// a tiny HTTP server on 127.0.0.1 that serves placeholder audio (a generated WAV tone) for every track path.
package storage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Set;
import java.util.concurrent.Executors;

public final class AudioStorage {
    /** The setting: host[:port] that stands in for the storage hosts. Unset, the local server is started and used. */
    private static final String HOST_PROPERTY = "zalverix.audio.host";
    private static final Set<String> STORAGE_HOSTS = Set.of("firebasestorage.googleapis.com", "storage.cloud.google.com");
    private static final int RATE = 8000, SECONDS = 10;
    private static HttpServer server;
    private static byte[] wav;

    private AudioStorage() {
    }

    /** The URL to fetch for a track URL: a storage host is replaced by the setting's host (plain http); other URLs stay. */
    public static String resolve(String url) {
        URI u = URI.create(url);
        if (u.getHost() == null || !STORAGE_HOSTS.contains(u.getHost())) return url;
        return "http://" + host() + u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
    }

    private static synchronized String host() {
        String host = System.getProperty(HOST_PROPERTY);
        if (host != null && !host.isEmpty()) return host;
        if (server == null) start();
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the server from a daemon thread, so its dispatcher thread is a daemon too and never holds the process open. */
    private static void start() {
        Thread starter = new Thread(() -> {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext("/", AudioStorage::serve);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "audio-storage");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                server = s;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }, "audio-storage-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (server == null) throw new IllegalStateException("audio storage server did not start");
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] body = placeholder();
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Ten seconds of a soft 220 Hz tone, 8 kHz mono 16-bit PCM, fading in and out. */
    private static synchronized byte[] placeholder() {
        if (wav != null) return wav;
        int samples = RATE * SECONDS, data = samples * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(data);
        for (int n = 0; n < samples; n++) {
            double fade = Math.min(1, Math.min(n, samples - n) / (double) RATE);
            b.putShort((short) (Math.sin(2 * Math.PI * 220 * n / RATE) * 3000 * fade));
        }
        return wav = b.array();
    }
}
