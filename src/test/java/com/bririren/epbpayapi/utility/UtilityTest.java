/*
 * The utility classes are called with fixed inputs and checked against their exact outputs. The
 * checks cover the text AES.Encrypt returns, the CFunction string, number, time and file helpers,
 * and the log file path CLog writes to. HttpPayUtils.callHttpMethod is run against local HTTP
 * servers to check its success, HTTP error, refused connection and silent port outcomes. The file
 * test reads /dev/full and /proc/self/fd, so it needs a Linux host.
 */
package com.bririren.epbpayapi.utility;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.bririren.epbpayapi.SwingTestSupport;
import com.sun.net.httpserver.HttpServer;

// the utilities as written
class UtilityTest {

    @Test
    void stringsAndNumbers() throws Exception {
        // The expected text is fixed for these two arguments, so any change in what Encrypt
        // returns shows up here.
        assertEquals("YWJj", AES.Encrypt("UTF-8", "abc"));
        // null becomes an empty string, not null.
        assertEquals("", CFunction.getString(null));
        assertEquals(9, CFunction.fMax(3, 9, 5));
        assertEquals(3, CFunction.fMin(3, 9, 5));
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), CFunction.fGet_Time("yyyyMMdd"));
        File file = File.createTempFile("cfunction", ".txt");
        // The one accented character is read back as UTF-8 bytes, which checks the encoding
        // stringToFile writes in.
        assertTrue(CFunction.stringToFile(file.getPath(), "é"));
        assertEquals("é", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // Writing to /dev/full fails with an IOException. Scanning this process's open descriptors
        // then shows whether the failed write left the file open.
        assertThrows(IOException.class, () -> CFunction.stringToFile("/dev/full", "x"), "a full disk");
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals("/dev/full", fd.getCanonicalPath(), "the file is closed when the write fails");
        }
    }

    @Test
    void logGoesToLogTypeTypeDateFile() throws Exception {
        // nanoTime makes the line unique, so the last line of the day's file can only match if
        // this call wrote it.
        String message = "test line " + System.nanoTime();
        CLog.fLogToFile("utilitytest", message);
        // The path is log/, then the type as a folder, then the type followed by the date and
        // .log.
        File log = new File("log/utilitytest/utilitytest" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(message, lines.get(lines.size() - 1));
    }

    @Test
    void httpCallAnswersOkFailOrTimeout() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler returns the request body unchanged, so the OK result's message must equal
        // what was sent.
        server.createContext("/echo", exchange -> {
            byte[] body = new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        String base = "http://127.0.0.1:" + port;
        try {
            Map<String, String> ok = HttpPayUtils.callHttpMethod(base + "/echo", HttpPayUtils.POST_METHOD, 5000, "utilitytest", "{\"a\":1}");
            assertEquals("OK", ok.get(HttpPayUtils.MSG_ID));
            assertEquals("{\"a\":1}", ok.get(HttpPayUtils.MSG));
            // An unknown path gives 404, reported as Fail with the response code at the start of
            // the message.
            Map<String, String> missing = HttpPayUtils.callHttpMethod(base + "/none", HttpPayUtils.POST_METHOD, 5000, "utilitytest", "{}");
            assertEquals("Fail", missing.get(HttpPayUtils.MSG_ID));
            assertTrue(missing.get(HttpPayUtils.MSG).startsWith("Network Error,ResponseCode=404"));
        } finally {
            server.stop(0);
        }
        // With the server stopped, the same port refuses the connection, which is reported as
        // Timeout with the text can not connect.
        Map<String, String> down = HttpPayUtils.callHttpMethod(base + "/echo", HttpPayUtils.POST_METHOD, 5000, "utilitytest", "{}");
        assertEquals("Timeout", down.get(HttpPayUtils.MSG_ID));
        assertEquals("can not connect", down.get(HttpPayUtils.MSG));
        HttpServer empty = SwingTestSupport.noContentServer(port);
        try {
            // A 204 answer has no body, so the message ends right after msg=.
            assertEquals("Network Error,ResponseCode=204 msg=", HttpPayUtils.callHttpMethod(base + "/echo", HttpPayUtils.POST_METHOD, 5000, "utilitytest", "{}").get(HttpPayUtils.MSG));
        } finally {
            empty.stop(0);
        }
        try (AutoCloseable silent = SwingTestSupport.silentPort(port)) {
            // A port that never answers must turn the 1000 ms limit into Timeout well within the 5
            // second bound.
            assertEquals("Timeout", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> HttpPayUtils.callHttpMethod(
                    base + "/echo", HttpPayUtils.POST_METHOD, 1000, "utilitytest", "{}")).get(HttpPayUtils.MSG_ID));
        }
    }
}
