/*
 * Checks how the activate present reports a request through a Page view, against local HTTP
 * servers: a signed answer reaches data, while a badly signed answer, a refusal code and an
 * unreachable server each end as an error. It also checks that cancelling works only before the
 * answer arrives. activate() sets the shared static MAIN_DOMAIN before building the present, so
 * each call targets the server passed in; the base class clears that static again before every
 * test.
 */
package com.telbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;
import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseActivateData;
import com.telbeno.sdk.present.loading.MrActivatePresent;
import com.telbeno.sdk.utils.MetadataHelper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The core rules: signed requests, refused answers, cancelled tasks.
 */
public class CoreRulesTest extends SdkTestBase {

    /** Activates the device through the present, against the server at domain, and waits for the answer. */
    private Page activate(String domain) {
        // Set first, so that the request started by startUp goes to this server.
        MrConstants.MAIN_DOMAIN = domain;
        final Page page = new Page();
        MrActivatePresent present = new MrActivatePresent(app);
        present.attachView(page);
        present.startUp();
        // Waits for either callback, so a failing activation returns its error instead of timing
        // out.
        waitFor(() -> page.data != null || page.error != null);
        return page;
    }

    @Test
    public void signedRequestAnsweredByServer() {
        server.setLatestVersionCode(7);
        Page page = activate(MetadataHelper.getServerDomain(app));
        assertNull(page.error);
        ResponseActivateData data = (ResponseActivateData) page.data;
        assertEquals(7, data.getVersionCode());
        // The server sits on a free port picked at start, so the expected URL is built from that
        // port.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/vip.html", data.getVipUrl());
    }

    @Test
    public void wrongSignErrorCodeAndNoAnswerRefused() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress().
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            // The answer carries success code 200, but its sign is not one the SDK accepts, so
            // only the sign check can refuse it.
            byte[] body = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"version_code\":\"9\",\"time\":\"1\",\"sign\":\"0123\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        fake.start();
        try {
            Page page = activate("http://127.0.0.1:" + fake.getAddress().getPort());
            // assertSame: the error must be the shared constant itself, not just an equal one.
            assertSame(MrConstants.SIGN_ERROR, page.error);
            assertNull(page.data);
        } finally {
            // Stopped even when an assertion fails, so the port is released.
            fake.stop(0);
        }

        String domain = MetadataHelper.getServerDomain(app);
        server.setActivationRefused(true);
        MrError refused = activate(domain).error;
        // The server's refusal code and message reach the page unchanged.
        assertEquals(1008, refused.getCode());
        assertEquals("activation refused", refused.getMsg());

        server.stop();
        assertSame(MrConstants.NETWORK_ERROR, activate(domain).error);
    }

    @Test
    public void cancelledTaskReportedAndItsResultDropped() {
        MrConstants.MAIN_DOMAIN = MetadataHelper.getServerDomain(app);
        Page page = new Page();
        MrActivatePresent present = new MrActivatePresent(app);
        present.attachView(page);
        present.startUp();
        // Cancelled straight after startUp, before the looper has run, so no answer can have been
        // handed over yet; the error is checked without any waiting.
        present.cancelTask(1);
        assertSame(MrConstants.CANCEL_ERROR, page.error);
        // settle() waits until no request is running and the looper has stayed quiet, so a late
        // answer would already be in data.
        settle(); // the answer came and was dropped
        assertNull(page.data);

        // a finished task can no longer be cancelled
        final Page done = new Page();
        present = new MrActivatePresent(app);
        present.attachView(done);
        present.startUp();
        waitFor(() -> done.data != null);
        // The answer is already in, so this cancel reports nothing.
        present.cancelTask(1);
        assertNull(done.error);
    }
}
