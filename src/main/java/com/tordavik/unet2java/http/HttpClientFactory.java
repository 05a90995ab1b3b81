/*
 * Lazily builds one shared OkHttpClient whose host-name lookups are answered by a cached DNS
 * query, and returns that same instance on every later call.
 */
package com.tordavik.unet2java.http;

import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.Dns;
import com.squareup.okhttp.OkHttpClient;
import com.tordavik.unet2java.dns.CachedDNSQuery;
import com.tordavik.unet2java.dns.DNSQuery;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class HttpClientFactory {

    private static OkHttpClient current;

    /**
     * Read only when the shared client is first created, so changes made after that have no
     * effect.
     */
    public static int MAX_IDLE_CONNECTIONS = 30;
    public static int KEEP_ALIVE_DURATION_MS = 180000;

    private static final DNSQuery query = new CachedDNSQuery();

    private static OkHttpClient _newHttpClient() {
        OkHttpClient client = new OkHttpClient();

        client.setDns(new Dns() {
            @Override
            public List<InetAddress> lookup(String host) throws UnknownHostException {
                // Wraps the resolved address array as the list OkHttp expects.
                return Arrays.asList(query.query(host));
            }
        });

        return client;
    }

    /**
     * Synchronized so concurrent first calls still create just one client.
     */
    public synchronized static OkHttpClient currentHttpClient(){
        if(current == null){
            current = _newHttpClient();
            current.setConnectionPool(new ConnectionPool(MAX_IDLE_CONNECTIONS, KEEP_ALIVE_DURATION_MS));
        }
        return current;
    }
}
