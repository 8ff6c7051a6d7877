/*
 * Static file helpers that use try-with-resources, so each stream is closed even when reading or
 * writing throws. They store one Java-serialized object per file, or write a string as UTF-8.
 */
package com.wx.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtil {

    /**
     * 从文件读出对象；文件不存在时抛出 FileNotFoundException
     */
    public static Object outObject(String path) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            // Reads only the first object in the file; the caller casts it to the type it expects.
            return in.readObject();
        }
    }

    /**
     * 将对象保存到文件（覆盖）
     */
    public static void saveObject(Object obj, String path) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(obj);
        }
    }

    /**
     * 将字符串写入文件（覆盖），UTF-8
     */
    public static void overrideStrToFile(String path, String content) throws IOException {
        // The charset is named here, so the output does not depend on the platform's default
        // encoding.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(path), "UTF-8")) {
            w.write(content);
        }
    }
}
