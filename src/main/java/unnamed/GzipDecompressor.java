/*
 * Holds a gzip-compressed byte array given through setInput and inflates it in decompress,
 * returning the expanded bytes, or null when reading throws.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

/**
 * gzip算法解压缩
 * 
 *
 */
public final class GzipDecompressor {
	private byte[] b_src = null; 
	private byte[] b_target = null; 
	private int length = 0;

	/**
	 * Set the input data and length.
	 */
		public final void setInput(byte[] src, int len){
			b_src = src;
			length = len;
		}
		
		/**
		 * Inflation data.
		 */
		public final byte[] decompress(){
		    GZIPInputStream gzip = null;
			ByteArrayInputStream in = new ByteArrayInputStream(b_src);
		    try {	
		        gzip = new GZIPInputStream(in);
		        
		        // The buffer starts at 100000 bytes and doubles each time it fills, so a
		        // 250000-byte result grows it to 200000 and then 400000.
		        byte[] buff = new byte[100000]; //buff size
		        int c = -1;
		        int cnt = 0;		        
		        while((c = gzip.read()) != -1){
		        	if(cnt == buff.length)
		        		buff = Arrays.copyOf(buff, buff.length * 2);
		        	buff[cnt] = (byte)c;
		        	cnt++;
		        }
		    	// Copies only the cnt bytes actually read, so the returned array has exactly the
		    	// inflated length.
		    	b_target = new byte[cnt];
		    	for(int i = 0; i < cnt; i++)
		    		b_target[i] = buff[i];
		    } catch (Exception e) {
		        b_target = null;
		        e.printStackTrace();
	    	}finally{
	    		if(gzip != null)
				try {
					gzip.close();
				} catch (Exception e) {
				}
	    	}

			return b_target;	
		}
}
