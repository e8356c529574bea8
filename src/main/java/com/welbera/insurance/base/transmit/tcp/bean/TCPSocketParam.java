/*
 * Plain bean of settings for a client socket: an optional local bind, the remote endpoint, connect
 * and read timeouts, buffer sizes, SO_LINGER, traffic class, the standard boolean socket options
 * and optional performance preferences. The tests build one with only remote host, remote port and
 * read timeout set, and hand it to the TCPSocket constructor.
 */
package com.welbera.insurance.base.transmit.tcp.bean;

/**
 *	TCPSocket参数
 */
public class TCPSocketParam {
	
	/** 本地绑定地址，仅在本地端口大于0时使用 */
	private String localHost = null;
	/** 本地绑定端口，不大于0时不绑定 */
	private int localPort = 0;
	/**
	 * Remote host name or address to connect to, for example localhost.
	 */
	private String remoteHost = null;
	/**
	 * TCPSocketTest shows that opening a TCPSocket while this is still 0 throws
	 * NullPointerException, so it has to be set to a real port.
	 */
	private int remotePort = 0;
	/** 连接超时毫秒数，0为一直等待 */
	private int connTimeout = 0;
	/** 发送缓冲区字节数，必须大于0 */
	private int sendBufferSize = 8192;
	/** 接收缓冲区字节数，必须大于0 */
	private int receiveBufferSize = 8192;
	/** 读超时毫秒数，0为一直等待 */
	private int soTimeout = 0;
	/** SO_LINGER秒数，小于0时关闭 */
	private int soLinger = -1;
	/** 业务类型，取值见TCPSocketTrafficClass */
	private int trafficClass = 0;
	/**
	 * Value for SO_KEEPALIVE, off by default.
	 */
	private boolean keepAlive = false;
	/**
	 * Value for SO_OOBINLINE; when true, urgent data is read inline with normal data.
	 */
	private boolean oobInline = false;
	private boolean reuseAddress = false;
	/**
	 * Value for TCP_NODELAY; true turns off Nagle's algorithm, so small writes go out at once.
	 */
	private boolean tcpNoDelay = false;
	/**
	 * Optional connection-time, latency and bandwidth weights; null by default.
	 */
	private TCPSocketPerformance preference = null;
	
	public String getLocalHost() {
		return localHost;
	}

	public void setLocalHost(String localHost) {
		this.localHost = localHost;
	}

	public int getLocalPort() {
		return localPort;
	}

	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	public int getRemotePort() {
		return remotePort;
	}

	public void setRemotePort(int remotePort) {
		this.remotePort = remotePort;
	}

	public int getConnTimeout() {
		return connTimeout;
	}

	public void setConnTimeout(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public int getSendBufferSize() {
		return sendBufferSize;
	}

	public void setSendBufferSize(int sendBufferSize) {
		this.sendBufferSize = sendBufferSize;
	}

	public int getReceiveBufferSize() {
		return receiveBufferSize;
	}

	public void setReceiveBufferSize(int receiveBufferSize) {
		this.receiveBufferSize = receiveBufferSize;
	}

	public int getSoTimeout() {
		return soTimeout;
	}

	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public int getSoLinger() {
		return soLinger;
	}

	public void setSoLinger(int soLinger) {
		this.soLinger = soLinger;
	}

	public int getTrafficClass() {
		return trafficClass;
	}

	public void setTrafficClass(int trafficClass) {
		this.trafficClass = trafficClass;
	}

	public boolean isKeepAlive() {
		return keepAlive;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public boolean isOobInline() {
		return oobInline;
	}

	public void setOobInline(boolean oobInline) {
		this.oobInline = oobInline;
	}

	public boolean isReuseAddress() {
		return reuseAddress;
	}

	public void setReuseAddress(boolean reuseAddress) {
		this.reuseAddress = reuseAddress;
	}

	public boolean isTcpNoDelay() {
		return tcpNoDelay;
	}

	public void setTcpNoDelay(boolean tcpNoDelay) {
		this.tcpNoDelay = tcpNoDelay;
	}

	public TCPSocketPerformance getPreference() {
		return preference;
	}

	public void setPreference(TCPSocketPerformance preference) {
		this.preference = preference;
	}
	
}
