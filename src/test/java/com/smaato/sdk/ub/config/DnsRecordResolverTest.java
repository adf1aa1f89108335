/*
 * Tests DnsRecordResolver against a UDP DNS server on loopback, started in setUp and shared by
 * both tests. The "ub.dnsServer" property is set to the server's address before the resolver is
 * built, and the tests rely on it to send lookups there. The server thread records each queried
 * name in queries. It answers names starting "pub1." with two TXT records and any other name with
 * NXDOMAIN. The tests check the merged map, the query name and the error log. tearDown closes the
 * socket, which makes receive throw and ends the server thread.
 */
package com.smaato.sdk.ub.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.ub.BuildConfig;
import com.smaato.sdk.ub.config.dns.DnsResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.TXTRecord;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DnsRecordResolverTest {
    /**
     * The server thread appends to this list while the test thread reads it, so a copy-on-write
     * list keeps both safe.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    private DatagramSocket socket;
    private DnsRecordResolver resolver;

    /** A loopback DNS server: "pub1" has two TXT records, any other name does not exist. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back when the property is
        // set.
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread server = new Thread(() -> {
            // 512 bytes is the classic limit for a DNS message over UDP; a longer datagram would
            // be cut off by receive.
            byte[] buffer = new byte[512];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    Message query = new Message(packet.getData());
                    Record question = query.getQuestion();
                    queries.add(question.getName().toString());
                    // The answer reuses the query's ID so the client can match it to its request,
                    // and the QR flag marks it as a response.
                    Message answer = new Message(query.getHeader().getID());
                    answer.getHeader().setFlag(Flags.QR);
                    answer.addRecord(question, Section.QUESTION);
                    // Names arrive absolute, with a trailing dot, so "pub1." matches only a first
                    // label of exactly pub1.
                    if (question.getName().toString().startsWith("pub1.")) {
                        answer.addRecord(new TXTRecord(question.getName(), DClass.IN, 60, "a=1&b=2&c"), Section.ANSWER);
                        // One TXT record made of two strings; the expected map only holds if the
                        // resolver joins them into "b=3&=4&d=".
                        answer.addRecord(new TXTRecord(question.getName(), DClass.IN, 60, List.of("b=3&", "=4&d=")), Section.ANSWER);
                    } else {
                        answer.getHeader().setRcode(Rcode.NXDOMAIN);
                    }
                    byte[] wire = answer.toWire();
                    socket.send(new DatagramPacket(wire, wire.length, packet.getSocketAddress()));
                } catch (Exception closed) {
                    return;
                }
            }
        });
        server.start();
        System.setProperty("ub.dnsServer", "127.0.0.1:" + socket.getLocalPort());
        resolver = new DnsRecordResolver(new Logger(), new DnsResolver());
    }

    @After
    public void tearDown() {
        socket.close();
    }

    @Test
    public void resolveMergesTheTxtRecordsOfThePublisher() {
        Map<String, String> settings = resolver.resolve("pub1");

        // Exactly one query, for the id followed by BuildConfig.DNS_URL as an absolute name.
        assertEquals(List.of("pub1." + BuildConfig.DNS_URL + "."), queries);
        // The second record's strings join to "b=3&=4&d=": b is overwritten, "=4" stays a key.
        assertEquals("{=4=null, a=1, b=3, c=null, d=null}", new TreeMap<>(settings).toString());
    }

    @Test
    public void anEmptyIdOrAFailedQueryGivesNoSettings() {
        // An empty id gives an empty map without sending any query.
        assertTrue(resolver.resolve("").isEmpty());
        assertTrue(queries.isEmpty());

        assertTrue(resolver.resolve("unknown").isEmpty());
        // NXDOMAIN yields an empty map and exactly one error, logged under the tag
        // UNIFIED_BIDDING.
        assertEquals(1, ShadowLog.getLogsForTag("UNIFIED_BIDDING").size());
        assertTrue(ShadowLog.getLogsForTag("UNIFIED_BIDDING").get(0).msg.contains("Failed to perform a query of DNS record"));
    }
}
