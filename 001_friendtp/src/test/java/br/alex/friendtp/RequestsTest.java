/*
 * Checks the pending-request table on its own, passing the time in milliseconds by hand so that no
 * clock is involved.
 */
package br.alex.friendtp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class RequestsTest {
    final UUID a = UUID.randomUUID(), b = UUID.randomUUID(), c = UUID.randomUUID();
    final Requests requests = new Requests();

    @Test void expiresSixtySecondsAfterAndPutSweepsExpired() {
        requests.put(a, b, 1000);
        assertTrue(requests.has(a, b, 60_999));
        // A request made at 1000 still counts at 60,999 and is gone at exactly 61,000.
        assertFalse(requests.has(a, b, 61_000));
        requests.put(a, b, 1000);
        requests.put(c, b, 61_000);
        // The put at 61,000 swept the expired request from a, so remove finds nothing for a but
        // still finds the one from c.
        assertFalse(requests.remove(a));
        assertTrue(requests.remove(c));
    }

    @Test void eachSenderHoldsOneRequest() {
        requests.put(a, b, 0);
        requests.put(a, c, 0);
        assertFalse(requests.has(a, b, 0));
        assertTrue(requests.has(a, c, 0));
    }

    @Test void disconnectDropsRequestsFromAndToThePlayer() {
        requests.put(a, b, 0);
        requests.put(b, c, 0);
        requests.put(c, a, 0);
        requests.disconnect(b);
        assertFalse(requests.has(a, b, 0));
        assertFalse(requests.has(b, c, 0));
        assertTrue(requests.has(c, a, 0));
    }
}
