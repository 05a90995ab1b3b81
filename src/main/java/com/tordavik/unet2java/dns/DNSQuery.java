/*
 * Contract for resolving a domain to its addresses, throwing UnknownHostException on failure.
 */
package com.tordavik.unet2java.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;

public interface DNSQuery {

	public abstract InetAddress[] query(String domain) throws UnknownHostException;
	
}
