package com.bratelor.network;

import org.java_websocket.drafts.Draft_6455;

/**
 * The WebSocket protocol version a client speaks (RFC 6455).
 */
public class Draft {
	org.java_websocket.drafts.Draft m_draft = new Draft_6455();
}
