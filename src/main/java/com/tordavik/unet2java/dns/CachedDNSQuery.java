/*
 * Resolves host names through an ordered list of resolvers and caches each result for
 * MAX_EXPIRED_MS. query answers from an unexpired cache entry; otherwise _query returns the first
 * resolver that succeeds, and sends each failing resolver to the end of the list so later lookups
 * try it last.
 */
package com.tordavik.unet2java.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 带缓存并且多种查询模式的DNS查询
 */
public class CachedDNSQuery implements DNSQuery{
	/**
	 * 1000 * 60 * 5 = 300000 ms; an entry is served while its expiry time is still ahead of now.
	 */
	public static long MAX_EXPIRED_MS = 1000 * 60 * 5; // 缓存结果过期时间 （5分钟）

	// 缓存查询结果
	private final Map<String, CachedEntry> cached = new ConcurrentHashMap<String, CachedEntry>(); 
	
	private final List<Address> servers = new ArrayList<Address>();
	
	/**
	 * JavaDnsInetAddress is tried first and SimpleInetAddress second, until a failure reorders
	 * them.
	 */
	public CachedDNSQuery() {
		servers.add(new JavaDnsInetAddress());
		servers.add(new SimpleInetAddress());
	}
	
	private InetAddress[] _query(String domain) throws UnknownHostException{
		List<Address> temp;
		// The loop runs over a snapshot, so the remove and add below do not disturb it.
		synchronized (servers) {
			temp = new ArrayList<Address>(servers);
		}
		for (Address a : temp) {
			try {
				return a.getAllByName(domain);
			} catch (Exception e) {
				synchronized (servers) {
					servers.remove(a);
					servers.add(a);
				}
			}
		}
		
		// Reached only when every resolver threw or the list is empty.
		throw new UnknownHostException(domain);
	}
	
	@Override
	public InetAddress[] query(String domain) throws UnknownHostException{
		if (cached.containsKey(domain)){
			CachedEntry ce = cached.get(domain);
			if (ce.getExpired() > System.currentTimeMillis()){
				return ce.getAddresses();
			}
		}
		
		// An expired entry is overwritten here; if resolving throws, the stale entry stays in the
		// map but is never served.
		InetAddress[] addresses = _query(domain);
		CachedEntry ce = new CachedEntry();
		ce.setAddresses(addresses);
		ce.setExpired(System.currentTimeMillis() + MAX_EXPIRED_MS);
		cached.put(domain, ce);
		
		return addresses;
	}
	
    static class CachedEntry{
    	private InetAddress[] addresses;
    	private long expired;
    	
    	public InetAddress[] getAddresses() {
			return addresses;
		}
		public void setAddresses(InetAddress[] addresses) {
			this.addresses = addresses;
		}
		public long getExpired() {
			return expired;
		}
		public void setExpired(long expired) {
			this.expired = expired;
		}
    	
    } 
	
}
