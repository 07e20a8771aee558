/*
 * Downloads a video over HTTP into a file byte for byte, and writes an XOR-transformed copy of a
 * file to a fixed temporary file. The two methods are independent. downloadAndEncrypt stores the
 * response as received, and getDecryptedFileDescriptor applies a byte-wise XOR with one constant
 * to whatever file it is given.
 */
package com.selnolia.poster.tool;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDownloader {

    // 下载视频并原样保存到指定路径
    public static void downloadAndEncrypt(String videoUrl, String savePath) throws Exception {
        URL url = new URL(videoUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.connect();

        // Any code other than 200 closes the connection and throws before a file is created.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP Error: " + connection.getResponseCode());
        }

        try (InputStream inputStream = connection.getInputStream();
             FileOutputStream outputStream = new FileOutputStream(savePath)) {

            byte[] buffer = new byte[4096];
            int bytesRead;

            // 读取视频数据并写入文件
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            outputStream.close();
            inputStream.close();
        } finally {
            // Runs whether the copy succeeds or throws.
            connection.disconnect();
        }
        Log.i("PosterTool", "VideoDownloader - downloadAndEncrypt: 文件加密完成并保存至："+ savePath);
    }

    // 使用 XOR 解密到临时文件
    public static File getDecryptedFileDescriptor(String encryptedFilePath) throws Exception {
        // Output always goes to the same fixed relative path, so each call overwrites the previous
        // result. XOR with a fixed byte is its own inverse: applying it twice gives back the
        // input.
        // 创建临时文件来存储解密后的内容
        File decryptedFile = new File("mnt/sdcard/.tempB");
        try (FileInputStream inputStream = new FileInputStream(encryptedFilePath);
             FileOutputStream outputStream = new FileOutputStream(decryptedFile)) {

            byte[] buffer = new byte[4096];
            int bytesRead;

            // 读取加密文件并进行 XOR 解密
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                for (int i = 0; i < bytesRead; i++) {
                    // Only the bytes read in this pass are changed, so the output has exactly the
                    // length of the input.
                    buffer[i] = (byte) (buffer[i] ^ 0x5A);
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        }
        return decryptedFile;
    }
}
