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
	private final WebSocketClient m_client;

	public WebSocketImpl(URI uri, Draft draft, String id) {
		m_client = new WebSocketClient(uri, (draft != null ? draft : new Draft()).m_draft) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				WebSocketImpl.this.onOpen();
			}

			@Override
			public void onMessage(String message) {
				WebSocketImpl.this.onMessage(message);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				WebSocketImpl.this.onClose();
			}

			@Override
			public void onError(Exception ex) {
				WebSocketImpl.this.onError(ex);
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
