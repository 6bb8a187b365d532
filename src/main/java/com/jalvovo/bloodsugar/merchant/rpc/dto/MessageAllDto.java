/*
 * Wraps a single dispatcher id string; toString prints it quoted, e.g.
 * MessageAllDto{dispatcherId='7'}.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class MessageAllDto {
	private String dispatcherId;

	public String getDispatcherId() {
		return dispatcherId;
	}

	public void setDispatcherId(String dispatcherId) {
		this.dispatcherId = dispatcherId;
	}

	@Override
	public String toString() {
		return "MessageAllDto{" +
				"dispatcherId='" + dispatcherId + '\'' +
				'}';
	}
}
