/*
 * Address resolver that hands the lookup straight to InetAddress.getAllByName, the platform's
 * standard resolver.
 */
package com.tordavik.unet2java.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SimpleInetAddress implements Address {

	@Override
	public InetAddress[] getAllByName(String domain)
			throws UnknownHostException {
		return InetAddress.getAllByName(domain);
	}

}
