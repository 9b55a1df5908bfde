/*
 * Notified by the ticket monitor on success, expiry or near timeout.
 */
package com.tencent.assistant.protocol.auth;

public interface TicketListener {
	public void onTicketSuccess();
	public void onTicketExpired();
	public void onTicketNearTimeout();
}
