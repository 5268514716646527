/*
 * Singleton that sends ProtocolMessage requests over HTTP and routes the replies to handlers.
 * Before the first request it sends a SessionInitProtocol and parks the caller's request and
 * callback in the pending fields, then sends the parked request once init succeeds. Each reply
 * reaches onStreamReceived, which reads a session id and status, reads the payload and hands it to
 * handleResponse. Error texts go to errorHandler, and parsed requests go to replyHandler when a
 * callback is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * serve as a mediator of communicating with service.
 *
 */
public final class QuoteMediator implements ResponseListener{

	/**
	 * Becomes true only after a session-init reply with result code 0; while false, setRequest
	 * starts an init first.
	 */
	private boolean initialized =  false;

	private String token = null;
	/**
	 * Sent as the id query parameter; replaced by each reply and cleared when a reply reports an
	 * error status.
	 */
	private String sessionId = "";
	public ProtocolMessage currentRequest;
	public ResultCallback currentCallback;
	/**
	 * Request and callback parked while the session init is in flight; restored into the current
	 * fields once init succeeds.
	 */
	ProtocolMessage pendingRequest = null;
	ResultCallback pendingCallback = null;
	private boolean replyReceived = false;
	private Handler replyHandler = new ResultHandler(this);
	private Handler errorHandler = new MessageHandler(this);

	private static QuoteMediator instance;
	public static QuoteMediator getInstance(){
		if(instance == null){
			instance = new QuoteMediator();
		}
		return instance;
	}

	private void sendRequest(ProtocolMessage request) throws IOException{

		byte[] data = request.serialize();
		HttpRequestTask task = new HttpRequestTask();
		task.setNoLengthHeader(false);
		task.setUseQueryBody(false);			
		// The len parameter is the payload length plus 4; e.g. a 20-byte payload gives len=24.
		task.setBaseUrl("http://" + TradeConstants.address("trade.news", TradeConstants.newsServerAddress) + "?id=" + sessionId + "&len=" + (data.length + 4)); 
		task.submit(data, this);
		task.start2();		
	}

	private synchronized void handleResponse( byte data[] ){		
		try{

			if ( currentRequest != null ){			 
				currentRequest.parse( data );
			}       

			// session init response handling
			if ( !initialized )
			{
				// While not initialized, the parsed response belongs to the session init, so a
				// non-zero result code reports an init error rather than dispatching.
				if(currentRequest.resultCode != 0){
					String msg = "";

					if(currentRequest.message != null && currentRequest.message.length() > 0 )
						msg = "初始化认证时出错：" + currentRequest.message;
					else
						msg = "初始化认证时出错：";   

					Message m = new Message();
					m.obj = msg;
					errorHandler.sendMessage(m);

				}else{					
					initialized = true;
					// Restores the request parked by sendKeepAlive and sends it now that the
					// session is ready.
					currentRequest = pendingRequest;
					currentCallback = pendingCallback;
					sendRequest(currentRequest);
				}			
			}else if(currentRequest.resultCode != 0){

				Message m = new Message();
				m.obj = currentRequest.message;		
				errorHandler.sendMessage(m);		
			}else if(currentCallback != null){

				Message m = new Message();
				m.obj = currentRequest;
				replyHandler.sendMessage(m);

			}		
		}catch(Exception ex)
		{   
			Log.d("stock", "--quotMediator--response=" + ex);	  
		}
	}

	private synchronized void sendKeepAlive() throws IOException{

		// Starts an init only if the current request is not itself a SessionInitProtocol, so an
		// init never parks another init.
		if ( !(currentRequest instanceof SessionInitProtocol) && !initialized){
			pendingRequest = currentRequest;
			pendingCallback = currentCallback;


			currentRequest = new SessionInitProtocol(); 

			currentCallback = null;

			byte[] data = currentRequest.serialize();
			HttpRequestTask task = new HttpRequestTask();
			task.setNoLengthHeader(false);
			task.setUseQueryBody(false);			
			task.setBaseUrl("http://" + TradeConstants.address("trade.news", TradeConstants.newsServerAddress) + "?id=" + sessionId + "&len=" + (data.length + 4) + "&apptype=87"); 
			task.submit(data, this);
			task.start2();
		}
	}

	public final void setRequest(ProtocolMessage request, ResultCallback callback) throws IOException
	{    
		currentRequest = request;
		currentCallback = callback;

		replyReceived = false;
		if ( currentRequest != null )
		{ 

			if ( !initialized )
				sendKeepAlive();
			else	
				sendRequest(request);
		}
	}

	@Override
	public final synchronized void onStreamReceived(DataInputStream stream, HttpRequestTask task){
		try
		{            
			

			// Reply layout: 4 bytes skipped, then 33 bytes of UTF-8 text whose last character is a
			// status and whose rest is the session id.
			byte t[] =  new byte[4];
			for ( int i=0; i<t.length; i++ )
				t[i] = stream.readByte(); 
			
			byte[] b = new byte[33];
			 
			for ( int i=0; i<b.length; i++ )
				b[i] = stream.readByte();
			
			String sidtmp = new String(b, "UTF-8");
			sessionId = sidtmp.substring(0, sidtmp.length() - 1);
						
			String status = sidtmp.substring(sidtmp.length() - 1);
			// Any status other than 0 clears the session id and sends the remaining available
			// bytes, decoded as text, to errorHandler.
			if(!status.equals("0")){//出错				
				sessionId = "";
				
				b = new byte[stream.available()];
				
				for ( int i=0; i<b.length; i++ )
					b[i] = stream.readByte(); 
					
				Message m = new Message();
				String msg = new String(b, "UTF-8");
				m.obj = msg;
				errorHandler.sendMessage(m);
			}
			else{
				// Reads a length, then exactly that many bytes in chunks of at most 8192, throwing
				// EOFException if the stream ends first; e.g. 10000 reads as 8192 then 1808.
				int  decompressedLen = stream.readInt();				
				if(decompressedLen < 0)
					throw new IOException("invalid length: " + decompressedLen);
				ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(decompressedLen, 8192));
				byte chunk[] = new byte[8192];
				
				int n = 0;				
				while(n < decompressedLen)
				{
					int read = stream.read(chunk, 0, Math.min(chunk.length, decompressedLen - n));
					if(read < 0)
						throw new EOFException();
					out.write(chunk, 0, read);
					n += read;
				}								
				byte data[] = out.toByteArray();
				
				handleResponse(data);	

				stream.close();
			}
			
		}catch(Exception ex){

			Log.d("stock", "--quotMediator-distribution=" + ex);	  
		}

	}

	@Override
	public final void onError(String message){
		Message m = new Message();
		m.obj = message;		
		errorHandler.sendMessage(m);		

	}

}
