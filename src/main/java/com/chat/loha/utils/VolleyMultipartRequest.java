/*
 * Builds a Volley request whose body is multipart/form-data, with the same per-request boundary
 * announced by getBodyContentType and written by getBody. getBody writes one text part for each
 * entry of getParams that has a non-null value, then one file part for each entry of getByteData,
 * then the closing delimiter. Subclasses supply the parts by overriding those two methods. The raw
 * NetworkResponse is passed unchanged to the listener.
 */
package com.chat.loha.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.chat.loha.controller.httphandler.WebServiceController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/** multipart/form-data request: text parts from getParams(), file parts from getByteData(). */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * Fixed once per request, so the Content-Type header and every delimiter in the body agree;
     * for example, millis 123 gives "loha-123".
     */
    private final String boundary = "loha-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, WebServiceController.serverUrl(url), errorListener);
        this.listener = listener;
    }

    /** File parts by field name; none by default. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with a null value are left out, so no part is written for them.
                    if (entry.getValue() == null) {
                        continue;
                    }
                    // Each part opens with "--" plus the boundary; the blank line after its
                    // headers comes from the double LINE_END below.
                    write(out, TWO_HYPHENS + boundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    write(out, "Content-Type: text/plain; charset=" + getParamsEncoding() + LINE_END + LINE_END);
                    write(out, entry.getValue() + LINE_END);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    write(out, TWO_HYPHENS + boundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.getFileName() + "\"" + LINE_END);
                    // A Content-Type header is written only for a non-blank type; otherwise the
                    // file part has no type header.
                    if (part.getType() != null && !part.getType().trim().isEmpty()) {
                        write(out, "Content-Type: " + part.getType() + LINE_END);
                    }
                    // This blank line separates the part headers from the raw bytes.
                    write(out, LINE_END);
                    if (part.getContent() != null) {
                        // File bytes go in as they are, without the text encoding that write
                        // applies.
                        out.write(part.getContent());
                    }
                    write(out, LINE_END);
                }
            }
            // The closing delimiter has two extra hyphens after the boundary, which marks the end
            // of the body.
            write(out, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            // A write failure returns null instead of a partly built body.
            return null;
        }
        return out.toByteArray();
    }

    private void write(ByteArrayOutputStream out, String text) throws IOException {
        // Headers and text values are all encoded with getParamsEncoding, the same charset that
        // each text part declares.
        out.write(text.getBytes(getParamsEncoding()));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The whole response is passed on unparsed; only the cache entry is derived from its
        // headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // With no listener, the response is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /** A file part of the body. */
    public class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String mimeType) {
            this.fileName = fileName;
            this.content = content;
            this.type = mimeType;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
