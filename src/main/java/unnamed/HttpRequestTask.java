/*
 * Sends an HTTP POST on a background thread and hands the response stream to a ResponseListener.
 * Callers set the URL, body mode and listener through the setters, store the payload with submit,
 * then call start2, whose thread enters run(). run() reads the network type and opens a direct or
 * gateway connection through openConnection3. It writes either a length-prefixed payload or a form
 * body taken from DataReceiver's text, requires status 200, passes the input stream to the
 * listener and disconnects. Failures are rethrown with an error-code prefix and reported through
 * onError; done ends the loop and active blocks new submissions while a request is being sent.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import lthj.exchangestock.NineGridActv;

public final class HttpRequestTask implements Runnable {
    private static HttpRequestTask sharedInstance;
    private static HttpRequestTask pendingInstance;
    private DataOutputStream outputStream;
    private HttpURLConnection connection;
    public boolean done;
    private String baseUrl;
    private String deviceInfo;
    /**
     * When true, the non-query body is the bare payload, without its 4-byte length prefix.
     */
    private boolean useZeroLength;
    /**
     * When true, run() takes both the URL and the form body from DataReceiver's text instead of
     * using baseUrl and payload.
     */
    private boolean useNormalizedBody;
    private ResponseListener listener;
    /**
     * While true, the outer catch in run() skips cleanup and error reporting and lets the loop go
     * round again; submit resets it to false.
     */
    private boolean cancelled;
    /**
     * Set while a request is being opened and written; submit and start2 do nothing while it is
     * true.
     */
    private boolean active;
    /**
     * Only stored and returned by setStatus and getStatus; run() never reads it.
     */
    private int retryCount;
    /**
     * Bytes sent in the non-query mode; disconnect sets it to null, so submit must supply it again
     * before the next such send.
     */
    byte[] payload;
    /**
     * Every path in run() that assigns it stores -1.
     */
    int errorCode;
    private DataInputStream inputStream;

    static {
        sharedInstance = null;
        pendingInstance = null;
    }

    public HttpRequestTask() {
        super();
        this.done = false;
        this.baseUrl = "";
        this.deviceInfo = "";
        this.useZeroLength = false;
        this.useNormalizedBody = false;
        this.listener = null;
        this.cancelled = false;
        this.active = false;
        this.retryCount = 0;
        this.payload = null;
        this.errorCode = -1;
        // The client tag is appended to baseUrl as the info parameter when a request is sent in
        // the non-query mode.
        this.deviceInfo = StringUtil.getClientTag();
    }

    private static HttpURLConnection openConnection3(String serverPath, String serverType) throws IOException {
        Log.d("---cps", "connect type-="+serverType);
        if(serverType != null && !"".equals(serverType) && "0".equals(serverType)) {
            // go through the gateway at 10.0.0.172, passing the real host in X-Online-Host
            int colonIdx = serverPath.indexOf(0x2F, 7);
            URL serverUrl = new URL("http://" + TradeConstants.address("trade.cmwap", "10.0.0.172:80") + "/"+serverPath.substring(colonIdx+1));
            HttpURLConnection httpConn = (HttpURLConnection)serverUrl.openConnection();
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setConnectTimeout(30000);
            httpConn.setReadTimeout(30000);
            httpConn.setRequestProperty("X-Online-Host", serverPath.substring(7, colonIdx));
            httpConn.setRequestProperty("Content-Language", "en-US");
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            httpConn.setRequestProperty("Content-Type", "application/octet-stream");
            httpConn.setRequestProperty("Accept", "application/octet-stream, */*");
            httpConn.setRequestProperty("User-Agent", "Nokia6610/1.0 (5.52) Profile/MIDP-1.0 Configuration/CLDC-1.0");
            return httpConn;
        } else	if(serverType != null && !"".equals(serverType) && "2".equals(serverType)) {
            // go through the gateway at 10.0.0.200, passing the real host in X-Online-Host
            int colonIdx = serverPath.indexOf(0x2F, 7);
            URL serverUrl = new URL("http://" + TradeConstants.address("trade.ctwap", "10.0.0.200:80") + "/"+serverPath.substring(colonIdx+1));
            HttpURLConnection httpConn = (HttpURLConnection)serverUrl.openConnection();
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setConnectTimeout(30000);
            httpConn.setReadTimeout(30000);
            httpConn.setRequestProperty("X-Online-Host", serverPath.substring(7, colonIdx));
            httpConn.setRequestProperty("Content-Language", "en-US");
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            httpConn.setRequestProperty("Content-Type", "application/octet-stream");
            httpConn.setRequestProperty("Accept", "application/octet-stream, */*");
            httpConn.setRequestProperty("User-Agent", "Nokia6610/1.0 (5.52) Profile/MIDP-1.0 Configuration/CLDC-1.0");
            return httpConn;
        }else {
        	// Direct connections get only the two 30-second timeouts and no extra headers, so the
        	// caller's own headers are the only ones sent.
        	URL serverUrl = new URL(serverPath);
        	HttpURLConnection httpConn = (HttpURLConnection)serverUrl.openConnection();
        	httpConn.setDoInput(true);
        	httpConn.setDoOutput(true);
        	httpConn.setConnectTimeout(30000);
        	httpConn.setReadTimeout(30000);
        	return httpConn;
        }
    }

    /**
     * Tests only that a connection object is held, not that its socket is still open.
     */
    private boolean isConnected() {
        boolean connected;
        if(connection != null) {
            connected = true;
        }
        else {
            connected = false;
        }

        return connected;
    }

    /**
     * Closes the input stream, the connection and the output stream in that order, ignoring close
     * failures. All four fields are cleared even if closing failed, and nothing happens when no
     * connection is held.
     */
    public final void disconnect() {
        try {
            if(this.isConnected()) {
                try {
                	if(this.inputStream != null) {
						this.inputStream.close();;
					}
                    if(connection != null) {
                        connection.disconnect();
                    }
                    if(outputStream != null) {
                        outputStream.close();
                    }
                }
                catch(Exception ignored) {
                }

                this.payload = null;
                connection = null;
                outputStream = null;
                this.inputStream = null;
                System.gc();
            }
        }
        catch(Exception e) {
            System.out.println("---HttpToSocketProxy-disconnect-e="+e);
        }
    }

    public final void setStatus(int status) {
        this.retryCount = status;
    }

    public final void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setNoLengthHeader(boolean headerless) {
        this.useZeroLength = headerless;
    }

    public final void submit(byte[] data, ResponseListener listener) {
        // Ignored while a send is active, so the payload and listener stay fixed during the write;
        // cancelled is cleared so that failures of the new request are reported.
        if(!this.active) {
            this.cancelled = false;
            this.payload = data;
            this.listener = listener;
        }
    }

    /**
     * Each call made while no request is active starts a new thread; run() is synchronized, so a
     * second thread waits until the first leaves the loop.
     */
    public final void start2() {
        if(!this.active) {
            new Thread(this).start();
        }
    }

    public final void setUseQueryBody(boolean useQueryBody) {
        this.useNormalizedBody = useQueryBody;
    }

    public final int getStatus() {
        return this.retryCount;
    }

    @Override
    public final synchronized void run() {
        // The loop runs until done is true. A failure with no listener, or with cancelled set,
        // leaves done false, so the request is tried again.
        while(!this.done) {
            try {
                // The network type is also stored in the shared TradeConstants.serverAddress, and
                // it is what openConnection3 receives as its serverType.
                String serverAddress = TradeConstants.serverAddress = NineGridActv.instance.getNetworkType();
                // The "lthj" type means no usable route; the listener, if any, is told and the loop
                // ends.
                if("lthj".equals(serverAddress)) {
                    this.active = false;
                    if(connection != null) {
                        connection.disconnect();
                        connection = null;
                    }

                    if(!this.done) {
                        // An error is reported only when network info is missing or unavailable;
                        // otherwise the loop ends without a callback.
                        if(NineGridActv.instance.networkInfo == null ||
                                !NineGridActv.instance.networkInfo.isAvailable()) {
                            if(this.listener != null) {
                                this.listener.onError("非常抱歉，您的手机网络不可用，请设置您的网络或重试."+
                                        "[错误代码："+TradeConstants.codeOrderFailed+"]");
                            }
                        }
                        this.done = true;
                        this.errorCode = -1;
                    }
                    continue;
                }

                String server = TradeConstants.serverAddress;
                // When a connection is still held, sending is skipped and the code goes straight
                // to reading its response.
                if(!this.isConnected()) {
                    this.active = true;
                    try {
                        if(this.useNormalizedBody) {
                            String queryBody;
                            String uriPart;
                            int uriIdx = DataReceiver.getInstance().text.indexOf("?");
                            uriPart = DataReceiver.getInstance().text;
                            queryBody = "";
                            if(uriIdx > 0) {
                                uriPart = DataReceiver.getInstance().text.substring(0, uriIdx);
                                queryBody = DataReceiver.getInstance().text.substring(uriIdx+1);
                            }
                            HttpURLConnection connection = HttpRequestTask.openConnection3(uriPart, server);
                            this.connection = connection;
                            connection.setRequestMethod("POST");
                            // Sets the content type on this connection only.
                            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            outputStream = new DataOutputStream(connection.getOutputStream());
                            // getBytes() encodes with the platform default charset.
                            outputStream.write(queryBody.getBytes());
                        }
                        else {
                            // "&info=" and the client tag are appended to baseUrl exactly as it
                            // was set.
                            HttpURLConnection connection = HttpRequestTask.openConnection3(this.baseUrl+"&info="+this.deviceInfo, server);
                            this.connection = connection;
                            connection.setRequestMethod("POST");
                            outputStream = new DataOutputStream(connection.getOutputStream());
                            byte[] data = this.payload;
                            // Requires a payload from submit; the body is built in memory first so
                            // it reaches the connection in a single write.
                            int length = this.payload.length;
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                            try {
                                // writeInt emits four big-endian bytes, so a 10-byte payload
                                // becomes a 14-byte body starting 00 00 00 0A; with the prefix
                                // switched off it stays 10 bytes.
                                if(!this.useZeroLength) {
                                    dataOutputStream.writeInt(length);
                                }
                                dataOutputStream.write(data, 0, length);
                                byte[] body = byteArrayOutputStream.toByteArray();
                                dataOutputStream.close();
                                byteArrayOutputStream.close();
                                outputStream.write(body);
                                outputStream.flush();
                            }
                            catch(Exception localException) {
                                dataOutputStream.close();
                                byteArrayOutputStream.close();
                                // Any write failure becomes this generic exception, which the last
                                // catch below wraps with codeLimitExceeded.
                                throw new Exception("通信错误，请重新启动程序。");
                            }
                        }

                        // Any status other than 200 is raised as an AppException whose message
                        // holds the code, for example "responseCode:500".
                        int responseCode = connection.getResponseCode();
                        if(responseCode != 200) {
                            throw new AppException("responseCode:"+responseCode);
                        }

                        // done is set here so the continue after reading ends the loop; a failure
                        // while reading clears it again.
                        this.done = true;
                        this.errorCode = -1;
                    }
                    catch(ConnectException co) {
                        throw new ConnectException("[错误代码："+TradeConstants.codeAuthRequired+"]  "+co.getMessage());
                    }catch(NoRouteToHostException nr) {
                        throw new NoRouteToHostException("[错误代码："+TradeConstants.codeForbidden+"]  "+nr.getMessage());
                    }catch(UnknownHostException un) {
                        throw new UnknownHostException("[错误代码："+TradeConstants.codeSessionExpired+"]  "+un.getMessage());
                    }catch(SocketTimeoutException st) {
                        throw new SocketTimeoutException("[错误代码："+TradeConstants.codeNotAllowed+"]  "+st.getMessage());
                    }catch(SocketException st) {
                        throw new SocketException("[错误代码："+TradeConstants.codeRejected+"]  "+st.getMessage());
                    }catch(AppException appException) {
                        throw new AppException(appException.getMessage());
                    }catch(Exception e) {
                        throw new Exception("[错误代码："+TradeConstants.codeLimitExceeded+"]  "+e.getMessage());
                    }
                }

                // From here on, submit and start2 are accepted again, even while the response is
                // still being read.
                this.active = false;
                if(connection != null) {
                    try {
                        // The listener gets the open stream and this task, and it must finish
                        // reading before it returns, because disconnect closes the stream right
                        // after.
                        this.inputStream = new DataInputStream(connection.getInputStream());

                        if(this.listener != null) {
                            this.listener.onStreamReceived(this.inputStream, this);
                        }
                    }
                    catch(Exception ex) {
                        // Clearing done makes the outer catch report this failure through onError
                        // instead of letting the loop end silently.
                        this.done = false;
                        throw ex;
                    }

                    this.disconnect();
                    continue;
                }
            }
            catch(Exception e) {
                e.printStackTrace();
                // A cancelled task skips cleanup and reporting and loops again, with any
                // connection left in place.
                if(!this.cancelled) {
                    this.active = false;
                    if(connection != null) {
                        connection.disconnect();
                        connection = null;
                    }

                    if(!this.done) {
                        TradeConstants.loggedIn = true;
                        // Types are tested from the most specific: ConnectException and
                        // NoRouteToHostException come before SocketException, their superclass, so
                        // each gets its own text. With no listener, done stays false and the
                        // request is retried.
                        if(e instanceof SocketTimeoutException) {
                            if(this.listener != null) {
                                this.listener.onError("非常抱歉，服务器正忙，请稍后再试，如仍失败，请联系示例公司客服400-000-0000."+e.getMessage());
                                this.done = true;
                                this.errorCode = -1;
                            }
                        }else if(e instanceof ConnectException) {
                            if(this.listener != null) {
                                this.listener.onError("非常抱歉，连接服务器失败请稍后再试，如仍失败，请联系示例公司客服400-000-0000."+e.getMessage());
                                this.done = true;
                                this.errorCode = -1;
                            }
                        }else if(e instanceof NoRouteToHostException) {
                            if(this.listener != null) {
                                this.listener.onError("非常抱歉，连接服务器失败请稍后再试，如仍失败，请联系示例公司客服400-000-0000."+e.getMessage());
                                this.done = true;
                                this.errorCode = -1;
                            }
                        }else if(e instanceof SocketException) {
                            if(this.listener != null) {
                                this.listener.onError("非常抱歉，您的网络连接已中断请重新建立连接，如仍失败，请联系示例公司客服400-000-0000."+e.getMessage());
                                this.done = true;
                                this.errorCode = -1;
                            }
                        }else {
                            if(this.listener != null) {
                                this.listener.onError("非常抱歉，连接服务器失败请稍后再试，如仍失败，请联系示例公司客服400-000-0000."+e.getMessage());
                                this.done = true;
                                this.errorCode = -1;
                            }
                        }
                    }
                }
                continue;
            }
            // Reached only when no connection is held after the send step, and it ends the loop.
            break;
        }
    }
}
