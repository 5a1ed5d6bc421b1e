package com.bratelor.browser;

import com.bratelor.common.URLEncoder;

/**
 * Form fields of a POST body.
 */
public class Anchor {
	private final StringBuilder m_fields = new StringBuilder();

	public void addPostfield(String name, String value) {
		if (m_fields.length() > 0) {
			m_fields.append('&');
		}
		m_fields.append(URLEncoder.encode(name)).append('=').append(URLEncoder.encode(value));
	}

	/**
	 * Returns "name=value&..." with each value form-encoded.
	 */
	public String getAnchorString() {
		return m_fields.toString();
	}
}
