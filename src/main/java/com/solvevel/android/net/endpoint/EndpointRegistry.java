/*
 * Turns a request code into a full URL, optional headers and a retry count. The code's first four
 * digits pick an ApiEndpoint from a fixed table. Its first eight digits form the method number
 * passed to that endpoint, and the rest is appended to the URL. The table is built once in the
 * lazily created singleton, so each endpoint's spirit flag is read then and kept.
 */
package com.solvevel.android.net.endpoint;

import com.solvevel.android.util.Tuple;

import java.util.HashMap;

import org.apache.http.Header;

public class EndpointRegistry {

    private static volatile EndpointRegistry instance;

    private HashMap<String, ApiEndpoint> endpoints = new HashMap<String, ApiEndpoint>();

    private EndpointRegistry() {
        endpoints.put("1001", new MapEndpoint());
        endpoints.put("1002", new TrafficEndpoint());
        endpoints.put("1003", new PoiEndpoint());
        endpoints.put("1004", new DirectionEndpoint());
        endpoints.put("1005", new EeyeEndpoint());
        endpoints.put("1006", new BusEndpoint());
        // One AppEndpoint instance serves three service codes and one AddressEndpoint serves two;
        // their switches tell the methods apart by the full eight-digit value.
        ApiEndpoint appEndpoint = new AppEndpoint();
        endpoints.put("1007", appEndpoint);
        endpoints.put("8001", appEndpoint);
        endpoints.put("1010", appEndpoint);
        ApiEndpoint addressEndpoint = new AddressEndpoint();
        endpoints.put("1008", addressEndpoint);
        endpoints.put("1009", addressEndpoint);
        endpoints.put("1011", new ViolationEndpoint());
        endpoints.put("1015", new WeatherEndpoint());
    }

    /**
     * Double-checked locking on the volatile field ensures concurrent first calls build the table
     * only once.
     */
    public static EndpointRegistry getInstance() {
        if (instance == null) {
            synchronized (EndpointRegistry.class) {
                if (instance == null) {
                    instance = new EndpointRegistry();
                }
            }
        }
        return instance;
    }

    public Tuple.ThreeTuple<String, Header[], Integer> resolve(String requestCode) {
        // A code under four characters throws StringIndexOutOfBoundsException here; an
        // unregistered service ID returns null without further parsing.
        String serviceID = requestCode.substring(0, 4);
        ApiEndpoint endpoint = endpoints.get(serviceID);
        Tuple.ThreeTuple<String, Header[], Integer> result = null;
        if (endpoint != null) {
            // For a known service, fewer than eight characters, or non-digits among them, throw.
            // Example: "10150001city=x" gives method 10150001 and suffix "city=x".
            int method = Integer.parseInt(requestCode.substring(0, 8));
            String url = "";
            url += endpoint.getHost(method);
            url += endpoint.getPathPrefix(method);
            url += endpoint.getApiPath(method);
            url += requestCode.substring(8, requestCode.length());
            Header[] headers = endpoint.getHeaders(method);
            result = new Tuple.ThreeTuple<String, Header[], Integer>(url, headers, endpoint.getMaxRetries(method));
        }
        return result;
    }

}
