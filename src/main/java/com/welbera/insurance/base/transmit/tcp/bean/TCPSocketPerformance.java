/*
 * Holds three relative weights for short connection time, low latency and high bandwidth, in the
 * form Socket.setPerformancePreferences takes. All start at 0, and only the order of their sizes
 * matters, so for example (0, 1, 2) ranks bandwidth first.
 */
package com.welbera.insurance.base.transmit.tcp.bean;

/**
 *	TCPSocket性能偏好，取值见Socket.setPerformancePreferences
 */
public class TCPSocketPerformance {
	
	/** 短连接时间的重要性 */
	private int connectionTime = 0;
	/** 低延迟的重要性 */
	private int latency = 0;
	/** 高带宽的重要性 */
	private int bandwidth = 0;
	
	public int getConnectionTime() {
		return connectionTime;
	}

	public void setConnectionTime(int connectionTime) {
		this.connectionTime = connectionTime;
	}

	public int getLatency() {
		return latency;
	}

	public void setLatency(int latency) {
		this.latency = latency;
	}

	public int getBandwidth() {
		return bandwidth;
	}

	public void setBandwidth(int bandwidth) {
		this.bandwidth = bandwidth;
	}
	
}
