package com.welbera.insurance.base.transmit.tcp.bean;

/**
 *	TCPSocket业务类型
 */
public class TCPSocketTrafficClass {
	
	/** 最小消耗 */
	public static final int LOWCOST = 0x2;
	/** 高可靠性 */
	public static final int HIGH_RELIABILITY = 0x4;
	/** 最大吞吐量 */
	public static final int HIGH_THROUGHPUT = 0x8;
	/** 最小延迟 */
	public static final int MIN_DELAY = 0x10;
	
}
