/*
 * Streams one file from disk to the upload endpoint as a single multipart part and reads the
 * server's reply into a string. The file goes through a 64 KiB buffer, which is then reused to
 * read the reply. The connection is disconnected in finally whether the upload succeeds or throws,
 * and try-with-resources closes the file stream.
 */
package com.talbevel.common;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a recorded video to the backend: a multipart/form-data POST of the file to
 * Config.UPLOAD_URL. It blocks, so it runs on a worker thread, and returns the reply's text,
 * {"data":{"success":...,"DATA":{"message":...}}}; "" when the file or the server can't be
 * reached (never null: the callers parse the text).
 */
public class Upload {

    public String upLoad2Server(String path, Context context) {
        File file = new File(path);
        // The boundary takes the call's millisecond clock, so two uploads made in different
        // milliseconds get different boundaries.
        String boundary = "----MyProof" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try (FileInputStream in = new FileInputStream(file)) {
            conn = (HttpURLConnection) new URL(Config.UPLOAD_URL).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // Chunked streaming sends the body as it is written. A large video is then not held
            // whole in memory, and no Content-Length has to be known before sending.
            conn.setChunkedStreamingMode(64 * 1024);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + boundary + "\r\n");
            // The server receives the part under the field name uploaded_file, with the file's own
            // name as its filename.
            out.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\"; filename=\"" + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: video/mp4\r\n\r\n");
            byte[] buffer = new byte[64 * 1024];
            // read returns -1 at end of file, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();
            // The body must be complete and closed before getResponseCode, which finishes sending
            // the request and waits for the reply.
            out.close();

            int code = conn.getResponseCode();
            // Statuses of 400 and up carry their body on the error stream, which can be null; the
            // loop's null check then leaves the reply text empty.
            InputStream reply = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            for (int n; reply != null && (n = reply.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            Log.e("Upload", code + " " + text);
            return text.toString("UTF-8");
        } catch (IOException e) {
            Log.e("Upload", "upload failed", e);
            // A path with no file fails here too, since FileNotFoundException is an IOException.
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
