package com.melvizo.stubs;

import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.melvizo.download.service.helper.InstallManager;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Map;
import java.util.Scanner;

/**
 * Starts the stand-in server (on stubs/data) for each test and stops it after.
 */
public class StubServerRule extends ExternalResource {
    private static boolean contentHandlerSet;
    private StubServer server;

    @Override
    protected void before() throws IOException {
        server = StubServer.start();
        // As on a device: external storage is mounted, and URLConnection.getContent() of an image
        // is its stream (the desktop JDK would decode it with AWT).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setImageContentHandler();
        // Each test has a new application and data folder: drop what holds an earlier test's.
        InstallManager.release();
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void setImageContentHandler() {
        if (!contentHandlerSet) {
            contentHandlerSet = true;
            try {
                URLConnection.setContentHandlerFactory(mime -> mime.startsWith("image/") ? new StreamContentHandler() : null);
            } catch (Error alreadySetByAnotherSandbox) {
            }
        }
    }

    static class StreamContentHandler extends ContentHandler {
        @Override
        public Object getContent(URLConnection connection) throws IOException {
            return connection.getInputStream();
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    public StubServer server() {
        return server;
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    /** What the server answers at that path, as text ("" for an empty answer). */
    public String get(String path) {
        try (Scanner in = new Scanner(new URL(baseUrl() + path).openStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** URL of a file under stubs/data. */
    public String fileUrl(String name) {
        return baseUrl() + "/files/" + name;
    }

    /** The bytes the server sends for that file. */
    public byte[] fileBytes(String name) throws IOException {
        return Files.readAllBytes(new File(server.dataDir(), name).toPath());
    }
}
