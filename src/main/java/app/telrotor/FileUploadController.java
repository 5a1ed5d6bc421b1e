/*
 * Reads a file's bytes into memory and holds a page content type and content string for callers to
 * fetch. The content string is turned into bytes each time it is requested, and file reading
 * reports every failure as a null result rather than an exception.
 */
package app.telrotor;

import com.bratelor.browser.Anchor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileUploadController {
	public Anchor m_anchor = null;
	private String m_filekey ="";
    public boolean m_bRuning = false;
    private String m_pageContentType = null;
    private String m_pageContent = null;
    
    public String getPageContentType()
    {
    	return m_pageContentType;
    }
    
    public byte[] getPageContent()
    {
    	// Null when no content is stored; otherwise the string is encoded with the platform
    	// default charset on every call, so each call returns a new array.
    	if(m_pageContent == null) return null;
    	return m_pageContent.getBytes();
    }
	
	public String uploadOneMedia(String strPostUrl, String strFileName,Anchor upAnchor)
	{
		return "-1";
	}

	/**
	 * The buffer is sized from available() and filled by one read call; the result is null for an
	 * empty file or for any exception.
	 */
	public byte[] readDataFromFile(String filename) {  
        byte[] buffer = null;  
        byte[] temp = null;
        try {  
            File file = new File(filename);  
            InputStream is = new FileInputStream(file);  
            int size = is.available();  
            if (size > 0) {
                buffer = new byte[size];
                is.read(buffer);
            }else{
                // temp is never assigned, so an empty file yields null rather than a zero-length
                // array.
                buffer = temp;
            }
            is.close();  
        } catch (Exception e) {  
            // A missing or unreadable file also gives null, so callers must null-check.
            buffer = temp;
        }  
        return buffer;  
    }  
	  
	public String doUploadImageData(String imageStamp, int nSourceDataType,	byte[] imageData, String strPostFileName,String imageType)
	{
		return "-1";		
	}
	
}
