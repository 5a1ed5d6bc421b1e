/*
 * Decodes UTF-8 bytes from a stream into one code point per read, handling one-, two- and
 * three-byte sequences.
 */
package com.bratelor.common;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class Utf8Reader implements Closeable
{
	private InputStream		m_in = null;
	
	
	public Utf8Reader(InputStream in) {
		m_in = in;
	}
		
	// 读取一个最多三字节的UTF-8字符，流结束或字符不完整时返回-1
	public int read() throws IOException
	{
	    int c0 = m_in.read();
	    
		if (c0 == -1)
		{
		}
		else if (c0 < 0x80)
		{
		}
		else
		{
		    int c1 = m_in.read();
		    
			if (c1 == -1)
			{
				c0 = -1;
			}
			else if (c0 < 0xE0)
			{
				c0 = ((c0 & 0x1F) << 6) | ((c1 & 0x3F) << 0);
			}
			else
			{
			    int c2 = m_in.read();
				
			    if (c2 == -1) {
			    	c0 = -1;
			    }
			    else
			    {
			    	// E4 B8 80 decodes to 0x4000 | 0xE00 | 0, which is 0x4E00.
			    	c0 = ((c0 & 0x0F) << 12) | ((c1 & 0x3F) << 6) | ((c2 & 0x3F) << 0);
			    }
			}
		}
		
		return c0;
	}
	
	@Override
	public void close() throws IOException
	{
		m_in.close();
		m_in = null;
	}
}
