/*
 * Loads images by URL off the UI thread and keeps an in-memory soft-reference cache plus a list of
 * waiting callbacks per image. loadImageDrawable returns a cached drawable at once. Otherwise it
 * queues the callback under a key made from the URL's hash, and only the first request for that
 * key starts a thread. The thread tries the cache-directory file first, then the network, and
 * posts the result to a Handler. The Handler rounds the corners, caches the bitmap, notifies each
 * queued callback and drops the queue. The Handler is created inside loadImageDrawable, so that
 * method must be called on a thread with a Looper, normally the UI thread.
 */
package app.telrotor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bratelor.common.CommonFunc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AsyncImageLoader {
    private static final int FILESIZE = 4096;
    private static final String TAG = "AsyncImageLoader";
    
    /**
     * The key is the URL's hashCode as a decimal string. A soft reference lets the GC clear a
     * bitmap under memory pressure, but the map entry stays.
     */
    private Map<String, SoftReference<Bitmap>> imageCache;
    /**
     * A key is present here only while a load for that image is in flight.
     */
    private Map<String, ArrayList<ImageCallback>> callbackCache;
    public int IMAGE_SCALE_SIZE = 5625;
    public float IMAGE_ROUND_SIZE = 7f;

    public AsyncImageLoader() {
        imageCache = new HashMap<String, SoftReference<Bitmap>>();
        callbackCache = new HashMap<String, ArrayList<ImageCallback>>();
    }

    public Drawable loadImageDrawable(final String imageUrl, final boolean bSave, final ImageCallback callback) {
		BitmapDrawable drawable = null;
		final String filePath = TuiTuiMainActivity.m_userPreference.getCacheDataDir();
		// The same key names the file under filePath, e.g. a URL whose hashCode is -42 is cached
		// as key "-42" and file filePath + "-42".
		final String fileid = String.valueOf(imageUrl.hashCode());
        if (imageCache.containsKey(fileid)) {
            SoftReference<Bitmap> softReference = imageCache.get(fileid);
            if (softReference.get() != null) {
               // On a cache hit the drawable is returned directly and the callback is never
               // called.
               return new BitmapDrawable(softReference.get());
            }
        }

    	// A load for this image is already pending: just queue the callback
    	if (callbackCache.containsKey(fileid)) {
    		ArrayList<ImageCallback> callbackList = callbackCache.get(fileid);
    		if (callbackList != null) {
    			callbackList.add(callback);
    			return drawable;
    		}
    	} else {
    		// The first request creates the waiting list and goes on to start the loader; later
    		// requests return null above after queuing.
    		ArrayList<ImageCallback> callbackList = new ArrayList<ImageCallback>();
    		callbackList.add(callback);
    		callbackCache.put(fileid, callbackList);
    	}

        // A no-argument Handler binds to the calling thread's Looper, so handleMessage and the
        // callbackCache changes run on that thread, not on the loader thread.
        final Handler m_handler = new Handler() {
            @Override
           	public void handleMessage(Message msg) {
            	ArrayList<ImageCallback> callbackList = callbackCache.get(fileid);
    	    	if (callbackList != null) {
                	Iterator<ImageCallback> it = callbackList.iterator();
                	// A null obj means both the file and the network failed: no callback is
                	// invoked, but the queue is still cleared and removed so a later request
                	// retries.
                	if (msg.obj != null) {
                    	Bitmap srcBitmap = (Bitmap) msg.obj;
                    	Bitmap tempBmp = CommonFunc.getRoundedCornerBitmap(srcBitmap, IMAGE_ROUND_SIZE);
                    	if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    		// The source is recycled once the rounded copy exists; only the
                    		// rounded bitmap is cached and handed out.
                    		srcBitmap.recycle();
                    	}
                    	addImageToCache(fileid, tempBmp);
                        BitmapDrawable bitdraw = new BitmapDrawable(tempBmp);
                        while (it.hasNext()) {
                            // msg.what is the loader's nCode, which is 1 on this path.
                            it.next().imageLoaded(bitdraw, fileid, msg.what);
                        }
                	}
                	callbackList.clear();
    	    	}
                
                // Removing the key ends the in-flight state, so the next request for an uncached
                // image starts a fresh load.
                callbackCache.remove(fileid);
            }
        };

        new Thread() {
            @Override
            public void run() {
                int nCode = 0;
                // filePath and fileid are joined without a separator, so the cache directory path
                // is expected to end with one.
                String strFileName = filePath + fileid;
                Bitmap bitmap = loadImageFromFile(strFileName);
                if (bitmap != null) {
                	nCode = 1;
                } else {
	                bitmap = loadImageFromUrl(fileid, filePath, imageUrl, bSave);
	                if (bitmap != null) {
	                	nCode = 1;
	                }
                }

                // what carries 1 for success or 0 for failure, and obj carries the bitmap or null.
                m_handler.sendMessage(m_handler.obtainMessage(nCode, bitmap));
            }
        }.start();
        return drawable;
    }

    protected Bitmap loadImageFromUrl(String fileid, String strPath, String imageUrl, boolean bSave) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            URL url = new URL(imageUrl);
            is = url.openStream();
            // Saved images are decoded from the cache file; otherwise from the downloaded bytes.
            if (bSave == true && strPath != null && !strPath.equals("")) {
            	write2SDFromInput(strPath, fileid, is);
            	bitmap = CommonFunc.decodeBitmapFile(strPath+fileid, IMAGE_SCALE_SIZE);
            } else {
            	ByteArrayOutputStream data = new ByteArrayOutputStream();
            	CommonFunc.CopyStream(is, data);
            	bitmap = CommonFunc.decodeBitmapBytes(data.toByteArray(), IMAGE_SCALE_SIZE);
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL or a network error, is logged and null is returned.
            Log.e(TAG, "error=" + e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return bitmap;
    }

    protected Bitmap loadImageFromFile(String imageFile) {
        Bitmap bitmap = null;
        try {
            bitmap = CommonFunc.decodeBitmapFile(imageFile, IMAGE_SCALE_SIZE);
        } catch (Exception e) {
            Log.e(TAG, "error=" + e.toString());
        }
        return bitmap;
    }

    /**
     * Returns true whenever key and image are non-null, even when an existing entry is kept. The
     * first entry stored under a key is never replaced.
     */
    protected boolean addImageToCache(String key, Bitmap image) {
    	boolean bRet = false;
    	if (key != null && image != null){
	    	bRet = true;
	        try {
		    	if (!imageCache.containsKey(key)) {
		    		imageCache.put(key, new SoftReference<Bitmap>(image));
		    	}
	    	} catch (Exception e) {
	    		
	    	}
    	}
    	return bRet;
    }

    /**
     * Buffers the whole input in memory, then writes it to path/fileName. bRet becomes true after
     * the copy check whether or not CopyStream reported success; it is false only when an
     * exception is thrown.
     */
    public static boolean write2SDFromInput(String path, String fileName, InputStream input){
    	boolean bRet = false;
    	OutputStream output = null;
    	ByteArrayOutputStream tempOut = new ByteArrayOutputStream();
        try{    	
    	    if (tempOut != null) {
	            if (CommonFunc.CopyStream(input, tempOut) == true) {
		            File file = new File(path, fileName);
		            // createNewFile leaves an existing file in place, and FileOutputStream then
		            // truncates it before writing.
		            file.createNewFile();
		            output = new FileOutputStream(file);
		            tempOut.writeTo(output);
		            output.flush();
	            }
	            bRet = true;
    	    }
        }catch(Exception e){
        	bRet = false;
        }finally{
            try{
            	if (output != null) {
            		output.close();
            	}
                if (tempOut != null) {
                	tempOut.close();
                }
            }catch(Exception e){
            }
        }
        return bRet;
    }
    
    /**
     * Recycles every bitmap that is still live, so drawables handed out earlier that share those
     * bitmaps become unusable. The waiting callback lists are left untouched.
     */
    public void clearCache() {
    	if (imageCache == null){
    		return;
    	}
    	
		Iterator<Map.Entry<String, SoftReference<Bitmap>>> iter = imageCache.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, SoftReference<Bitmap>> entry = iter.next();
			SoftReference<Bitmap > softRef = entry.getValue();
			Bitmap bitmap = softRef.get();
			if(bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		imageCache.clear();
    }

    /**
     * imageLoaded runs on the Handler's thread; imageId is the hash key and code is 1.
     */
    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable, String imageId, int code);
    }
}
