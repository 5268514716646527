/*
 * Runs request/response exchanges over HTTP POST in the background, using a binary packet
 * protocol. Each exchange picks a request code and body length from the heartbeat, login and poll
 * flags, or else from the attached block. It opens a connection, directly or through Android's
 * default proxy, and writes a DataHeader plus a body. It then reads a 12-byte response header,
 * checks it, reads the body and dispatches it to CBlock's static readers or to the block. run
 * repeats exchanges until stopped is set, either by another thread or by the exchange itself. The
 * static counters are shared by every instance.
 */
package cn.galvizo;

import android.net.Proxy;

import cn.galvizo.data.DataHeader;
import cn.galvizo.pad.CStock;
import cn.galvizo.ui.CBlock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public final class NetworkThread extends Thread {
	public static boolean enabled = true;
	/**
	 * When no request flag is set, the exchange serves this block's request. The flags take
	 * priority over it.
	 */
	public CBlock block = null;

	/**
	 * activeThreads is changed only in run; packetCount and receivedBytes grow with each complete
	 * response body; failCount counts consecutive failures across all threads and is reset
	 * whenever a request body is written.
	 */
	protected static int activeThreads = 0;
	protected static int packetCount = 0;
	protected static int receivedBytes = 0;
	protected static int failCount = 0;

	/**
	 * Counts the one-second sleeps so that a stop is noticed within about a second, rather than
	 * after the whole wait.
	 */
	protected int waitSeconds = 0;
	protected boolean loginRequest = false;
	protected boolean heartbeatRequest = false;
	protected boolean pollRequest = false;
	public boolean stopped = false;
	/**
	 * When true, run skips one wait after a successful exchange and clears the flag.
	 */
	public boolean pending = false;

	private HttpURLConnection connection = null;
	private URL url = null;

	
	/**
	 * android.net.Proxy.getDefaultHost returns null when no proxy is set, which gives a direct
	 * connection.
	 */
	private static HttpURLConnection openConnection2(String str) throws IOException {
		HttpURLConnection connection = null;
		if (Proxy.getDefaultHost() != null) {
			final java.net.Proxy proxy;
			proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
			connection = (HttpURLConnection) new URL(str).openConnection(proxy);
   		} else {
   			connection = (HttpURLConnection) new URL(str).openConnection();
		}
		return connection;
	}
	
	/**
	 * Returns whether new data was read. Outside demo mode, a flag request returns true at once
	 * without any network traffic. If no request code is chosen (no flag set and no block),
	 * stopped is set and false is returned. Read or close failures that escape the try block reach
	 * the caller as IOException.
	 */
	private boolean exchangePackets() throws IOException {
		boolean dataUpdated = false;
	
		int contentLength = 0;
		short typeCode = 0;
		short subType = 0;
		if (heartbeatRequest) {
			if (CommonUtil.isDemo) {
				contentLength = CBlock.getUpdateInfoLength();
				typeCode = 2303;
				subType = 0;
			} else
				return true;
		} else if (loginRequest) {
			if (CommonUtil.isDemo) {
				contentLength = CBlock.getVersionLength();
				typeCode = 1503;
				subType = 0;
			} else
				return true;
		} else if (pollRequest) {
			if (CommonUtil.isDemo) {
				contentLength = CBlock.getLoginInfoLength();
				typeCode = 3101;
				subType = 0;
			} else
				return true;
		} else if (block != null) {
			// A block request has three forms: logged in outside demo, not logged in outside demo
			// (the login request), and demo, where the block supplies its own codes.
			if (block.isLoggedIn() && !CommonUtil.isDemo) {
				typeCode = CBlock.getRequestType101();
				subType = CBlock.getRequestType1();
				contentLength = CBlock.getHeaderLength();
			} else if (!block.isLoggedIn() && !CommonUtil.isDemo) {
				typeCode = CBlock.getRequestType3301();
				subType = CBlock.getRequestType2();
				contentLength = CBlock.getPacketCodeEight();
			} else {
				typeCode = block.getTypeCode();
				subType = block.getSubType();
				contentLength = block.getBlockType();
			}
		}
		if (typeCode == 0)
        	stopped = true;
        else {
        	
        		// Only block requests call onCreateBlock, and the finally block pairs it with
        		// onRecycleBlock.
        		if (block != null)
					CBlock.onCreateBlock();
        		
				// Any connection left from an earlier exchange is closed first, so each exchange
				// uses a fresh one.
				if (connection != null) {
					connection.disconnect();
				}
				connection = null;
				
				InputStream input = null;
				DataOutputStream output = null;
				
				try {
					String serveraddr = "";
					// In serverMode 0 the base serverUrl is used, with a payment path appended for
					// subType 3. In other modes, subType 0 goes to CBlock.serverAddress, subType 3
					// to the configured "quote.pay" address, and anything else to mobileServerUrl.
					if(CommonUtil.serverMode == 0){
						if (subType == 3) {
							serveraddr = CommonUtil.serverUrl + "/szx_wap/wapgatewaypaydispatch.do";
						} else {
							serveraddr = CommonUtil.serverUrl;
						}
					} else {
						if (subType == 0) {
							serveraddr = "http://" + CBlock.serverAddress;
						} else if(subType == 3) {
							serveraddr = CommonUtil.address("quote.pay", "http://wap.99bill.com/szx_wap/wapgatewaypaydispatch.do");
						} else {
							serveraddr = CommonUtil.mobileServerUrl;
						}
					}
					
					
					// Only this branch opens serveraddr. The other branch builds its own URL for
					// each subType through openConnection2, which honours the proxy.
					if (CommonUtil.serverMode == 1 || subType == 3) {
						url = new URL(serveraddr);
		                connection = (HttpURLConnection) url.openConnection();
		                connection.setDoInput(true);
		                connection.setDoOutput(true);
		                // Both the connect and read timeouts are 30 seconds.
		                connection.setReadTimeout(30*1000);
		                connection.setConnectTimeout(30*1000);
		                connection.setRequestMethod("POST"); 
		                if(CommonUtil.serverMode == 0){
							if (subType == 0) {
								connection.setRequestProperty("X-Online-Host", CBlock.serverAddress);
							} else  if (subType == 3) {
								connection.setRequestProperty("X-Online-Host", "wap.99bill.com");
							} else {
								connection.setRequestProperty("X-Online-Host", CommonUtil.mobileServerUrl);
							}
		                }
					} else {
						if (subType == 0) {
							connection = openConnection2("http://" + CBlock.serverAddress);
						} else  if (subType == 3) {
							connection = openConnection2(CommonUtil.address("quote.pay", "http://wap.99bill.com/szx_wap/wapgatewaypaydispatch.do"));
						} else {
							connection = openConnection2(CommonUtil.mobileServerUrl);
						} 
		                connection.setDoInput(true);
		                connection.setDoOutput(true);
		                connection.setReadTimeout(30*1000);
		                connection.setConnectTimeout(30*1000);
		                connection.setRequestMethod("POST"); 
					}
	                
					// subType 3 sends a form-encoded body and, as the check below shows, no binary
					// header; the other subTypes send an octet stream.
					if (subType == 3) {
						 connection.setRequestProperty("accept", "*/*");
						 connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					} else {
						 connection.setRequestProperty("accept", "*/*");
						 connection.setRequestProperty("connection", "Keep-Alive");
						 connection.setRequestProperty("Content-Type", "application/octet-stream");
					}
					 connection.connect();
					output = new DataOutputStream(connection.getOutputStream());
					DataHeader header = new DataHeader();
					// header.type is a fixed marker that the response header must repeat; subtype
					// carries the request code and length the body length.
					if (subType < 3) {
						// packet header: magic, key, request code, body length
						header.type = 12578;
						header.timestamp = CommonUtil.encodeKey;
						header.subtype = typeCode;
						header.length = contentLength;
						
						header.write(output);
	                    failCount = 0;
					}
					if (heartbeatRequest) {
						CBlock.writeUpdateInfo(output);
	                    failCount = 0;
					} else if (loginRequest) {
						CBlock.writeVersion(output);
	                    failCount = 0;
					} else if (pollRequest) {
						CBlock.writeLoginInfo(output);
	                    failCount = 0;
					} else if (block != null) {
						if (subType == 1) {
							block.writeLoginData(output);
						} else if (block.isLoggedIn() || CommonUtil.isDemo) {
							block.writeData(output);
						} else {
							CBlock.writeHeartbeat(output);
						}
	                    failCount = 0;
					}
					// Closing the output completes the request body; getResponseCode then sends
					// the request and waits for the reply.
					output.close();
		            int responseCode = connection.getResponseCode();
		            
					// On a non-OK status a message is chosen by response code. The block stops
					// waiting for a refresh, and typeCode 101 requests post a refresh. The thread
					// stops unless it is a login thread while the app is running, so the sync loop
					// keeps retrying.
					if (responseCode != HttpURLConnection.HTTP_OK) {
		            	if (!stopped) {
		            		String responseStr = responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT ? "网络连接超时, 请检查您的网络设置, 或稍候重试!\r\n" 
		            				: responseCode > HttpURLConnection.HTTP_OK ? "网络连接失败, 请检查您的网络设置, 或稍候重试!\r\n错误号: "
		            						+ Integer.toString(responseCode) : "网络连接失败, 请检查您的网络设置, 或稍候重试!";
		                if (responseStr.length() > 0) {
		                    if (block != null) {
		                        block.needsRefresh = false;
		                        if (typeCode == 101)
		                            block.postRefresh();
		                    }
		                    if (!loginRequest || !CStock.running)
		                        stopped = true;
		                }
		            }
		         } else {
		        	// A response that arrives after a stop is discarded.
		        	if(stopped) {
		        		return dataUpdated;
		        	}
		            input = connection.getInputStream();
			            // Only block requests can have subType 3, because every flag request uses
			            // subType 0, so block is non-null here. The raw response goes straight to
			            // the block, without a header.
			            if(subType == 3) {
			            
			        	  DataInputStream inputs= new DataInputStream(input);
			            	
			            	dataUpdated = block.readData(inputs, this);
			            	
			            	return dataUpdated;
		             }
		             // InputStream.read may return fewer bytes than asked for, so the loop keeps
		             // reading until all 12 bytes arrive, the stream ends or a stop is seen.
		             byte[] headerData = new byte[12];
		             int headerRead = 0;
		             while (headerRead < headerData.length) {
		                int tokenSize = input.read(headerData, headerRead, headerData.length - headerRead);
		                if (tokenSize <= 0 || stopped)
		                    break;
		                headerRead += tokenSize;
		             }
		             if ((headerRead == headerData.length) && !stopped) {
		                ByteArrayInputStream isBuf = new ByteArrayInputStream(headerData);
		                header.read(new DataInputStream(isBuf));
		                // The response must repeat the marker and carry the request code plus one;
		                // for example, request 3101 expects 3102. The length must not be negative.
		                if ((header.type == 12578) && (header.subtype == (typeCode + 1)) && (header.length >= 0)) {
		                    // The body is read in chunks of at most 8192 bytes; a 20000-byte body
		                    // arrives as 8192, 8192 and 3616. A zero length skips the loop and
		                    // dispatches an empty body.
		                    int chunkSize = Math.min(header.length, 8192);
		                    ByteArrayOutputStream contentBuf = new ByteArrayOutputStream(chunkSize);
		                    byte[] chunk = new byte[chunkSize];
		                    int contentRead = 0;
		                    while (contentRead < header.length) {
		                        int tokenSize = input.read(chunk, 0, Math.min(chunk.length, header.length - contentRead));
		                        if (tokenSize <= 0 || stopped)
		                            break;
		                        contentBuf.write(chunk, 0, tokenSize);
		                        contentRead += tokenSize;
		                    }
		                    // Only a complete body is dispatched; a short read leaves the counters
		                    // unchanged.
		                    if ((contentRead == header.length) && !stopped) {
		                        isBuf = new ByteArrayInputStream(contentBuf.toByteArray());
		                        DataInputStream isStream = new DataInputStream(isBuf);
		
		                        // Starting with both sync flags set, a heartbeat response (request
		                        // 2303) clears heartbeatRequest, so the next exchange sends the
		                        // login request (1503). Its response sets heartbeatRequest again,
		                        // so the two alternate.
		                        if (heartbeatRequest) {
		                            heartbeatRequest = false;
		                            CBlock.readBlockList(isStream);
		                        } else if (loginRequest) {
		                            CBlock.readPushMessage(isStream);
		                            heartbeatRequest = true;
		                            dataUpdated = true;
		                        } else if (pollRequest) {
		                            // Polling continues until readAdImage returns true.
		                            if (CBlock.readAdImage(isStream)) {
		                                stopped = true;
		                                pollRequest = false;
		                            }
		                            dataUpdated = true;
		                        } else if (block != null) {
		                            // A finished request is one-shot: stopped is set before
		                            // parsing, and stopRequest runs afterwards.
		                            if (block.requestFinished) {
		                                stopped = true;
	
		                                // subType 1 or codes below 100 carry server status.
		                                // Outside demo mode, the login request (subType 2, code
		                                // 3301) gets readLoginResponse. Everything else goes to
		                                // readData.
		                                if (subType == 1 || typeCode < 100)
		                                    block.readServerStatus(isStream, this);
		                                else {
		                                    if(CommonUtil.isDemo || !(subType == 2 && typeCode == 3301) ) {
		                                		if (block.readData(isStream, this))
			                                        dataUpdated = true;
		                                	} else {
		                                		block.readLoginResponse(isStream, this);
		                                	}
		                                }
	
		                                block.stopRequest();
		                            } else if (subType == 1 || typeCode < 100)
		                                block.readServerStatus(isStream, this);
		                            else {
		                                if(CommonUtil.isDemo || !(subType == 2 && typeCode == 3301) ) {
		                                	if (block.readData(isStream, this))
		                                    dataUpdated = true;
		                                } else {
		                                	block.readLoginResponse(isStream, this);
		                                }
		                            }
		                        }
		                        packetCount++;
		                        receivedBytes += contentRead;
		                        if (block != null) {
		                            block.needsRefresh = false;
		                        }        
		                    }
		                }
		            }
		            }
				} catch (Exception ex) {
					{
	                    // When a typeCode 101 request fails, mobileServerUrl switches between the
	                    // two configured backup addresses: backup1 becomes backup2, and any other
	                    // value becomes backup1.
	                    failCount = failCount + 1;
	                    // switch to the other server after a failed login request
	                    if (typeCode == 101) {
	                    	if(CommonUtil.mobileServerUrl.equals(CommonUtil.address("quote.backup1", "http://mobile1.stockapp.example:80")))
	                    		CommonUtil.mobileServerUrl = CommonUtil.address("quote.backup2", "http://mobile2.stockapp.example:80");
	                    	else
	                    	    CommonUtil.mobileServerUrl = CommonUtil.address("quote.backup1", "http://mobile1.stockapp.example:80");
	                    }

	                    // On the fourth consecutive failure, the block's pending 101 request, or
	                    // its 3301 request outside demo mode, is cancelled. The thread stops and
	                    // the counter restarts.
	                    if (failCount > 3) {

	                    	if (block != null) {
	                            block.needsRefresh = false;
	                            if (typeCode == 101 || (!CommonUtil.isDemo && typeCode == 3301)) {
	                                block.cancelRequest();

	                            }
	                        }
	                        stopped = true;
	                        failCount = 0;
	                    }
	                }
				} finally {
					{
			            // With the network up, a block thread ends after one exchange whatever its
			            // outcome.
			            if ((block != null) && (CommonUtil.isNetworkOk)) {
			                stopped = true;
			            }
			            if (block != null) {
			            	CBlock.onRecycleBlock();
			            }
			            // An IOException thrown by these closes leaves exchangePackets, and run's
			            // catch then ends the thread.
			            if (input != null)
			            	input.close();
			            if (output != null)
			                output.close();

			            if (connection != null) {
			                connection.disconnect();
			                connection = null;
			            }
			         }
				}
				connection = null;
        }
        return dataUpdated;
	}


	/**
	 * A sync thread (loginRequest set while the app runs) exchanges only in demo mode, then waits
	 * 30 seconds, checking stopped each second. Any other thread stops at once for a block with
	 * CommonUtil.pendingUpdate set. After a successful exchange it waits CommonUtil.maxRows
	 * seconds, or ends when that value is 0 or less; after a failed one it waits 2 seconds.
	 * Nothing runs when CStock.running is false. Any exception, including an interrupted sleep,
	 * ends the loop silently.
	 */
	@Override
	public final void run() {
		++activeThreads;
		try {
			if (loginRequest && CStock.running) {
				while (!stopped) {
					if (CommonUtil.isDemo)
						exchangePackets();
					waitSeconds = 0;
                    while (!stopped && waitSeconds++ < 30) {
                    	sleep(1000L);
                    }
				}
			} else if (CStock.running) {
				while (!stopped) {
					if ((block != null) && CommonUtil.pendingUpdate) {
						stopped = true;
					} else if (exchangePackets()){
                        if (CommonUtil.maxRows > 0) {
                            if (pending) {
                                pending = false;
                            } else {
                            	waitSeconds = 0;
	                            while (!stopped && waitSeconds++ < CommonUtil.maxRows) {
	                                sleep(1000L);
	                            }
                            }
                        }else
							break;
					} else
						if(!stopped) sleep(2000L);
				}
			}
		} catch (Exception ex) {

		}
		// The block and URL references are dropped before the thread is counted out.
		block = null;
		url = null;
		--activeThreads;
	}
}
