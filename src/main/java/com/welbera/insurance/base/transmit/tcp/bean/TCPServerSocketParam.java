/*
 * Plain bean of settings for a listening socket: bind address and port, accept backlog and
 * timeout, address reuse, receive buffer size, optional performance preferences, and a timeout for
 * putting accepted sockets on a queue. In the timeout fields, 0 means wait without limit.
 */
package com.welbera.insurance.base.transmit.tcp.bean;

/**
 *	TCPServerSocket参数
 */
public class TCPServerSocketParam {
	
	/** 监听地址，为空时监听所有地址 */
	private String host = null;
	/** 监听端口 */
	private int port = 0;
	/** 连接等待队列长度，不大于0时取系统默认值 */
	private int backlog = 0;
	/** accept超时毫秒数，0为一直等待 */
	private int soTimeout = 0;
	/**
	 * Value for the SO_REUSEADDR option, off by default.
	 */
	private boolean reuseAddress = false;
	/** 接收缓冲区字节数，必须大于0 */
	private int receiveBufferSize = 8192;
	/**
	 * Weights in the same type that TCPSocketParam uses; stays null unless a caller sets one.
	 */
	private TCPSocketPerformance preference = null;
	/** 放入队列的超时毫秒数，0为一直等待 */
	private long queueTimeout = 0;
	
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getBacklog() {
		return backlog;
	}

	public void setBacklog(int backlog) {
		this.backlog = backlog;
	}

	public int getSoTimeout() {
		return soTimeout;
	}

	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public boolean isReuseAddress() {
		return reuseAddress;
	}

	public void setReuseAddress(boolean reuseAddress) {
		this.reuseAddress = reuseAddress;
	}

	public int getReceiveBufferSize() {
		return receiveBufferSize;
	}

	public void setReceiveBufferSize(int receiveBufferSize) {
		this.receiveBufferSize = receiveBufferSize;
	}

	public TCPSocketPerformance getPreference() {
		return preference;
	}

	public void setPreference(TCPSocketPerformance preference) {
		this.preference = preference;
	}

	public long getQueueTimeout() {
		return queueTimeout;
	}

	public void setQueueTimeout(long queueTimeout) {
		this.queueTimeout = queueTimeout;
	}
	
}
