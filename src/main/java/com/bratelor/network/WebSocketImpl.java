package com.bratelor.network;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket connection base; the protocol is handled by Java-WebSocket's client.
 */
public abstract class WebSocketImpl {
	private final URI m_uri;
	private final Draft m_draft;
	private WebSocketClient m_client;

	public WebSocketImpl(URI uri, Draft draft, String id) {
		m_uri = uri;
		m_draft = draft != null ? draft : new Draft();
	}

	/** A Java-WebSocket client connects once, so each connect makes a new one. */
	private WebSocketClient newClient() {
		return new WebSocketClient(m_uri, m_draft.m_draft) {
			// close and error are signalled only for a connection that opened
			private volatile boolean m_opened = false;

			@Override
			public void onOpen(ServerHandshake handshake) {
				m_opened = true;
				WebSocketImpl.this.onOpen();
			}

			@Override
			public void onMessage(String message) {
				WebSocketImpl.this.onMessage(message);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				if (m_opened) {
					WebSocketImpl.this.onClose();
				}
			}

			@Override
			public void onError(Exception ex) {
				if (m_opened) {
					WebSocketImpl.this.onError(ex);
				}
			}
		};
	}

	public abstract void onMessage(String message);

	public abstract void onOpen();

	public abstract void onClose();

	public abstract void onError(Throwable t);

	public abstract void onConnectFail(Throwable t);

	public void send(String text) throws IOException {
		try {
			m_client.send(text);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * Connects, waiting at most timeout milliseconds.
	 */
	public void connectTimeout(int timeout) throws IOException {
		boolean bConnected = false;
		m_client = newClient();
		try {
			bConnected = m_client.connectBlocking(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (!bConnected) {
			IOException e = new IOException("connect failed: " + m_client.getURI());
			onConnectFail(e);
			throw e;
		}
	}
}
