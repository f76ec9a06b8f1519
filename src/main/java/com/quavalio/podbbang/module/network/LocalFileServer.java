/*
 * Runs an HTTP server on the loopback address, port 1116, that serves files from the app's private
 * files directory with byte-range support and relays POST requests. serve routes each request by
 * URI prefix. Local file paths are first checked to lie under the files directory, then streamed,
 * with audio-type files going through serveFileRange. Redirect requests are posted with
 * NetworkManager.postSync and answered with the response body plus a Location header. Any
 * exception while serving becomes an empty 500 response.
 */
package com.quavalio.podbbang.module.network;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import com.quavalio.podbbang.PbApplication;
import log.AppLog;

public class LocalFileServer extends NanoHTTPD {
    public final String basePrefix = "";
    private String  audioExt = "mp3";
    private String  tsExt = "ts";
    private String  playlistExt = "m3u8";
    public LocalFileServer() {
        super("127.0.0.1", 1116);
    }
    /**
     * Answers a single "bytes=start-end" range with 206 and Content-Range, and a start at or past
     * the end with 416. A request without a range gets 200, or 304 when If-None-Match equals the
     * ETag. Example: a 1000-byte file and "bytes=200-499" give startFrom 200, endAt 499, a length
     * of 300 and "bytes 200-499/1000".
     */
    private Response serveFileRange(Map<String, String> headers, File file, String mime) {
        Response res;
        try {

            // The tag is the hex hash of the path, modification time and size, so it changes
            // whenever any of the three changes.
            String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + file.length()).hashCode());
            // Support (simple) skipping:
            long startFrom = 0;
            long endAt = -1;
            String range = headers.get("range");
            if (range != null) {
                if (range.startsWith("bytes=")) {
                    range = range.substring("bytes=".length());
                    int minus = range.indexOf('-');
                    try {
                        // For "bytes=100-" the start parses and the empty end throws, so startFrom
                        // 100 is kept with endAt -1, which is later widened to the last byte. A
                        // suffix form such as "bytes=-500" has minus at 0, which leaves startFrom
                        // 0 and endAt -1 and serves the whole file as 206.
                        if (minus > 0) {
                            startFrom = Long.parseLong(range.substring(0, minus));
                            endAt = Long.parseLong(range.substring(minus + 1));
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            // Change return code and add Content-Range header when skipping is
            // requested
            long fileLen = file.length();
            if (range != null && startFrom >= 0) {
                // The 416 response carries no body but still reports the full length in
                // Content-Range.
                if (startFrom >= fileLen) {
                    res = buildFileResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", null, file);
                    res.addHeader("Content-Range", "bytes 0-0/" + fileLen);
                    res.addHeader("ETag", etag);
                } else {
                    // An open or too-large end is clamped to the final byte, so for a 1000-byte
                    // file endAt becomes 999.
                    if (endAt < 0 || endAt >= fileLen) {
                        endAt = fileLen - 1;
                    }
                    long newLen = endAt - startFrom + 1;
                    if (newLen < 0) {
                        newLen = 0;
                    }

                    final long dataLen = newLen;
                    // available reports the range length rather than the number of bytes left in
                    // the file.
                    FileInputStream fis = new FileInputStream(file) {
                        @Override
                        public int available() {
                            return (int) dataLen;
                        }
                    };
                    // Moves the stream to the range start before the response reads from it.
                    fis.skip(startFrom);
                    res = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, fis, dataLen);
                    res.addHeader("Accept-Ranges", "bytes");
                    res.addHeader("Content-Length", "" + dataLen);
                    res.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
                    res.addHeader("ETag", etag);
                }
            } else {
                if (etag.equals(headers.get("if-none-match"))) {
                    res = buildFileResponse(Response.Status.NOT_MODIFIED, mime, null, file);
                } else {
                    res = buildFileResponse(Response.Status.OK, mime, new FileInputStream(file), file);
                    res.addHeader("Content-Length", "" + fileLen);
                    res.addHeader("ETag", etag);
                }
            }
            return res;
        } catch (IOException ioe) {
            // If the file cannot be opened, the request gets 403 instead of an error.
            res = buildFileResponse(Response.Status.FORBIDDEN, "text/plain", null, file);
        }
        return res;
    }
    /**
     * Builds a chunked response that advertises Accept-Ranges; the file argument is not read here.
     */
    public Response buildFileResponse(Response.Status status, String mimeType, InputStream inputStream, File file){
        Response res = newChunkedResponse(status, mimeType, inputStream);
        res.addHeader("Accept-Ranges", "bytes");
        return res;
    }
    @Override
    public Response serve(IHTTPSession session) {
        Response response = null;
        try {
            String uri = session.getUri();
            if (uri.startsWith("/request/localfile")) {
                // Drops the 18-character "/request/localfile" prefix, leaving the absolute path
                // that follows it.
                String filename = uri.substring(18);
                // Resolving the canonical path removes ".." steps, so only files inside the app
                // files directory pass. The trailing separator keeps a sibling directory whose
                // name begins the same way from matching.
                if(!new File(filename).getCanonicalPath().startsWith(PbApplication.getInstance().getFilesDir().getCanonicalPath() + File.separator)){
                    response = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "");
                }else if(filename.toLowerCase().endsWith(audioExt)){
                    File file = new File(filename);
                    response = serveFileRange(session.getHeaders(), file, "audio/mpeg");
                }else if(filename.toLowerCase().endsWith(".podbbang")){
                    File file = new File(filename);
                    AppLog.logDebug("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    AppLog.logDebug("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    AppLog.logDebug("  file length .. " + " " + file.getAbsolutePath());
                    AppLog.logDebug("  file length .. " + " " + file.getName());
                    AppLog.logDebug("  file length .. " + " " + file.length());
                    AppLog.logDebug("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    AppLog.logDebug("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

                    response = serveFileRange(session.getHeaders(), file, "audio/mpeg");
                }else if(filename.toLowerCase().endsWith(playlistExt)){
                    File file = new File(filename);
                    FileInputStream fileInputStream = new FileInputStream(file);
                    response = newChunkedResponse(Response.Status.OK, "text/plain", fileInputStream);
                }else{
                    File file = new File(filename);
                    FileInputStream fileInputStream = new FileInputStream(file);
                    response = newChunkedResponse(Response.Status.OK, "text/plain", fileInputStream);
                }
            }else if(uri.startsWith("/request/redirect")){
                // The target URL comes from the "url" query parameter.
                String query = session.getParms().get("url");
                HashMap<String, String> customHeaders=  null;
                try{
                    if(session.getHeaders().containsKey("customadd")) {
                        customHeaders = new HashMap<String, String>();
                        // The header value is a "|" list of name:value pairs, so "a:1|b:2" gives
                        // {a=1, b=2}. Only the text between the first and second colon becomes the
                        // value, and a token with no colon throws, which leaves the map null.
                        StringTokenizer st = new StringTokenizer(session.getHeaders().get("customadd"), "|");
                        while (st.hasMoreTokens()) {
                            String[] tmp = st.nextToken().split(":");
                            customHeaders.put(tmp[0], tmp[1]);
                        }
                    }
                }catch (Throwable e){
                    customHeaders = null;
                }
                HashMap<String, String> customParam=  null;
                try{
                    // Same pair format, read from the CUSTOMPARAMS query parameter; the result
                    // becomes the form fields of the POST.
                    if(session.getParms().containsKey("CUSTOMPARAMS")) {
                        customParam = new HashMap<String, String>();
                        StringTokenizer st = new StringTokenizer(session.getParms().get("CUSTOMPARAMS"), "|");
                        while (st.hasMoreTokens()) {
                            String[] tmp = st.nextToken().split(":");
                            customParam.put(tmp[0], tmp[1]);
                        }
                    }
                }catch (Throwable e){
                    customParam = null;
                }
                // postSync returns null on failure, so getContent then throws and the outer catch
                // answers 500.
                NetworkManager.HttpResponse httpResponse = NetworkManager.getInstance().postSync(query, customHeaders, customParam, null);
                // The REDIRECT status pairs the POST response body with the final URL reached,
                // sent in Location.
                response = newChunkedResponse(Response.Status.REDIRECT, "text/plain", httpResponse.getContent());
                response.addHeader("Location", httpResponse.getUrl());
            }else{
                // Any other path gets 400 with no body.
                response = newChunkedResponse(Response.Status.BAD_REQUEST, "text/plain", null);
            }
        }catch (Throwable e){
            response = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "");
        }
        return response;
    }
}
