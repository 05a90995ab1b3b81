/*
 * Contract for resolving a host name to all of its addresses, failing with UnknownHostException.
 */
package com.tordavik.unet2java.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;

public interface Address {
	public InetAddress[] getAllByName(String domain) throws UnknownHostException;
}
