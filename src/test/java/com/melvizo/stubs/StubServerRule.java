package com.melvizo.stubs;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Starts the stand-in server (on stubs/data) for each test and stops it after.
 */
public class StubServerRule extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws IOException {
        server = StubServer.start();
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

    /** URL of a file under stubs/data. */
    public String fileUrl(String name) {
        return baseUrl() + "/files/" + name;
    }

    /** The bytes the server sends for that file. */
    public byte[] fileBytes(String name) throws IOException {
        return Files.readAllBytes(new File(server.dataDir(), name).toPath());
    }
}
