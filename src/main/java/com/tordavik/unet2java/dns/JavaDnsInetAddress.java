package com.tordavik.unet2java.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * Resolves a name by asking the configured DNS servers directly for its A records, through the
 * Java DNS directory provider, bypassing the platform's resolver cache.
 */
public class JavaDnsInetAddress implements Address {

	@Override
	public InetAddress[] getAllByName(String domain) throws UnknownHostException {
		if (domain.matches("[0-9.]+|.*:.*")) {
			// An address literal names itself: no server is asked.
			return InetAddress.getAllByName(domain);
		}
		List<InetAddress> result = new ArrayList<InetAddress>();
		try {
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
			DirContext context = new InitialDirContext(env);
			try {
				Attributes attributes = context.getAttributes(domain, new String[] { "A" });
				Attribute a = attributes.get("A");
				if (a != null) {
					NamingEnumeration<?> values = a.getAll();
					while (values.hasMore()) {
						result.add(InetAddress.getByName(String.valueOf(values.next())));
					}
				}
			} finally {
				context.close();
			}
		} catch (Exception e) {
			throw new UnknownHostException(domain + ": " + e);
		}
		if (result.isEmpty()) {
			throw new UnknownHostException(domain);
		}
		return result.toArray(new InetAddress[result.size()]);
	}
}
